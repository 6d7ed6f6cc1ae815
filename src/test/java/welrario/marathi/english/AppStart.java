package welrario.marathi.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import translation.TranslationServer;

/**
 * The app's start here, where Robolectric is the host (not one of the tests): it starts the
 * stand-in translation server on loopback, points the app's address settings at it, launches the
 * launcher activity as a phone's launcher does, and prints what the main screen shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        HttpServer server = TranslationServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        String address = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        context.getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE).edit()
                .putString("translate_url", address).putString("fallback_url", address).apply();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + "; translation services at " + address);
        for (int id : new int[]{R.id.tvlang1, R.id.tvlang2, R.id.etInput, R.id.tvOutput}) {
            TextView view = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ": \"" + view.getText() + "\"");
        }
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("drawer: " + menu.getItem(i).getTitle());
        }
        server.stop(0);
    }
}
