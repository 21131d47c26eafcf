package com.dorrivik.lekste.inbox;

import android.support.v7.util.DiffUtil;

import com.dorrivik.lekste.domain.Notification;

import java.util.List;
import java.util.Objects;

/**
 * Compares two inbox lists: rows are the same message when their local ids are, and unchanged
 * when the text, the date and the seen, new and checked states are.
 */
public class NotificationDiffCallback extends DiffUtil.Callback {

    private final List<Notification> oldList;
    private final List<Notification> newList;

    public NotificationDiffCallback(List<Notification> oldList, List<Notification> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return Objects.equals(oldList.get(oldPosition).getId(), newList.get(newPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        Notification a = oldList.get(oldPosition);
        Notification b = newList.get(newPosition);
        return Objects.equals(a.getMessage(), b.getMessage()) && Objects.equals(a.getDate(), b.getDate())
                && a.isSeen() == b.isSeen() && a.isNew() == b.isNew() && a.isChecked() == b.isChecked();
    }
}
