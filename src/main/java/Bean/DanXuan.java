/*
 * Builds one single-choice question as a view block. The block is a vertical layout with a black
 * title, a RadioGroup holding one RadioButton per option, and a thin grey divider. An option equal
 * to "其它" also gets a free-text EditText placed inside the group, right after its button. Each
 * created button is appended to RB and the text box is kept in editText, so the caller reads the
 * answer from these fields after the block is shown.
 */
package Bean;

import Comman.PublicData;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class DanXuan {
    /**
     * Collects each RadioButton in option order. The list is never cleared, so calling
     * createLinearLayout twice on one instance keeps the first call's buttons here too.
     */
    public ArrayList<RadioButton> RB = new ArrayList<RadioButton>();
    public YuZhenDan YZD;
    /**
     * Stays null unless an option equals "其它". If several do, it points at the box made for the
     * last one.
     */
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

        // The RadioGroup is what makes the buttons mutually exclusive. The EditText added to it is
        // an ordinary child and takes no part in that.
        RadioGroup RadioGroupLayout = new RadioGroup(context);
        LinearLayout.LayoutParams LLP2 =new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        RadioGroupLayout.setOrientation(LinearLayout.VERTICAL);
        RadioGroupLayout.setLayoutParams(LLP2);
        for(String I:xuanxiangArrayList) {
            RadioButton TempRB = new RadioButton(context);
            LinearLayout.LayoutParams LLP1 =new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TempRB.setLayoutParams(LLP1);
            TempRB.setText(I);
            TempRB.setTextColor(Color.parseColor("#000000"));
            RadioGroupLayout.addView(TempRB);
            RB.add(TempRB);
            // The free-text box goes straight after its button, inside the group, so it shows
            // below that option. The match must be exact, and a null option throws a
            // NullPointerException here.
            if(I.equals("其它"))
            {
                editText = new EditText(context);
                editText.setTextColor(Color.parseColor("#000000"));
                editText.setHint("其它");
                LinearLayout.LayoutParams LLP3 =new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(LLP3);
                RadioGroupLayout.addView(editText);
            }
        }
        TempLayout.addView(RadioGroupLayout);
        // Divider whose height is Dp2Px(context, 0.5f) pixels, with 5dp margins above and below.
        View vieww = new View(context);
        vieww.setBackgroundColor(Color.parseColor("#ECECEC"));//0.5dp
        LinearLayout.LayoutParams LLP5 =new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PublicData.Dp2Px(context, 0.5f)
        );
        LLP5.setMargins(PublicData.Dp2Px(context, 0), PublicData.Dp2Px(context, 5), PublicData.Dp2Px(context, 0), PublicData.Dp2Px(context, 5));
        vieww.setLayoutParams(LLP5);
        TempLayout.addView(vieww);
        return TempLayout ;
    }
}
