/*
 * Holds broadcast action strings for login, logout, login-info changes and network sync. It also
 * provides helpers that set and read boolean login/logout flags and a sender process id on an
 * Intent. A sender calls setExcludePid before sending. A receiver calls isExcludeMyPid to learn
 * whether the intent came from its own process.
 */
package com.garronor.doctor.provider.core;

import android.content.Intent;
import android.os.Process;

/**
 * 特殊常量管理互斥.
 */
public class KCFActions {

	/**
	 * 退出登陆.
	 */
	public static final String ACTION_LOGOUT = "com.garronor.privatedoctor.LOGOUT";

	/**
	 * 登陆成功.
	 */
	public static final String ACTION_LOGIN = "com.garronor.privatedoctor.LOGIN";

	/**
	 * 登陆信息变更.
	 */
	public static final String ACTION_AUTH	= "com.garronor.privatedoctor.AUTH";
	
	/**
	 * 需要同步网络数据.
	 */
	public static final String ACTION_SYNC_NET	= "com.garronor.privatedoctor.SYNC_NET";

	/**
	 * 登陆成功/其他.
	 */
	private static final String EXTRA_IS_LOGIN	= "EXTRA_IS_LOGIN";

	/**
	 * 退出成功/其他.
	 */
	private static final String EXTRA_IS_LOGOUT	= "EXTRA_IS_LOGOUT";

	/**
	 * 对哪个进程排斥.
	 */
	private static final String EXTRA_EXCLUDE_PID	= "EXCLUDE_PID";

	/**
	 * 获取对哪个进程排他.
	 * @param intent
	 * @return	排他进程ID，未设置则为-1.
	 */
	public static int getExcludePid(Intent intent) {
		if (intent != null && intent.hasExtra(EXTRA_EXCLUDE_PID)) {
			// The hasExtra check and the default both map a missing value to -1.
			return intent.getIntExtra(EXTRA_EXCLUDE_PID, -1);
		}

		return -1;
	}

	/**
	 * 设置排他进程ID
	 * @param intent
	 */
	public static void setExcludePid(Intent intent) {
		if (intent != null) {
			// Records the sending process. isExcludeMyPid later compares this value with the
			// receiver's own pid.
			intent.putExtra(EXTRA_EXCLUDE_PID, Process.myPid());
		}
	}

	public static void setLogin(Intent intent) {
		if (intent != null) {
			intent.putExtra(EXTRA_IS_LOGIN, true);
		}
	}

	public static void setLogout(Intent intent) {
		if (intent != null) {
			intent.putExtra(EXTRA_IS_LOGOUT, true);
		}
	}

	public static boolean isLogin(Intent intent) {
		// A null intent and a missing extra both read as false.
		return intent != null && intent.getBooleanExtra(EXTRA_IS_LOGIN, false);
	}

	public static boolean isLogout(Intent intent) {
		return intent != null && intent.getBooleanExtra(EXTRA_IS_LOGOUT, false);
	}

	/**
	 * 判断排他进程是否是自己.
	 * @param intent	Intent
	 * @return	是否是自己.
	 */
	public static boolean isExcludeMyPid(Intent intent) {
		// Without the extra, this compares myPid with -1 and so returns false.
		return Process.myPid() == getExcludePid(intent);
	}

}
