/*
 * Static helpers with no shared state of their own: choosing a storage directory, creating a file,
 * formatting a timestamp relative to today, checking connectivity, reading a text file, listing
 * departments from string resources, and opening the first entry of a zipped stream. readFile,
 * unzip and dateFormat report failure by returning null, while getFile throws IOException.
 */
package com.garronor.privatedoctor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.entities.Department;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;

/**
 * 系统通用方法集合工具类
 */

@SuppressLint("SimpleDateFormat")
public class CommonUtil {
	public static final String TAG = CommonUtil.class.getSimpleName();
	public static final String PICTURES = "pictures";
	public static final String	TMP_DIR = "temp";
	public static final String IMGDIR = "imgDir";
	public static final String AUDIODIR = "audioDir";
	public static final String HEADDIR = "headDir";
	public static final String ORIGINDIR = "originDir";
	public static final String ACCOUNTDIR = "accountDir";
	public static final String CONFIGDIR = "config";
	public static final String CONFIGDIR_WELFARE_STATUS = File.separator+"welfare_status";
	public static final String CONFIGDIR_SECRET_BANNER = File.separator+"secret_banner";
	public static final String AUDIOFORMAT = ".amr";
	public static final String PHONENUMBER = "400-0000-000";
	public static JSONArray ITEMS;

	/**
	 * 判断是否有SD卡，如果有，则返回
	 * 
	 * @return
	 */
	public static String getStoragePath(Context context) {
		// External storage gets a folder named after the package; without an SD card the internal
		// cache dir is used. Both paths end in a slash, so callers append file names directly.
		if (AppUtils.haveSDCard()) {
			String sdcard = 
				Environment.getExternalStorageDirectory().toString() + "/" + context.getPackageName() + "/";
			Logger.d(TAG, "have sdcard! sdcard path: " + sdcard);
			return sdcard;
		} else {
			String dir = context.getCacheDir().getAbsoluteFile() + "/";
			Logger.d(TAG, "have no sdcard! dir path: " + dir);
			return dir;
		}
	}

	/**
	 * 根据全路径获取文件对象，如果不存在，则先创建文件
	 * 
	 * @param fullPath 全路径
	 * @return 文件对象
	 * @throws IOException 无法创建文件或无法执行文件操作时，抛出异常
	 */
	public static File getFile(String fullPath) throws IOException {
		File file = new File(fullPath);
		if (!file.exists()) {
			// Parent directories are not created; createNewFile throws IOException itself when the
			// parent is missing, and a false return becomes the IOException below.
			if (file.createNewFile()) {
				return file;
			} else {
				throw new IOException("无法执行文件操作");
			}
		} else {
			return file;
		}
	}

	/**
	 * 格式化用于显示在界面上的时间
	 * 
	 * 
	 * @return
	 */
	public static String dateFormat(Context context, long timeInMillis) {
		// Zero means no time and yields null.
		if (timeInMillis == 0) {
			return null;
		}
		long todayMorning = 0;
		String datestr = null;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added before building the text that
		// SimpleDateFormat parses back into today's midnight.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			todayMorning = sdf.parse(year + "-" + month + "-" + day + " 00:00:00").getTime();
			long yesterdayMorning = todayMorning - 24 * 3600 * 1000;
			// Anything from today's midnight on, later times included, shows as HH:mm, e.g. 14:05;
			// from yesterday's midnight it gets the localized yesterday prefix, e.g. that string
			// followed by 09:30.
			if (timeInMillis >= todayMorning) {
				sdf = new SimpleDateFormat("HH:mm");
				datestr = sdf.format(timeInMillis);
			} else if (timeInMillis >= yesterdayMorning) {
				sdf = new SimpleDateFormat("HH:mm");
				datestr = context.getResources().getString(R.string.yesterday) + sdf.format(timeInMillis);
			} else {
				// Older times show month and day with localized unit strings and no year.
				sdf = new SimpleDateFormat("MM"+context.getResources().getString(R.string.month)+"dd"+context.getResources().getString(R.string.day));
				datestr = sdf.format(timeInMillis);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datestr;
	}

	/**
	 * 检测是否有可用网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isOpenNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network means offline; otherwise the network's availability flag decides.
		if (manager.getActiveNetworkInfo() != null) {
			return manager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

	/**
	 * 读取filePath文件的内容
	 * 
	 * @return
	 */
	public static String readFile(File file) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			StringBuffer result = new StringBuffer();
			String currentLine = " ";
			while ((currentLine = br.readLine()) != null) {
				// readLine drops line terminators and nothing is added back, so the lines "a" and
				// "b" come out as "ab".
				result.append(currentLine);
			}
			// The reader is closed here on success; the catch closes it when reading fails.
			br.close();
			return result.toString();
		} catch (IOException ie) {
			ie.printStackTrace();
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {

				}
			}
		}
		// Reached on any IOException, including a missing file, which fails in the FileReader
		// constructor before br is set.
		return null;
	}

	public static ArrayList<Department> getDepartment(Context context) {
		ArrayList<Department> departments = new ArrayList<Department>();
		// Reads string resources d1 through d53 in order, numbering each Department with its
		// index; a missing one makes getIdentifier return 0 and getString throw.
		for (int i = 1; i <= 53; ++i) {
			Department d = new Department();
			d.setNumber(i);
			int id = context.getResources().getIdentifier("d" + i, "string", context.getPackageName());
			String name = context.getResources().getString(id);
			d.setName(name);
			departments.add(d);
		}
		return departments;
	}

	/**
	 * 解压返回的response
	 * 
	 * @param response
	 * @return
	 */
	public static InputStream unzip(InputStream response) {
		ZipInputStream unzipResponse = null;
		try {
			unzipResponse = new ZipInputStream(response);
			if (unzipResponse.available() > 0) {
				ZipEntry zipEntry = unzipResponse.getNextEntry();
				if (zipEntry == null || zipEntry.isDirectory()) {
					return null;
				} else {
					// The stream is left positioned at the first entry's data; the caller reads
					// that entry and closes it.
					return unzipResponse;
				}
			}
		} catch (Exception e) {
			// Closing the zip stream also closes the wrapped response.
			if (unzipResponse != null) {
				try {
					unzipResponse.close();
				} catch (IOException ioe) {

				}
			}
		}

		return null;
	}
}
