/*
 * Connects CreditCardActivity's annotated fields to views found under the given root and sends
 * clicks on the add card view to addCard. unbind reverses this.
 */
package com.dorrivik.lekste.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class CreditCardActivity_ViewBinding implements Unbinder {
  private CreditCardActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View view2131296284;

  @UiThread
  public CreditCardActivity_ViewBinding(CreditCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditCardActivity_ViewBinding(final CreditCardActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listHolder = Utils.findRequiredViewAsType(source, R.id.list_fragment, "field 'listHolder'", FrameLayout.class);
    target.addCardHolder = Utils.findRequiredViewAsType(source, R.id.add_card_holder, "field 'addCardHolder'", LinearLayout.class);
    target.addCardText = Utils.findRequiredViewAsType(source, R.id.add_card_text, "field 'addCardText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_card, "method 'addCard'");
    view2131296284 = view;
    // The debouncing listener drops clicks that come too soon after one another, so a double tap
    // does not run addCard twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addCard();
      }
    });
  }

  /**
   * Can run only once: a second call throws because target is already null. It clears the fields
   * and the listener so the views no longer point back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreditCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listHolder = null;
    target.addCardHolder = null;
    target.addCardText = null;

    view2131296284.setOnClickListener(null);
    view2131296284 = null;
  }
}
