/*
 * Holds the provider authority, database name and version, and the preferences table's column
 * names, content URI and MIME type. The static matcher maps that table URI to code 1 and any other
 * URI to no match.
 */
package com.garronor.doctor.provider.dal.xrpreferences;

import android.content.UriMatcher;
import android.net.Uri;

public class XRPreferencesConfig {
	
	public static final String AUTHORITY = "com.garronor.doctor.provider";
	
	public static final String DATABASE_NAME = "xr_preferences.db";

	public static final int DATABASE_VERSION = 1;

	public static UriMatcher MATCHER;

	static {
		MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		MATCHER.addURI(AUTHORITY, TablePreferences.TABLE_NAME,
				TablePreferences.CODE_PREFERENCES);
	}
	
	
	public static final class TablePreferences{
		public static final String TABLE_NAME = "xr_preferences";
		
		public static final String FIELD_ID = "_id";		
		public static final String FIELD_KEY= "_key";
		public static final String FIELD_VALUE = "_value";
    
		public static final Uri CONTENT_URI = 
				Uri.parse("content://"+AUTHORITY+"/"+TABLE_NAME);
		public static final String CONTENT_TYPE = 
				"vnd.android.cursor.dir/"+AUTHORITY+"/"+TABLE_NAME;
	  
	  public static final int CODE_PREFERENCES = 1;
	}
	
	
}
