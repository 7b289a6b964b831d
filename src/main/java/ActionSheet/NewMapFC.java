/*
 * Shows a centered dialog where the user picks a floor number from a grid and a category from a
 * list, then hands both to KSBiao.ShaiXuan when the filter button is pressed. The number of floors
 * offered comes from the distinct values in arrl: n distinct values give the buttons 1..n. Each
 * tap writes into the static TextViews louceng and leibie. The filter button reads its values back
 * from those TextViews, so every call to showSheet replaces this shared state.
 */
package ActionSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.GridAdapter;
import com.adapter.shaixuan_Adapter;
import com.example.daozhen_ggl.KSBiao;
import com.example.daozhen_ggl.R;

import java.util.ArrayList;
import java.util.HashSet;

public class NewMapFC {

	/**
	 * Floor numbers shown by the grid. The list is static and cleared on every call, so the grid
	 * listener always indexes the list built by the latest dialog.
	 */
	public static ArrayList<Integer> num_floor = new ArrayList<Integer>();
	public static TextView louceng;
	public static TextView leibie;
	public static String text;

	/**
	 * arr fills the category list and arrl only decides how many floors there are. aa supplies the
	 * screen metrics. The dialog is returned already showing.
	 */
	public static Dialog showSheet(Context context, Activity aa,
			ArrayList<String> arr, ArrayList<String> arrl) {

		final Dialog dlg = new Dialog(context, R.style.ActionSheets);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout1 = (LinearLayout) inflater.inflate(
				R.layout.newmap_keshiseclect, null);
		final LinearLayout yuzhendansheetclose = (LinearLayout) layout1
				.findViewById(R.id.sheetclose);
		yuzhendansheetclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		ListView yuzhendanListView = (ListView) layout1
				.findViewById(R.id.mapkeshi_ListView);
		
		GridView yuzhendanGridView=(GridView)layout1.findViewById(R.id.mapkeshi_GridView);
		
		louceng=(TextView)layout1.findViewById(R.id.loucengs);
		
		leibie=(TextView)layout1.findViewById(R.id.zhongleis);
		
		Button shuaixuan=(Button)layout1.findViewById(R.id.shuaixuans);
			
		// remove duplicate entries; the floor count follows the distinct values
    	HashSet<String> h = new HashSet<String>(arrl);
    	// The caller's list is replaced in place by its distinct values, and its original order is
    	// not kept because HashSet has no order. For example, ["A","B","A"] becomes two entries.
    	arrl.clear();
    	arrl.addAll(h);

		num_floor.clear();

		// Two distinct values give num_floor = [1, 2]. An empty arrl leaves the grid empty.
		for(int kk=0;kk < arrl.size() ;kk++){
			num_floor.add(kk+1);
		}
		

		GridAdapter tempAdapter=new GridAdapter(context, aa, num_floor);
		yuzhendanGridView.setAdapter(tempAdapter);
		

		shaixuan_Adapter Adapter=new shaixuan_Adapter(context, aa, arr);
		yuzhendanListView.setAdapter(Adapter);
		

		yuzhendanGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Grid positions line up with num_floor indexes, so position 0 shows "1".
				int texts=num_floor.get(arg2);
				
				louceng.setText(texts+"");
				
			}
		});
		
		yuzhendanListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				TextView contentTextView = (TextView) arg1
						.findViewById(R.id.yuzhendancontentTextView);
				// The label is read from the tapped row's TextView, so whatever the adapter
				// rendered is what gets applied.
				text = contentTextView.getText().toString();
				leibie.setText(text);
			}
		});
		shuaixuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Passes whatever both TextViews currently show. If the user picked nothing, that
				// is the text the layout started with.
				KSBiao.ShaiXuan(louceng.getText().toString(), leibie.getText().toString());
				dlg.dismiss();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		aa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// Stretches the content to the full screen width.
		layout1.setMinimumWidth(screenWidth);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;

		lp.y = 0;
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		// Only the close area or the filter button can dismiss the dialog, because taps outside
		// are ignored.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout1);
		dlg.show();
		return dlg;

	}

}
