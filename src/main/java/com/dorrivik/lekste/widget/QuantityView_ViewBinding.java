/*
 * Fills QuantityView's three package-private view fields by looking up their ids under a source
 * view, and clears them again on unbind. The single-argument constructor searches the widget
 * itself.
 */
package com.dorrivik.lekste.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class QuantityView_ViewBinding implements Unbinder {
  private QuantityView target;

  @UiThread
  public QuantityView_ViewBinding(QuantityView target) {
    this(target, target);
  }

  @UiThread
  public QuantityView_ViewBinding(QuantityView target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is of another type, naming the field in
    // the message.
    target.quantityLabel = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityLabel'", TextView.class);
    target.less = Utils.findRequiredViewAsType(source, R.id.less, "field 'less'", ImageButton.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuantityView target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantityLabel = null;
    target.less = null;
    target.more = null;
  }
}
