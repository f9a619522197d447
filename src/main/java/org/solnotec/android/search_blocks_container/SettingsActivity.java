package org.solnotec.android.search_blocks_container;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import org.solnotec.android.search_blocks_container.common.Const;

/**
 * The one user setting: whether a block asks for a rating first.
 */
public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Switch rating = findViewById(R.id.settings_rating);
        rating.setChecked(getSharedPreferences(Const.PREFERENCES, MODE_PRIVATE).getBoolean(Const.PREFERENCES_RATING, false));
        rating.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = getSharedPreferences(Const.PREFERENCES, MODE_PRIVATE).edit();
        editor.putBoolean(Const.PREFERENCES_RATING, isChecked);
        // marked as rated, so that the next start does not copy the remote flag over it
        if (!isChecked) {
            editor.putBoolean(Const.PREFERENCES_RATED, true);
        }
        editor.commit();
    }
}
