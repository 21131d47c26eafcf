/*
 * Looks up each view field of CustomDialog in the inflated dialog layout and assigns it, then
 * clears those fields again on unbind. ButterKnife.bind(this, view) in CustomDialog creates this
 * class, so the ids and field names here must match the @BindView annotations there.
 */
package com.dorrivik.lekste.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class CustomDialog_ViewBinding implements Unbinder {
  private CustomDialog target;

  @UiThread
  public CustomDialog_ViewBinding(CustomDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.ok, "field 'okButton'", ImageButton.class);
    target.yesButton = Utils.findRequiredViewAsType(source, R.id.yes, "field 'yesButton'", ImageButton.class);
    target.noButton = Utils.findRequiredViewAsType(source, R.id.no, "field 'noButton'", ImageButton.class);
    target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.dialogLayout, "field 'dialogLayout'", LinearLayout.class);
    target.yesNoButtonsLayout = Utils.findRequiredViewAsType(source, R.id.yesNoButtonsLayout, "field 'yesNoButtonsLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialog target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.okButton = null;
    target.yesButton = null;
    target.noButton = null;
    target.dialogLayout = null;
    target.yesNoButtonsLayout = null;
  }
}
