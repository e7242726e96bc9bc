package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent JCE/WUP codec of the WNS SDK (not served): a plain tagged binary codec of its own.
 * Named text values: their count (tag 0), then each name and value (tags 1 and 2).
 */
public class UniAttribute {

    private final Map<String, Object> values = new LinkedHashMap<>();

    private String encodeName = "UTF-8";

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void decode(byte[] data) {
        values.clear();
        JceInputStream in = new JceInputStream(data);
        in.setServerEncoding(encodeName);
        int count = in.read(0, 0, true);
        for (int i = 0; i < count; i++) {
            values.put(in.readString(1, true), in.readString(2, false));
        }
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public int size() {
        return values.size();
    }

    public Set<String> getKeySet() {
        return values.keySet();
    }

    public Object get(String key) {
        return values.get(key);
    }
}
