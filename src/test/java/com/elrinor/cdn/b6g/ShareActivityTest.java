/*
 * Robolectric tests for the card share screen. Each test opens ShareActivity with a CardCategory
 * in the "cardCategory" extra, clicks its save and share buttons, and checks the saved picture,
 * the toasts and the started intents. The first test grants the storage permissions before
 * clicking. The second starts without them and grants them later by replaying
 * onRequestPermissionsResult.
 */
package com.elrinor.cdn.b6g;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.elrinor.cdn.b6g.bean.CardCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ShareActivityTest extends AppTestBase {

    /**
     * Fills the three name fields of a new CardCategory and runs the activity through setup
     * (create, start, resume), so its views exist and can be clicked.
     */
    static ShareActivity open(String en, String ch, String py) {
        CardCategory c = new CardCategory();
        c.name_en = en; c.name_ch = ch; c.spell_ch = py;
        return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("cardCategory", c)).setup().get();
    }

    /**
     * The picture a save is expected to write is named after the English name, space kept: "ice
     * cream" gives "ice cream.png" in the public Pictures directory.
     */
    static File pic(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".png");
    }

    /**
     * Runs idle first so that work queued by the click can show the toast before it is checked. It
     * then matches a custom toast whose android.R.id.message view holds the text.
     */
    static boolean toast(String text) {
        idle(10);
        return ShadowToast.showedCustomToast(text, android.R.id.message);
    }

    @Test
    public void savesAndSharesTheDrawnCard() {
        ShareActivity a = open("ice cream", "冰淇淋", "bīng qí lín");
        shadowOf(a.getApplication()).grantPermissions(a.permissions);
        // The English name is shown with each word capitalised: "ice cream" becomes "Ice Cream".
        assertEquals("Ice Cream", a.tvEnglish.getText() + "");
        // Chinese is laid out one child view per character, so child 2 is the third character, 淋,
        // with its own spelling, lín.
        View c = a.lnChinese.getChildAt(2);
        assertEquals("lín淋", CardLibraryTest.text(c, R.id.tvChineseSpell) + CardLibraryTest.text(c, R.id.tvChineseWord));
        a.tvSaveLocal.performClick();
        File f = pic("ice cream");
        assertTrue(f.length() > 0);
        assertTrue(toast(a.getString(R.string.toast_save_success)));
        // Deleting the saved file first means the f.exists() check after sharing shows that
        // sharing wrote the picture again.
        f.delete();
        a.tvShare.performClick();
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertNotNull(s.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(f.exists());
        idle(10);
    }

    @Test
    public void noPermissionShowsDialogOnceThenToast() {
        ShareActivity a = open("apple", "苹果", "píng guǒ");
        assertEquals("Apple", a.tvEnglish.getText() + "");
        a.tvSaveLocal.performClick();
        // Without permission, the save click shows a dialog, and its allow button requests the
        // permissions with request code 1.
        a.findViewById(R.id.tvAllow).performClick();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        idle(10);
        // After the dialog has been used once, a further attempt gives a toast pointing to the
        // settings and no dialog; the assertNull below checks that.
        a.tvShare.performClick();
        assertTrue(toast("请到设置-应用-权限管理中开启存储权限"));
        assertNull(a.findViewById(R.id.tvAllow));
        shadowOf(a.getApplication()).grantPermissions(a.permissions);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED. Replaying the result for request
        // code 1 makes the activity write apple.png.
        a.onRequestPermissionsResult(1, a.permissions, new int[]{0});
        idle(10);
        assertTrue(pic("apple").exists());
    }
}
