/*
 * Logs a new phone in by SMS code and checks the user info the app posts: the sticky EventUserInfo
 * the login leaves, then a fresh one from requestUserInfo.
 */
package com.norronia.yueyue.electric.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AccountApiTest {

    @Test
    public void smsCodeLoginStoresTheUserAndPostsItsInfo() {
        String phone = AppHost.newPhone();
        String uid = AppHost.loginBySmsCode(phone);
        assertFalse(uid.isEmpty());
        // The login leaves EventUserInfo as a sticky event, so it is read after the fact instead
        // of awaited.
        EventUserInfo sticky = EventBus.getDefault().getStickyEvent(EventUserInfo.class);
        assertEquals(uid, sticky.getUserInfo().getUid());
        assertEquals(phone, sticky.getUserInfo().getPhone());

        try (TestEvents events = TestEvents.listen()) {
            // Only events posted after listen() are recorded, so the awaited one comes from this
            // request.
            AccountApi.getInstance().requestUserInfo(false, "test");
            assertEquals(uid, events.await(EventUserInfo.class).getUserInfo().getUid());
        }
    }
}
