package com.norronia.yueyue.electric.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindInviteCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLogin;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginBlock;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.util.DeviceIdUtils;
import com.norronia.yueyue.electric.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AccountApiTest {

    /** A phone number no other test has used. */
    static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000) % 100_000_000L);
    }

    /**
     * The login screen's SMS-code login of a new phone: the code from EventGetPhoneCode, login, the invite step
     * skipped (as BindInviteCodeActivity does) and login again. Returns the new uid.
     */
    static String loginBySmsCode(String phone) {
        try (TestEvents events = TestEvents.listen()) {
            AccountApi api = AccountApi.getInstance();
            String deviceId = DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication());
            api.sendPhoneCode(phone, 0);
            EventGetPhoneCode sent = events.await(EventGetPhoneCode.class);
            assertTrue(sent.getCode().matches("\\d{6}"));

            api.login(phone, null, deviceId, sent.getCode(), 0, true);
            EventLoginBlock block = events.await(EventLoginBlock.class);
            assertTrue(block.isInviteCode());
            api.bindInviteCode(block.getUid(), "");
            events.await(EventBindInviteCode.class);

            api.login(phone, null, deviceId, sent.getCode(), 0, false);
            assertEquals(0, events.await(EventLogin.class).getStatus());
            assertEquals(block.getUid(), SpUtils.getStringDefault("uid", ""));
            return block.getUid();
        }
    }

    @Test
    public void smsCodeLoginStoresTheUserAndPostsItsInfo() {
        String phone = newPhone();
        String uid = loginBySmsCode(phone);
        assertFalse(uid.isEmpty());
        EventUserInfo sticky = EventBus.getDefault().getStickyEvent(EventUserInfo.class);
        assertEquals(uid, sticky.getUserInfo().getUid());
        assertEquals(phone, sticky.getUserInfo().getPhone());

        try (TestEvents events = TestEvents.listen()) {
            AccountApi.getInstance().requestUserInfo(false, "test");
            assertEquals(uid, events.await(EventUserInfo.class).getUserInfo().getUid());
        }
    }
}
