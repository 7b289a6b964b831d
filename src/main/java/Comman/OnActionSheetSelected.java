/*
 * Callback that reports which button of an action sheet was chosen.
 */
package Comman;

public interface OnActionSheetSelected {
	void onClick(int whichButton);
}
