/*
 * Binds a Notification to an inbox row: the checkbox shows its checked state, the row background
 * depends on whether it was seen, a new label is shown or hidden, and the message and a formatted
 * timestamp fill two text views. setNotification sets bit 0x1 and invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits and, when either is set (mask 0x3), recomputes every
 * value from the notification and writes all five targets at once, so any change rewrites the
 * whole row.
 */
package com.dorrivik.lekste.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Notification;
import com.dorrivik.lekste.util.Utils;

/**
 * Implementation of ListItemInboxMessageBinding
 */
public class ListItemInboxMessageBindingImpl extends ListItemInboxMessageBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The barrier has no binding expression, so it is found by id instead of by tag; 5 is its
        // slot, after root 0 and the four tagged views 1 to 4.
        sViewsWithIds.put(R.id.new_barrier, 5);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ListItemInboxMessageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root, checkbox, timestamp, message text, new label and barrier.
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemInboxMessageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices are listed in the base constructor's parameter order (checkbox 1, barrier
        // 5, label 4, text 3, timestamp 2); swapping them would bind the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.support.constraint.Barrier) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The barrier's tag is left alone because it was matched by id, not by a binding tag.
        this.checkBox.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newLabel.setTag(null);
        this.notificationText.setTag(null);
        this.notificationTimestamp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x2, which lies inside mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.notification == variableId) {
            setNotification((Notification) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotification(@Nullable Notification notification) {
        this.mNotification = notification;
        synchronized(this) {
            // Bit 0x1 lies inside mask 0x3, so a new notification rewrites every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.notification);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock keeps bits set by a concurrent setter for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ////////////////////
        // variable values
        ////////////////////
        // notification
        Notification notification = mNotification;
        // notification.checked
        boolean notificationChecked = false;
        // Utils.formatDateTime(notification.date)
        java.lang.String UtilsFormatDateTimeNotificationDate = null;
        // notification.message
        java.lang.String notificationMessage = null;
        // notification.date
        java.lang.String notificationDate = null;
        // notification.new ? View.VISIBLE : View.GONE
        int notificationNewViewVISIBLEViewGONE = 0;
        // notification != null
        boolean notificationJavaLangObjectNull = false;
        // notification.new
        boolean notificationNew = false;
        // notification.seen ? R.color.lighter_grey : R.color.white
        int notificationSeenR_colorLighter_greyRColorWhite = 0;
        // notification.seen
        boolean notificationSeen = false;
        // getColorFromResource(mboundView0, notificationSeen ? R.color.lighter_grey : R.color.white)
        int AndroidDataBindingLibraryBindingConvertersConvertColorToDrawableGetColorFromResourceMboundView0NotificationSeenR_colorLighter_greyRColorWhite = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            // If the notification is null, the defaults above stay: unchecked, null texts, label
            // GONE and a white background.
            notificationJavaLangObjectNull = (notification) != (null);
            if (notificationJavaLangObjectNull) {
                notificationChecked = notification.isChecked();
                notificationMessage = notification.getMessage();
                notificationDate = notification.getDate();
                notificationNew = notification.isNew();
                notificationSeen = notification.isSeen();
            }

            // These bits record which branch each conditional took: 0x20 new, 0x10 not new, 0x8
            // seen, 0x4 not seen; they change only the local copy.
            if((dirtyFlags & 0x3L) != 0) {
                if(notificationNew) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(notificationSeen) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read notification.new ? View.VISIBLE : View.GONE
                notificationNewViewVISIBLEViewGONE = ((notificationNew) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read notification.seen ? R.color.lighter_grey : R.color.white
                notificationSeenR_colorLighter_greyRColorWhite = ((notificationSeen) ? (R.color.lighter_grey) : (R.color.white));
            // read getColorFromResource(mboundView0, notificationSeen ? R.color.lighter_grey : R.color.white)
            AndroidDataBindingLibraryBindingConvertersConvertColorToDrawableGetColorFromResourceMboundView0NotificationSeenR_colorLighter_greyRColorWhite = getColorFromResource(mboundView0, notificationSeenR_colorLighter_greyRColorWhite);
            // read Utils.formatDateTime(notification.date)
            UtilsFormatDateTimeNotificationDate = Utils.formatDateTime(notificationDate);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, notificationChecked);
            // The resolved color is wrapped in a drawable because setBackground takes a drawable,
            // not a color value.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, android.databinding.adapters.Converters.convertColorToDrawable(AndroidDataBindingLibraryBindingConvertersConvertColorToDrawableGetColorFromResourceMboundView0NotificationSeenR_colorLighter_greyRColorWhite));
            this.newLabel.setVisibility(notificationNewViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.notificationText, notificationMessage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.notificationTimestamp, UtilsFormatDateTimeNotificationDate);
        }
    }
}
