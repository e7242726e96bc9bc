/*
 * Checks ValidateUtil.validateList, which must accept an index only from 0 to size minus one of a
 * non-null list.
 */
package com.garronor.privatedoctor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ValidateUtilTest {

    @Test
    public void validateListAcceptsOnlyIndicesInsideTheList() {
        List<String> list = Arrays.asList("a", "b");
        assertTrue(ValidateUtil.validateList(list, 0));
        assertTrue(ValidateUtil.validateList(list, 1));
        assertFalse(ValidateUtil.validateList(list, 2));
        // a tap on a list header gives -1
        assertFalse(ValidateUtil.validateList(list, -1));
        // A null list is rejected with false instead of throwing.
        assertFalse(ValidateUtil.validateList(null, 0));
    }
}
