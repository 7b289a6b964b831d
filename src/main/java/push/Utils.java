/*
 * Keeps the last tapped push title and text in static fields. Also reads string meta-data entries
 * from the application's manifest.
 */
package push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送工具：最近一条推送消息和清单里的meta-data
 */
public class Utils {
	public static String logStringCache;
	public static String logStringTitle;

	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				return metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns null when the package has no meta-data bundle or when the package lookup throws.
		// A missing key also yields null, through getString.
		return null;
	}
}
