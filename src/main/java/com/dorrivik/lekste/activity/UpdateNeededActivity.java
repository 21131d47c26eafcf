package com.dorrivik.lekste.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.BuildConfig;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.Analytics;

/**
 * Shown when the backend no longer supports this version: the only way on is the store page.
 */
public class UpdateNeededActivity extends AbstractActivity {

    @BindView(R.id.update_text) TextView mUpdateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_needed);
        ButterKnife.bind(this);
        mUpdateText.setText(getString(R.string.update_needed_text, getString(R.string.app_name)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreen(this, Analytics.UPDATE_NEEDED);
    }

    /**
     * Opens the app's page in the store app, or in the browser when there is no store app.
     */
    void onGetOnGooglePlayClick() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));
        }
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void setupToggle(boolean enable) {
    }
}
