/*
 * Holds process-wide static state shared between screens, such as the login token, cookies,
 * selected doctor, form template and department locations, plus small helpers. saveObject and
 * getObject serialize objects into the app's files directory and record that directory in
 * objectDir, which DeleteCache later uses to remove .dat files. Other helpers convert units,
 * format and parse dates, encode URLs, read and write bitmaps on external storage, look up
 * department locations and unzip map packages.
 */
package Comman;

import Bean.EMPLBean;
import Bean.HisRecipeDetail;
import Bean.HospitalBean;
import Bean.Location_Dept;
import Bean.OrderBean;
import Bean.SPAppInfoBean;
import Bean.YuZhenDanCode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 公共数据：各页面共用的静态数据和工具方法
 */
public class PublicData {

	/** 应用版本代码，决定登录失效时回到哪个登录页 */
	public static String Ncode = "QG";
	/** 登录后获取到的bear */
	public static String bearString;
	/** 百度推送的channelId，登录时作为PhoneCard上传 */
	public static String channelId;
	/** 推送消息中的评价ID */
	public static String pushMsgASSESSID;
	/** 当前城市 */
	public static String City = "无锡市";
	public static Intent startIntent;
	/**
	 * Maps cookie names to values; DeleteCache empties it on logout.
	 */
	public static Map<String, String> CookieContiner = new HashMap<String, String>();
	/** 预约时选择的医生 */
	public static EMPLBean emplBean;
	public static HospitalBean guahaoBean;
	/** 上次保存的医院app信息，用来判断地图包版本 */
	public static SPAppInfoBean map_var;
	/** 要填写的预诊单模板 */
	public static YuZhenDanCode currentYuZhenDanCode;
	public static ArrayList<HisRecipeDetail> RecipeDetails;
	public static ArrayList<HisRecipeDetail> thishisRecipeDetails = new ArrayList<HisRecipeDetail>();
	public static ArrayList<HisRecipeDetail> lasthisRecipeDetails = new ArrayList<HisRecipeDetail>();
	/** 科室与地图位置对照 */
	public static ArrayList<Location_Dept> location_Depts = new ArrayList<Location_Dept>();
	public static ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();
	/** 支付宝支付是否成功 */
	public static boolean payIsSucceed = false;

	/**
	 * Set only when saveObject or getObject runs; until then it is null and DeleteCache removes no
	 * files.
	 */
	private static File objectDir;

	/**
	 * 字段值处理：null 和 "null" 都作为空字符串
	 */
	public static String returnFieldValue(String value) {
		// Both a real null and the four-letter text "null" become "", and any other value is
		// returned unchanged.
		if (value == null || value.equals("null")) {
			return "";
		}
		return value;
	}

	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5, where plain truncation would give 4.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 设置透明状态栏并着色
	 */
	public static void setTranslucentStatus(Window window, Activity activity, int color) {
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// setStatusBarColor exists from API level 21 on, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
		// required for the colour to be drawn.
		window.setStatusBarColor(color);
	}

	/**
	 * 切换密码显示方式后把光标放到最后
	 */
	public static void setSelection(EditText editText) {
		// Moves the cursor after the last character, e.g. text of length 6 puts it at index 6.
		editText.setSelection(editText.getText().length());
	}

	public static void saveObject(String fileName, Object object, Context context) {
		objectDir = context.getFilesDir();
		try {
			// Writes into the app's private files directory and replaces any file of the same
			// name; any error is printed and otherwise ignored, so callers get no failure signal.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(objectDir, fileName)));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取saveObject保存的对象，没有文件时返回null
	 */
	public static Object getObject(String fileName, Context context) {
		// Returns null both when the file is missing and when reading or deserializing fails, so
		// callers cannot tell these apart; the caller must cast the result.
		objectDir = context.getFilesDir();
		File file = new File(objectDir, fileName);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new java.io.FileInputStream(file));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 退出登录：清除登录信息和保存的对象文件
	 */
	public static void DeleteCache() {
		// The token and cookies are cleared first, and this happens even when objectDir is null.
		bearString = null;
		CookieContiner.clear();
		if (objectDir != null) {
			File[] files = objectDir.listFiles();
			if (files != null) {
				for (File file : files) {
					// Only files ending in .dat are deleted, so objects saved under other names
					// survive logout.
					if (file.getName().endsWith(".dat")) {
						file.delete();
					}
				}
			}
		}
	}

	public static String getSystemNowTime() {
		// Uses the device's default time zone at minute precision, with each field zero-padded to
		// its pattern width.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static String URLEncoderMethod(String value) {
		try {
			// UTF-8 encoding turns a space into "+" and each Chinese character into three %XX
			// groups; a null value throws inside encode and comes back as null through the catch.
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * 读取SD卡上的图片，文件不存在或无法解码时返回null
	 */
	public static Bitmap getDiskBitmap(String path) {
		if (!new File(path).exists()) {
			return null;
		}
		// decodeFile returns null when the file exists but is not a decodable image.
		return BitmapFactory.decodeFile(path);
	}

	public static String getthissystemfolderpath() {
		// The folder path ends with a slash, so file names can be appended directly.
		return Environment.getExternalStorageDirectory().getPath() + "/mandala/";
	}

	public static void SaveBitmap(Bitmap bitmap, String fileName) {
		File dir = new File(getthissystemfolderpath());
		// Creates the folder and any missing parents; the result is not checked, so a failure
		// shows up as the exception caught below.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 科室位置描述，没有时返回""
	 */
	public static String GetDEPTLocation(String deptCode) {
		// Linear scan that returns the first matching department; a null deptCode never matches
		// and yields "".
		for (Location_Dept location_Dept : location_Depts) {
			if (location_Dept.getDeptCode().equals(deptCode)) {
				return location_Dept.getDesc();
			}
		}
		return "";
	}

	/**
	 * 科室在地图上的位置 "楼层_点"，没有时返回""
	 */
	public static String GetDEPTLocations(String deptCode) {
		// Same scan as GetDEPTLocation, but returns the getLoaction field of the first match.
		for (Location_Dept location_Dept : location_Depts) {
			if (location_Dept.getDeptCode().equals(deptCode)) {
				return location_Dept.getLoaction();
			}
		}
		return "";
	}

	public static Date Convert(String date) {
		try {
			// SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
			// failing, e.g. month 13 becomes January of the next year; unparsable text returns
			// null.
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	public static String returnWeekfromDate(String date) {
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Date d = Convert(date);
		if (d == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weeks,
		// e.g. Monday is 2, giving index 1 and 星期一.
		return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 解压导诊地图包
	 */
	public static void unzip(String zipFile, String outDir) throws Exception {
		ZipFile zip = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = zip.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			// Each entry is written under outDir by its stored path, overwriting any existing
			// file.
			File file = new File(outDir, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// Parent folders are created for each file because a file entry can appear without a
			// preceding directory entry.
			file.getParentFile().mkdirs();
			InputStream in = zip.getInputStream(entry);
			FileOutputStream out = new FileOutputStream(file);
			// Copies in 8 KB chunks until read returns -1 at the end of the entry.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		}
		zip.close();
	}
}
