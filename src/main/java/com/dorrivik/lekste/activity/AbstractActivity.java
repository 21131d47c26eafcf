package com.dorrivik.lekste.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import apputils.library.dialog.ProgressDialog;

/**
 * Base of the app's activities: the toolbar hooks that fragments use, a progress dialog and
 * fragments shown over the content.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * The toolbar that fragments set their title on; null for screens without one.
     */
    public abstract Toolbar getToolbar();

    /**
     * Switches the toolbar between its drawer toggle and its other state, where a screen has one.
     */
    public abstract void setupToggle(boolean enable);

    /**
     * A new dialog each time: a dismissed one may still be on its way out.
     */
    public void showProgress() {
        if ((progressDialog == null || !progressDialog.isShowing()) && !isFinishing()) {
            progressDialog = new ProgressDialog();
            progressDialog.show(this);
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()
                && !getSupportFragmentManager().isDestroyed()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Shows the fragment over the content, on the back stack, so back returns to the screen.
     */
    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }
}
