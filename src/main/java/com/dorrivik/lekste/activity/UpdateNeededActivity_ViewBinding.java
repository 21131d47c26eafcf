/*
 * Connects UpdateNeededActivity's views. It looks up the update text view and the store button
 * under the given root, and fails if either is absent. Clicks on the button go to
 * onGetOnGooglePlayClick through a debouncing listener. unbind clears the field and the listener,
 * and a second unbind throws.
 */
package com.dorrivik.lekste.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class UpdateNeededActivity_ViewBinding implements Unbinder {
  private UpdateNeededActivity target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View view2131296542;

  @UiThread
  public UpdateNeededActivity_ViewBinding(UpdateNeededActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateNeededActivity_ViewBinding(final UpdateNeededActivity target, View source) {
    this.target = target;

    View view;
    target.mUpdateText = Utils.findRequiredViewAsType(source, R.id.update_text, "field 'mUpdateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_on_google_play, "method 'onGetOnGooglePlayClick'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetOnGooglePlayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateNeededActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateText = null;

    view2131296542.setOnClickListener(null);
    view2131296542 = null;
  }
}
