/*
 * Keeps an in-memory, process-wide cache of drug chest items, keyed by drug id, in step with the
 * rows stored through YFDrugChestProvider. Writes go to the provider first, and the cache changes
 * only inside each result callback and only when the provider reports success. sync rebuilds the
 * whole cache from a fresh query. Read methods work purely on the cache, so they reflect provider
 * state as of the last sync or completed callback.
 */
package com.landelin.yifeng.work;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.util.LongSparseArray;

import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.work.provider.YFDrugChestProvider;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YFDrugChestManager {
    /**
     * Shared static state whose key is YFDrugItem.getId(); a later put with the same id replaces
     * the earlier entry.
     */
    private static final LongSparseArray<YFDrugItem> mDrugItems = new LongSparseArray<>();

    public static void sync() {
        List<YFDrugItem> items = YFDrugChestProvider.queryItems(YFPharmacy.getApplicationContext());
        // Cleared before refilling, so an empty or null query result leaves the cache empty.
        mDrugItems.clear();
        if (!ValueUtils.isEmpty(items)) {
            for (YFDrugItem item : items) {
                mDrugItems.put(item.getId(), item);
            }
        }
    }

    @WorkerThread
    public static void put(YFDrugItem item) {
        // Caches a new YFDrugItem built from the argument rather than the caller's own object.
        final YFDrugItem copy = new YFDrugItem(item);
        YFDrugChestProvider.putDrugItem(YFPharmacy.getApplicationContext(), copy,
                new YFDrugChestProvider.InsertResultCallback() {
                    @Override
                    public void onResult(long itemId) {
                        // The id returned by the insert is stored as identifyId, which
                        // getDrugItems later sorts by.
                        copy.setIdentifyId(itemId);
                        mDrugItems.put(copy.getId(), copy);
                    }
                });
    }

    public static void put(@NonNull List<YFDrugItem> originItems) {
        final List<YFDrugItem> items = new ArrayList<>(originItems.size());
        for (YFDrugItem origin : originItems) {
            items.add(new YFDrugItem(origin));
        }
        YFDrugChestProvider.putDrugItems(YFPharmacy.getApplicationContext(), items,
                new YFDrugChestProvider.InsertResultCallbacks() {
                    @Override
                    public void onResult(@NonNull long[] ids) {
                        // Ids are matched to items by position, so a count mismatch leaves the
                        // cache untouched for the whole batch.
                        if (ids.length == items.size()) {
                            for (int i = 0; i < ids.length; i++) {
                                YFDrugItem item = items.get(i);
                                item.setIdentifyId(ids[i]);
                                mDrugItems.put(item.getId(), item);
                            }
                        }
                    }
                });
    }

    public static void remove(final long drugId) {
        YFDrugChestProvider.clear(YFPharmacy.getApplicationContext(), drugId,
                new YFDrugChestProvider.DeleteResultCallback() {
                    @Override
                    public void onResult(long rows) {
                        // When zero rows are deleted, the cached entry stays in place.
                        if (rows > 0) {
                            mDrugItems.remove(drugId);
                        }
                    }
                });
    }

    public static void clear() {
        YFDrugChestProvider.clear(YFPharmacy.getApplicationContext(), new YFDrugChestProvider.DeleteResultCallback() {
            @Override
            public void onResult(long rows) {
                if (rows > 0) {
                    mDrugItems.clear();
                }
            }
        });
    }

    public static void clearOOS() {
        YFDrugChestProvider.clearOOS(YFPharmacy.getApplicationContext(),
                new YFDrugChestProvider.DeleteResultCallback() {
                    @Override
                    public void onResult(long rows) {
                        if (rows > 0) {
                            // The deleted rows are not reported back, so the cache is rebuilt by a
                            // full query instead.
                            sync();
                        }
                    }
                });
    }

    public static void updateSelf() {
        // Passes the live shared array, not a copy.
        YFDrugChestProvider.updateStock(YFPharmacy.getApplicationContext(), mDrugItems);
    }

    public static List<YFDrugItem> getDrugItems() {
        List<YFDrugItem> list = new ArrayList<>();
        int size = mDrugItems.size();
        for (int i = 0; i < size; i++) {
            list.add(mDrugItems.valueAt(i));
        }
        // Ordered by ascending identifyId, the value assigned in the insert callbacks.
        Collections.sort(list, new Comparator<YFDrugItem>() {
            @Override
            public int compare(YFDrugItem item1, YFDrugItem item2) {
                return (int) (item1.getIdentifyId() - item2.getIdentifyId());
            }
        });
        return list;
    }

    public static YFDrugItem getDrugItem(long drugId) {
        return mDrugItems.get(drugId);
    }

    public static LongSparseArray<YFDrugItem> getDrugItemArray() {
        // Returns the shared cache itself; changes made through it alter what every other method
        // here sees.
        return mDrugItems;
    }

    public static List<Long> getDrugIds() {
        int size = mDrugItems.size();
        List<Long> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(mDrugItems.valueAt(i).getId());
        }
        return list;
    }

    public static boolean exists(long drugId) {
        return mDrugItems.get(drugId) != null;
    }

    /**
     * Sums channel price times count over all items, so 1500 × 2 plus 800 × 1 gives 3800, in the
     * unit getChannelPrice uses.
     */
    public static long price() {
        long price = 0;
        for (int i = 0; i < mDrugItems.size(); i++) {
            YFDrugItem item = mDrugItems.valueAt(i);
            int count = item.getCount();
            price += item.getChannelPrice() * count;
        }
        return price;
    }

    public static int size() {
        return mDrugItems.size();
    }

    public static boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Gives the total quantity across items, not the number of distinct drugs that size returns.
     */
    public static int count() {
        int count = 0;
        for (int i = 0; i < mDrugItems.size(); i++) {
            YFDrugItem item = mDrugItems.valueAt(i);
            count += item.getCount();
        }
        return count;
    }

    public static Uri observerUri() {
        // A content URI scoped to the current user id, for observing changes to that user's chest.
        return Uri.parse("content://com.landelin.yifeng.provider/drug_chest/drug/" + YFPharmacy.uid());
    }
}
