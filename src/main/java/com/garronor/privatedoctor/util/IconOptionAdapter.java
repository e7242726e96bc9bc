/*
 * Wraps an Android SimpleAdapter that shows one row per option, binding each option's title text
 * and icon resource into layout_icon_dialog_item.
 */
package com.garronor.privatedoctor.util;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.garronor.privatedoctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconOptionAdapter {

    private SimpleAdapter adapter;

    public IconOptionAdapter(Context context, String[] itemNames, int[] itemIconIds) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>(2);
        // The row count comes from itemIconIds, so itemNames needs at least as many entries or
        // indexing throws ArrayIndexOutOfBoundsException.
        for (int i = 0, count = itemIconIds.length; i < count; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", itemIconIds[i]);
            item.put("title", itemNames[i]);
            items.add(item);
        }
        // The keys "title" and "image" pair in order with tv_item and iv_icon. SimpleAdapter binds
        // the integer icon id as an image resource.
        adapter = new SimpleAdapter(context,
                items,
                R.layout.layout_icon_dialog_item,
                new String[]{"title", "image"},
                new int[]{R.id.tv_item, R.id.iv_icon});
    }

    /**
     * Returns the same adapter built in the constructor on every call.
     */
    public SimpleAdapter buildAdapter() {
        return adapter;
    }
}
