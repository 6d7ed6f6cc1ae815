/*
 * Robolectric tests that drive MainActivity's translation against a local HTTP server, which is
 * started on a free port before each test and stopped after it. startWith writes the first and
 * second service addresses into the "MyApp_Settings" preferences before starting the main screen.
 * closedAddress gives a loopback address with nothing listening, so a test can make either service
 * fail. translate enters a text, taps search and waits for the answer. The tests then check the
 * output text, the toasts and the rows stored as input|output|from|to|flag.
 */
package welrario.marathi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import translation.TranslationServer;

/**
 * Translation through the two services, against the stand-in server on loopback.
 */
public class TranslationTest extends AppCase {
    private HttpServer server;
    private String address;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port. The address is built from the host and port the
        // server actually bound.
        server = TranslationServer.start(0);
        address = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still open.
        server.stop(0);
    }

    private MainActivity startWith(String translateUrl, String fallbackUrl) {
        context().getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE).edit()
                .putString("translate_url", translateUrl).putString("fallback_url", fallbackUrl).apply();
        return startMain();
    }

    /**
     * The socket binds a free loopback port and is closed when the try block ends. The returned
     * URL names a port with no listener, so connecting to it fails.
     */
    private static String closedAddress() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
        }
    }

    private static String translate(MainActivity activity, String text) throws InterruptedException {
        TextView output = activity.findViewById(R.id.tvOutput);
        // The output is cleared first so the wait cannot end on an earlier answer still on screen.
        output.setText("");
        ((TextView) activity.findViewById(R.id.etInput)).setText(text);
        click(activity, R.id.btnSearch);
        // 0 is View.VISIBLE, so this waits until the progress bar is hidden and some output is
        // shown.
        waitFor(() -> activity.findViewById(R.id.progressBar1).getVisibility() != 0 && output.length() > 0);
        return output.getText().toString();
    }

    @Test
    public void searchTranslatesThroughTheFirstServiceAndStoresTheHistory() throws Exception {
        MainActivity activity = startWith(address, closedAddress());
        // The stored row holds "hello world" without the outer spaces, so the input is trimmed
        // before it is stored.
        assertEquals("नमस्कार जग", translate(activity, " hello world "));
        assertEquals(List.of("hello world|नमस्कार जग|en|mr|0"), storedRows());
        // A one-word text that the service's dictionary knows gets its first term below.
        assertEquals("पाणी\n\nपाणी", translate(activity, "water"));
        // The answer is stored once, so its row is the second insert.
        FavoritesDatabase database = new FavoritesDatabase(context());
        database.openReadable();
        // The cursor is closed by try-with-resources before the database is closed below.
        try (Cursor cursor = database.getAllTranslations()) {
            cursor.moveToLast();
            assertEquals(2, cursor.getInt(0));
        }
        database.close();
    }

    @Test
    public void aFailedOrEmptyFirstAnswerGoesToTheSecondService() throws Exception {
        // The first service refuses the connection, so the answer must come from the second.
        MainActivity activity = startWith(closedAddress(), address);
        assertEquals("चांगला सकाळ", translate(activity, "good morning"));
        assertEquals(List.of("good morning|चांगला सकाळ|en|mr|0"), storedRows());
        activity = startWith(address, address);
        // Both addresses name the same server. "xyz" gets an empty answer, and the screen shows
        // the language_notsupport text rather than staying blank.
        assertEquals(activity.getString(R.string.language_notsupport), translate(activity, "xyz"));
    }

    @Test
    public void bothServicesFailingToastsTheConnection() throws Exception {
        MainActivity activity = startWith(closedAddress(), closedAddress());
        ((TextView) activity.findViewById(R.id.etInput)).setText("hello");
        click(activity, R.id.btnSearch);
        // With both services failing the output stays empty, so the wait is only for the progress
        // bar to go.
        waitFor(() -> activity.findViewById(R.id.progressBar1).getVisibility() != 0);
        assertEquals("Check Internet Connection", toast());
        // A failed translation stores no row.
        assertTrue(storedRows().isEmpty());
    }

    @Test
    public void searchWithoutInputOrNetworkOnlyToasts() {
        MainActivity activity = startWith(address, address);
        // With empty input the tap only toasts; no request is made.
        click(activity, R.id.btnSearch);
        assertEquals("Enter Text", toast());
        // A null active network makes the screen report no connection. The toast is read at once
        // with no wait, so the check happens before any request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((TextView) activity.findViewById(R.id.etInput)).setText("hello");
        click(activity, R.id.btnSearch);
        assertEquals("Check Internet Connection", toast());
    }

    @Test
    public void swapTurnsTheDirectionAndTranslatesTheInputAgain() throws Exception {
        MainActivity activity = startWith(address, address);
        click(activity, R.id.btnSwap);
        // With empty input the swap toasts, yet it still swaps the direction, as the next steps
        // rely on.
        assertEquals("Enter Text", toast());
        // The empty-input swap still swapped; swap back, then swap with Marathi input.
        click(activity, R.id.btnSwap);
        TextView output = activity.findViewById(R.id.tvOutput);
        ((TextView) activity.findViewById(R.id.etInput)).setText("माझे नाव");
        click(activity, R.id.btnSwap);
        // The swap translates on its own, so the test waits for output without using translate.
        waitFor(() -> output.length() > 0);
        assertEquals("my name", output.getText().toString());
        assertEquals("Marathi", ((TextView) activity.findViewById(R.id.tvlang1)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.tvlang2)).getText().toString());
        assertEquals(List.of("माझे नाव|my name|mr|en|0"), storedRows());
        // The swap also stores the new speech languages, input first, in the activity's
        // preferences.
        assertEquals("mr", activity.prefs.getString("speaklan1", ""));
        assertEquals("en", activity.prefs.getString("speaklan2", ""));
    }

    @Test
    public void pasteTranslatesTheClipboardText() throws Exception {
        MainActivity activity = startWith(address, address);
        click(activity, R.id.btnPaste);
        // With nothing on the clipboard, paste only toasts.
        assertEquals(activity.getString(R.string.please_copy_text), toast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "my friend"));
        click(activity, R.id.btnPaste);
        assertEquals("my friend", ((TextView) activity.findViewById(R.id.etInput)).getText().toString());
        TextView output = activity.findViewById(R.id.tvOutput);
        // Paste both fills the input and starts a translation, so the test waits for the output.
        waitFor(() -> output.length() > 0);
        assertEquals("माझे मित्र", output.getText().toString());
        assertEquals(List.of("my friend|माझे मित्र|en|mr|0"), storedRows());
    }
}
