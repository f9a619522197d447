/*
 * Base screen for the search sub-apps. Each subclass passes a hint, a minimum typed length and an
 * error message, and fills in each result. onCreate wires the views, starts loading
 * AddressesKeeper and fills the state spinner once the states are in. A tap on Search checks the
 * trimmed text, copies each address of the chosen state, lets fill complete it from the typed
 * text, and shows one multi-line row per result.
 */
package org.solnotec.android.search_blocks_container.subapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.LinkedList;
import java.util.List;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.AddressesKeeper;
import org.solnotec.android.search_blocks_container.common.SearchResult;

/**
 * The screen of a search sub-app: the typed text, a state and a Search button that lists the
 * bundled addresses of that state, each result filled from the typed text by the sub-app.
 */
public abstract class SearchMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * String resource id passed to setHint.
     */
    private final int hint;
    /**
     * Compared with the trimmed length: with 4, the text " 12345 " passes (length 5) and "123"
     * fails.
     */
    private final int minimumLength;
    /**
     * String resource id shown as the field's error when the text is too short.
     */
    private final int error;

    private EditText text;
    private Spinner states;
    private ListView results;

    protected SearchMainActivity(int hint, int minimumLength, int error) {
        this.hint = hint;
        this.minimumLength = minimumLength;
        this.error = error;
    }

    /**
     * Called once per copied result with its index in the state's list and the trimmed text,
     * before the row is built from the result's getters.
     */
    protected abstract void fill(SearchResult result, int position, String text);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        text = findViewById(R.id.search_text);
        text.setHint(hint);
        states = findViewById(R.id.search_state);
        results = findViewById(R.id.search_results);
        findViewById(R.id.search_button).setOnClickListener(this);

        AddressesKeeper.init(this);
        // AddressesKeeper loads on AsyncTask's serial executor, so this task runs once the data is in
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                return AddressesKeeper.getStates();
            }

            @Override
            protected void onPostExecute(List<String> result) {
                states.setAdapter(new ArrayAdapter<>(SearchMainActivity.this, android.R.layout.simple_spinner_dropdown_item, result));
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        String typed = text.getText().toString().trim();
        List<String> lines = new LinkedList<>();

        // A short text only sets the error; the list is still replaced below by an empty adapter,
        // so old results are cleared.
        if (typed.length() < minimumLength) {
            text.setError(getString(error));
        } else if (states.getSelectedItem() != null) {
            List<SearchResult> found = AddressesKeeper.getResultsByState((String) states.getSelectedItem());
            for (int i = 0; i < found.size(); i++) {
                // a copy, so that the bundled addresses stay as they are
                SearchResult result = new SearchResult(found.get(i).getId(), found.get(i).getAddress(), found.get(i).getPhone());
                fill(result, i, typed);

                String line = result.getName() + "\n" + result.getAddress() + "\n" + result.getPhone();
                // The email line is added only when fill set an email; otherwise each row has
                // three lines.
                lines.add(result.getEmail() == null ? line : line + "\n" + result.getEmail());
            }
        }
        // Runs on every tap, whichever branch ran, so the list always shows the outcome of the
        // latest search.
        results.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
