/*
 * Builds one multiple-choice question as a view block. The block is a vertical layout with a black
 * title, a plain vertical list of CheckBoxes, an optional free-text box and a thin grey divider.
 * Each CheckBox is appended to CB for the caller to read later. When an option equals "其它", an
 * EditText is created during the loop. It is added below the whole checkbox list rather than
 * beside its option.
 */
package Bean;

import Comman.PublicData;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DuoXuan {
    /**
     * Holds each CheckBox in option order. The list is never cleared, so reusing one instance for
     * a second createLinearLayout call keeps the first call's boxes as well.
     */
    public ArrayList<CheckBox> CB = new ArrayList<CheckBox>();
    public YuZhenDan YZD;
    public EditText editText = null;
    public LinearLayout createLinearLayout(Context context, String titleString, ArrayList<String>xuanxiangArrayList)
    {
        LinearLayout TempLayout = new LinearLayout(context);
        LinearLayout.LayoutParams LLP =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LLP.setMargins(PublicData.Dp2Px(context, 15), PublicData.Dp2Px(context, 5), PublicData.Dp2Px(context, 15), PublicData.Dp2Px(context, 5));
        TempLayout.setOrientation(LinearLayout.VERTICAL);
        TempLayout.setLayoutParams(LLP);
        TextView textleiX = new TextView(context);
        textleiX.setTextColor(Color.parseColor("#000000"));
        textleiX.setText(titleString);
        TempLayout.addView(textleiX);
        // A plain LinearLayout, not a RadioGroup, so each CheckBox toggles on its own and any
        // number of them may be checked.
        LinearLayout ALL_CheckBox = new LinearLayout(context);
        LinearLayout.LayoutParams ALL_CheckBoxLL =new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ALL_CheckBox.setOrientation(LinearLayout.VERTICAL);
        ALL_CheckBox.setLayoutParams(ALL_CheckBoxLL);

        for(String I:xuanxiangArrayList)
        {
            CheckBox TempCB = new CheckBox(context);
            LinearLayout.LayoutParams LLP1 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            TempCB.setLayoutParams(LLP1);
            TempCB.setText(I);
            TempCB.setTextColor(Color.parseColor("#000000"));
            ALL_CheckBox.addView(TempCB);
            CB.add(TempCB);
            // Only builds the box; it is attached after the loop. If "其它" appears more than once,
            // only the last box created is kept and added.
            if(I.equals("其它"))
            {
                editText = new EditText(context);
                editText.setTextColor(Color.parseColor("#000000"));
                editText.setHint("其它");
                LinearLayout.LayoutParams LLP3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(LLP3);
            }
        }
        TempLayout.addView(ALL_CheckBox);
        // Only present when the options include the free-text entry
        if (xuanxiangArrayList.contains("其它")) {
            // contains uses the same equals test as the loop, so editText is non-null whenever
            // this branch runs.
            TempLayout.addView(editText);
        }
        // Divider whose height is Dp2Px(context, 0.5f) pixels, with 5dp margins above and below.
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#ECECEC"));//0.5dp
        LinearLayout.LayoutParams LLP5 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  PublicData.Dp2Px(context, 0.5f));
        LLP5.setMargins(PublicData.Dp2Px(context, 0), PublicData.Dp2Px(context, 5), PublicData.Dp2Px(context, 0), PublicData.Dp2Px(context, 5));
        view.setLayoutParams(LLP5);
        TempLayout.addView(view);
        return TempLayout ;
    }
}
