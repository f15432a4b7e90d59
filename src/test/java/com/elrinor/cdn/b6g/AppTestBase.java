package com.elrinor.cdn.b6g;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.elrinor.cdn.b6g.fragment.WordCardFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.pay.core.helper.PayHelper;

/**
 * Helpers of the app's tests; static state that outlives one test's app is reset after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * This runs after every test because SPUtils, the paid flag, the default EventBus and the
     * butterknife click gate are static and outlive one test's application.
     */
    @After
    public void resetStatics() throws Exception {
        SPUtils.getInstance().clear(true);
        PayHelper.setPaid(false);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With defaultInstance nulled, the next getDefault() builds a new bus, so subscribers of
        // the finished test and its activities get no more events.
        bus.set(null, null);
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Reopens the static click gate a click may have left closed, so the next test's first
        // click is not dropped.
        clicks.set(null, true);
    }

    /** Fills bfy_config, the stand-ins' settings: key, value, key, value... */
    public static void settings(Object... pairs) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("bfy_config", Context.MODE_PRIVATE).edit();
        // Keys and values must alternate; an odd count fails on the last key, and a value that is
        // not Boolean, Integer or String fails the String cast.
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Boolean) editor.putBoolean((String) pairs[i], (Boolean) value);
            else if (value instanceof Integer) editor.putInt((String) pairs[i], (Integer) value);
            else editor.putString((String) pairs[i], (String) value);
        }
        // commit writes before returning, so the activity started next reads these values.
        editor.commit();
    }

    public static void idle(long millis) {
        // Only the main looper's clock moves; other threads are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The last started main screen, to leave it (pause, stop) and come back (restart, resume). */
    public static ActivityController<MainActivity> main;

    public static MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // 100 ms lets posted start-up work, such as the dialogs shown on start, run before the
        // test looks.
        idle(100);
        return main.get();
    }

    /** The laid out item of the group with that title in a card list. */
    public static View group(WordCardFragment list, String title) {
        RecyclerView rv = list.getView().findViewById(R.id.rvCard);
        // The list is measured and laid out by hand into a 999 by 999 box; child i matches group i
        // only while every item up to i fits.
        rv.measure(0, 0);
        rv.layout(0, 0, 999, 999);
        // The loop has no end test, so a title not in groups fails when groups.get runs past the
        // end.
        for (int i = 0; ; i++) if (list.groups.get(i).groupTitle.equals(title)) return rv.getChildAt(i);
    }

    /** The group shows no lock, and a tap on it opens DetailActivity. */
    public static void opensUnlocked(WordCardFragment list, String title) {
        View item = group(list, title);
        assertEquals(View.GONE, item.findViewById(R.id.ivLock).getVisibility());
        item.performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
