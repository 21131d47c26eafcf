package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Settings;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.RestClient;

/**
 * The launcher. Asks the backend whether this client version is still supported: if not, opens
 * UpdateNeededActivity, otherwise hands on to FirstActivity, which loads the settings and the
 * restaurants (and offers a retry when the backend cannot be reached).
 */
public class SplashActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.changeLanguage(this);
        setContentView(R.layout.activity_splash);
        checkClientVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreen(this, Analytics.LOADING);
    }

    @TaskStartMethod
    private void checkClientVersion() {
        TaskManager.startTask(this, new Task<Response<Settings>>((response, error) -> {
            boolean unsupported = response != null
                    && StatusCode.RequestUnsupportedClientVersion.equals(response.getStatusCode());
            startActivity(new Intent(this, unsupported ? UpdateNeededActivity.class : FirstActivity.class));
            finish();
        }) {
            @Override
            protected Response<Settings> doInBackground() {
                return RestClient.getSettings();
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void setupToggle(boolean enable) {
    }
}
