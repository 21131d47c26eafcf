/*
 * A RecyclerView adapter for inbox notifications, with each row bound through data binding.
 * setNotifications swaps in a new list and uses DiffUtil to send only the changed rows to the
 * RecyclerView. Row clicks and checkbox changes go to an InboxListener. Checkbox changes write the
 * checked flag onto the Notification objects themselves, so getCheckedCount, checkAll and
 * getCheckedNotifications all read and write that same flag.
 */
package com.dorrivik.lekste.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.ListItemInboxMessageBinding;
import com.dorrivik.lekste.domain.Notification;
import com.dorrivik.lekste.inbox.NotificationDiffCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox adapter
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.NotificationViewHolder> {

    /**
     * This list instance is never replaced, only cleared and refilled, so the diff callback always
     * compares against the contents shown before the update.
     */
    private List<Notification> notifications = new ArrayList<>();
    private InboxListener mListener;

    public interface InboxListener {
        void onNotificationClick(Notification notification);

        void onCheckedCountChanged(int checkedCount);
    }

    public InboxAdapter(InboxListener listener) {
        this.mListener = listener;
    }

    public void setNotifications(List<Notification> newNotifications) {
        // The diff must be computed before the list is cleared; clearing first would make every
        // new item look like an insertion.
        DiffUtil.DiffResult notificationsDiff = DiffUtil.calculateDiff(new NotificationDiffCallback(notifications, newNotifications));
        notifications.clear();
        notifications.addAll(newNotifications);
        notificationsDiff.dispatchUpdatesTo(this);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new NotificationViewHolder(DataBindingUtil.inflate(inflater, R.layout.list_item_inbox_message, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        holder.bind(notifications.get(position));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        private ListItemInboxMessageBinding binding;

        NotificationViewHolder(ListItemInboxMessageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final Notification notification) {
            binding.setNotification(notification);
            // A click passes along the notification captured at bind time, not a position looked
            // up later.
            itemView.setOnClickListener(__ -> mListener.onNotificationClick(notification));
            binding.checkBox.setOnCheckedChangeListener((checkBox, checked) -> {
                // The position is read when the checkbox changes, so after a move or insert the
                // flag still lands on the notification now shown in that row.
                notifications.get(getAdapterPosition()).setChecked(checked);
                mListener.onCheckedCountChanged(getCheckedCount());
            });
        }
    }

    /**
     * Counts checked flags across the whole list, so the listener gets a total, not a change.
     */
    private int getCheckedCount() {
        int result = 0;
        for (Notification notification : notifications) {
            if (notification.isChecked()) {
                result++;
            }
        }
        return result;
    }

    public void checkAll(boolean check) {
        for (Notification notification : notifications) {
            notification.setChecked(check);
        }
        // After the loop the count is either the item count (check true) or zero (check false).
        mListener.onCheckedCountChanged(getCheckedCount());
        // Rebinds every row so the checkboxes show the new flags.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Returns a new list in adapter order; it is empty when nothing is checked.
     */
    public List<Notification> getCheckedNotifications() {
        List<Notification> checkedNotifications = new ArrayList<>();
        for (Notification notification : notifications) {
            if (notification.isChecked()) {
                checkedNotifications.add(notification);
            }
        }
        return checkedNotifications;
    }
}
