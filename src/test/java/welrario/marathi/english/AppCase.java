package welrario.marathi.english;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: the static state that outlives one test is reset, and a few short
 * steps of driving the app under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    @Before
    public void resetSharedState() {
        Global.adCounter = 1;
        Global.fontSize = 20;
        ReviewManager.failRequests = false;
        AppUpdateManager.setUpdate(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for work that a worker thread hands back.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Stores "hello" as a history row and "good" as a favorite.
     */
    static void storeHistoryAndFavorite() {
        FavoritesDatabase database = new FavoritesDatabase(context());
        database.openWritable();
        database.insertTranslation("hello", "नमस्कार", "en", "mr");
        database.insertFavorite("good", "चांगला", "en", "mr", "1");
        database.close();
    }

    /**
     * The stored rows, each as "strlang1|strlang2|taglang1|taglang2|fav".
     */
    static List<String> storedRows() {
        FavoritesDatabase database = new FavoritesDatabase(context());
        database.openReadable();
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = database.getAllTranslations()) {
            while (cursor.moveToNext()) {
                rows.add(String.join("|", cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        database.close();
        return rows;
    }
}
