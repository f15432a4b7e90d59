/*
 * Tests the upgrade flows from the main screen's recharge dialog and from the settings vip row.
 * PayHelper.setPaid decides whether payment counts as made, grant() gives READ_PHONE_STATE, and
 * request code 34 marks the permission request. The test instance registers on EventBus, so
 * BuyProSuccessEvent messages land in events and show which card type was bought.
 */
package com.elrinor.cdn.b6g;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.blankj.utilcode.util.SPUtils;
import com.elrinor.cdn.b6g.bean.*;
import java.util.*;
import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import app.card.core.main.util.RealmManager;
import app.pay.core.helper.PayHelper;
import io.realm.Realm;

public class PurchaseTest extends AppTestBase {
    static final String[] PHONE = {"android.permission.READ_PHONE_STATE"};
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    List<String> events = new ArrayList<>();

    @Subscribe
    public void on(BuyProSuccessEvent e) { events.add(e.message); }

    static boolean vip() { return SPUtils.getInstance().getBoolean("isVip"); }

    static void grant() { shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE); }

    static void upgrade(MainActivity m, String type, String group) {
        m.showRechargeDialog(type, Realm.getInstance(RealmManager.getInstance().getCardConfig()).where(CardDatabase.class).equalTo("groupTitle", group).findFirst());
        m.findViewById(R.id.tvUpdatePro).performClick();
        idle(10);
    }

    /**
     * isShown also needs every ancestor to be visible, so a lock inside a hidden screen counts as
     * unlocked.
     */
    static boolean locked(MainActivity m) {
        return group(m.wordFragment, "颜色").findViewById(R.id.ivLock).isShown();
    }

    @Test
    public void mainUpgradeRestoresOrPays() {
        settings("ad_state", true);
        grant();
        EventBus.getDefault().register(this);
        MainActivity m = startMain();
        upgrade(m, "word", "颜色");
        // Unpaid, the upgrade gives no vip and shows no pay dialog, and the ad offers stay up.
        assertFalse(vip() || m.payDialog.isShow());
        assertTrue(m.recommendDialog.isShow() && m.clAdView.isShown() && locked(m));
        PayHelper.setPaid(true);
        upgrade(m, "word", "颜色");
        // Once paid, the same tap sets vip and clears the dialogs, the ad panel and the lock.
        assertTrue(vip());
        assertFalse(m.payDialog.isShow() || m.recommendDialog.isShow() || m.clAdView.isShown() || locked(m));
        m.findViewById(R.id.tvBeginUse).performClick();
        assertNull(m.findViewById(R.id.tvBeginUse));
        // Exactly one success event is expected, naming word cards.
        assertEquals(Arrays.asList("success_word_card_pro"), events);
    }

    @Test
    public void paidUserIsVipAtStart() {
        settings("ad_state", true);
        PayHelper.setPaid(true);
        EventBus.getDefault().register(this);
        MainActivity m = startMain();
        assertTrue(vip());
        assertFalse(m.recommendDialog != null || m.clAdView.isShown() || locked(m));
        m.findViewById(R.id.tvBeginUse).performClick();
        // When vip is already found at start, tapping tvBeginUse posts no success event.
        assertTrue(events.isEmpty());
        assertFalse(Robolectric.setupActivity(SettingActivity.class).lnProVip.isShown());
    }

    @Test
    public void mainPermission34AndPhotoPayId() {
        EventBus.getDefault().register(this);
        MainActivity m = startMain();
        upgrade(m, "photo", "交通工具");
        // Without the phone permission, the upgrade asks for it with request code 34.
        assertEquals(34, shadowOf(m).getLastRequestedPermission().requestCode);
        grant();
        PayHelper.setPaid(true);
        // A result of 0, PERMISSION_GRANTED, resumes the upgrade, and photo cards give the photo
        // event.
        m.onRequestPermissionsResult(34, PHONE, new int[]{0});
        m.findViewById(R.id.tvBeginUse).performClick();
        assertEquals(Arrays.asList("success_photo_card_pro"), events);
    }

    static SettingActivity page() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("pageValue", 2)).setup().get();
    }

    static void tap(SettingActivity s) {
        s.lnProVip.performClick();
        idle(10);
    }

    @Test
    public void settingsVipRowPaysAndReturnsToMain() throws Exception {
        grant();
        MainActivity m = startMain();
        m.photoFragment.getView().findViewById(R.id.ivSetting).performClick();
        main.pause().stop();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        assertTrue(s.lnProVip.isShown());
        tap(s);
        // Unpaid, the tap only shows the loading dialog.
        assertTrue(!vip() && !s.payDialog.isShow() && s.loadingDialog.isShow());
        PayHelper.setPaid(true);
        tap(s);
        assertFalse(vip());
        // The tap right after paying leaves vip unset. Thread.sleep waits real time, not looper
        // time, before the third tap, which sets vip, finishes the screen and starts MainActivity.
        Thread.sleep(1500);
        tap(s);
        assertTrue(vip() && s.isFinishing());
        Intent back = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // isVip is removed so that the main screen must set it again from the returned intent; the
        // screen then shows tvBeginUse and the photo page.
        SPUtils.getInstance().remove("isVip");
        main.newIntent(back).restart().resume();
        assertTrue(vip());
        assertNotNull(m.findViewById(R.id.tvBeginUse));
        assertEquals(1, m.viewPager.getCurrentItem());
        opensUnlocked(m.photoFragment, "交通工具");
    }

    @Test
    public void settingsPermission34() {
        PayHelper.setPaid(true);
        SettingActivity s = page();
        tap(s);
        assertEquals(34, shadowOf(s).getLastRequestedPermission().requestCode);
        // A result of -1, PERMISSION_DENIED, shows the permission tip toast and leaves vip unset.
        s.onRequestPermissionsResult(34, PHONE, new int[]{-1});
        assertEquals(s.getString(R.string.toast_permission_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(vip());
        grant();
        s.onRequestPermissionsResult(34, PHONE, new int[]{0});
        assertTrue(vip() && s.isFinishing());
    }
}
