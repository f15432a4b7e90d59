/*
 * Robolectric tests of what MainActivity shows at startup and on the back key, each driven by
 * values passed to settings before startMain. The pop-up ad is detected only through the log line
 * that BFYAdMethod.showHomePopAd writes. Dialogs are found as the newest child of the content
 * view. Back presses are sent as key-down and key-up events. Use-day counting is checked through
 * the SPUtils keys use_total_day_card and use_last_date.
 */
package com.elrinor.cdn.b6g;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;
import com.blankj.utilcode.util.SPUtils;
import com.elrinor.cdn.b6g.app.MyApplication;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class StartupTest extends AppTestBase {

    /**
     * DialogLayer adds each layer to android.R.id.content, so the newest dialog is the last child
     * there.
     */
    static View top(MainActivity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * DialogLayer's key listener dismisses only on ACTION_UP, so one press needs both events.
     */
    static void back(MainActivity a) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            a.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        idle(10);
    }

    /**
     * showHomePopAd only logs, so its log line under the tag BFYAdMethod is the only trace that it
     * was called.
     */
    static boolean popAd() {
        return ShadowLog.getLogsForTag("BFYAdMethod").stream().anyMatch(l -> l.msg.startsWith("showHomePopAd"));
    }

    @Test
    public void startLayers() {
        settings("update_version_code", 2, "update_url", "http://up", "ad_state", true, "score_or_share", "share");
        MainActivity m = startMain();
        assertTrue(popAd());
        // The share window sits on top. Clicking share now removes it and leaves the update dialog
        // as the new top layer.
        top(m).findViewById(R.id.tvShareNow).performClick();
        // BFYMethod.share wraps its send intent in a chooser, hence ACTION_CHOOSER.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(m).getNextStartedActivity().getAction());
        View update = top(m);
        update.findViewById(R.id.tvUpdateNow).performClick();
        assertEquals("http://up", shadowOf(m).getNextStartedActivity().getDataString());
        // Clicking update now on a normal update opens the configured URL and also removes the
        // dialog from the content view.
        assertNull(update.getParent());
    }

    @Test
    public void noPopAdWhenOff() {
        for (int i = 0; i < 3; i++) {
            // Three starts: i=0 turns ads off; i=1 turns ads on but sets PopAd to "off"; i=2 turns
            // ads on with PopAd "on" but marks the user VIP. None of them may show the pop ad.
            settings("ad_state", i > 0, "PopAd", i == 1 ? "off" : "on");
            SPUtils.getInstance().put("isVip", i == 2);
            startMain();
        }
        assertFalse(popAd());
    }

    @Test
    public void forcedVersusNormalUpdate() {
        for (boolean force : new boolean[]{true, false}) {
            settings("update_version_code", 2, "update_force", force);
            MainActivity m = startMain();
            View dialog = top(m);
            // A forced update hides the close button; a normal one shows it.
            assertEquals(force, !dialog.findViewById(R.id.ivClose).isShown());
            back(m);
            // The back key dismisses only the normal update; the forced one stays attached.
            assertEquals(force, dialog.getParent() != null);
            if (force) {
                // Neither a click on the background nor on update now removes a forced dialog.
                dialog.performClick();
                dialog.findViewById(R.id.tvUpdateNow).performClick();
                assertNotNull(dialog.getParent());
            }
        }
    }

    @Test
    public void daysOfUse() {
        SPUtils sp = SPUtils.getInstance();
        MyApplication app = MyApplication.getInstance();
        // On fresh preferences the first count gives day 1.
        app.countUseDay();
        assertEquals(1, sp.getInt("use_total_day_card"));
        // A stored last-use date in the past makes the next count add a day, so 2 becomes 3.
        sp.put("use_last_date", "2000.01.01");
        sp.put("use_total_day_card", 2);
        app.countUseDay();
        // Day 3 brings up a dialog whose tvTime reads "3". The second start finds no such dialog,
        // so it is shown only once.
        TextView time = startMain().findViewById(R.id.tvTime);
        assertEquals("3", time.getText().toString());
        assertNull(startMain().findViewById(R.id.tvTime));
    }

    @Test
    public void useDayMilestones() {
        MainActivity m = startMain();
        String shown = "";
        // Using i/2 writes each day count from 2 to 60 twice, so each milestone must appear only
        // once even when its count is repeated.
        for (int i = 4; i < 122; i++) {
            SPUtils.getInstance().put("use_total_day_card", i / 2);
            m.checkUseDay();
            TextView time = m.findViewById(R.id.tvTime);
            if (time == null) continue;
            shown += time.getText() + " ";
            // Pressing OK closes the dialog, so the next lookup does not find an old one.
            m.findViewById(R.id.tvOk).performClick();
        }
        assertEquals("3 7 21 30 40 50 60 ", shown);
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity m = startMain();
        back(m);
        assertTrue(ShadowToast.showedCustomToast(m.getString(R.string.toast_exist_app), android.R.id.message));
        // Waiting longer than the exit window makes the next back press count as a first press
        // again, so the activity does not finish.
        Thread.sleep(1100);
        back(m);
        assertFalse(m.isFinishing());
        back(m);
        assertTrue(m.isFinishing());
    }
}
