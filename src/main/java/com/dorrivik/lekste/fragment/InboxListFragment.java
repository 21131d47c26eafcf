/*
 * Hosts an InboxAdapter in a RecyclerView built in code and relays between that adapter and the
 * hosting InboxActivity. The activity pushes notifications and check-all commands down through
 * this fragment, and the adapter's click and checked-count callbacks are passed up by casting
 * getActivity(). The adapter is created together with the fragment, not with its view, so
 * setNotifications and checkAll reach the same adapter whether or not the view exists yet.
 */
package com.dorrivik.lekste.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.lekste.activity.InboxActivity;
import com.dorrivik.lekste.adapter.InboxAdapter;
import com.dorrivik.lekste.domain.Notification;

import java.util.List;

/**
 * The inbox's list of messages. Tapping a message marks it seen; checking messages is reported
 * to the activity, which deletes them.
 */
public class InboxListFragment extends Fragment implements InboxAdapter.InboxListener {

    /**
     * Built once per fragment and handed to each new RecyclerView in onCreateView, so what it
     * holds stays the same when the view is recreated.
     */
    private final InboxAdapter mAdapter = new InboxAdapter(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated: the list itself is the fragment's whole view, and it gets a
        // vertical LinearLayoutManager.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(mAdapter);
        return list;
    }

    public void setNotifications(List<Notification> notifications) {
        mAdapter.setNotifications(notifications);
    }

    public void checkAll(boolean check) {
        mAdapter.checkAll(check);
    }

    public List<Notification> getCheckedNotifications() {
        return mAdapter.getCheckedNotifications();
    }

    /**
     * Casts the host, so this fragment only works inside an InboxActivity: any other host throws
     * ClassCastException, and calling it while detached fails on a null activity.
     */
    @Override
    public void onNotificationClick(Notification notification) {
        ((InboxActivity) getActivity()).setSeen(notification);
    }

    @Override
    public void onCheckedCountChanged(int checkedCount) {
        ((InboxActivity) getActivity()).updateCheckedCount(checkedCount);
    }
}
