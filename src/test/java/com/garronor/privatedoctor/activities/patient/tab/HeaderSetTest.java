package com.garronor.privatedoctor.activities.patient.tab;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HeaderSetTest {

    /**
     * Headers show in type order whatever order they were set in, once each; a cleared one
     * leaves no gap, and a place past the end gives -1.
     */
    @Test
    public void keepsTypesOrderedAndUnique() {
        HeaderSet set = new HeaderSet(6, 0, 4);
        set.set(2);
        set.set(4);
        set.clear(6);
        HeaderSet copy = new HeaderSet(set);
        set.clear(0);

        assertEquals(3, copy.size());
        assertEquals(0, copy.get(0));
        assertEquals(2, copy.get(1));
        assertEquals(4, copy.get(2));
        assertEquals(-1, copy.get(3));
        assertEquals(2, set.get(0));
    }
}
