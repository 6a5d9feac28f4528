package com.norronia.yueyue.electric.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatUtilsTest {

    @Test
    public void keepsSmallNumbersAndScalesToWanAndYi() {
        assertEquals("9999", NumberFormatUtils.formatNumber("9999"));
        assertEquals("1万", NumberFormatUtils.formatNumber("10000"));
        assertEquals("1.2万", NumberFormatUtils.formatNumber("12345"));
        assertEquals("1.3万", NumberFormatUtils.formatNumber("12500"));
        assertEquals("1.5亿", NumberFormatUtils.formatNumber("150000000"));
    }

    @Test
    public void returnsTextThatIsNoNumberUnchanged() {
        assertEquals("abc", NumberFormatUtils.formatNumber("abc"));
        assertEquals(null, NumberFormatUtils.formatNumber(null));
    }
}
