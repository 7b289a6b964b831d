/*
 * Shows one row per queue item with its department name and location, and fills each row's queue
 * figures from two remote requests. Each row bind stores the row's views under its position and
 * asks for the department's total queue. A click on the row's button asks for the user's own place
 * in the queue. Every request carries a tag, either the row position or -10 minus it. Replies go
 * through a Handler, which parses the JSON and uses the tag to choose the row and the text to
 * update.
 */
package view;

import Bean.HisRecipeDetail;

import Comman.PublicData;
import Comman.PublicLinkService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.example.daozhen_ggl.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ListViewAdapter extends BaseAdapter implements PublicLinkService.ServiceCallBack {

	private ArrayList<HisRecipeDetail> hisRecipeDetails;

	/**
	 * Row views by list position, written in getView and read when a reply arrives; a later bind
	 * of the same position replaces the entry.
	 */
	private SparseArray<ViewHolder> viewHolders = new SparseArray<ViewHolder>();

	private Activity activity;

	private Context context;
	private LayoutInflater inflater;
	private MyApplication app;
	/**
	 * Set by the button click just before GetPaiduiData reads it to build the request tag, so the
	 * two must stay in that order.
	 */
	private int currentPosition ;

	public ListViewAdapter(Context context, ArrayList<HisRecipeDetail> data,
			Activity activity) {
		this.context = context;
		this.hisRecipeDetails = data;
		this.inflater = LayoutInflater.from(this.context);
		this.activity = activity;
		// The activity's Application must be a MyApplication, or this cast throws
		// ClassCastException; app supplies the hospital code and base URL for every request.
		app = (MyApplication) activity.getApplication();
	}

	/**
	 * The row count is the length of the list given to the constructor; the adapter reads that
	 * list but does not copy it.
	 */
	public int getCount() {
		return hisRecipeDetails.size();
	}

	public Object getItem(int position) {
		return hisRecipeDetails.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Always inflates a fresh row; viewHolders holds each position's latest row, keyed by request tag
		convertView = inflater.inflate(R.layout.list_item, null);
		ViewHolder vHolder = new ViewHolder();
		final HisRecipeDetail tempDetail = this.hisRecipeDetails.get(position);
		vHolder.myjcdeptnameTextView = (TextView) convertView
				.findViewById(R.id.myjcdeptname);
		vHolder.myjcaddressTextView = (TextView) convertView
				.findViewById(R.id.myjcaddress);
		vHolder.myjctotalQueuinqTextView = (TextView) convertView
				.findViewById(R.id.myjctotalQueuing);
		vHolder.myjcmyQueuingTextView = (TextView) convertView
				.findViewById(R.id.myjcmyQueuing);
		vHolder.myjcPaiduiButton = (Button) convertView
				.findViewById(R.id.myjcPaidui);
		convertView.setTag(vHolder);

		// The location text comes from the department code, not from the item itself.
		String deptLocationString = PublicData
				.GetDEPTLocation(hisRecipeDetails.get(position)
						.getEXEC_DPCD());


		vHolder.myjcdeptnameTextView.setText(hisRecipeDetails.get(position)
				.getEXEC_DPNM());
		vHolder.myjcaddressTextView.setText(deptLocationString);

		String EXEC_DPCD = hisRecipeDetails.get(position).getEXEC_DPCD();
		// The holder replaces the one bound before at this position, so replies reach the row shown.
		this.viewHolders.put(position, vHolder);
		// A request goes out on every bind, so scrolling a row back into view asks for its total
		// queue again.
		GetData(EXEC_DPCD, position);
		vHolder.myjcPaiduiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position goes with the my-queue request, so each reply reaches its own row.
				currentPosition = position;
				GetPaiduiData(tempDetail);
				v.setVisibility(View.GONE);
			}
		});
		return convertView;

	}

	private void GetPaiduiData(HisRecipeDetail hisRecipeDetail) {
		PublicLinkService publicLinkService = new PublicLinkService();
		// The query holds the hospital code, the item's clinic code and its department code.
		String method = "api/BizHospNew/MyQueuing?HospCode="+app.getCurrentHospitalBean().getSPCode() +"&bizcode="+hisRecipeDetail.CLINIC_CODE +"&deptno="+hisRecipeDetail.EXEC_DPCD +"&pdjhid=&pdjhtype=0";
		publicLinkService.methodNameString = method;
		// -10 - position cannot clash with a row position because positions are never negative.
		publicLinkService.tag = -10 - currentPosition;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, context,activity);
	}

	private void GetData(String EXEC_DPCD, int tempTag) {
		PublicLinkService publicLinkService = new PublicLinkService();
		String method = "api/BizHospNew/TotalQueuing?HospCode="
				+ app.getCurrentHospitalBean().getSPCode() + "&deptno="
				+ EXEC_DPCD;
		publicLinkService.methodNameString = method;
		// The tag is the row position, so the reply is written to that row's total-queue text.
		publicLinkService.tag = tempTag;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, context,activity);
	}

	/**
	 * Wraps the reply in a Message, with the tag as what and the text as obj, so that handler1
	 * updates the views on its own Looper thread.
	 */
	public void onCallBack(String returnValue, int tag) {
		Message msg = Message.obtain();
		msg.what = tag;
		msg.obj = returnValue;
		handler1.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int tag = msg.what;
			String returnString = (String) msg.obj;
			String isOK = null;
			String ErrorMsg = null;
			String RstData = null;
			try {
				// Neither request here uses tag -1: row tags are zero or more, and my-queue tags
				// are -10 or less.
				if (tag == -1) {
					Toast.makeText(context, returnString, Toast.LENGTH_SHORT)
							.show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnString);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// getString throws if any of the three keys is missing, and the empty catch
					// then leaves the row as it was.
					isOK = dataJsonObject.getString("isOK");
					ErrorMsg = dataJsonObject.getString("ErrorMsg");
					RstData = dataJsonObject.getString("RstData");
					// Only the exact text "false" counts as failure; any other isOK value writes
					// RstData.
					if (isOK.equals("false")) {
						// A failed reply writes ErrorMsg where its result would go: the my-queue
						// text of the row at -10 - tag for tags up to -10, else the row at tag.
						if(tag <=-10){
							// For example, a click on row 3 sends tag -13, and -10 - (-13) gives
							// back 3.
							viewHolders.get(-10 - tag).myjcmyQueuingTextView
							.setText(ErrorMsg + "");
						}else{
						viewHolders.get(tag).myjctotalQueuinqTextView
								.setText(ErrorMsg + "");
						}
					} else {
						// Tags up to -10 mark the my-queue request, so its result goes to the row
						// at -10 - tag, the position clicked when it was sent.
						if(tag <=-10){
							viewHolders.get(-10 - tag).myjcmyQueuingTextView
							.setText(RstData + "");
						}else{
							viewHolders.get(tag).myjctotalQueuinqTextView
							.setText(RstData + "");
						}

					}

				}

			} catch (Exception e) {
			}

		}
	};

	/**
	 * Holds one row's views; it is set as the row's tag and also kept in viewHolders.
	 */
	static class ViewHolder {
		TextView myjcdeptnameTextView;
		TextView myjcaddressTextView;
		TextView myjctotalQueuinqTextView;
		TextView myjcmyQueuingTextView;
		Button myjcPaiduiButton;
	}

}
