package com.garronor.doctor.provider.bll.preference;

/**
 * 小米推送配置
 */
public class MiPreference {
	
	/**
	 * Mi APP ID
	 */
	public static final String APP_ID = "YOUR_MI_APP_ID";
	
	/**
	 * Mi APP KEY
	 */
	public static final String APP_KEY = "YOUR_MI_APP_KEY";
	
	/**
	 *  Mi LOG Tag
	 */
	public static final String TAG = "com.garronor.privatedoctor";
	
}
