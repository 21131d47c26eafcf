/*
 * Connects an ExtrasFragment's toolbar, list, total price and two buttons to views in its inflated
 * layout. It routes clicks on Next and Add to basket to the fragment's two handlers. unbind
 * reverses this by nulling the fields, removing both click listeners and clearing the target, and
 * it throws if called twice.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class ExtrasFragment_ViewBinding implements Unbinder {
  private ExtrasFragment target;

  /**
   * Kept so unbind can detach the Next button's listener.
   */
  private View view2131296634;

  /**
   * Kept so unbind can detach the Add to basket button's listener.
   */
  private View view2131296290;

  @UiThread
  public ExtrasFragment_ViewBinding(final ExtrasFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPrice'", TextView.class);
    // Found once and used for both the typed field and the click listener; it throws if the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onConfirmExtrasClick'");
    target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", Button.class);
    view2131296634 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap runs each handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmExtrasClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_to_basket, "field 'mAddToBasket' and method 'onAddToBasketClick'");
    target.mAddToBasket = Utils.castView(view, R.id.add_to_basket, "field 'mAddToBasket'", Button.class);
    view2131296290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToBasketClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtrasFragment target = this.target;
    // A second unbind fails here; the target is nulled only at the very end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mList = null;
    target.mTotalPrice = null;
    target.mNext = null;
    target.mAddToBasket = null;

    // Detaching the listeners frees the anonymous classes that capture the fragment, so the
    // buttons stop referencing it.
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131296290.setOnClickListener(null);
    view2131296290 = null;

    this.target = null;
  }
}
