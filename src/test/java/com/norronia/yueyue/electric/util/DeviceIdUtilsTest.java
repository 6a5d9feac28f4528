/*
 * Checks that DeviceIdUtils returns the same stored 32-character lowercase hex id on every call,
 * and that toHex pads each byte to two digits.
 */
package com.norronia.yueyue.electric.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norronia.yueyue.electric.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DeviceIdUtilsTest {

    @Test
    public void givesTheSameStored32CharacterIdOnEveryCall() {
        String first = DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication());
        assertTrue(first.matches("[0-9a-f]{32}"));
        assertEquals(first, DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        assertEquals(first, DeviceIdUtils.getSavedDeviceId());
    }

    @Test
    public void hexKeepsLeadingZerosOfNegativeBytes() {
        // Byte 10 must become 0a, not a, and byte -1 must become ff; passing true switches the
        // digits to upper case.
        assertEquals("0aff", DeviceIdUtils.toHex(new byte[]{10, -1}, false));
        assertEquals("0AFF", DeviceIdUtils.toHex(new byte[]{10, -1}, true));
    }
}
