package com.norronia.yueyue.electric.util.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void formatsMinutesAndSecondsWithMinutesPastAnHour() {
        assertEquals("00:00", TimeFormatter.format(0));
        assertEquals("00:59", TimeFormatter.format(59_999));
        assertEquals("01:05", TimeFormatter.format(65_000));
        assertEquals("62:05", TimeFormatter.format(3_725_000));
        assertEquals("00:00", TimeFormatter.format(-3_000));
    }
}
