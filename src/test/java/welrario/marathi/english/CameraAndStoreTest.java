/*
 * Drives MainActivity through three flows that end outside the app. A camera tap starts a content
 * pick, the picked image goes to a crop request, and the cropped file's text is read into the
 * input on a worker thread. A start with an update on offer runs the update flow and shows an
 * install snackbar once the download is reported. Counted starts decide when a review is asked
 * for, and a failed review request opens the store page.
 */
package welrario.marathi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.android.material.R.id;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/**
 * Text from the camera button, the in-app update and the review prompt, through the stand-ins.
 */
public class CameraAndStoreTest extends AppCase {
    @Test
    public void cameraReadsThePickedAndCroppedImageIntoTheInput() throws Exception {
        MainActivity activity = startMain();
        // Lets the work that the start posts to the main looper run before the camera button is
        // tapped.
        idle();
        click(activity, R.id.btnCamera);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(activity.getCacheDir(), "words.png");
        // Black sans-serif text at size 72 on a white 800 by 200 picture, large and plain enough
        // for the text reader to return "Hello world" exactly.
        BufferedImage picture = new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 800, 200);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 72));
        g.drawString("Hello world", 40, 130);
        ImageIO.write(picture, "png", image);
        // Answering the pick makes the activity start its crop request, which the next line takes.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri destination = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Uri.fromFile(image), crop.getData());
        // Plays the crop step: the picture is written to the file the crop request named as its
        // output.
        Files.copy(image.toPath(), new File(destination.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
        TextView input = activity.findViewById(R.id.etInput);
        // The text is read off the main thread and handed back, so the test idles until the input
        // holds something.
        waitFor(() -> input.length() > 0);
        assertEquals("Hello world", input.getText().toString());
        // The dialog shown while the image is read has been dismissed once the text arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A crop result without output.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("File not found", toast());
    }

    @Test
    public void anUpdateRunsTheFlexibleFlowAndTheSnackbarInstallsIt() {
        // An update on offer before the start makes the start launch the update flow for a result.
        AppUpdateManager.setUpdate(UpdateAvailability.UPDATE_AVAILABLE, InstallStatus.UNKNOWN);
        MainActivity activity = startMain();
        Intent flow = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK and RESULT_CANCELED from the same flow give the two different toasts checked
        // here.
        shadowOf(activity).receiveResult(flow, Activity.RESULT_OK, null);
        assertEquals("Update Successfully", toast());
        shadowOf(activity).receiveResult(flow, Activity.RESULT_CANCELED, null);
        assertEquals("Update flow failed! Try Again", toast());
        // A DOWNLOADED status, seen once the looper idles, brings up a snackbar whose INSTALL
        // action finishes the install.
        AppUpdateManager.setUpdate(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.DOWNLOADED);
        idle();
        TextView install = activity.findViewById(id.snackbar_action);
        assertEquals("INSTALL", install.getText().toString());
        install.performClick();
        assertEquals(InstallStatus.INSTALLED, AppUpdateManagerFactory.create(activity).getAppUpdateInfo().getResult().installStatus());
    }

    private static Intent nextStart(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theReviewIsAskedForOnEveryThirdStartAndAFailureOpensTheStore() {
        // Every review request fails from here on, so each start that asks ends in the store page.
        ReviewManager.failRequests = true;
        // Starts one and two open nothing; the third asks, fails and opens the store page; the
        // fourth again opens nothing.
        assertNull(nextStart(startMain()));
        assertNull(nextStart(startMain()));
        Intent rate = nextStart(startMain());
        assertEquals("market://details?id=welrario.marathi.english", rate.getDataString());
        assertNull(nextStart(startMain()));
        // Two days after the first start every start asks; a request that succeeds opens nothing.
        context().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 86400000L).apply();
        assertEquals(rate.getDataString(), nextStart(startMain()).getDataString());
        ReviewManager.failRequests = false;
        // With requests succeeding the start still asks, but nothing is started.
        assertNull(nextStart(startMain()));
    }
}
