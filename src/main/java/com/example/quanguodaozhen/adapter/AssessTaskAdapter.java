package com.example.quanguodaozhen.adapter;

import ActionSheet.PingJia_ActionSheet;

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

import com.example.quanguodaozhen.R;

import java.util.ArrayList;

/**
 * Binds assessment tasks to list rows. Each row shows the service name, date, department, doctor
 * and registration level. A row with STATUS "0" shows the pending layout with its button; any
 * other status shows a five-star score instead. The button opens PingJia_ActionSheet with "no".
 * Rows with STATUS "1" open it with "yes" when the whole row is clicked. Both paths pass the
 * listeners and activity given to the constructor.
 */
public class AssessTaskAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<AssessTaskBean> allArrayList = new ArrayList<AssessTaskBean>();
	private Context context;
	private OnActionSheetSelected myaActionSheetSelected;//底部选择器的监听
	private DialogInterface.OnCancelListener mycCancelListener;
	private Activity activity;
	public AssessTaskAdapter(Context tempContext, Activity tempActivity,
			ArrayList<AssessTaskBean> tempArrayList,
			OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		super();
		// The caller's list is kept by reference, not copied, so changes the caller makes show
		// here after notifyDataSetChanged.
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(context);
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
		// Ids are positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JianchabaogaoHolderView holderView = null;
		final AssessTaskBean assessTaskBean = allArrayList.get(position);
		// Views are inflated once and then recycled, and the holder saves repeated findViewById
		// calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.assesstask_item, null);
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
					.findViewById(R.id.assesstastitemdepname);//科室
			holderView.assesstastitemdocnameTextView = (TextView) convertView
					.findViewById(R.id.assesstastitemdocname);//医生
			holderView.pingjiaButton = (Button) convertView
					.findViewById(R.id.assesstaskpingjiabtn);
			holderView.rEGLEVLNAMeTextView = (TextView) convertView
					.findViewById(R.id.REGLEVLNAME);

			convertView.setTag(holderView);

		} else {
			holderView = (JianchabaogaoHolderView) convertView.getTag();
		}

		// An empty SERSCORE leaves 0, which still lights the first star in the loop below. A
		// non-numeric score throws NumberFormatException, and a null score throws
		// NullPointerException.
		int fuwuzhiliang = 0;// 服务质量
		if (!assessTaskBean.getSERSCORE().equals("")) {// 服务评分
			fuwuzhiliang = Integer
					.parseInt(assessTaskBean.getSERSCORE());
		}

		// 开始添加评分星星------------
		// 每次绑定都按本行的评分重画，复用的行不留上一项的星星
		holderView.yipingjiaLayout.removeAllViews();
		// Always five stars, each 15dp square with a 5dp gap on the right.
		for (int i = 0; i < 5; i++) {
			ImageView imgView = new ImageView(context);
			LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
					PublicData.Dp2Px(context, 15), PublicData.Dp2Px(
							context, 15));
			imgLayoutParams.rightMargin = PublicData
					.Dp2Px(context, 5);
			imgView.setLayoutParams(imgLayoutParams);

			// The score is the rating sheet's 0-based star index: score 3 gives four yellow
			// stars and one grey one, the same as the sheet shows.
			if (i <= fuwuzhiliang) {// 评分有几分就显示几颗黄色的星星
				imgView.setImageResource(R.drawable.xinghuang);
			} else {
				imgView.setImageResource(R.drawable.xinghui);
			}

			holderView.yipingjiaLayout.addView(imgView);
		}

		holderView.assesstastitemspname.setText(assessTaskBean.getSPNAME());
		holderView.assesstastitemtime.setText(assessTaskBean.getBIZDATE());//时间
		holderView.assesstastitemdepnameTextView.setText(assessTaskBean
				.getDEPTNAME());//科室
		holderView.assesstastitemdocnameTextView.setText(assessTaskBean
				.getDOCTNAME());//医生
		holderView.rEGLEVLNAMeTextView.setText(assessTaskBean.getREGLEVLNAME());//REGLEVL  挂号级别
		//STATUS: 0待评价 1已评价
		if (assessTaskBean.getSTATUS().equals("0")) {
			// 待评价
			holderView.daibpingjiaLayout.setVisibility(LinearLayout.VISIBLE);
			// Comparing to "0" puts every other STATUS value, not only "1", on the star layout.
			holderView.yipingjiaLayout.setVisibility(LinearLayout.GONE);
		} else {
			holderView.daibpingjiaLayout.setVisibility(LinearLayout.GONE);
			holderView.yipingjiaLayout.setVisibility(LinearLayout.VISIBLE);
		}

		// The bean travels on the button tag, so both click handlers read the bean bound to this
		// row now, not one from an earlier use of a recycled view.
		holderView.pingjiaButton.setTag(assessTaskBean);
		holderView.pingjiaButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AssessTaskBean tempAssessTaskBean = (AssessTaskBean) v
								.getTag();
						PingJia_ActionSheet.showSheet(context,
								myaActionSheetSelected, mycCancelListener,
								activity, tempAssessTaskBean, "no");

					}
				});

		// 已经评价的话，点击整行打开评价
		if (assessTaskBean.getSTATUS().equals("1")) {
			// The handler looks up the button inside the clicked row and takes the bean from its
			// tag.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button btnButton = (Button) v
							.findViewById(R.id.assesstaskpingjiabtn);
					AssessTaskBean tempAssessTaskBean = (AssessTaskBean) btnButton
							.getTag();
					PingJia_ActionSheet.showSheet(context,
							myaActionSheetSelected, mycCancelListener,
							activity, tempAssessTaskBean, "yes");
				}
			});

		} else {
			// Any STATUS other than "1", including "0", only sets the row not clickable here.
			convertView.setClickable(false);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views, fetched once when the row is inflated and stored as the view's
	 * tag.
	 */
	public class JianchabaogaoHolderView {
		TextView assesstastitemspname;
		TextView assesstastitemtime;//时间
		LinearLayout yipingjiaLayout;
		LinearLayout daibpingjiaLayout;
		TextView assesstastitemdepnameTextView;//科室
		TextView assesstastitemdocnameTextView;//医生
		Button pingjiaButton;
		TextView rEGLEVLNAMeTextView;// 挂号级别

	}

}
