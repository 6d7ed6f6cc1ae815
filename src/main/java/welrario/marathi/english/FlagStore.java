package welrario.marathi.english;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept as strings in their own preferences file. An unset flag reads as "".
 */
public class FlagStore {
    private final SharedPreferences prefs;

    public FlagStore(Context context) {
        prefs = context.getSharedPreferences("flags", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return prefs.getString(key, "");
    }
}
