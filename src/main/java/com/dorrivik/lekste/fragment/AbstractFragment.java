/*
 * Base for fragments hosted by an AbstractActivity that share that activity's toolbar. The toolbar
 * reference is taken in onCreate, and each subclass's setupToolbar runs once the activity is
 * created. The helpers fetch the toolbar again if the field is still null. Subclasses must also
 * handle back presses and activity results.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.AbstractActivity;

public abstract class AbstractFragment extends BaseFragment {
    private static final String TAG = "AbstractFragment";
    protected Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the host, so the fragment must be attached to an AbstractActivity or this throws
        // ClassCastException.
        toolbar = ((AbstractActivity) getActivity()).getToolbar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the activity's onCreate has finished, so the toolbar is in place before
        // subclasses configure it.
        setupToolbar();
    }

    protected void setToolbarTitle(int title) {
        if (toolbar == null) {
            toolbar = ((AbstractActivity) getActivity()).getToolbar();
        }

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        // A positive value is used as a string resource id; zero or a negative value clears the
        // title instead of looking up a resource.
        if (title > 0) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }
    }

    protected void setToolbarTitle(String title){
        if (toolbar == null) {
            toolbar = ((AbstractActivity) getActivity()).getToolbar();
        }
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        tvTitle.setText(title);
    }

    protected void showToolbar(boolean show) {
        if (toolbar == null) {
            toolbar = ((AbstractActivity) getActivity()).getToolbar();
        }
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showToolbarLogo(boolean show) {
        if (toolbar == null) {
            toolbar = ((AbstractActivity) getActivity()).getToolbar();
        }

        toolbar.findViewById(R.id.toolbar_logo).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void showToolbarSearchView(boolean show) {

    }

    public abstract void setupToolbar();

    public abstract boolean onBackPressed();

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
