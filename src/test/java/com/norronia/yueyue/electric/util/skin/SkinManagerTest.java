package com.norronia.yueyue.electric.util.skin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.activity.retail.CashThirdPartyActivity;
import com.norronia.yueyue.electric.entity.normal_entity.retail.MyCashNumber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(AppTestRunner.class)
public class SkinManagerTest {

    /** Drops the singleton, so the next getInstance reads the stored choice as after a restart. */
    @After
    public void newInstance() throws Exception {
        Field instance = SkinManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void chosenColourIsKeptAndPaintsTheTitleBar() throws Exception {
        newInstance();
        assertEquals("lightred", SkinManager.getInstance().getSkinName());
        SkinManager.getInstance().setSkin("deepgreen");
        SkinManager.getInstance().setSkin("purple");

        newInstance();
        assertEquals("deepgreen", SkinManager.getInstance().getSkinName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashThirdPartyActivity.class)
                .putExtra("cashEntity", new MyCashNumber());
        Activity screen = Robolectric.buildActivity(CashThirdPartyActivity.class, intent).setup().get();
        ColorDrawable titleBar = (ColorDrawable) screen.findViewById(R.id.rl_title_view).getBackground();
        assertEquals(ContextCompat.getColor(screen, R.color.skin_manager_deepgreen), titleBar.getColor());
    }
}
