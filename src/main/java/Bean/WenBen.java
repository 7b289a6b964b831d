/*
 * Each createLinearLayout call builds a vertical block: a title TextView, an EditText, then a thin
 * grey separator, all sized in dp through PublicData.Dp2Px. The new EditText is stored in the
 * public editText field, so after adding the returned layout to a screen the caller can read the
 * typed text from that field.
 */
package Bean;

import Comman.PublicData;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WenBen {
     /**
      * Overwritten on every createLinearLayout call, so one WenBen instance keeps only the
      * EditText of the layout it built last; build one instance per input to read each one.
      */
     public EditText editText;
    public YuZhenDan YZD;
    public LinearLayout createLinearLayout(Context tempContext, String titleString) {
        // 新建一个习惯用于布局的线性布局
        LinearLayout tempLayout = new LinearLayout(tempContext);
        // 新建线性布局的布局参数,宽对齐父布局，高根据内容适配
        LinearLayout.LayoutParams  layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Insets the container 15dp on the left and right and 5dp on the top and bottom within its
        // parent.
        layoutParams.setMargins(PublicData.Dp2Px(tempContext,15),PublicData.Dp2Px(tempContext,5),PublicData.Dp2Px(tempContext,15),PublicData.Dp2Px(tempContext,5));
        // 设置线性布局为垂直线性布局
        tempLayout.setOrientation(LinearLayout.VERTICAL);
        // 规定线性布局的布局参数
        tempLayout.setLayoutParams(layoutParams);
        //使某个控件可被聚焦
        tempLayout.setFocusable(true);
        //使某个控件在触摸模式下可被聚焦
        tempLayout.setFocusableInTouchMode(true);

        TextView titleTextView = new TextView(tempContext);
        LinearLayout.LayoutParams layoutParams_titleTextView = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title gets no left margin because the container is already inset 15dp, but it gets
        // 15dp on the right and 5dp above and below.
        layoutParams_titleTextView.setMargins(PublicData.Dp2Px(tempContext, 0), PublicData.Dp2Px(tempContext, 5),
                PublicData.Dp2Px(tempContext, 15), PublicData.Dp2Px(tempContext, 5));
        titleTextView.setLayoutParams(layoutParams_titleTextView);
        titleTextView.setTextColor(Color.parseColor("#000000"));
        titleTextView.setText(titleString);

       tempLayout.addView(titleTextView);
        editText = new EditText(tempContext);
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setHint("请输入要填写的内容");

        tempLayout.addView(editText);
        // 分隔线
        View view = new View(tempContext);
        view.setBackgroundColor(Color.parseColor("#ECECEC"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, PublicData.Dp2Px(tempContext, 0.5f));
        layoutParams1.setMargins(PublicData.Dp2Px(tempContext, 0), PublicData.Dp2Px(tempContext, 5),
                PublicData.Dp2Px(tempContext, 0), PublicData.Dp2Px(tempContext, 5));
        view.setLayoutParams(layoutParams1);
        tempLayout.addView(view);

        return tempLayout;
    }
}
