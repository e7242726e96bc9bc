/*
 * Reads and writes the current user's drug chest rows through a ContentProviderClient, using URIs
 * built from PREFIX_DRUG_CHEST plus YFPharmacy.uid(). Each public method acquires a client, makes
 * one call or one batch, releases the client in finally and notifies observers when something
 * changed. A RemoteException or a batch failure is logged and turned into -1, an empty array, null
 * or a skipped callback. toContentValue and stockContentValue map a YFDrugItem to column values,
 * queryItems maps rows back by the same column names, and returned item URIs are parsed with
 * YFProvider.getIdentifyId.
 */
package com.landelin.yifeng.work.provider;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.YFDefaultUsage;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.db.YFDaoAlias;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;
import com.landelin.yifeng.work.provider.db.YFDrugChestDiagnosisDao;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.ArrayList;
import java.util.List;

public class YFDrugChestProvider {

    /**
     * Log tag passed with each caught exception to YFPharmacy.logW.
     */
    private static final String TAG = "YFDrugChestProvider";

    /**
     * 公开利用以 _id 持久化药品项信息
     */
    public static long putDrugItem(Context ctx, YFDrugItem drugItem, @Nullable InsertResultCallback callback) {
        // Saves one item and returns its _id as a long, or -1 when no client is acquired, the
        // insert gives back no URI, or a RemoteException is caught; the callback runs only when a
        // URI comes back, and before observers are notified.
        ContentResolver resolver = ctx.getContentResolver();

        // The appended uid becomes path segment index 2, which YFProvider.getUid reads for match
        // codes 1 and 2.
        Uri uri = Uri.parse(PREFIX_DRUG_CHEST + YFPharmacy.uid());
        ContentProviderClient client = resolver.acquireContentProviderClient(uri);
        long id = -1;
        if (client != null) {
            try {
                // The uri variable is reused for the returned URI, so notifyChange below targets
                // the saved item's URI rather than the list URI.
                uri = client.insert(uri, toContentValue(drugItem));
                if (uri != null) {
                    // For a returned URI ending in "/identify/7", YFProvider.getIdentifyId reads
                    // path segment index 4 and gives "7", so id becomes 7.
                    id = ValueUtils.toLongValue(YFProvider.getIdentifyId(uri));
                    if (callback != null) {
                        callback.onResult(id);
                    }
                    resolver.notifyChange(uri, null);
                }
            } catch (RemoteException e) {
                YFPharmacy.logW(TAG, e);
            } finally {
                // Released in finally so the client is freed on both the success path and the
                // RemoteException path.
                client.release();
            }
        }
        return id;
    }

    /**
     * 公开利用以 _id 持久化药品项信息
     */
    @NonNull
    public static long[] putDrugItems(Context ctx, List<YFDrugItem> drugItems, @Nullable InsertResultCallbacks callback) {
        // A null or empty list skips all work; that case, a missing client, an empty result and a
        // caught exception all return an empty array, so callers never get null.
        if (!ValueUtils.isEmpty(drugItems)) {
            ContentResolver resolver = ctx.getContentResolver();

            Uri uri = Uri.parse(PREFIX_DRUG_CHEST + YFPharmacy.uid());
            ContentProviderClient client = resolver.acquireContentProviderClient(uri);
            long[] ids = null;
            if (client != null) {
                try {
                    // One insert operation per item, all sent in a single applyBatch call;
                    // applyBatch returns results in the same order as the operations.
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    for (YFDrugItem drugItem : drugItems) {
                        operations.add(ContentProviderOperation.newInsert(uri)
                                .withValues(toContentValue(drugItem))
                                .build());
                    }
                    ContentProviderResult[] results = client.applyBatch(operations);
                    if (!ValueUtils.isEmpty(results)) {
                        // ids[i] is the _id saved for drugItems.get(i); for two items whose
                        // inserts return ".../identify/3" and ".../identify/4", ids is {3, 4}.
                        ids = new long[results.length];
                        for (int i = 0; i < ids.length; i++) {
                            ids[i] = ValueUtils.toLongValue(YFProvider.getIdentifyId(results[i].uri));
                        }
                        if (callback != null) {
                            callback.onResult(ids);
                        }
                        // Each saved item's URI is notified on its own, after the callback has
                        // received the ids.
                        for (ContentProviderResult result : results) {
                            resolver.notifyChange(result.uri, null);
                        }
                    }
                } catch (RemoteException | OperationApplicationException e) {
                    YFPharmacy.logW(TAG, e);
                } finally {
                    client.release();
                }
            }
            if (ids != null) {
                return ids;
            }
        }
        return new long[0];
    }

    /**
     * 公开 以 _id 及药品价格 及库存信息
     */
    public static void updateStock(Context ctx, LongSparseArray<YFDrugItem> drugItemsMap) {
        // Updates channelPrice and stock for each value in the map; only the items from valueAt
        // are read, never the keys. A null or empty map does nothing.
        if (drugItemsMap != null && drugItemsMap.size() > 0) {
            ContentResolver resolver = ctx.getContentResolver();

            Uri uri = Uri.parse(PREFIX_DRUG_CHEST + YFPharmacy.uid());
            ContentProviderClient client = resolver.acquireContentProviderClient(uri);
            if (client != null) {
                try {
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    for (int i = 0, size = drugItemsMap.size(); i < size; i++) {
                        YFDrugItem drugItem = drugItemsMap.valueAt(i);
                        // stockContentValue puts _id into the values, which YFProvider.update uses
                        // under match code 1 to filter each row by `_id`.
                        operations.add(ContentProviderOperation.newUpdate(uri)
                                .withValues(stockContentValue(drugItem))
                                .build());
                    }
                    ContentProviderResult[] results = client.applyBatch(operations);
                    if (!ValueUtils.isEmpty(results)) {
                        // One notification on the list URI covers the whole batch, sent only when
                        // results is non-empty.
                        resolver.notifyChange(uri, null);
                    }
                } catch (RemoteException | OperationApplicationException e) {
                    YFPharmacy.logW(TAG, e);
                } finally {
                    client.release();
                }
            }
        }
    }

    /**
     * 公开 以 _id 删除一项药品项
     */
    public static void clear(Context ctx, long identifyId, DeleteResultCallback callback) {
        // Appends identifyId after the uid as path segment index 3 (e.g. drug_chest/drug/42/7) and
        // deletes through that URI; the callback gets the row count even when it is 0, while
        // observers are notified only for a count above 0.
        ContentResolver resolver = ctx.getContentResolver();

        Uri uri = Uri.parse(PREFIX_DRUG_CHEST + YFPharmacy.uid() + "/" + identifyId);
        ContentProviderClient client = resolver.acquireContentProviderClient(uri);
        if (client != null) {
            try {
                int count = client.delete(uri, null, null);
                if (callback != null) {
                    callback.onResult(count);
                }
                if (count > 0) {
                    resolver.notifyChange(uri, null);
                }
            } catch (RemoteException e) {
                YFPharmacy.logW(TAG, e);
            } finally {
                client.release();
            }
        }
    }

    /**
     * 公开 删除所有药品项
     */
    public static void clear(Context ctx, DeleteResultCallback callback) {
        // Deletes every row for the current uid, then clears the diagnosis DAO; that second step
        // runs even when no client was acquired or the delete threw.
        ContentResolver resolver = ctx.getContentResolver();

        Uri uri = Uri.parse(PREFIX_DRUG_CHEST + YFPharmacy.uid());
        ContentProviderClient client = resolver.acquireContentProviderClient(uri);
        if (client != null) {
            try {
                int count = client.delete(uri, null, null);
                if (callback != null) {
                    callback.onResult(count);
                }
                if (count > 0) {
                    resolver.notifyChange(uri, null);
                }
            } catch (RemoteException e) {
                YFPharmacy.logW(TAG, e);
            } finally {
                client.release();
            }
        }

        // 完成主动清理诊断数据
        YFDrugChestDiagnosisDao diagnosisDao = YFDatabaseHelper.get(YFDaoAlias.YFDRUG_CHEST_DIAGNOSIS);
        diagnosisDao.clear();
    }

    /**
     * 公开 删除库存不足项药品项
     */
    public static void clearOOS(Context ctx, DeleteResultCallback callback) {
        // The selection "stock <= 0" is ANDed by YFProvider with the uid filter into "(stock <= 0)
        // and `uid` = ?", so only this user's rows with no stock are removed.
        ContentResolver resolver = ctx.getContentResolver();

        Uri uri = Uri.parse(PREFIX_DRUG_CHEST + YFPharmacy.uid());
        ContentProviderClient client = resolver.acquireContentProviderClient(uri);
        if (client != null) {
            try {
                int count = client.delete(uri, "stock <= 0", null);
                if (callback != null) {
                    callback.onResult(count);
                }
                if (count > 0) {
                    resolver.notifyChange(uri, null);
                }
            } catch (RemoteException e) {
                YFPharmacy.logW(TAG, e);
            } finally {
                client.release();
            }
        }
    }

    /**
     * Reads all rows for the current uid into YFDrugItem objects; returns null when no client is
     * acquired, the cursor is null or a RemoteException is caught, and an empty list when there
     * are no rows.
     */
    @Nullable
    public static List<YFDrugItem> queryItems(Context ctx) {
        ContentResolver resolver = ctx.getContentResolver();

        Uri uri = Uri.parse(PREFIX_DRUG_CHEST + YFPharmacy.uid());
        ContentProviderClient client = resolver.acquireContentProviderClient(uri);
        if (client != null) {
            Cursor cursor = null;
            List<YFDrugItem> items = null;
            try {
                items = new ArrayList<>();
                cursor = client.query(uri, null, null, null, null);
                if (cursor == null) {
                    return null;
                }
                while (cursor.moveToNext()) {

                    YFDrugItem drugItem = new YFDrugItem();
                    drugItem.setIdentifyId(cursor.getLong(cursor.getColumnIndex("_id")));
                    drugItem.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    drugItem.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                    drugItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                    // toContentValue stores isPrescription from a boolean, so any non-zero value
                    // reads back as true.
                    drugItem.setPrescription(cursor.getShort(cursor.getColumnIndex("isPrescription")) != 0);
                    drugItem.setGenericName(cursor.getString(cursor.getColumnIndex("genericName")));
                    drugItem.setChannelPrice(cursor.getLong(cursor.getColumnIndex("channelPrice")));
                    drugItem.setRecommendIndex(cursor.getString(cursor.getColumnIndex("recommendIndex")));
                    drugItem.setStock(cursor.getInt(cursor.getColumnIndex("stock")));
                    drugItem.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    drugItem.setRoute(cursor.getString(cursor.getColumnIndex("route")));
                    drugItem.setFrequency(cursor.getString(cursor.getColumnIndex("frequency")));
                    drugItem.setDose(cursor.getString(cursor.getColumnIndex("dose")));
                    drugItem.setSpecifications(cursor.getString(cursor.getColumnIndex("specifications")));
                    drugItem.setTakeTime(cursor.getString(cursor.getColumnIndex("takeTime")));
                    drugItem.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    drugItem.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                    drugItem.setSourceKey(cursor.getString(cursor.getColumnIndex("sourceKey")));
                    String promptMsg = cursor.getString(cursor.getColumnIndex("prompt_msg"));
                    String promptColor = cursor.getString(cursor.getColumnIndex("prompt_color"));
                    // A Prompt is always set, even when both prompt columns are null because
                    // toContentValue skipped them for a null prompt.
                    drugItem.setPrompt(new YFDrug.Prompt(promptMsg, promptColor));
                    // The usage column holds what toContentValue writes from getCustomUsage.
                    drugItem.setUsage(cursor.getString(cursor.getColumnIndex("usage")));

                    // The JSON written by toContentValue is parsed back as a list of
                    // YFDefaultUsage; a stored "null" or a null column gives null.
                    String defaultUsageJson = cursor.getString(cursor.getColumnIndex("defaultUsage"));
                    drugItem.setDefaultUsage(
                            new Gson().fromJson(defaultUsageJson, new TypeToken<ArrayList<YFDefaultUsage>>(){}.getType()));

                    items.add(drugItem);
                }
                return items;
            } catch (RemoteException e) {
                YFPharmacy.logW(TAG, e);
                return null;
            } finally {
                // The cursor is closed before the client is released on every exit from the try,
                // including the early return for a null cursor.
                if (cursor != null) {
                    cursor.close();
                }
                client.release();
            }
        }
        return null;
    }

    /**
     * Prefix for the "drug_chest/single/" path; an id appended to it lands at path segment index
     * 2, the index getIdentifyId reads for match code 3.
     */
    public static final String PREFIX_DRUG_CHEST_SINGLE =
            "content://com.landelin.yifeng.provider/drug_chest/single/";

    /**
     * Prefix for the per-user list; every method here appends YFPharmacy.uid() to it.
     */
    public static final String PREFIX_DRUG_CHEST =
            "content://com.landelin.yifeng.provider/drug_chest/drug/";

    /**
     * Carries only the columns updateStock changes, plus _id so the provider can pick the target
     * row.
     */
    private static ContentValues stockContentValue(YFDrugItem drugItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", drugItem.getIdentifyId());
        contentValues.put("channelPrice", drugItem.getChannelPrice());
        contentValues.put("stock", drugItem.getStock());
        return contentValues;
    }

    /**
     * Maps each stored YFDrugItem field to a column; queryItems reads the same column names back.
     */
    private static ContentValues toContentValue(YFDrugItem drugItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", drugItem.getIdentifyId());
        // A non-positive id is stored as null, so YFProvider.insert does not look for an existing
        // row by uid and id.
        contentValues.put("id", drugItem.getId() > 0 ? drugItem.getId() : null);
        contentValues.put("thumbnail", drugItem.getThumbnail());
        contentValues.put("name", drugItem.getName());
        contentValues.put("isPrescription", drugItem.isPrescription());
        contentValues.put("genericName", drugItem.getGenericName());
        contentValues.put("channelPrice", drugItem.getChannelPrice());
        contentValues.put("recommendIndex", drugItem.getRecommendIndex());
        contentValues.put("stock", drugItem.getStock());
        contentValues.put("count", drugItem.getCount());
        contentValues.put("route", drugItem.getRoute());
        contentValues.put("frequency", drugItem.getFrequency());
        contentValues.put("dose", drugItem.getDose());
        contentValues.put("specifications", drugItem.getSpecifications());
        contentValues.put("takeTime", drugItem.getTakeTime());
        contentValues.put("remark", drugItem.getRemark());
        contentValues.put("source", drugItem.getSource());
        contentValues.put("sourceKey", drugItem.getSourceKey());
        YFDrug.Prompt prompt = drugItem.getPrompt();
        // With a null prompt both prompt columns are left out, so an update keeps their old values
        // and a fresh insert leaves them unset.
        if (prompt != null) {
            contentValues.put("prompt_msg", prompt.getMsg());
            contentValues.put("prompt_color", prompt.getColor());
        }
        contentValues.put("usage", drugItem.getCustomUsage());

        // Serialised with Gson; a null list becomes the text "null", which queryItems parses back
        // to null.
        contentValues.put("defaultUsage", new Gson().toJson(drugItem.getDefaultUsage()));
        return contentValues;
    }

    /**
     * Receives the _id of the saved item; called only when the provider returns a URI.
     */
    public interface InsertResultCallback {
        void onResult(long insert);
    }

    /**
     * Receives the ids in the same order as the inserted items; only called with a non-null array.
     */
    public interface InsertResultCallbacks {
        void onResult(@NonNull long[] inserts);
    }

    /**
     * Receives the number of rows deleted, which may be 0.
     */
    public interface DeleteResultCallback {
        void onResult(long delete);
    }

}
