/*
 * Tests the settings screen, the about screen and the voice picker. open builds and sets up an
 * activity from an intent. click taps a view, idles the looper and returns the next activity the
 * screen started. Settings come both from bfy_config through settings and from SPUtils.
 */
package com.elrinor.cdn.b6g;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SettingsTest extends AppTestBase {
    static <T extends Activity> T open(Class<T> type, Intent in) {
        return Robolectric.buildActivity(type, in).setup().get();
    }

    static Intent click(Activity a, View root, int id) {
        root.findViewById(id).performClick();
        idle(10);
        // Returns null when the tap started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent click(Activity a, int id) {
        return click(a, a.getWindow().getDecorView(), id);
    }

    static void voice(SettingActivity s, int id) {
        assertEquals(s.getString(id), s.tvEnglishVoice.getText().toString());
    }

    @Test
    public void tabsOpenSettingsWithVipRowVoiceLabelAndBack() {
        MainActivity m = startMain();
        int[] tabs = {R.id.lnWordCard, R.id.lnPhotoCard, R.id.lnStudyReport};
        Intent in = null;
        for (int i = 0; i < 3; i++) {
            click(m, tabs[i]);
            in = click(m, m.fragments.get(i).getView(), R.id.ivSetting);
            // Each tab's settings button passes its page index plus one as pageValue.
            assertEquals(i + 1, in.getIntExtra("pageValue", 0));
        }
        SettingActivity s = open(SettingActivity.class, in);
        assertEquals(VISIBLE, s.lnProVip.getVisibility());
        // With no voice stored, the English voice label reads voice_uk.
        voice(s, R.string.voice_uk);
        SPUtils.getInstance().put("isVip", true);
        SPUtils.getInstance().put("voice_english", "voice_en");
        // A new screen reads the stored vip flag and voice, so the vip row is hidden and the label
        // reads voice_en.
        s = open(SettingActivity.class, null);
        assertEquals(GONE, s.lnProVip.getVisibility());
        voice(s, R.string.voice_en);
        click(s, R.id.ivPageBack);
        assertTrue(s.isFinishing());
    }

    @Test
    public void moreAppsBannerFetchedThenFromConfigTapAndRememberedClose() {
        settings("more_app_pics_server", "a,b", "more_app_url", "m");
        SettingActivity s = null;
        for (int i = 0; i < 2; i++) {
            s = open(SettingActivity.class, null);
            assertEquals(VISIBLE, s.groupMore.getVisibility());
            // The first screen shows pages "a" and "b". Changing the setting to "c" before the
            // second open changes nothing, so the later screen keeps the pages it already had.
            assertEquals("[a, b]", s.bannerMore.pages.toString());
            settings("more_app_pics_server", "c");
        }
        assertEquals("m", click(s, s.bannerMore, R.id.ivBanner).getStringExtra("url"));
        // Closing the banner hides it, and the closed state holds for the next screen.
        click(s, R.id.ivClose);
        assertEquals(GONE, s.groupMore.getVisibility());
        assertEquals(GONE, open(SettingActivity.class, null).groupMore.getVisibility());
    }

    @Test
    public void eachRowOpensItsPageAndTheChosenVoiceComesBack() {
        settings("feedback_url", "f", "more_app_url", "m");
        SettingActivity s = open(SettingActivity.class, null);
        assertEquals("f", click(s, R.id.flFeedback).getStringExtra("url"));
        assertEquals("m", click(s, R.id.flMoreApp).getStringExtra("url"));
        assertEquals(AboutActivity.class.getName(), click(s, R.id.flAboutUs).getComponent().getClassName());
        assertEquals("market://details?id=" + s.getPackageName(), click(s, R.id.flScore).getDataString());
        // Share starts a chooser that wraps the ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, click(s, R.id.flShare).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        click(s, R.id.flEnglishVoice);
        // The voice row starts ChooseVoiceActivity for a result, and the picker is then built from
        // that intent.
        IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        ChooseVoiceActivity c = open(ChooseVoiceActivity.class, r.intent);
        click(c, R.id.flVoiceEn);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Delivering RESULT_OK back to the settings screen makes it refresh the voice label.
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
        voice(s, R.string.voice_en);
    }

    @Test
    public void aboutShowsNameAndVersionAndGoesBack() {
        AboutActivity a = open(AboutActivity.class, null);
        assertEquals(a.getString(R.string.app_name), a.tvAppName.getText().toString());
        // The version text is filled with "1.0".
        assertEquals(a.getString(R.string.version, "1.0"), a.tvVersion.getText().toString());
        click(a, R.id.ivPageBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void chooseVoiceMarksTheStoredOneAndStoresThePick() {
        SPUtils.getInstance().put("voice_english", "voice_en");
        ChooseVoiceActivity c = open(ChooseVoiceActivity.class, null);
        assertEquals(VISIBLE, c.ivEnCheck.getVisibility());
        assertEquals(INVISIBLE, c.ivUkCheck.getVisibility());
        click(c, R.id.flVoiceUk);
        // Picking UK stores voice_uk and finishes the picker with RESULT_CANCELED.
        assertEquals("voice_uk", SPUtils.getInstance().getString("voice_english"));
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertEquals(VISIBLE, open(ChooseVoiceActivity.class, null).ivUkCheck.getVisibility());
    }
}
