/*
 * Collects form parameters as a map from each key to a list of values and turns them into an
 * OkHttp form body. putExtra replaces a key's values, the addExtra overloads append to them, and
 * getRequestBody emits one form field per non-null value, so a key may repeat.
 */
package com.landelin.hippo.service.network.http.toolbox;

import com.landelin.hippo.service.network.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class UrlEncodedRequestParams implements RequestParams {
    public static final String TAG = UrlEncodedRequestParams.class.getSimpleName();

    private HashMap<String, List<Object>> params;

    public UrlEncodedRequestParams() {
        this.params = new HashMap<>();
    }

    /**
     * Creates and stores an empty list on first use, so the key is in the map even if nothing is
     * added after.
     */
    private List<Object> getValueList(String key) {
        List<Object> values = params.get(key);
        if (null == values) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        return values;
    }

    public void putExtra(String key, Object value) {
        List<Object> values = getValueList(key);
        // Clearing keeps the same list in the map; putExtra("a", 1) then putExtra("a", 2) leaves
        // only a=2 in the body.
        values.clear();
        values.add(value);
    }

    public void addExtra(String key, Object value) {
        List<Object> values = getValueList(key);
        values.add(value);
    }

    public void addExtra(String key, Object[] values) {
        List<Object> valueList = getValueList(key);
        valueList.addAll(Arrays.asList(values));
    }

    public void addExtra(String key, Collection values) {
        List<Object> valueList = getValueList(key);
        valueList.addAll(values);
    }

    @Override
    public RequestBody getRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();

        String key;
        List<Object> values;

        for (
                Iterator<Map.Entry<String, List<Object>>> iterator = params.entrySet().iterator
                        (); iterator.hasNext(); ) {
            Map.Entry<String, List<Object>> entry = iterator.next();
            values = entry.getValue();
            key = entry.getKey();
            if (null != values) {
                for (Object value : values) {
                    if (null != value) {
                        // Each value is sent as its toString; addExtra("id", new Object[]{1, 2})
                        // yields the two fields id=1 and id=2.
                        builder.add(key, value.toString());
                    }
                }
            }
        }
        return builder.build();
    }

    @Override
    public boolean notEmpty() {
        // A key whose list is empty or holds only nulls still counts, so this can be true while
        // the built body has no fields.
        return !params.isEmpty();
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    @Override
    public String toString() {
        return "UrlEncodedRequestParams{" +
                "params=" + params +
                '}';
    }
}
