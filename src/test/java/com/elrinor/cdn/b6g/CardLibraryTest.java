/*
 * Tests the card group lists on the main screen: which rows are locked, what a tap opens, how rows
 * refresh on purchase and vip events, and where the settings buttons lead. It also tests the
 * detail screen, whose collect tap must show up in the collection tab and in the study report.
 * Rows are read by adapter position, so only laid-out rows can be checked.
 */
package com.elrinor.cdn.b6g;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.elrinor.cdn.b6g.bean.*;
import com.elrinor.cdn.b6g.fragment.CollectionFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.AppUtils;

public class CardLibraryTest extends AppTestBase {

    /**
     * findViewByPosition returns null for a row that is not laid out, which makes the caller fail.
     */
    static View row(Fragment f, int i) {
        return ((RecyclerView) f.getView().findViewById(R.id.rvCard)).getLayoutManager().findViewByPosition(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText() + "";
    }

    static boolean locked(Fragment f, int i) {
        return row(f, i).findViewById(R.id.ivLock).getVisibility() == View.VISIBLE;
    }

    /**
     * The short idle lets the page switch posted by the tab finish.
     */
    static void tab(MainActivity m, int id) {
        m.findViewById(id).performClick();
        idle(10);
    }

    @Test
    public void groupsLockOpenRechargeOrDetailAndReload() {
        MainActivity m = startMain();
        assertEquals("水果", text(row(m.wordFragment, 0), R.id.tvGroupTitle));
        assertFalse(locked(m.wordFragment, 0));
        assertTrue(locked(m.wordFragment, 1));
        // A locked row opens the recharge dialog instead of the detail screen.
        row(m.wordFragment, 1).performClick();
        assertNotNull(m.findViewById(R.id.tvWatchAd));
        row(m.wordFragment, 0).performClick();
        assertEquals(DetailActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        tab(m, R.id.lnPhotoCard);
        assertTrue(locked(m.photoFragment, 1));
        // Today's tryUseDate is set on the fragment's own group object; BuyProSuccessEvent only
        // makes the list rebind, and the rebind then drops the lock.
        m.photoFragment.groups.get(1).tryUseDate = AppUtils.getCurrentDate();
        EventBus.getDefault().post(new BuyProSuccessEvent(""));
        idle(10);
        assertFalse(locked(m.photoFragment, 1));
        // The stored isVip flag together with ProVipEvent also unlocks the word list's locked
        // group.
        SPUtils.getInstance().put("isVip", true);
        EventBus.getDefault().post(new ProVipEvent(true));
        idle(10);
        assertFalse(locked(m.wordFragment, 1));
        Fragment[] f = {m.wordFragment, m.photoFragment, m.studyReportFragment};
        for (int p = 0; p < 3; p++) {
            f[p].getView().findViewById(R.id.ivSetting).performClick();
            // Each list passes its page as pageValue: 1, 2, then 3.
            assertEquals(p + 1, shadowOf(m).getNextStartedActivity().getIntExtra("pageValue", 0));
        }
    }

    @Test
    public void detailCollectsAndSharesCollectionAndReportShowIt() {
        MainActivity m = startMain();
        row(m.wordFragment, 0).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        tab(m, R.id.lnCollection);
        // Page 3 is the collection list, which is empty before anything is collected.
        CollectionFragment c = (CollectionFragment) m.fragments.get(3);
        assertEquals(0, c.rvCard.getAdapter().getItemCount());
        tab(m, R.id.lnStudyReport);
        // The detail screen is built from the intent captured earlier, after the main screen has
        // moved to the report tab.
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        idle(100);
        // Title and card count are joined here: group "水果" with 3 cards.
        assertEquals("水果3", d.tvTitle.getText() + "" + d.rvCard.getAdapter().getItemCount());
        CardAdapter.CardHolder h = (CardAdapter.CardHolder) d.rvCard.findViewHolderForAdapterPosition(0);
        assertEquals("apple/ˈæpl/苹果píng guǒ", "" + h.tvEnglish.getText() + h.tvPhonetic.getText() + h.tvChinese.getText() + h.tvPinyin.getText());
        h.ivCollect.performClick();
        assertTrue(h.ivCollect.isSelected());
        h.ivShare.performClick();
        Intent s = shadowOf(d).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName() + "水果apple", s.getComponent().getClassName() + s.getStringExtra("cardType") + ((CardCategory) s.getParcelableExtra("cardCategory")).name_en);
        // With voice_english set to voice_en, rebinding the holder to position 1 shows the second
        // card's phonetic under that setting.
        SPUtils.getInstance().put("voice_english", "voice_en");
        d.rvCard.getAdapter().bindViewHolder(h, 1);
        assertEquals("/bəˈnænə/", h.tvPhonetic.getText() + "");
        tab(m, R.id.lnCollection);
        assertEquals(1, c.rvCard.getAdapter().getItemCount());
        tab(m, R.id.lnStudyReport);
        View r = m.studyReportFragment.getView();
        // One group now counts as studied out of the 4 stored, and one card as collected.
        assertEquals(m.getString(R.string.report_study, 1, 4), text(r, R.id.tvStudyCount));
        assertEquals(m.getString(R.string.report_collect, 1), text(r, R.id.tvCollectCount));
    }
}
