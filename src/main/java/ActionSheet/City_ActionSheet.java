/*
 * Builds and shows a centred dialog whose grid lists only the cities of one province, found by
 * comparing provinceGuid with each city's LOC_GUID_P. Tapping a city writes its LOC_Name into the
 * shared PublicData.City, dismisses the dialog and finishes the activity passed as aa. The close
 * button and a touch outside only dismiss. The dialog is already showing when it is returned.
 */
package ActionSheet;

import Comman.PublicData;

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
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.quanguodaozhen.R;
import com.example.quanguodaozhen.adapter.CityAdapter;
import com.example.quanguodaozhen.bean.City;

import java.util.ArrayList;

/**
 * 城市选择框：列出所点省份下的城市（LOC_GUID_P 等于省份的 LOC_GUID），
 * 选中后记入 PublicData.City 并关闭城市选择界面。
 */
public class City_ActionSheet {

	public static Dialog showSheet(Context context, final Activity aa,
			ArrayList<City> allCities, String provinceGuid) {

		// 只留这个省的城市
		final ArrayList<City> cities = new ArrayList<City>();
		// provinceGuid must not be null, since equals is called on it; a province with no matching
		// city yields an empty grid.
		for (City city : allCities) {
			if (provinceGuid.equals(city.getLOC_GUID_P())) {
				cities.add(city);
			}
		}

		final Dialog dlg = new Dialog(context, R.style.ActionSheets);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.city_items, null);

		layout.findViewById(R.id.City_action_close).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});

		GridView cityGridView = (GridView) layout.findViewById(R.id.city_gridviews);
		cityGridView.setAdapter(new CityAdapter(context, cities));
		cityGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position indexes the filtered list, the same list handed to CityAdapter, so it
				// matches the tapped cell.
				PublicData.City = cities.get(position).getLOC_Name();
				dlg.dismiss();
				aa.finish();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		aa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 铺满屏幕宽度，居中显示
		layout.setMinimumWidth(dm.widthPixels);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.CENTER;
		// Pushes the edited attributes to the window so the zero offsets and centre gravity take
		// effect.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

}
