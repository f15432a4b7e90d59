/*
 * Robolectric tests of unlocking a locked card group for one day by watching an ad, reached from
 * the recharge dialog, the recommend dialog or the reward-task panel. The "ad_state" and
 * "ad_server" settings decide which of these flows run. Each test starts MainActivity and advances
 * the main looper with idle, so the idle amounts decide which delayed steps have run before each
 * assertion.
 */
package com.elrinor.cdn.b6g;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;
import com.blankj.utilcode.util.SPUtils;
import com.elrinor.cdn.b6g.bean.CardDatabase;
import com.youth.banner.Banner;
import org.junit.*;
import app.card.core.main.*;
import app.card.core.main.util.RealmManager;
import app.ui.AppUtils;
import io.realm.Realm;

public class AdUnlockTest extends AppTestBase {

    static View item(MainActivity m) {
        return group(m.wordFragment, "颜色");
    }

    static int lock(MainActivity m) {
        return item(m).findViewById(R.id.ivLock).getVisibility();
    }

    static CardDatabase color() {
        // Reads the group's record from a Realm on the card config, so the test sees the
        // tryUseDate and cardUnlockTime that the unlock flow saved.
        return Realm.getInstance(RealmManager.getInstance().getCardConfig()).where(CardDatabase.class).equalTo("groupTitle", "颜色").findFirst();
    }

    static void click(MainActivity m, int id) {
        m.findViewById(id).performClick();
    }

    @Test
    public void rechargeWatchAdUnlocksTheGroupForTodayAndUpgradePays() {
        settings("ad_server", "x");
        MainActivity m = startMain();
        // Without "ad_state" the ad panel stays hidden, even though "ad_server" is set.
        assertEquals(GONE, m.clAdView.getVisibility());
        item(m).performClick();
        // Tapping the locked group opens the recharge dialog, and its upgrade button for a word
        // group records this pay id.
        click(m, R.id.tvUpdatePro);
        assertEquals("016_2.0.0_paid8", m.pendingPayId);
        item(m).performClick();
        idle(10);
        Banner b = m.findViewById(R.id.banner);
        assertEquals(3, ((RechargeBannerAdapter) b.getAdapter()).getRealCount());
        View page = ((ViewGroup) b.getViewPager2().getChildAt(0)).getChildAt(0);
        assertEquals("red", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        click(m, R.id.tvWatchAd);
        // With "ad_server" set, 500 ms of looper time let the ad finish and the unlock be stored.
        idle(500);
        CardDatabase g = color();
        assertEquals(AppUtils.getCurrentDate(), g.tryUseDate);
        assertTrue(g.cardUnlockTime > 0);
        assertEquals(GONE, lock(m));
        // The "photo" type gives another pay id for the same group.
        m.showRechargeDialog("photo", g);
        click(m, R.id.tvUpdatePro);
        assertEquals("023_2.0.0_paid12", m.pendingPayId);
    }

    @Test
    public void withoutAdServerNothingIsUnlocked() {
        settings("ad_state", true);
        MainActivity m = startMain();
        click(m, R.id.tvWatchAd);
        // With no "ad_server", 2.5 s later the recommend dialog is still open and its card has no
        // tryUseDate.
        idle(2500);
        assertTrue(m.recommendDialog.isShow());
        assertNull(m.recommendCard.tryUseDate);
        m.recommendDialog.dismiss();
        item(m).performClick();
        click(m, R.id.tvWatchAd);
        idle(500);
        assertNull(color().tryUseDate);
        assertEquals(VISIBLE, lock(m));
        m.clAdView.performClick();
        click(m, R.id.flStartTask);
        idle(600);
        // The task button remains and isWatchTaskAd stays false, so the task never started.
        assertNotNull(m.findViewById(R.id.flStartTask));
        assertFalse(SPUtils.getInstance().getBoolean("isWatchTaskAd"));
        click(m, R.id.ivClose);
        assertEquals(GONE, m.clAdView.getVisibility());
    }

    @Test
    public void recommendedCardIsUnlockedByAdAndOpened() throws Exception {
        settings("ad_state", true, "ad_server", "x");
        MainActivity m = startMain();
        CardDatabase c = m.recommendCard;
        assertEquals(m.getString(R.string.get_card, c.groupTitle), ((TextView) m.findViewById(R.id.tvRecommendTitle)).getText().toString());
        assertTrue(((Banner) m.findViewById(R.id.banner)).getAdapter() instanceof RecommendBannerAdapter);
        click(m, R.id.tvWatchAd);
        // After 1 s the video tip dialog is up; 1.5 s more close the recommend dialog and store
        // today's date on the card.
        idle(1000);
        assertTrue(m.videoTipDialog.isShow());
        idle(1500);
        assertFalse(m.recommendDialog.isShow());
        assertEquals(AppUtils.getCurrentDate(), c.tryUseDate);
        ImageView image = m.findViewById(R.id.ivRecommend);
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) { // Glide decodes off the main thread
            Thread.sleep(10);
            idle(10);
        }
        assertNotEquals(R.drawable.ic_vip, shadowOf((BitmapDrawable) image.getDrawable()).getCreatedFromResId());
        click(m, R.id.tvStartDetect);
        assertEquals(c.groupTitle, ((CardDatabase) shadowOf(m).getNextStartedActivity().getSerializableExtra("cardData")).groupTitle);
        main.pause().stop().restart().resume();
        // A cardType of 1 selects the word tab, and any other value selects the photo tab.
        click(m, c.cardType == 1 ? R.id.lnWordCard : R.id.lnPhotoCard);
        opensUnlocked(c.cardType == 1 ? m.wordFragment : m.photoFragment, c.groupTitle);
        // at most 3 a day, only groups not unlocked today; a new day starts again
        for (int i = 2; i < 5; i++) {
            m = startMain();
            assertEquals(i < 4, m.recommendDialog != null);
            assertNotSame(c, m.recommendCard);
        }
        // A past recommendDate makes the next start count as a new day, so the count restarts at
        // 1.
        SPUtils.getInstance().put("recommendDate", "2000.01.01");
        assertNotNull(startMain().recommendDialog);
        assertEquals(1, SPUtils.getInstance().getInt("recommendCount"));
    }

    @Test
    public void rewardTaskChainMakesVipForTodayWithGiveUpAndTaskTwoCountdowns() {
        settings("ad_state", true, "ad_server", "x");
        MainActivity m = startMain();
        m.recommendDialog.dismiss();
        assertEquals(VISIBLE, m.clAdView.getVisibility());
        m.clAdView.performClick();
        click(m, R.id.flStartTask);
        idle(600);
        click(m, R.id.ivDismiss);
        // Two 5.6 s waits let the countdowns after ivDismiss run out, which leaves the second-task
        // button at start_last_task with "0".
        idle(5600);
        TextView two = m.findViewById(R.id.tvStartTwoTask);
        idle(5600);
        assertEquals(m.getString(R.string.start_last_task, "0"), two.getText().toString());
        assertTrue(SPUtils.getInstance().getBoolean("isWatchTaskAd"));
        assertNotNull(m.findViewById(R.id.tvBeginUse));
        // Finishing the tasks stores only isWatchTaskAd; vip comes with the tvStartDetect tap,
        // which also hides the panel.
        assertFalse(AppUtils.isVip());
        click(m, R.id.tvStartDetect);
        assertTrue(AppUtils.isVip());
        assertEquals(GONE, m.clAdView.getVisibility());
    }
}
