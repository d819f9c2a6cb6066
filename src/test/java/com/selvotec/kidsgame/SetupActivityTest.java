/*
 * Robolectric tests of the start screen: level choice with its check marks, the language list
 * saved under "language", the category carousel, the rate and share intents, the offline dialog,
 * and back. Each test starts the launcher through Host and taps views. Started activities are read
 * from the shadow rather than launched. The saved language is a key such as Deutsch, while the
 * label shows its English name.
 */
package com.selvotec.kidsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvotec.kidsgame.activity.MainActivity;
import com.selvotec.kidsgame.activity.SetupActivity;
import com.selvotec.kidsgame.adapter.CarouselPagerAdapter;
import com.selvotec.kidsgame.common.Level;
import com.selvotec.kidsgame.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The one-second idle lets posted work and animations finish before anything is checked.
        Host.idle(1);
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.language_recyclerView);
        // The list must be laid out with the row on screen; otherwise
        // findViewHolderForAdapterPosition returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView label(Activity activity) {
        return activity.findViewById(R.id.choose_languge_textview);
    }

    @Test
    public void launcherOpensStartScreen() throws Exception {
        Activity setup = Host.start().get();
        assertTrue(setup instanceof SetupActivity);
        for (int id : new int[] {R.id.item_easy, R.id.item_medium, R.id.item_hard, R.id.choose_languge_textview,
                R.id.myviewpager, R.id.rate_main_imageview, R.id.share_main_imageview, R.id.music_main_imageview,
                R.id.sound_main_imageview}) {
            assertTrue(setup.findViewById(id).isShown());
        }
        // By default the label shows English and the same key is saved; with a network present, no
        // dialog appears.
        assertEquals("English", label(setup).getText().toString());
        assertEquals("English", Utils.getSharePreferences(app, "language"));
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void offlineDialogClosesScreen() throws Exception {
        // With no active network, the start screen shows its error dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity setup = Host.start().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.network_error), shadowOf(dialog).getMessage().toString());
        // The neutral button closes the screen.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Host.idle(1);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void levelShowsOnlyItsCheckMark() throws Exception {
        Activity setup = Host.start().get();
        View easy = setup.findViewById(R.id.check_item_easy);
        View medium = setup.findViewById(R.id.check_item_medium);
        View hard = setup.findViewById(R.id.check_item_hard);
        assertTrue(easy.isShown());
        assertFalse(medium.isShown() || hard.isShown());
        // Tapping hard starts an animation on its check mark and hides the other two marks.
        setup.findViewById(R.id.item_hard).performClick();
        assertNotNull(hard.getAnimation());
        assertTrue(hard.isShown());
        assertFalse(easy.isShown() || medium.isShown());
    }

    @Test
    public void languageListPicksAndSavesLanguage() throws Exception {
        Activity setup = Host.start().get();
        RecyclerView list = setup.findViewById(R.id.language_recyclerView);
        assertFalse(list.isShown());
        tap(setup, R.id.choose_languge_textview);
        assertTrue(list.isShown());
        // The list gets exactly one item decoration.
        assertEquals(1, list.getItemDecorationCount());
        // Row 1 is German: the label shows German, the key Deutsch is saved, and the list closes.
        row(setup, 1).performClick();
        Host.idle(1);
        assertEquals("German", label(setup).getText().toString());
        assertEquals("Deutsch", Utils.getSharePreferences(app, "language"));
        assertFalse(list.isShown());
    }

    @Test
    public void carouselPagesThroughCategoriesAndStartsGame() throws Exception {
        SetupActivity setup = (SetupActivity) Host.start().get();
        ViewPager pager = setup.findViewById(R.id.myviewpager);
        // The page count is categories times loops, and the carousel opens at FIRST_PAGE.
        assertEquals(SetupActivity.count * SetupActivity.LOOPS, pager.getAdapter().getCount());
        assertEquals(SetupActivity.FIRST_PAGE, pager.getCurrentItem());
        View centre = pager.findViewWithTag(SetupActivity.FIRST_PAGE);
        View right = pager.findViewWithTag(SetupActivity.FIRST_PAGE + 1);
        assertEquals(CarouselPagerAdapter.BIG_SCALE, centre.getScaleX(), 0.01);
        assertEquals(CarouselPagerAdapter.SMALL_SCALE, right.getScaleX(), 0.01);
        // Halfway between the centre and right pages, both are 0.5 away, so both get 1.0 - 0.3 ×
        // 0.5 = 0.85.
        setup.adapter.onPageScrolled(SetupActivity.FIRST_PAGE, 0.5f, 0);
        assertEquals(centre.getScaleX(), right.getScaleX(), 0.01);
        assertTrue(right.getScaleX() < CarouselPagerAdapter.BIG_SCALE);

        pager.setCurrentItem(SetupActivity.FIRST_PAGE + 6);
        Host.idle(1);
        // The category is the page modulo count, so the extra is 2 only when (FIRST_PAGE + 6) %
        // count is 2, for example count 4 with FIRST_PAGE a multiple of 4.
        pager.findViewWithTag(SetupActivity.FIRST_PAGE + 6).findViewById(R.id.carousel_imageview).performClick();
        Intent game = shadowOf(setup).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), game.getComponent());
        assertEquals(2, game.getIntExtra(SetupActivity.POSITION, -1));
    }

    @Test
    public void rateOpensStoreAndShareSendsLink() throws Exception {
        Activity setup = Host.start().get();
        // Both intents carry the store details path for the app's own package.
        String link = "details?id=" + app.getPackageName();
        tap(setup, R.id.rate_main_imageview);
        Intent rate = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate intent uses the market scheme, which the store app handles.
        assertEquals("market://" + link, rate.getDataString());
        tap(setup, R.id.share_main_imageview);
        Intent share = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is share_head_content followed by the web store address.
        assertEquals(app.getString(R.string.share_head_content) + "https://play.google.com/store/apps/" + link,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // The rules that the start screen rests on.

    @Test
    public void labelShowsSavedKeysValueOrNothing() throws Exception {
        // The label shows the English name for the saved key, and empty text for a key the list
        // does not hold.
        Utils.saveSharePreferences(app, "language", "Deutsch");
        assertEquals("German", label(Host.start().get()).getText().toString());
        Utils.saveSharePreferences(app, "language", "Klingon");
        assertEquals("", label(Host.start().get()).getText().toString());
    }

    @Test
    public void rowsShowKeyAndValueAndCheckSavedLanguageOnly() throws Exception {
        Utils.saveSharePreferences(app, "language", "Deutsch");
        Activity setup = Host.start().get();
        tap(setup, R.id.choose_languge_textview);
        TextView english = row(setup, 0).findViewById(R.id.language_item_textview);
        TextView german = row(setup, 1).findViewById(R.id.language_item_textview);
        assertEquals("English", english.getText().toString());
        // Rows show the key, plus the English name in brackets when it differs; only the saved
        // language's box is checked.
        assertEquals("Deutsch (German)", german.getText().toString());
        assertFalse(((CheckBox) row(setup, 0).findViewById(R.id.item_language_checkbox)).isChecked());
        assertTrue(((CheckBox) row(setup, 1).findViewById(R.id.item_language_checkbox)).isChecked());
    }

    @Test
    public void backClosesOpenListBeforeLeaving() throws Exception {
        Activity setup = Host.start().get();
        tap(setup, R.id.choose_languge_textview);
        // The first back closes the open list and keeps the screen; the second back finishes it.
        setup.onBackPressed();
        assertFalse(setup.findViewById(R.id.language_recyclerView).isShown());
        assertFalse(setup.isFinishing());
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void rateFallsBackToWebStore() throws Exception {
        Activity setup = Host.start().get();
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // A resolver entry is registered for the web store address only. With checkActivities on,
        // starting an intent that nothing resolves throws, so the market intent fails and rate
        // falls back to the web address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(setup, R.id.rate_main_imageview);
        assertEquals(web.getData(), shadowOf(setup).getNextStartedActivity().getData());
    }

    @Test
    public void gameGetsChosenLevelAndCategory() throws Exception {
        SetupActivity setup = (SetupActivity) Host.start().get();
        // Calling onSelected directly acts like tapping a carousel page. Before any level tap the
        // level is easy, and the category goes into POSITION; after tapping medium, the next game
        // gets MEDIUM.
        setup.onSelected(3);
        Intent game = shadowOf(setup).getNextStartedActivity();
        assertEquals(Level.EASY, game.getSerializableExtra(SetupActivity.INTENT_LEVEL));
        assertEquals(3, game.getIntExtra(SetupActivity.POSITION, -1));
        tap(setup, R.id.item_medium);
        setup.onSelected(1);
        assertEquals(Level.MEDIUM, shadowOf(setup).getNextStartedActivity().getSerializableExtra(SetupActivity.INTENT_LEVEL));
    }
}
