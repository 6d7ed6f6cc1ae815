/*
 * Starts MainActivity afresh in most tests and drives one of its controls, then checks views, the
 * stored preferences and rows, toasts, or the intents it started. Robolectric records started
 * intents instead of running them, so results are handed back with receiveResult, and
 * text-to-speech start-up is fired by hand. Global.adCounter and Global.fontSize are static and
 * outlive an activity; AppCase resets them before each test, and the last test follows the counter
 * across two screens.
 */
package welrario.marathi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The main screen's own jobs, from its start.
 */
public class MainScreenTest extends AppCase {
    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Converts a size in sp to the pixels that getTextSize reports, using the activity's display
     * metrics.
     */
    private static float sp(Activity activity, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void startShowsTheFirstRunLanguagesBannersAndFontSize() {
        // The size must be stored before the start, since the main screen reads it while it builds
        // its views.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(context().getString(R.string.sp_key_fontsize), "28").apply();
        MainActivity activity = startMain();
        assertEquals("English", text(activity, R.id.tvlang1).getText().toString());
        assertEquals("Marathi", text(activity, R.id.tvlang2).getText().toString());
        // The first run writes the default language and speech codes into the activity's
        // preferences under these four keys.
        assertEquals("en|mr|en|mr", String.join("|", activity.prefs.getString("lan1", ""), activity.prefs.getString("lan2", ""),
                activity.prefs.getString("speaklan1", ""), activity.prefs.getString("speaklan2", "")));
        assertTrue(((ViewGroup) activity.findViewById(R.id.top_ad_view_container)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        // The banners leave room: the input, the output and the search button lie whole on the screen.
        for (int id : new int[] {R.id.etInput, R.id.tvOutput, R.id.btnSearch}) {
            // A view lies whole on screen when its visible rectangle is as tall as the view
            // itself; a banner covering part of it would make it shorter.
            Rect shown = new Rect();
            View view = activity.findViewById(id);
            assertTrue(view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
        }
        assertEquals(sp(activity, 28), text(activity, R.id.etInput).getTextSize(), 0.01f);
        assertEquals(sp(activity, 28), text(activity, R.id.tvOutput).getTextSize(), 0.01f);
        // A size that is not a number leaves the last one in place.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(context().getString(R.string.sp_key_fontsize), "big").apply();
        // The 28 from the earlier start in this test is still expected after "big" is stored, so a
        // size that does not parse changes nothing.
        assertEquals(sp(activity, 28), text(startMain(), R.id.etInput).getTextSize(), 0.01f);
    }

    @Test
    public void rotationRebuildsTheViewsAndListeners() {
        // The controller is kept so that the same activity can be put through a configuration
        // change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View before = activity.findViewById(R.id.etInput);
        // With the landscape qualifier set, the views are inflated again from landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        controller.configurationChange(landscape);
        // A different view object shows the views were rebuilt rather than kept.
        assertTrue(before != activity.findViewById(R.id.etInput));
        assertEquals("English", text(activity, R.id.tvlang1).getText().toString());
        text(activity, R.id.etInput).setText("hello");
        // The remove button still empties the new input, so the listeners were set again on the
        // new views.
        click(activity, R.id.btnRemove);
        assertEquals("", text(activity, R.id.etInput).getText().toString());
    }

    @Test
    public void removeEmptiesInputAndOutput() {
        MainActivity activity = startMain();
        text(activity, R.id.etInput).setText("hello");
        text(activity, R.id.tvOutput).setText("नमस्कार");
        click(activity, R.id.btnRemove);
        assertEquals("", text(activity, R.id.etInput).getText().toString());
        assertEquals("", text(activity, R.id.tvOutput).getText().toString());
    }

    @Test
    public void speakSaysTheTextInTheStoredSpeechLanguage() {
        // Only "en" is made available, so speaking "mr" text must fail.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        MainActivity activity = startMain();
        text(activity, R.id.etInput).setText("hello");
        click(activity, R.id.btnToSpeach1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Initialisation is fired by hand; speaking happens only once the engine reports SUCCESS.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hello", shadowOf(tts).getLastSpokenText());
        // The output's language, "mr", is one that this engine lacks.
        text(activity, R.id.tvOutput).setText("नमस्कार");
        click(activity, R.id.btnToSpeach2);
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("This Language is not supported", toast());
        // After the unsupported-language toast nothing is spoken.
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void voiceInputFillsTheInputWithTheFirstResult() {
        MainActivity activity = startMain();
        text(activity, R.id.etInput).setText("old");
        click(activity, R.id.btnMicrohpone);
        // The microphone tap empties the input before the recognizer is asked.
        assertEquals("", text(activity, R.id.etInput).getText().toString());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", request.getAction());
        // The request uses the stored source speech language, "en" on a first run.
        assertEquals("en", request.getStringExtra("android.speech.extra.LANGUAGE"));
        ArrayList<String> results = new ArrayList<>(List.of("good morning", "could morning"));
        // Of several results only the first, "good morning", is put into the input.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", results));
        assertEquals("good morning", text(activity, R.id.etInput).getText().toString());
        // Without a recognizer the request can't start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.btnMicrohpone);
        assertEquals(activity.getString(R.string.speech_not_supported), toast());
    }

    @Test
    public void copyPutsTheOutputOnTheClipboard() {
        MainActivity activity = startMain();
        click(activity, R.id.btnCopy);
        // With an empty output nothing is copied and a toast says so.
        assertEquals("No text to be copied", toast());
        text(activity, R.id.tvOutput).setText("नमस्कार");
        click(activity, R.id.btnCopy);
        assertEquals(activity.getString(R.string.text_copied), toast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("नमस्कार", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareOffersTheOutputInAChooser() {
        MainActivity activity = startMain();
        text(activity, R.id.tvOutput).setText("नमस्कार");
        click(activity, R.id.btnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.app_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser carries the app's name as its title and a send intent with the output as its
        // text.
        assertEquals("नमस्कार", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoriteStoresThePairWithItsFlag() {
        MainActivity activity = startMain();
        text(activity, R.id.etInput).setText(" hello ");
        click(activity, R.id.btnAddToFavorites);
        // With an empty output, a tap stores nothing even though the input holds text.
        assertTrue(storedRows().isEmpty());
        text(activity, R.id.tvOutput).setText("नमस्कार ");
        click(activity, R.id.btnAddToFavorites);
        // The stored pair is trimmed, " hello " to "hello", and flagged "1".
        assertEquals(List.of("hello|नमस्कार|en|mr|1"), storedRows());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndTheStore() {
        MainActivity activity = startMain();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_hist, R.id.nav_fav, R.id.nav_settings, R.id.nav_privacy_policy};
        Class<?>[] screens = {HistoryActivity.class, FavoritesActivity.class, SettingsActivity.class, PrivacyPolicyActivity.class};
        // Each of the four items starts its own screen, checked in order against the matching
        // class.
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        navigation.getMenu().performIdentifierAction(R.id.nav_share_app, 0);
        // Sharing goes through a chooser whose inner intent's text holds the store link with this
        // package's id.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=welrario.marathi.english"));
        navigation.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=welrario.marathi.english", rate.getDataString());
    }

    @Test
    public void backClosesTheDrawerElseAsksBeforeExit() {
        MainActivity activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // No draw pass runs here: let the closing slide's time pass, then take its last step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closed the drawer; no exit dialog appeared.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        idle();
        // With the drawer closed, back shows the exit dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View bottomBanner = activity.findViewById(R.id.ad_view_container);
        // The bottom banner is hidden while the exit dialog, with its own ad, is showing.
        assertEquals(View.GONE, bottomBanner.getVisibility());
        ViewGroup placeholder = dialog.findViewById(R.id.fl_adplaceholder);
        NativeAdView ad = (NativeAdView) placeholder.getChildAt(0);
        assertEquals(View.INVISIBLE, ad.getBodyView().getVisibility());
        assertEquals(View.GONE, ad.getIconView().getVisibility());
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // After the negative button's click, idling lets the dismissal run: the dialog closes and
        // the bottom banner shows again.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, bottomBanner.getVisibility());
    }

    @Test
    public void everySeventhCountedActionShowsTheLoadedInterstitial() {
        MainActivity activity = startMain();
        // The start counts once: 1 from the reset becomes 2.
        assertEquals(2, Global.adCounter);
        // The Translate screen counts on the same counter.
        Robolectric.buildActivity(TranslateActivity.class, new Intent(context(), TranslateActivity.class)
                .putExtra("tagLang1", "en").putExtra("tagLang2", "mr")).setup();
        // Starting the Translate screen counts once more, 2 becomes 3.
        assertEquals(3, Global.adCounter);
        for (int i = 0; i < 4; i++) {
            click(activity, R.id.btnRemove);
        }
        idle();
        // Four remove taps count from 3 to 7, and idling lets the interstitial load.
        assertEquals(7, Global.adCounter);
        assertNotNull(activity.interstitialAd);
        click(activity, R.id.btnRemove);
        // The tap at 7 shows the loaded interstitial and starts the count again at 1.
        assertEquals(1, Global.adCounter);
    }
}
