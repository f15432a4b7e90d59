package com.elrinor.cdn.b6g;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.pay.core.helper.PayHelper;

/**
 * Helpers of the app's tests; static state that outlives one test's app is reset after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void resetStatics() throws Exception {
        SPUtils.getInstance().clear(true);
        PayHelper.setPaid(false);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** Fills bfy_config, the stand-ins' settings: key, value, key, value... */
    public static void settings(Object... pairs) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("bfy_config", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Boolean) editor.putBoolean((String) pairs[i], (Boolean) value);
            else if (value instanceof Integer) editor.putInt((String) pairs[i], (Integer) value);
            else editor.putString((String) pairs[i], (String) value);
        }
        editor.commit();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return activity;
    }
}
