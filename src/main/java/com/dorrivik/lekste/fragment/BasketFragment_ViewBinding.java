/*
 * Fills BasketFragment's three view fields by id from the inflated layout after the base class has
 * bound its own fields, and on unbind clears them before letting the base class clear its own
 * fields.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.QuantityView;

public class BasketFragment_ViewBinding extends BaseOrderFragment_ViewBinding {
  private BasketFragment target;

  @UiThread
  public BasketFragment_ViewBinding(BasketFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails immediately, with the quoted field name in the message, if the id is
    // missing or the view has another type.
    target.mOrderItemList = Utils.findRequiredViewAsType(source, R.id.orderItemList, "field 'mOrderItemList'", LinearLayout.class);
    target.mEditOrder = Utils.findRequiredViewAsType(source, R.id.edit_order, "field 'mEditOrder'", TextView.class);
    target.mPeopleEatingView = Utils.findRequiredViewAsType(source, R.id.people_eating_view, "field 'mPeopleEatingView'", QuantityView.class);
  }

  @Override
  public void unbind() {
    BasketFragment target = this.target;
    // The target is dropped on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderItemList = null;
    target.mEditOrder = null;
    target.mPeopleEatingView = null;

    super.unbind();
  }
}
