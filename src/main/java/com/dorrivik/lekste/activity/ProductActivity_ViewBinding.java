/*
 * Connects ProductActivity's fourteen view fields to its layout by ID and disconnects them. The
 * one-argument constructor looks up views from the window's decor view. The two-argument one
 * assigns each field from the given root, requiring a view with that ID and type. unbind drops the
 * target and nulls every field it set.
 */
package com.dorrivik.lekste.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.QuantityView;

public class ProductActivity_ViewBinding implements Unbinder {
    private ProductActivity target;

    @UiThread
    public ProductActivity_ViewBinding(ProductActivity target) {
        // The decor view is the window's top view, so any view in the activity's layout can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductActivity_ViewBinding(ProductActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is missing or
        // of another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
        target.mDeliveryWarning = Utils.findRequiredViewAsType(source, R.id.delivery_warning, "field 'mDeliveryWarning'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'mDescription'", TextView.class);
        target.mItemDescriptionArrow = Utils.findRequiredViewAsType(source, R.id.item_description_arrow, "field 'mItemDescriptionArrow'", ImageView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'mPrice'", TextView.class);
        target.mPreliminaryTotal = Utils.findRequiredViewAsType(source, R.id.preliminary_total, "field 'mPreliminaryTotal'", TextView.class);
        target.belongsTo = Utils.findRequiredViewAsType(source, R.id.belongs_to, "field 'belongsTo'", EditText.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
        target.mQuantityView = Utils.findRequiredViewAsType(source, R.id.quantity_view, "field 'mQuantityView'", QuantityView.class);
        target.mBelongsToExpandable = Utils.findRequiredViewAsType(source, R.id.expandable_part, "field 'mBelongsToExpandable'", LinearLayout.class);
        target.expiryWarning = Utils.findRequiredViewAsType(source, R.id.expiry_warning, "field 'expiryWarning'", LinearLayout.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field the constructor assigned, so the activity no longer holds these views
        // through its fields.
        target.mToolbar = null;
        target.mHeaderImage = null;
        target.mDeliveryWarning = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mItemDescriptionArrow = null;
        target.mPrice = null;
        target.mPreliminaryTotal = null;
        target.belongsTo = null;
        target.comment = null;
        target.mQuantityView = null;
        target.mBelongsToExpandable = null;
        target.expiryWarning = null;
        target.toolbarLayout = null;
    }
}
