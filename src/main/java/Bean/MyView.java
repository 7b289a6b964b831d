/*
 * Pairs an Android View with a type string in two public fields.
 */
package Bean;

import android.view.View;

public class MyView {

	public View currentView;
	public String typeString;
}
