package com.garronor.privatedoctor.activities.patient.tab;

import java.util.BitSet;

/**
 * The header view types a tab list shows, kept in ascending order (the order of their enum), each
 * at most once.
 */
public class HeaderSet {

    private final BitSet mTypes = new BitSet();

    public HeaderSet(int... types) {
        for (int type : types) {
            set(type);
        }
    }

    public HeaderSet(HeaderSet other) {
        mTypes.or(other.mTypes);
    }

    public void set(int type) {
        mTypes.set(type);
    }

    public void clear(int type) {
        mTypes.clear(type);
    }

    public int size() {
        return mTypes.cardinality();
    }

    /**
     * The type at the given place, or -1 past the end.
     */
    public int get(int index) {
        int type = mTypes.nextSetBit(0);
        for (int i = 0; i < index && type >= 0; i++) {
            type = mTypes.nextSetBit(type + 1);
        }
        return type;
    }
}
