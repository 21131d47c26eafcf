/*
 * Links an order row's fourteen view fields to views found by id in its inflated layout, and
 * releases them again. The constructor looks up each view with the class of the matching holder
 * field and throws if a view is missing or of another type. unbind nulls every field and refuses
 * to run twice.
 */
package com.dorrivik.lekste.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class OrderAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private OrderAdapter.ItemHolder target;

  @UiThread
  public OrderAdapter$ItemHolder_ViewBinding(OrderAdapter.ItemHolder target, View source) {
    this.target = target;

    // The arrow is requested as AppCompatImageView to match the holder's field type, so a plain
    // ImageView under this id makes the lookup throw.
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", AppCompatImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
    // The ratingBar id feeds the rating field and the total id feeds orderTotal, so id changes
    // must follow the layout, not the field names.
    target.rating = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'rating'", AppCompatRatingBar.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    target.orderTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'orderTotal'", TextView.class);
    target.favouriteOrder = Utils.findRequiredViewAsType(source, R.id.favourite_order, "field 'favouriteOrder'", ImageView.class);
    target.orderAgain = Utils.findRequiredViewAsType(source, R.id.order_again, "field 'orderAgain'", ImageButton.class);
    target.leaveFeedback = Utils.findRequiredViewAsType(source, R.id.leave_feedback, "field 'leaveFeedback'", TextView.class);
    target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.items_container, "field 'itemsContainer'", LinearLayout.class);
    target.expandablePart = Utils.findRequiredViewAsType(source, R.id.expandable_part, "field 'expandablePart'", LinearLayout.class);
    // Requested as ViewGroup, so any container layout is accepted under this id.
    target.deductionContainer = Utils.findRequiredViewAsType(source, R.id.deduction_container, "field 'deductionContainer'", ViewGroup.class);
    target.deduction = Utils.findRequiredViewAsType(source, R.id.deduction, "field 'deduction'", TextView.class);
    target.totalAfterDeduction = Utils.findRequiredViewAsType(source, R.id.total_after_deduction, "field 'totalAfterDeduction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every view field of the holder is null, so the holder must not be bound again.
    target.arrow = null;
    target.image = null;
    target.orderName = null;
    target.rating = null;
    target.orderPrice = null;
    target.orderTotal = null;
    target.favouriteOrder = null;
    target.orderAgain = null;
    target.leaveFeedback = null;
    target.itemsContainer = null;
    target.expandablePart = null;
    target.deductionContainer = null;
    target.deduction = null;
    target.totalAfterDeduction = null;
  }
}
