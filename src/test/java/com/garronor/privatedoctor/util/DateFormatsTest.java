/*
 * Plain JUnit checks of DateFormats: gaps in days, prices in cents, day offsets and the day and
 * time-of-day labels.
 */
package com.garronor.privatedoctor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateFormatsTest {

    @Test
    public void gapTakesLargestWholeUnit() {
        assertEquals("", DateFormats.formatGap(0));
        assertEquals("3天", DateFormats.formatGap(3));
        // 14 days is a whole number of weeks, giving 2周, while 10 is not and stays 10天; 60 gives
        // 2月.
        assertEquals("2周", DateFormats.formatGap(14));
        assertEquals("2月", DateFormats.formatGap(60));
        assertEquals("10天", DateFormats.formatGap(10));
    }

    @Test
    public void priceInCentsShowsYuanWithoutTrailingZeros() {
        assertEquals("15", DateFormats.formatPrice(1500));
        assertEquals("15.5", DateFormats.formatPrice(1550));
        // 5 cents is 0.05 yuan: zeros that set the value are kept, while trailing zeros as in
        // 15.50 are dropped.
        assertEquals("0.05", DateFormats.formatPrice(5));
        assertEquals("0", DateFormats.formatPrice(0));
    }

    @Test
    public void dayOffsetAndLabels() {
        long day = 24L * 3600 * 1000;
        assertEquals(0, DateFormats.getDayOffset(System.currentTimeMillis()));
        assertEquals("明天", DateFormats.getDayLabel(DateFormats.getDayOffset(System.currentTimeMillis() + day)));
        assertEquals("", DateFormats.getDayLabel(-1));
        assertEquals("下午", DateFormats.getTimeTypeLabel(2));
        assertEquals("", DateFormats.getTimeTypeLabel(0));
    }
}
