/*
 * Robolectric tests that open TranslateActivity with the extras History and Favorites pass it: the
 * two texts, the en and mr tags and a favorite flag. They check the shown texts and language
 * labels, the copy, share and speech buttons, and that the favorite button flips the flag in the
 * stored rows. Some tests also rotate the screen to landscape before tapping, to check that state
 * and buttons survive the change.
 */
package welrario.marathi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;

/**
 * T1 to T6: the Translate screen, given the extras that History and Favorites hand it.
 */
public class TranslateScreenTest extends AppCase {
    /**
     * The input is always tagged en and the output mr, so input and output are always English and
     * Marathi. setup() takes the activity through create, start and resume, so its views are
     * filled before the caller reads them. The controller is returned, not the activity, so a test
     * can apply a configuration change later.
     */
    private static ActivityController<TranslateActivity> open(String input, String output, String fav) {
        Intent intent = new Intent(context(), TranslateActivity.class).putExtra("strLang1", input).putExtra("strLang2", output)
                .putExtra("tagLang1", "en").putExtra("tagLang2", "mr").putExtra("Fav", fav);
        return Robolectric.buildActivity(TranslateActivity.class, intent).setup();
    }

    /**
     * Casts to TextView, so the id must name a TextView or EditText, or the cast throws
     * ClassCastException.
     */
    private static String text(TranslateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBothTextsUnderLabelsInTheirOwnLanguages() {
        TranslateActivity activity = open("hello", "नमस्कार", "0").get();
        assertEquals("hello", text(activity, R.id.etInput));
        assertEquals("नमस्कार", text(activity, R.id.tvOutput));
        assertEquals("English", text(activity, R.id.tvlang1));
        // The expected label is Marathi's name as the JDK's locale data writes it in Marathi
        // itself, not a fixed string.
        assertEquals(new Locale("mr").getDisplayLanguage(new Locale("mr")), text(activity, R.id.tvlang2));
    }

    @Test
    public void theTopButtonCopiesTheInputAndCopyTheOutput() {
        // The output is left empty so that the second copy button reaches its nothing-to-copy
        // case.
        TranslateActivity activity = open("hello", "", "0").get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        click(activity, R.id.topbtnCopy);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", toast());
        click(activity, R.id.btnCopy);
        assertEquals("No text to be copied", toast());
    }

    @Test
    public void shareOffersTheOutput() {
        TranslateActivity activity = open("hello", "नमस्कार", "0").get();
        click(activity, R.id.btnShare);
        // The share tap starts a chooser, which carries the app name as its title and wraps the
        // real send intent in EXTRA_INTENT; the output text is in that inner intent's EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.app_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals("नमस्कार", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speakSaysEachTextInItsTagsLanguage() {
        // Only English is registered as available, so the Marathi request at the end counts as
        // unsupported.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        TranslateActivity activity = open("hello", "नमस्कार", "0").get();
        click(activity, R.id.btnToSpeach1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never calls onInit on its own; the test fires SUCCESS so the activity
        // goes ahead and speaks.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hello", shadowOf(tts).getLastSpokenText());
        click(activity, R.id.btnToSpeach1);
        // A second tap on the same speak button must shut the engine down.
        assertTrue(shadowOf(tts).isShutdown());
        click(activity, R.id.btnToSpeach2);
        // The second button's engine is fetched again as the last one made and given its own
        // SUCCESS; with mr not registered, this ends in the unsupported toast.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("This Language is not supported", toast());
    }

    @Test
    public void favoriteSetsOrClearsTheStoredRowsFlag() {
        // Seeds the stored hello and good rows that the taps below change in place. No tap adds a
        // row.
        storeHistoryAndFavorite();
        ActivityController<TranslateActivity> controller = open("hello", "नमस्कार", "0");
        TranslateActivity activity = controller.get();
        click(activity, R.id.btnAddToFavorites);
        assertEquals("Add favorite successfully", toast());
        assertEquals("hello|नमस्कार|en|mr|1", storedRows().get(0));
        // A second tap on the same screen, even after a rotation, takes it back.
        RuntimeEnvironment.setQualifiers("+land");
        // The copy of the current configuration takes up the +land qualifier. The test keeps
        // tapping the reference it took before the change.
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        click(activity, R.id.btnAddToFavorites);
        assertEquals("Remove favorite successfully", toast());
        // A new screen opened with Fav "1" treats good as a favorite already, so its first tap
        // removes it.
        click(open("good", "चांगला", "1").get(), R.id.btnAddToFavorites);
        assertEquals("Remove favorite successfully", toast());
        // Two rows, both with flag 0: hello went 0, 1, 0 and good went to 0, with no row added.
        assertEquals(List.of("hello|नमस्कार|en|mr|0", "good|चांगला|en|mr|0"), storedRows());
    }

    @Test
    public void homeFinishesAndRotationRebuilds() {
        ActivityController<TranslateActivity> controller = open("hello", "नमस्कार", "0");
        TranslateActivity activity = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals("hello", text(activity, R.id.etInput));
        assertEquals("English", text(activity, R.id.tvlang1));
        click(activity, R.id.topbtnCopy);
        assertEquals("Copied to Clipboard!", toast());
        // Simulates the toolbar's up button, which must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
