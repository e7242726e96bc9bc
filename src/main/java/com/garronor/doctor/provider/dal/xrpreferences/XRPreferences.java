/*
 * Stores and reads typed values under integer keys in a table reached through a content provider,
 * so every read and write goes through a ContentResolver rather than a direct database handle.
 * Each static put builds a ContentValues with the key and value columns and inserts it, clear
 * deletes by key, and each getter runs the private get query, reads only the first row returned
 * and closes the cursor. One lazily created instance holds the resolver and is shared by all
 * static calls. Exceptions are logged, not rethrown: writes just return, and reads fall back to
 * their default, null or an empty array.
 */
package com.garronor.doctor.provider.dal.xrpreferences;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garronor.doctor.provider.KCFProvider;
import com.landelin.hippo.utils.log.Logger;

/**
 * 全局共享的SharedPreference。
 *
 */
public class XRPreferences implements XRPreferencesKeys {

	/**
	 * Tag passed with every caught exception to Logger.w2Sys.
	 */
	private static final String TAG = "XRPreferences";
	
	/**
	 * Resolver taken once in the constructor; every insert, delete and query goes through it, so
	 * the provider behind the URI decides how rows are stored.
	 */
	private ContentResolver mContentResolver;
	/**
	 * Table URI used by the writes and clear; get reads the same constant straight from
	 * TablePreferences.CONTENT_URI.
	 */
	private static final Uri XRURI = XRPreferencesConfig.TablePreferences.CONTENT_URI;
	
	private static volatile XRPreferences mInstance;
	
	private XRPreferences(Context ctx) {
		mContentResolver = ctx.getContentResolver();
	}

	/**
	 * Double-checked lazy init keyed on the provider's context. mInstance is volatile, so a fully
	 * built instance is published to other threads.
	 */
	private static XRPreferences getInstance(){
		if(mInstance == null){
			synchronized (XRPreferences.class) {
				if(mInstance == null){
					mInstance = new XRPreferences(KCFProvider.getContext());
				}
			}
		}
		return mInstance;
	}

	/**
	 * 插入键值对
	 */
	public static void put(int key, String stringValue) {
		// Each call inserts a row with the key and value; whether an earlier row for the same key
		// is replaced depends on how the provider handles insert on this URI.
		try {
			ContentValues value = new ContentValues();
			value.put(XRPreferencesConfig.TablePreferences.FIELD_KEY, key); 
			value.put(XRPreferencesConfig.TablePreferences.FIELD_VALUE, stringValue);
			// getInstance is called inside the try, so a failure while creating the instance is
			// caught and logged like a failed insert.
			getInstance().mContentResolver.insert(XRURI, value);
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}
	/**
	 * 插入键值对
	 */
	public static void put(int key, Short value) {
		try {
			ContentValues values = new ContentValues();
			values.put(XRPreferencesConfig.TablePreferences.FIELD_KEY, key); 
			values.put(XRPreferencesConfig.TablePreferences.FIELD_VALUE, value);
			getInstance().mContentResolver.insert(XRURI, values);
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}
	/**
	 * 插入键值对
	 */
	public static void put(int key, Integer value) {
		try {
			ContentValues values = new ContentValues();
			values.put(XRPreferencesConfig.TablePreferences.FIELD_KEY, key); 
			values.put(XRPreferencesConfig.TablePreferences.FIELD_VALUE, value);
			getInstance().mContentResolver.insert(XRURI, values);
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}
	/**
	 * 插入键值对
	 */
	public static void put(int key, Long value) {
		try {
			ContentValues values = new ContentValues();
			values.put(XRPreferencesConfig.TablePreferences.FIELD_KEY, key); 
			values.put(XRPreferencesConfig.TablePreferences.FIELD_VALUE, value);
			getInstance().mContentResolver.insert(XRURI, values);
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}
	/**
	 * 插入键值对
	 */
	public static void put(int key, Float value) {
		try {
			ContentValues values = new ContentValues();
			values.put(XRPreferencesConfig.TablePreferences.FIELD_KEY, key); 
			values.put(XRPreferencesConfig.TablePreferences.FIELD_VALUE, value);
			getInstance().mContentResolver.insert(XRURI, values);
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}
	/**
	 * 插入键值对
	 */
	public static void put(int key, Double value) {
		try {
			ContentValues values = new ContentValues();
			values.put(XRPreferencesConfig.TablePreferences.FIELD_KEY, key); 
			values.put(XRPreferencesConfig.TablePreferences.FIELD_VALUE, value);
			getInstance().mContentResolver.insert(XRURI, values);
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}
	/**
	 * 插入键值对
	 */
	public static void put(int key, Boolean value) {
		try {
			ContentValues values = new ContentValues();
			values.put(XRPreferencesConfig.TablePreferences.FIELD_KEY, key); 
			values.put(XRPreferencesConfig.TablePreferences.FIELD_VALUE, value);
			getInstance().mContentResolver.insert(XRURI, values);
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}
	/**
	 * 插入键值对，Blob类型
	 */
	public static void put(int key, byte[] value) {
		try {
			ContentValues values = new ContentValues();
			values.put(XRPreferencesConfig.TablePreferences.FIELD_KEY, key); 
			values.put(XRPreferencesConfig.TablePreferences.FIELD_VALUE, value);
			// The array goes into the value column as a blob, which getByteArray reads back with
			// getBlob.
			getInstance().mContentResolver.insert(XRURI, values);
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}
	/**
	 * 删除一个key对应的value
	 */
	public static void clear(int key) {
		try {
			// Removes every row whose key column matches; the int key is bound as its decimal
			// text, so key 12 is matched against "12".
			getInstance().mContentResolver.delete(XRURI,
					XRPreferencesConfig.TablePreferences.FIELD_KEY + "=?",
					new String[] { String.valueOf(key) });
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
		}
	}
	/**
	 * 根据key查value，获取String，不存在则返回null
	 */
	public static String getString(int key) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			// On a fresh cursor moveToNext moves to the first row; false means no row exists for
			// the key. If several rows match, only the first is read.
			if (cursor != null && cursor.moveToNext()) {
				// Column 0 is the value column, the only one get projects.
				return cursor.getString(0);
			}
			return null;
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return null;
		}finally {
			 // Closing in finally releases the cursor on every path, including the early returns
			 // and the catch.
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}

	/**
	 * 根据key查value，获取String，不存在则返回默认值
	 */
	public static String getString(int key, String defaultValue) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getString(0);
			} else {
				// For example, getString(5, "none") with no row for key 5 returns "none".
				return defaultValue;
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return defaultValue;
		}finally {
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}

	/**
	 * 根据key查value，获取Short，不存在则返回默认值
	 */
	public static short getShort(int key, short defaultValue) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getShort(0);
			} else {
				return defaultValue;
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return defaultValue;
		}finally {
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}
	/**
	 * 根据key查value，获取Integer，不存在则返回默认值
	 */
	public static int getInt(int key, int defaultValue) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getInt(0);
			} else {
				// For example, getInt(7, -1) with no row for key 7 returns -1; a query exception
				// also lands on the default, in the catch below.
				return defaultValue;
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return defaultValue;
		}finally {
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}
	/**
	 * 根据key查value，获取Long，不存在则返回默认值
	 */
	public static long getLong(int key, long defaultValue) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getLong(0);
			} else {
				return defaultValue;
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return defaultValue;
		}finally {
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}
	/**
	 * 根据key查value，获取float，不存在则返回默认值
	 */
	public static float getFloat(int key, float defaultValue) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getFloat(0);
			} else {
				return defaultValue;
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return defaultValue;
		}finally {
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}
	/**
	 * 根据key查value，获取double，不存在则返回默认值
	 */
	public static double getDouble(int key, double defaultValue) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getDouble(0);
			} else {
				return defaultValue;
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return defaultValue;
		}finally {
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}
	/**
	 * 根据key查value，获取byte[]，不存在则返回new byte[0]
	 */
	public static byte[] getByteArray(int key) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			if (cursor != null && cursor.moveToNext()) {
				// The caller gets back whatever getBlob returns for the stored value.
				return cursor.getBlob(0);
			} else {
				// A missing key and a failed query both yield a fresh empty array, so the caller
				// cannot tell the two cases apart.
				return new byte[0];
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return new byte[0];
		}finally {
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}
	/**
	 * 根据key查value，获取byte[]，不存在则返回默认值
	 */
	public static byte[] getByteArray(int key, byte[] defaultValue) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getBlob(0);
			} else {
				return defaultValue;
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return defaultValue;
		}finally {
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}
	/**
	 * 根据key查value，获取boolean，不存在则返回默认值
	 */
	public static boolean getBoolean(int key, boolean defaultValue) {
		Cursor cursor = null;
		try {
			cursor = getInstance().get(key);
			if (cursor != null && cursor.moveToNext()) {
				// Only a stored integer 1 counts as true; 0, 2 or any other number gives false.
				// The default is used only when there is no row or the read throws.
				int valueInt = cursor.getInt(0);
				return valueInt == 1;
			} else {
				return defaultValue;
			}
		} catch (Exception e) {
			Logger.w2Sys(TAG, e);
			return defaultValue;
		}finally {
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}
	/**
	 * 根据key查value 返回游标，由调用方关闭
	 */
	private Cursor get(int key) {
		// Queries only the value column for the given key with no sort order; the resolver may
		// return null, which every getter checks before moveToNext.
		Cursor cursor = mContentResolver.query(XRPreferencesConfig.TablePreferences.CONTENT_URI,
				new String[] { XRPreferencesConfig.TablePreferences.FIELD_VALUE},
				XRPreferencesConfig.TablePreferences.FIELD_KEY + "=?",
				new String[]{String.valueOf(key)}, null);
		// Ownership of the cursor passes to the caller, and each getter closes it in its finally
		// block.
		return cursor;

	}
	
	

}
