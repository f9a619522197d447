/*
 * Hosts a ViewPager of fragments, moves between its pages on local broadcasts and the back key,
 * and loads an interstitial ad that is shown before the exit confirmation. onCreate runs four
 * steps in order: it starts a background download of JSON settings, with a fallback to a bundled
 * asset, and stores them in SettingsKeeper before broadcasting SETTINGS_INITIALIZED. It then
 * builds the toolbar and pager, registers the broadcast receiver and starts loading the ad. The
 * started, loaded and failed flags are shared by onBackPressed, the ad listener and the exit
 * dialog. The paused flag, kept by onPause and onResume, lets the receiver drop NEXT_PAGE while
 * the blocks page is showing and the activity is not in the foreground.
 */
package org.solnotec.android.search_blocks_container;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.common.SettingsKeeper;
import org.solnotec.android.search_blocks_container.fragments.adapter.SectionPagerAdapter;
import org.solnotec.android.search_blocks_container.http.json.JsonContent;

public class MainActivity extends AppCompatActivity {

    private SectionPagerAdapter sectionPagerAdapter;
    private ViewPager viewPager;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * True from onPause until the next onResume; the receiver reads it to ignore NEXT_PAGE while
     * the blocks page is current.
     */
    private AtomicBoolean paused = new AtomicBoolean();


    private InterstitialAd interstitialAd;
    /**
     * Set when back is pressed on the blocks page, so the ad callbacks know whether a load result
     * should show the ad or the dialog right away; cleared when the ad closes or the dialog is
     * cancelled.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set when an ad finishes loading and cleared on ad close and on dialog cancel.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    /** Set when the ad could not be loaded, e.g. with no network; back then opens the exit dialog. */
    private AtomicBoolean failed = new AtomicBoolean(false);


    @Override
    protected void onPause() {
        super.onPause();
        this.paused.set(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused.set(false);
    }

    /**
     * Each call builds a new InterstitialAd, so calling it again from the dialog's cancel button
     * replaces the previous instance and its listener.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                MainActivity.this.loaded.set(true);
                // If back has not been pressed yet, the ad stays loaded until onBackPressed calls
                // show().
                if(MainActivity.this.started.get()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                MainActivity.this.failed.set(true);
                if(MainActivity.this.started.get()) {
                    showExitDialog();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Resetting the flags makes the next back press start the exit flow over. A fresh
                // request is issued because an interstitial can only be shown once per load.
                MainActivity.this.loaded.set(false);
                MainActivity.this.started.set(false);

                interstitialAd.loadAd(new AdRequest.Builder().build());
                // The exit dialog only appears after the ad has been dismissed.
                showExitDialog();
            }
        });
    }


    /**
     * Yes finishes the activity. Cancel keeps it open and rebuilds the ad, so the next back press
     * goes through the ad again.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_close_message)
                .setPositiveButton(R.string.dialog_close_message_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.dialog_close_message_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing failed and reloading gives the ad another chance, for example
                        // once the network is back.
                        MainActivity.this.loaded.set(false);
                        MainActivity.this.started.set(false);
                        MainActivity.this.failed.set(false);

                        initInterstitialAd();

                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initAppsContent();

        initWidgets();

        initBroadcastManager();

        initInterstitialAd();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two menu items handled here; any other item is passed to the
        // superclass.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The download and parsing run off the main thread. Any exception there yields null, which
     * onPostExecute replaces with the bundled asset.
     */
    private void initAppsContent() {
        AsyncTask<Void, Integer, JsonContent> task = new AsyncTask<Void, Integer, JsonContent>() {

            @Override
            protected JsonContent doInBackground(Void... params) {
                try {
                    URL url = new URL(getString(R.string.suggested_applications_link));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(60 * 1000);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder contentBuilder = new StringBuilder();
                    // Line breaks are dropped while joining. JSON parsing tolerates this because
                    // newlines between tokens are only whitespace.
                    for (String line; (line = reader.readLine()) != null; ) {
                        contentBuilder.append(line);
                    }
                    reader.close();

                    ObjectMapper objectMapper = new ObjectMapper();
                    return objectMapper.readValue(contentBuilder.toString(), JsonContent.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JsonContent jsonContent) {
                super.onPostExecute(jsonContent);

                // fall back to the bundled settings when the remote ones could not be loaded
                if (jsonContent == null) {
                    jsonContent = getSettingsFromAsset();
                }

                SettingsKeeper.getInstance().setApplications(jsonContent.getApps());
                SettingsKeeper.getInstance().setContent(jsonContent.getContent());

                SharedPreferences sharedPreferences = getSharedPreferences(Const.PREFERENCES, MODE_PRIVATE);

                // The rating flag is refreshed from the settings only until the user has rated;
                // once PREFERENCES_RATED is true, the stored value is kept.
                if (!sharedPreferences.getBoolean(Const.PREFERENCES_RATED, false)) {
                    sharedPreferences.edit().putBoolean(Const.PREFERENCES_RATING, jsonContent.isRating()).commit();
                }
                // Sent only after SettingsKeeper has been filled, so listeners reacting to it read
                // populated settings.
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent(Const.SETTINGS_INITIALIZED));
            }
        };

        task.execute();
    }

    /**
     * Reads the bundled settings.json and returns null on any read or parse failure; the stream is
     * closed in finally either way.
     */
    private JsonContent getSettingsFromAsset() {
        InputStream inputStream = null;

        JsonContent content = null;

        try {
            ObjectMapper objectMapper = new ObjectMapper();
            inputStream = getAssets().open("settings.json");
            content = objectMapper.readValue(inputStream, JsonContent.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            content = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return content;
    }

    /**
     * Every action first hides all five web-view toolbar controls, then shows only those it needs.
     * For example, SHOW_STATIC_WEB_VIEW ends with just the return button and its separator
     * visible.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            findViewById(R.id.web_view_back).setVisibility(View.GONE);
            findViewById(R.id.web_view_back_separator).setVisibility(View.GONE);
            findViewById(R.id.web_view_next).setVisibility(View.GONE);
            findViewById(R.id.web_view_return).setVisibility(View.GONE);
            findViewById(R.id.web_view_return_separator).setVisibility(View.GONE);

            switch (intent.getAction()) {
                case Const.SHOW_MAIN_PAGE:
                    viewPager.setCurrentItem(Const.BLOCKS_FRAGMENT, false);
                    break;
                case Const.NEXT_PAGE:
                    // While paused on the blocks page, a NEXT_PAGE broadcast leaves both the page
                    // and the app bar unchanged.
                    if (viewPager.getCurrentItem() == Const.BLOCKS_FRAGMENT && paused.get()) {
                        break;
                    }

                    // initWidgets hides the app bar at startup; the first accepted NEXT_PAGE makes
                    // it visible.
                    findViewById(R.id.appbar).setVisibility(View.VISIBLE);
                    // Advances only when a following page exists. With 6 pages and current item 5,
                    // the check is 6 > 6, which is false, so the pager stays put.
                    if (viewPager.getAdapter().getCount() > viewPager.getCurrentItem() + 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    break;
                case Const.SHOW_ONLINE_WEB_VIEW:
                    findViewById(R.id.web_view_back_separator).setVisibility(View.VISIBLE);
                    findViewById(R.id.web_view_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.web_view_next).setVisibility(View.VISIBLE);
                    findViewById(R.id.web_view_return).setVisibility(View.VISIBLE);
                    findViewById(R.id.web_view_return_separator).setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(Const.WEB_PAGE_ONLINE_FRAGMENT, false);
                    break;
                case Const.SHOW_STATIC_WEB_VIEW:
                    viewPager.setCurrentItem(Const.WEB_PAGE_STATIC_FRAGMENT, false);
                    findViewById(R.id.web_view_return).setVisibility(View.VISIBLE);
                    findViewById(R.id.web_view_return_separator).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        findViewById(R.id.web_view_back).setVisibility(View.GONE);
        findViewById(R.id.web_view_back_separator).setVisibility(View.GONE);
        findViewById(R.id.web_view_next).setVisibility(View.GONE);
        findViewById(R.id.web_view_return).setVisibility(View.GONE);
        findViewById(R.id.web_view_return_separator).setVisibility(View.GONE);

        // From either web page, back jumps straight to the blocks page. Pages after it step back
        // one, e.g. 3 to 2. On the blocks page, back starts the ad and exit flow. On pages before
        // it, back does nothing, because super is never called.
        if (viewPager.getCurrentItem() == Const.WEB_PAGE_STATIC_FRAGMENT || viewPager.getCurrentItem() == Const.WEB_PAGE_ONLINE_FRAGMENT) {
            viewPager.setCurrentItem(Const.BLOCKS_FRAGMENT, false);
        } else if(viewPager.getCurrentItem() > Const.BLOCKS_FRAGMENT) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        } else if(viewPager.getCurrentItem() == Const.BLOCKS_FRAGMENT) {
            // started is set before show(), so an ad that is still loading is shown from
            // onAdLoaded, or the exit dialog opens from onAdFailedToLoad.
            this.started.set(true);
            if (this.failed.get()) {
                showExitDialog();
            } else {
                this.interstitialAd.show();
            }
        }
    }

    private void initBroadcastManager() {
        IntentFilter intentFilter = new IntentFilter(Const.NEXT_PAGE);
        intentFilter.addAction(Const.SHOW_ONLINE_WEB_VIEW);
        intentFilter.addAction(Const.SHOW_STATIC_WEB_VIEW);
        intentFilter.addAction(Const.SHOW_MAIN_PAGE);
        intentFilter.addAction(Const.EXIT);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }


    private void initWidgets() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.appbar).setVisibility(View.GONE);

        sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), this);
        viewPager = findViewById(R.id.container);
        // Keeps up to 10 pages on each side alive, so fragments keep their state while the user
        // pages around.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(sectionPagerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate, so no broadcast reaches a destroyed
        // activity.
        localBroadcastManager.unregisterReceiver(receiver);
    }

}
