/*
 * Shows the notification inbox: a fragment declared in the layout displays the list, and a
 * NotificationListViewModel loads, marks and deletes notifications. LiveData observers push each
 * loaded list into the fragment and the binding's empty flag, and map the progress flag onto the
 * progress indicator. The screen starts with an empty list and the empty state until the first
 * result. Selection is driven by checkAll, uncheckAll and deleteClick together with the fragment's
 * setSeen and updateCheckedCount calls. Each pause marks notifications as not new, and destroying
 * the activity requests a sync for the account.
 */
package com.dorrivik.lekste.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentResolver;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.ActivityInboxBinding;
import com.dorrivik.lekste.domain.Notification;
import com.dorrivik.lekste.fragment.InboxListFragment;
import com.dorrivik.lekste.inbox.NotificationListViewModel;
import com.dorrivik.lekste.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class InboxActivity extends AbstractActivity implements CustomDialog.OnSelectedListener {
    @BindView (R.id.toolbar) Toolbar toolbar;

    private InboxListFragment mInboxListFragment;
    private ActivityInboxBinding mBinding;
    private NotificationListViewModel mViewModel;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // The language is applied before the layout is inflated, so the layout's strings use it.
        App.changeLanguage (this);

        mBinding = DataBindingUtil.setContentView (this, R.layout.activity_inbox);
        ButterKnife.bind (this);

        setSupportActionBar (toolbar);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        getSupportActionBar ().setDisplayShowTitleEnabled (false);

        setTitle (R.string.inbox_title);
        // The empty state and an empty list are set before the load, so the screen is consistent
        // until the first result.
        mBinding.setShowEmpty (true);

        mInboxListFragment = (InboxListFragment) getSupportFragmentManager ().findFragmentById (R.id.inbox_list_fragment);
        mInboxListFragment.setNotifications (new ArrayList<> ());

        // The view model is scoped to this activity, so the same instance survives configuration
        // changes.
        mViewModel = ViewModelProviders.of (this).get (NotificationListViewModel.class);

        // Observers are registered before the load starts, so they receive the values it posts.
        addObservers ();

        mViewModel.loadNotifications (this);
    }

    @Override
    protected void onPause () {
        super.onPause ();

        // Runs on every pause, not only when leaving the inbox.
        mViewModel.setNotNew ();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();

        // Requests a sync for the app account under the given authority, with no extras.
        ContentResolver.requestSync (App.getAccountManager ().getAccount (),
                "com.takeout.whitelabel.market_bestilonline_86", Bundle.EMPTY);
    }

    @Override
    public void onBackPressed () {
        // When this is the only activity in its task, back opens SplashActivity instead of leaving
        // the app.
        if (isTaskRoot ()) {
            startActivity (new Intent (InboxActivity.this, SplashActivity.class));
            finish ();
        } else
            super.onBackPressed ();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId () == android.R.id.home) {
            onBackPressed ();
            return true;
        }
        return super.onOptionsItemSelected (item);
    }

    private void addObservers () {
        mViewModel.getNotifications ().observe (this, this::updateUi);
        mViewModel.getProgress ().observe (this, show -> {
            // A null flag counts as false and hides progress.
            if (show != null && show)
                showProgress ();
            else
                hideProgress ();
        });
    }

    public void checkAll (View view) {
        mInboxListFragment.checkAll (true);
    }

    public void uncheckAll (View view) {
        mInboxListFragment.checkAll (false);
    }

    public void deleteClick (View view) {
        // The dialog has an empty title and asks whether to delete; a yes answer reaches
        // onYesSelected.
        CustomDialog
                .yesNoDialog ("", getString (R.string.inbox_delete_question), null, null, false)
                .show (this);
    }

    private void updateUi (List<Notification> notifications) {
        mInboxListFragment.setNotifications (notifications);
        // An empty list switches on the empty state; the list must not be null.
        mBinding.setShowEmpty (notifications.size () == 0);
    }

    @Override
    public Toolbar getToolbar () {
        return toolbar;
    }

    @Override
    public void setupToggle (boolean drawerIndicatorEnabled) {

    }

    public void setSeen (Notification notification) {
        mViewModel.setSeen (notification);
    }

    public void updateCheckedCount (int checkedCount) {
        // Stored in the binding, where the layout can read the count of checked items.
        mBinding.setCheckedCount (checkedCount);
    }

    @Override
    public void onYesSelected (int requestCode, Intent data) {
        // Deletes the notifications that are checked in the fragment when the user confirms.
        mViewModel.deleteNotifications (mInboxListFragment.getCheckedNotifications ());
    }

    @Override
    public void onNoSelected (int requestCode, Intent data) {

    }

    @Override
    public void onNeutralSelected (int requestCode, Intent data) {

    }
}
