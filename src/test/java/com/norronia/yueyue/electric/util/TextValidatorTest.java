package com.norronia.yueyue.electric.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextValidatorTest {

    @Test
    public void acceptsChineseLettersDigitsSpacesUnderscoresAndDashesOnly() {
        assertTrue(TextValidator.isValid("夜跑 Mix_01-b"));
        assertFalse(TextValidator.isValid("歌单!"));
        assertFalse(TextValidator.isValid("a@b"));
        assertFalse(TextValidator.isValid("ok😀"));
        assertFalse(TextValidator.isValid("line\nbreak"));
        assertFalse(TextValidator.isValid(""));
        assertFalse(TextValidator.isValid(null));
    }
}
