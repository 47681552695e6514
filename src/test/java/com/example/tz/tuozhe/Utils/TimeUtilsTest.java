package com.example.tz.tuozhe.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The relative times that the feeds and comment lists show. */
public class TimeUtilsTest {

    @Test
    public void relativeTimeOfEachRange() throws Exception {
        // A fixed now keeps the results independent of the clock. For example, 3 hours 30 minutes
        // shows as 3小时前.
        String now = "2026-12-12 12:00:00";
        assertEquals("刚刚", TimeUtils.Calculate("2026-12-12 11:59:30", now));
        assertEquals("5分钟前", TimeUtils.Calculate("2026-12-12 11:55:00", now));
        assertEquals("3小时前", TimeUtils.Calculate("2026-12-12 08:30:00", now));
        assertEquals("2天前", TimeUtils.Calculate("2026-12-10 12:00:00", now));
        assertEquals("3月前", TimeUtils.Calculate("2026-10-08 12:00:00", now));
    }
}
