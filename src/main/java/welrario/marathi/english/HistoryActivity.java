/*
 * Reads the rows chosen by query from FavoritesDatabase into ContentValues and shows each one in a
 * ListView as its two texts on two lines. The rows list and the adapter's items are filled in the
 * same loop and order, so a list position indexes both. Every database step opens the database,
 * does one query or change, and closes it again, and every change is followed by a full reload
 * through loadRows. A subclass picks which rows appear by overriding query, as FavoritesActivity
 * does.
 */
package welrario.marathi.english;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored translations. A tap opens the pair in TranslateActivity, a long press deletes
 * it, and the button above the list clears the history. The list is read again whenever the screen
 * comes back, so a favorite toggled in TranslateActivity shows.
 */
public class HistoryActivity extends AppCompatActivity {
    /**
     * Kept in step with the adapter's items: position n in the list is rows.get(n), which is how
     * taps and long presses find the row's _id and texts.
     */
    final List<ContentValues> rows = new ArrayList<>();
    FavoritesDatabase database;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = new FavoritesDatabase(this);
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener((parent, view, position, id) -> openRow(rows.get(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // loadRows opens the database for reading itself, so the writable handle is closed
            // first and each step pairs one open with one close.
            database.openWritable();
            database.deleteById(rows.get(position).getAsInteger("_id"));
            database.close();
            loadRows();
            return true;
        });
        findViewById(R.id.btnClear).setOnClickListener(view -> {
            database.openWritable();
            database.clearTable();
            database.close();
            loadRows();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, and not only in onCreate, is what picks up rows changed on another
        // screen, such as a favorite cleared in TranslateActivity.
        loadRows();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The only place that chooses rows; loadRows calls it between its own open and close, so an
     * override need not open the database.
     */
    protected Cursor query() {
        return database.getAllTranslations();
    }

    private void loadRows() {
        // Cleared first so that a reload replaces the rows instead of adding them after the old
        // ones.
        rows.clear();
        List<String> items = new ArrayList<>();
        database.openReadable();
        try (Cursor cursor = query()) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
                items.add(row.getAsString("strlang1") + "\n" + row.getAsString("strlang2"));
            }
        }
        database.close();
        // A new adapter on each reload; on an empty cursor both lists stay empty and the list
        // shows nothing.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    private void openRow(ContentValues row) {
        Intent intent = new Intent(this, TranslateActivity.class);
        intent.putExtra("strLang1", row.getAsString("strlang1"));
        intent.putExtra("strLang2", row.getAsString("strlang2"));
        intent.putExtra("tagLang1", row.getAsString("taglang1"));
        intent.putExtra("tagLang2", row.getAsString("taglang2"));
        // The stored fav value goes along as is, so TranslateActivity can tell whether the pair is
        // already a favorite.
        intent.putExtra("Fav", row.getAsString("fav"));
        startActivity(intent);
    }
}
