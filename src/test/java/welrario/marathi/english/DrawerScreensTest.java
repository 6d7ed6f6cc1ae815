/*
 * Tests each screen that the main screen's drawer opens, on a database holding one history row and
 * one favorite. openFromDrawer fires a drawer item on MainActivity and builds the screen from the
 * intent that it started, because Robolectric only records started activities and does not run
 * them. The history and favorites tests then work the list through its adapter and check the
 * database with storedRows. The settings test picks a font size and checks it on a new main
 * screen.
 */
package welrario.marathi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * H, F, S and P: the screens that the main screen's drawer opens.
 */
public class DrawerScreensTest extends AppCase {
    private MainActivity main;

    /**
     * Runs before each test: the two rows must be stored before the main screen starts and before
     * any list screen reads them.
     */
    @Before
    public void storeTwoRows() {
        storeHistoryAndFavorite();
        main = startMain();
    }

    /**
     * The item's action makes main record a started intent; that intent is handed to Robolectric
     * to build and set up the screen.
     */
    private <T extends Activity> ActivityController<T> openFromDrawer(int item, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Builds the row's view from the adapter and fires the item click with the position as both
     * position and id, as a touch on that row would.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void historyListsOpensDeletesAndClearsTheRows() {
        HistoryActivity history = openFromDrawer(R.id.nav_hist, HistoryActivity.class).get();
        ListView list = history.findViewById(R.id.list);
        // Both stored rows are listed: "hello" at position 0 and "good" at position 1.
        assertEquals(2, list.getCount());
        assertEquals("good\nचांगला", list.getAdapter().getItem(1));
        tap(list, 1);
        Intent translate = shadowOf(history).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("good|चांगला|en|mr|1", String.join("|", translate.getStringExtra("strLang1"), translate.getStringExtra("strLang2"),
                translate.getStringExtra("tagLang1"), translate.getStringExtra("tagLang2"), translate.getStringExtra("Fav")));
        // A long press on position 0 deletes "hello", leaving only the favorite in the database
        // and in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(List.of("good|चांगला|en|mr|1"), storedRows());
        assertEquals(1, list.getCount());
        // The clear button empties the table, and the reload that follows leaves the list empty.
        click(history, R.id.btnClear);
        assertEquals(0, list.getCount());
        assertTrue(storedRows().isEmpty());
    }

    @Test
    public void favoritesListsTheFlaggedRowsAndReadsThemAgainOnReturn() {
        ActivityController<FavoritesActivity> controller = openFromDrawer(R.id.nav_fav, FavoritesActivity.class);
        ListView list = controller.get().findViewById(R.id.list);
        // Only the row stored with fav "1" is listed.
        assertEquals(1, list.getCount());
        tap(list, 0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("Fav"));
        // The favorites screen is paused and stopped so that its later resume runs the reload.
        controller.pause().stop();
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        // Tapping the favorites button on a pair that arrived with Fav "1" takes it out of the
        // favorites; resuming the list shows 0 rows.
        click(translate, R.id.btnAddToFavorites);
        controller.restart().start().resume();
        assertEquals(0, list.getCount());
    }

    @Test
    public void settingsStoresTheFontSizeThatTheMainScreenUses() {
        SettingsActivity settings = openFromDrawer(R.id.nav_settings, SettingsActivity.class).get();
        ListView preferences = settings.findViewById(android.R.id.list);
        // The first preference is the font size list, and item 3 of its dialog is the 28 that the
        // main screen checks below.
        tap(preferences, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getListView(), 3);
        // The item posts the dialog's dismissal to a draw pass, which Robolectric doesn't run.
        dialog.dismiss();
        idle();
        TextView input = startMain().findViewById(R.id.etInput);
        // A 28 sp size shows as 28 times scaledDensity pixels, so the new main screen has read the
        // stored value.
        assertEquals(28 * settings.getResources().getDisplayMetrics().scaledDensity, input.getTextSize(), 0.01f);
        // The home item goes through onSupportNavigateUp, which finishes the screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyPolicyShowsThePolicy() {
        PrivacyPolicyActivity policy = openFromDrawer(R.id.nav_privacy_policy, PrivacyPolicyActivity.class).get();
        String text = ((TextView) policy.findViewById(R.id.tvPolicy)).getText().toString();
        // Checks two phrases in the policy text rather than the whole string.
        assertTrue(text.contains("translation services") && text.contains("ads"));
    }
}
