package welrario.marathi.english;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

/**
 * Lists the favorites, the stored rows whose fav is "1". A tap opens the pair in
 * TranslateActivity with Fav "1"; the history's clear button and long press are left out.
 */
public class FavoritesActivity extends HistoryActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnClear).setVisibility(View.GONE);
        listView.setOnItemLongClickListener(null);
    }

    @Override
    protected Cursor query() {
        return database.getFavorites("1");
    }
}
