/*
 * Checks ValueUtils' small helpers through direct input and output pairs. They cover emptiness and
 * equality that accept null, the comma form of id lists, adding and removing the file scheme on
 * paths, clamping to ranges, day starts in local time and the mobile number pattern. No test
 * shares state with another.
 */
package com.landelin.hippo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/**
 * Null-safe checks and the id list and file uri forms that data and uploads pass around.
 */
public class ValueUtilsTest {

    @Test
    public void nullAndEmptyValuesCountAsEmpty() {
        assertTrue(ValueUtils.isEmpty((String) null));
        assertTrue(ValueUtils.isEmpty(""));
        // A single space is not empty but is blank, and isBlank also treats a tab as whitespace.
        assertFalse(ValueUtils.isEmpty(" "));
        assertTrue(ValueUtils.isBlank(" \t"));
        assertTrue(ValueUtils.isEmpty(new ArrayList<String>()));
        assertFalse(ValueUtils.isEmpty(Collections.singletonList(1L)));
        assertTrue(ValueUtils.isEmpty(new String[0]));
        assertTrue(ValueUtils.isEmpty((long[]) null));
        // nonNullEquals is false when both values are null, unlike equals.
        assertFalse(ValueUtils.nonNullEquals(null, null));
        assertTrue(ValueUtils.equals(null, null));
        assertTrue(ValueUtils.nonNullEquals(5L, 5L));
        // 5L is a Long and 5 an Integer, so the boxed values differ even though the numbers match.
        assertFalse(ValueUtils.nonNullEquals(5L, 5));
    }

    @Test
    public void idListsRoundTripThroughTheCommaForm() {
        // Spaces around items are trimmed and the empty item between the two commas is skipped,
        // leaving three ids.
        long[] ids = ValueUtils.toLongArray("1, 22,,3");
        assertArrayEquals(new long[]{1, 22, 3}, ids);
        // The ids go back out joined by bare commas, without the spaces of the input.
        assertEquals("1,22,3", ValueUtils.stupidString(ids));
        assertEquals(Arrays.asList(1L, 22L, 3L), ValueUtils.asList(ids));
        // An empty string gives an array of length zero.
        assertEquals(0, ValueUtils.toLongArray("").length);
        assertArrayEquals(new long[]{4, 5}, ValueUtils.toLongArray(Arrays.asList(4L, 5L)));
    }

    @Test
    public void filePathsGainAndLoseTheFileScheme() {
        assertEquals("file:///sdcard/a.jpg", ValueUtils.fileProtocol("/sdcard/a.jpg"));
        // A path that already has the scheme is left as it is, and an http address is not given
        // one.
        assertEquals("file:///sdcard/a.jpg", ValueUtils.fileProtocol("file:///sdcard/a.jpg"));
        assertEquals("http://h/a.jpg", ValueUtils.fileProtocol("http://h/a.jpg"));
        assertEquals("/sdcard/a.jpg", ValueUtils.noFileProtocol("file:///sdcard/a.jpg"));
        // Removing the scheme leaves an address of another scheme unchanged.
        assertEquals("http://h/a.jpg", ValueUtils.noFileProtocol("http://h/a.jpg"));
    }

    @Test
    public void rangesClampAndIncludeOnlyTheirStart() {
        // inside clamps into the closed range: -3 rises to 0 and 12 falls to 9.
        assertEquals(0, ValueUtils.inside(-3, 0, 9));
        assertEquals(9, ValueUtils.inside(12, 0, 9));
        // isLeftInside includes the start 10 but excludes the end 20.
        assertTrue(ValueUtils.isLeftInside(10, 10, 20));
        assertFalse(ValueUtils.isLeftInside(20, 10, 20));
        // A null value falls back to the given default.
        assertEquals(7, ValueUtils.value(null, 7));
    }

    @Test
    public void dayMillisIsTheLocalMidnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 14, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long midnight = calendar.getTimeInMillis();
        // 13 hours and 5 ms past midnight still maps back to that same midnight.
        assertEquals(midnight, ValueUtils.getTodayMillis(midnight + 13 * 3600_000L + 5));
        // An instant already at midnight maps to itself.
        assertEquals(midnight, ValueUtils.dayTimeMillis(midnight));
    }

    @Test
    public void mobileNumbersHaveElevenDigitsFromOneThree() {
        // Eleven digits starting with 13 pass, while a 12 prefix or only ten digits fail.
        assertTrue(ValueUtils.isMobileNO("13912345678"));
        assertFalse(ValueUtils.isMobileNO("12912345678"));
        assertFalse(ValueUtils.isMobileNO("1391234567"));
    }
}
