/*
 * Binds a list of assessment tasks to rows showing service name, date, department, doctor and
 * registration level. Each row shows either a pending block or a rated block of five stars drawn
 * from SERSCORE, chosen by STATUS. The rate button opens PingJia_ActionSheets with "no". Rows
 * whose STATUS is "1" also open it with "yes" when the row itself is tapped. The selection and
 * cancel listeners from the constructor are passed on unchanged to every sheet opened this way.
 */
package com.adapter;

import ActionSheet.PingJia_ActionSheets;

import Bean.AssessTaskBean;

import Comman.OnActionSheetSelected;
import Comman.PublicData;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

/**
 * 评价任务适配器
 *
 */
public class AssessTaskAdapters extends BaseAdapter {
	// 填充数据的list
	private ArrayList<AssessTaskBean> allArrayList = new ArrayList<AssessTaskBean>();
	// 上下文
	private Context context;
	// 用来导入布局
	private LayoutInflater inflater;

	private OnActionSheetSelected myaActionSheetSelected;
    private Activity activity;
    private DialogInterface.OnCancelListener mycCancelListener;
	/**
	 * Keeps the caller's list reference rather than a copy, so after the caller edits that list it
	 * must call notifyDataSetChanged for rows to update.
	 */
	public AssessTaskAdapters(Context tempContext, Activity tempActivity,
			ArrayList<AssessTaskBean> tempArrayList,
			OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		this.allArrayList = tempArrayList;
		context = tempContext;
		inflater = LayoutInflater.from(context);
		// 设置ActionSheet的信息
		this.activity = tempActivity;
		myaActionSheetSelected = actionSheetSelected;
		mycCancelListener = cancelListener;
	}

	@Override
	public int getCount() {
		return allArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return allArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AssessTaskBean assessTaskBean = allArrayList.get(position);
		JianchabaogaoHolderView holderView;
		// The layout is inflated once per recycled view and its children are cached in a holder
		// under setTag, so reused views skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.du_assesstask_item, null);
			holderView = new JianchabaogaoHolderView();
			holderView.assesstastitemspname = (TextView) convertView
					.findViewById(R.id.assesstask_spname);
			holderView.assesstastitemtime = (TextView) convertView
					.findViewById(R.id.assesstask_time);
			holderView.yipingjiaLayout = (LinearLayout) convertView
					.findViewById(R.id.yipingjiaLayout);
			holderView.daibpingjiaLayout = (LinearLayout) convertView
					.findViewById(R.id.daibpingjiaLayout);
			holderView.assesstastitemdepnameTextView = (TextView) convertView
					.findViewById(R.id.assesstastitemdepname);
			holderView.assesstastitemdocnameTextView = (TextView) convertView
					.findViewById(R.id.assesstastitemdocname);
			holderView.pingjiaButton = (Button) convertView
					.findViewById(R.id.assesstaskpingjiabtn);
			holderView.rEGLEVLNAMeTextView = (TextView) convertView
					.findViewById(R.id.REGLEVLNAME);


			convertView.setTag(holderView);
		}

		else {
			holderView = (JianchabaogaoHolderView) convertView.getTag();
		}

        // An empty SERSCORE counts as 0. Any other text goes to Integer.parseInt, which throws
        // NumberFormatException if it is not an integer; a null SERSCORE throws
        // NullPointerException at equals.
        int fuwuzhiliang = 0;
        if (!assessTaskBean.getSERSCORE().equals("")) {
            fuwuzhiliang = Integer.parseInt(assessTaskBean
                    .getSERSCORE());
        }

		// 服务评分星级
		// 每次绑定都按本行的评分重画，复用的行不留上一项的星星
		holderView.yipingjiaLayout.removeAllViews();
		// The star test is i <= score. For example, score 3 fills i = 0 to 3, giving four yellow
		// stars and one grey; score 0 fills one star; any score of 4 or more fills all five.
		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(context);
			// Each star is 15dp square with a 5dp right margin, converted to pixels through Dp2Px.
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
					PublicData.Dp2Px(context, 15.0F),
					PublicData.Dp2Px(context, 15.0F));
			imgLayoutParams.rightMargin = PublicData
					.Dp2Px(context, 5.0F);
			imageView.setLayoutParams(imgLayoutParams);
			if (i <= fuwuzhiliang) {
				imageView.setImageResource(R.drawable.xinghuang);
			} else {
				imageView.setImageResource(R.drawable.xinghui);
			}
			holderView.yipingjiaLayout.addView(imageView);
		}

		holderView.assesstastitemspname.setText(assessTaskBean.getSPNAME());
		holderView.assesstastitemtime.setText(assessTaskBean.getBIZDATE());
		holderView.assesstastitemdepnameTextView.setText(assessTaskBean
				.getDEPTNAME());
		holderView.assesstastitemdocnameTextView.setText(assessTaskBean
				.getDOCTNAME());

		holderView.rEGLEVLNAMeTextView.setText(assessTaskBean.getREGLEVLNAME());

		// 是否评价
		if (assessTaskBean.getSTATUS().equals("0")) {
			holderView.daibpingjiaLayout.setVisibility(View.VISIBLE);
			holderView.yipingjiaLayout.setVisibility(View.GONE);

		} else {
			holderView.daibpingjiaLayout.setVisibility(View.GONE);
			holderView.yipingjiaLayout.setVisibility(View.VISIBLE);

		}

		// The row's bean is stored on the button because the button is reused across positions;
		// the click handler reads the tag, so it always acts on the item currently bound.
		holderView.pingjiaButton.setTag(assessTaskBean);
		holderView.pingjiaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AssessTaskBean tempAssessTaskBean = (AssessTaskBean) v.getTag();
				// The button always passes "no"; the row click below passes "yes" for the same
				// sheet.
				PingJia_ActionSheets.showSheet(context, myaActionSheetSelected,
						mycCancelListener, activity, tempAssessTaskBean, "no");

			}
		});

		// The row click finds the button inside the clicked row and reads the bean from its tag,
		// so both handlers resolve the same item.
		if (assessTaskBean.getSTATUS().equals("1")) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Button btnButton = (Button) v
							.findViewById(R.id.assesstaskpingjiabtn);

					AssessTaskBean tempAssessTaskBean = (AssessTaskBean) btnButton
							.getTag();
					PingJia_ActionSheets.showSheet(context,
							myaActionSheetSelected, mycCancelListener,
							activity, tempAssessTaskBean, "yes");

				}
			});
		}

		else {
			// A recycled view may still carry a row listener from an earlier STATUS "1" item.
			// Turning clickable off keeps taps on this row from being handled as clicks.
			// setOnClickListener above turns clickable back on for STATUS "1" rows.
			convertView.setClickable(false);

		}

		return convertView;
	}

	/**
	 * Caches the child views of one row so rebinding only sets text, visibility and stars.
	 */
	public class JianchabaogaoHolderView {
		TextView assesstastitemspname, assesstastitemtime;

		Button pingjiaButton;

		TextView assesstastitemdepnameTextView,
				assesstastitemdocnameTextView,rEGLEVLNAMeTextView;

		// 已评价 / 待评价 LinearLayout
		LinearLayout yipingjiaLayout, daibpingjiaLayout;

	}

}
