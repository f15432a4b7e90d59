/*
 * Tests what the first start of MainActivity leaves behind: the card JSON asset imported into two
 * Realms, one for groups and one for their categories, and the word tab selected. It also checks
 * that running the import again adds nothing. A second test checks that each bottom tab selects
 * its page, label colour, icon and wave.
 */
package com.elrinor.cdn.b6g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrinor.cdn.b6g.bean.CardCategory;
import com.elrinor.cdn.b6g.bean.CardDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.card.core.main.util.RealmManager;
import io.realm.Realm;

public class MainActivityTest extends AppTestBase {

    @Test
    public void firstStartImportsCardJsonOnceAndSelectsTheWordTab() {
        MainActivity main = startMain();
        Realm cards = Realm.getInstance(RealmManager.getInstance().getCardConfig());
        Realm categories = Realm.getInstance(RealmManager.getInstance().getCategoryConfig());
        // The asset holds 4 groups, 2 of them word groups (cardType 1) and 2 with isPro 1 and
        // studyState 2, plus 10 categories, 3 of them under "水果".
        assertEquals(4, cards.where(CardDatabase.class).findAll().size());
        assertEquals(2, cards.where(CardDatabase.class).equalTo("cardType", 1).findAll().size());
        assertEquals(2, cards.where(CardDatabase.class).equalTo("isPro", 1).equalTo("studyState", 2).findAll().size());
        assertEquals(10, categories.where(CardCategory.class).findAll().size());
        assertEquals(3, categories.where(CardCategory.class).equalTo("groupTitle", "水果").findAll().size());

        assertEquals(0, main.viewPager.getCurrentItem());
        RecyclerView words = main.wordFragment.getView().findViewById(R.id.rvCard);
        // The word list shows only the 2 groups with cardType 1.
        assertEquals(2, words.getAdapter().getItemCount());

        // A second import run directly, followed by another activity start, must leave both counts
        // as they were, so nothing is duplicated.
        main.saveCardsFromJson(main.readCardJsonAsset());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(4, cards.where(CardDatabase.class).findAll().size());
        assertEquals(10, categories.where(CardCategory.class).findAll().size());
    }

    @Test
    public void eachTabShowsItsPageIconAndColours() {
        MainActivity main = startMain();
        int selected = ContextCompat.getColor(main, R.color.tv_ff8839);
        int normal = ContextCompat.getColor(main, R.color.tv_b2);
        // Each row holds the tab button, the expected page index, the label, the icon view and the
        // selected icon resource.
        Object[][] tabs = {
                {R.id.lnWordCard, 0, main.tvWordCart, main.ivWordCard, R.mipmap.ic_word_s},
                {R.id.lnPhotoCard, 1, main.tvPhotoCart, main.ivPhotoCard, R.mipmap.ic_pic_s},
                {R.id.lnStudyReport, 2, main.tvStudyReport, main.ivStudyReport, R.mipmap.ic_report_s},
                {R.id.lnCollection, 3, main.tvCollection, main.ivCollection, R.mipmap.ic_collect_s}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            idle(10);
            assertEquals(tab[1], main.viewPager.getCurrentItem());
            for (Object[] other : tabs) {
                // Only the tapped tab's label uses the selected colour.
                assertEquals(other == tab ? selected : normal, ((TextView) other[2]).getCurrentTextColor());
            }
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) tab[3]).getDrawable();
            assertEquals(tab[4], shadowOf(icon).getCreatedFromResId());
            // The wave view is hidden only on the collection page, index 3.
            assertEquals(tab[1].equals(3) ? View.GONE : View.VISIBLE, main.viewWave.getVisibility());
        }
        main.findViewById(R.id.lnStudyReport).performClick();
        TextView studied = main.studyReportFragment.getView().findViewById(R.id.tvStudyCount);
        assertNotNull(studied);
        // On a fresh start the report fills report_study with 0 and 4.
        assertEquals(main.getString(R.string.report_study, 0, 4), studied.getText().toString());
    }
}
