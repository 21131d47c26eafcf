/*
 * Base fragment with two helpers. One is a single progress dialog per fragment, shown and hidden
 * with guards on the fragment's state. The other is an auto-scroll listener, registered by
 * setupAutoScroll and removed in onDestroyView, that reacts to layout changes.
 */
package com.dorrivik.lekste.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;

import apputils.library.dialog.ProgressDialog;
import apputils.library.utility.Logger;

public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";
    private int mPreviousHeight = 0;
    private View container;
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    protected ProgressDialog progressDialog;

    @Override
    public void onPause() {

        // A dialog is dismissed on pause only when the fragment is being removed; an ordinary
        // pause leaves it showing.
        if (isRemoving()) {
            hideProgress();
        }

        super.onPause();
    }

    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
        }

        // Calls made while the dialog is up, or while the fragment is not visible, do nothing, so
        // repeated calls open only one dialog.
        if (!progressDialog.isShowing() && isVisible()) {
            Logger.d(TAG, "Showing progress dialog from fragment: " + getTag());
            progressDialog.show(getActivity());
        }
    }

    protected void hideProgress() {
        // dismissAllowingStateLoss lets the dialog close after the activity's state is saved. The
        // guards skip it when no activity is attached or the dialog was never added.
        if (progressDialog != null && getActivity() != null && !getActivity().getSupportFragmentManager().isDestroyed() && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
            Logger.d(TAG, "Progress dialog dismissed from fragment: " + getTag());
        }
    }

    protected void setupAutoScroll(View container, final ScrollView scrollView, View anchor) {

        this.container = container;

        listener = () -> {
            // Example: a root height of 1920 px and a container height of 1100 px give 820. The
            // block runs only when this gap changes, and with a focused field it scrolls by
            // (anchor y − field y) × 1.1; for example, anchor 900 and field 400 give 550.
            int heightDiff = container.getRootView().getHeight() - container.getHeight();

            if (mPreviousHeight != heightDiff) {
                final View field = container.findFocus();

                if (field != null && (field instanceof AppCompatEditText || field instanceof EditText)) {
                    float delta = (anchor.getY() - field.getY()) * 1.1f;

                    scrollView.post(() -> scrollView.smoothScrollBy(0, (int) delta));
                } else if (heightDiff > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics())) {
                    scrollView.post(() -> scrollView.smoothScrollTo(0, container.getBottom()));
                }

                mPreviousHeight = heightDiff;
            }
        };
        container.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (container != null && listener != null) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
