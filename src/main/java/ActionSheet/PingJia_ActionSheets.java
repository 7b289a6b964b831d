/*
 * Opens a centered rating dialog with a comment box and three rows of five tappable stars for
 * service quality, service attitude and hospital environment. The scores live in static fields
 * that start at -10 (unrated). A star tap stores its 0-based index and redraws its row through
 * ChangeImgList. Pressing confirm checks the three scores in turn, shows a toast for the first
 * unrated one, and otherwise calls actionSheetSelected.onClick(0) and dismisses. The scores and
 * the comment field stay in public static fields afterwards. With IsPingJia equal to "yes", the
 * stored assessment in the bean is shown and cannot be changed.
 */
package ActionSheet;

import Bean.AssessTaskBean;

import Comman.OnActionSheetSelected;
import Comman.PublicData;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.daozhen_ggl.R;

import java.util.HashMap;
import java.util.Iterator;

public class PingJia_ActionSheets {
	
	public static Activity myaActivity;//Context上下文
	public static Context mycContext;//Context上下文
	
	public static EditText myEditText;
	public static int fuwuzhiliang;
	public static int fuwutaidu;
	public static int yiyuanhuanjing;
	
	
	public static AssessTaskBean myAssessTaskBean;
	
	/**
	 * Each map holds stars 0..4 of one row. Every call puts the new views under the same keys,
	 * replacing the views of the previous dialog.
	 */
	public static HashMap<Integer, ImageView> fuwuzhiliangHashMap=new HashMap<Integer, ImageView>();
	public static HashMap<Integer, ImageView> fuwutaiduHashMap=new HashMap<Integer, ImageView>();
	public static HashMap<Integer, ImageView> yiyuanhuanjingHashMap=new HashMap<Integer, ImageView>();

	/**
	 * IsPingJia must not be null because equals is called on it. Anything other than "yes" gives a
	 * blank form that can be edited.
	 */
	public static Dialog showSheet(
			Context context,
			final OnActionSheetSelected actionSheetSelected,
			OnCancelListener cancelListener,
			final Activity aa, AssessTaskBean tempAssessTaskBean,
			String IsPingJia) {
		myaActivity=aa;
		mycContext=context;
		myAssessTaskBean=tempAssessTaskBean;
		//重新赋值
		fuwuzhiliang=-10;
		fuwutaidu=-10;
		yiyuanhuanjing=-10;

		final Dialog dlg = new Dialog(context,
				R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout1 = (LinearLayout) inflater.inflate(
				R.layout.du_sec_pingjia_actionsheet, null);
		// An outside tap cancels the dialog and triggers cancelListener if one was given.
		dlg.setCanceledOnTouchOutside(true);
	
		/**
		 * 描述：评价确定按钮点击事件
		 */
		myEditText=(EditText)layout1.findViewById(R.id.contentEdit);
		Button pingjiaokbtn=(Button)layout1.findViewById(R.id.pingjiaokbtn);
		pingjiaokbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order and stop at the first -10, so at most one toast
				// appears per press. Picking the first star stores 0, which passes.
				if (fuwuzhiliang==-10) {
					Toast.makeText(mycContext, "请对服务质量作出评价！", Toast.LENGTH_SHORT).show();
				}
				else if (fuwutaidu==-10) {
					Toast.makeText(mycContext, "请对服务态度作出评价！", Toast.LENGTH_SHORT).show();
				}
				else if (yiyuanhuanjing==-10) {
					Toast.makeText(mycContext, "请对医院环境作出评价！", Toast.LENGTH_SHORT).show();
				}else {

					//回调函数
					actionSheetSelected
					.onClick(0);
					//销毁dialog方法
					dlg.dismiss();
				}
				
				
			} 
		});
		
		/**
		 * 描述：服务质量星星
		 */
		int xx_width=25;
		// Both values are dp and go through PublicData.Dp2Px before being used as pixel sizes.
		int LLLL_margin_width=15;
		LinearLayout fuwuzhiliangxingxingLayout=(LinearLayout) layout1.findViewById(R.id.fuwuzhiliangxingxingLayout);
		for (int i = 0; i < 5; i++) {
			ImageView imageView=new ImageView(context);
			imageView.setImageResource(R.drawable.xinghui);
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
					PublicData.Dp2Px(context, xx_width), PublicData.Dp2Px(
							context, xx_width));
			imgLayoutParams.rightMargin= PublicData.Dp2Px(
					context, LLLL_margin_width);
			imageView.setLayoutParams(imgLayoutParams); 
			fuwuzhiliangHashMap.put(i, imageView);
			fuwuzhiliangxingxingLayout.addView(imageView);
			// The index tag lets one handler shape serve every star. Tapping the fifth star stores
			// 4.
			imageView.setTag(i);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
					int nowTag = (Integer) v.getTag();
					fuwuzhiliang=nowTag;
					// Passing true leaves the row clickable so the rating can be changed.
					ChangeImgList(nowTag, fuwuzhiliangHashMap, true);
				} 
			});
		}
		
		/**
		 * 描述：服务态度星星
		 */
		LinearLayout fuwutaiduxingxingLayout=(LinearLayout) layout1.findViewById(R.id.fuwutaiduxingxingLayout);
		for (int i = 0; i < 5; i++) {
			ImageView imageView=new ImageView(context);
			imageView.setImageResource(R.drawable.xinghui);
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
					PublicData.Dp2Px(context, xx_width), PublicData.Dp2Px(
							context, xx_width));
			imgLayoutParams.rightMargin= PublicData.Dp2Px(
					context, LLLL_margin_width);
			imageView.setLayoutParams(imgLayoutParams); 
			fuwutaiduHashMap.put(i, imageView);
			fuwutaiduxingxingLayout.addView(imageView);
			imageView.setTag(i);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
					int nowTag = (Integer) v.getTag();
					fuwutaidu=nowTag;
					ChangeImgList(nowTag, fuwutaiduHashMap, true);
				} 
			});
		}
		
		/**
		 * 描述：医院环境星星
		 */
		LinearLayout yiyuanhuanjingxingxingLayout=(LinearLayout) layout1.findViewById(R.id.yiyuanhuanjingxingxingLayout);
		for (int i = 0; i < 5; i++) {
			ImageView imageView=new ImageView(context);
			imageView.setImageResource(R.drawable.xinghui);
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
					PublicData.Dp2Px(context, xx_width), PublicData.Dp2Px(
							context, xx_width));
			imgLayoutParams.rightMargin= PublicData.Dp2Px(
					context, LLLL_margin_width);
			imageView.setLayoutParams(imgLayoutParams); 
			yiyuanhuanjingHashMap.put(i, imageView);
			yiyuanhuanjingxingxingLayout.addView(imageView);
			imageView.setTag(i);
			
			
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
					int nowTag = (Integer) v.getTag();
					yiyuanhuanjing=nowTag;
					ChangeImgList(nowTag, yiyuanhuanjingHashMap, true);
				} 
			});
		}
		
		
		LinearLayout editLayout=(LinearLayout)layout1.findViewById(R.id.contentLayout);
		
		if (IsPingJia.equals("yes")) {
			pingjiaokbtn.setVisibility(View.GONE);//设置按钮不显示
			// With no stored comment, the comment area is hidden. With a comment, its text is
			// shown in a field that cannot be edited.
			if (myAssessTaskBean.getASSCONTENT().equals("")) {
				pingjiaokbtn.setVisibility(View.GONE);//设置按钮不显示
				editLayout.setVisibility(View.GONE);//设置评价编辑框不显示
				
			}else {
				editLayout.setVisibility(View.VISIBLE);//设置评价编辑框显示
				myEditText.setText(myAssessTaskBean.getASSCONTENT());
				myEditText.setEnabled(false);
			}
		
			// Each stored score must be an integer string, or parseInt throws. "1" lights stars 0
			// and 1, and false disables tapping. The static scores are not set from the bean here.
			ChangeImgList(Integer.parseInt(myAssessTaskBean.getSERSCORE()), fuwuzhiliangHashMap, false);
			ChangeImgList(Integer.parseInt(myAssessTaskBean.getDOCSCORE()), fuwutaiduHashMap, false);
			ChangeImgList(Integer.parseInt(myAssessTaskBean.getHOSSCORE()), yiyuanhuanjingHashMap, false);
		}
	

		DisplayMetrics dm = new DisplayMetrics();
		aa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// Makes the content at least as wide as the screen.
		layout1.setMinimumWidth(screenWidth);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;

		lp.y = 0;
		lp.gravity = Gravity.CENTER;// 显示到界面中心
		dlg.onWindowAttributesChanged(lp);

		/**
		 * 设置监听
		 */
		if (cancelListener != null)
			dlg.setOnCancelListener(cancelListener);

		dlg.setContentView(layout1);
		dlg.show();

		return dlg;
	}
	

	/**
	 * 方法说明：改变图标状态
	 */
	private static void ChangeImgList(int i,HashMap<Integer, ImageView> imgHashMap,Boolean IsClick) {
		  Iterator<Integer> iter = imgHashMap.keySet().iterator();
		  while (iter.hasNext()) {
		       int key = iter.next();
		       ImageView m = imgHashMap.get(key);
		       if (IsClick) {
		        	 m.setClickable(true);
				}else {
					m.setClickable(false);
				}
		         if (key<=i) {
		        	 m.setImageResource(R.drawable.xinghuang);
				}else {
					 m.setImageResource(R.drawable.xinghui);
				}
		    }

	}
	
}
