/*
 * Connects FirstActivity's fields to views in its layout and routes clicks on the three option
 * rows to its click handlers; unbind undoes both. The one-argument constructor uses the window's
 * decor view as the root for the lookups. Each click goes through a DebouncingOnClickListener,
 * which ignores a repeat click that comes before the first has been handled.
 */
package com.dorrivik.lekste.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class FirstActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind throw.
     */
    private FirstActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners after the target fields
     * are cleared.
     */
    private View view2131296673;
    private View view2131296456;
    private View view2131296503;

    @UiThread
    public FirstActivity_ViewBinding(FirstActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FirstActivity_ViewBinding(final FirstActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, with a message naming the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.pickup, "field 'mPickup' and method 'onPickupClick'");
        // castView checks that the found view is a RelativeLayout before assigning it.
        target.mPickup = Utils.castView(view, R.id.pickup, "field 'mPickup'", RelativeLayout.class);
        view2131296673 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickupClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.deliver, "field 'mDelivery' and method 'onDeliveryClick'");
        target.mDelivery = Utils.castView(view, R.id.deliver, "field 'mDelivery'", RelativeLayout.class);
        view2131296456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeliveryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.eatin, "field 'mEatIn' and method 'onEatInClick'");
        target.mEatIn = Utils.castView(view, R.id.eatin, "field 'mEatIn'", RelativeLayout.class);
        view2131296503 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEatInClick();
            }
        });
        target.mPickupTime = Utils.findRequiredViewAsType(source, R.id.pickup_time, "field 'mPickupTime'", TextView.class);
        target.mDeliverTime = Utils.findRequiredViewAsType(source, R.id.deliver_time, "field 'mDeliverTime'", TextView.class);
        target.mDeliverPrice = Utils.findRequiredViewAsType(source, R.id.delivery_price, "field 'mDeliverPrice'", TextView.class);
        target.mEatInTime = Utils.findRequiredViewAsType(source, R.id.eatin_time, "field 'mEatInTime'", TextView.class);
        // Bound as plain Views, since showLoading and hideLoading only change their visibility.
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPickup = null;
        target.mDelivery = null;
        target.mEatIn = null;
        target.mPickupTime = null;
        target.mDeliverTime = null;
        target.mDeliverPrice = null;
        target.mEatInTime = null;
        target.progress = null;
        target.container = null;

        // Removing the listeners stops these views from holding references to the activity.
        view2131296673.setOnClickListener(null);
        view2131296673 = null;
        view2131296456.setOnClickListener(null);
        view2131296456 = null;
        view2131296503.setOnClickListener(null);
        view2131296503 = null;
    }
}
