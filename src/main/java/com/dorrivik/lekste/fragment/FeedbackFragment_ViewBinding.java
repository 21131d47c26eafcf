/*
 * Binds FeedbackFragment's five annotated view fields to the views with matching ids in the
 * inflated layout, and sets them back to null on unbind. ButterKnife.bind in the fragment leads
 * here.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  @UiThread
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it; a missing view or wrong type throws, and the
    // quoted text names the field in that error.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit_review, "field 'submit'", FloatingActionButton.class);
    target.ratingBarFood = Utils.findRequiredViewAsType(source, R.id.rating_bar1, "field 'ratingBarFood'", AppCompatRatingBar.class);
    target.ratingBarDelivery = Utils.findRequiredViewAsType(source, R.id.rating_bar2, "field 'ratingBarDelivery'", AppCompatRatingBar.class);
    target.ratingBarService = Utils.findRequiredViewAsType(source, R.id.rating_bar3, "field 'ratingBarService'", AppCompatRatingBar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.message, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    target.submit = null;
    target.ratingBarFood = null;
    target.ratingBarDelivery = null;
    target.ratingBarService = null;
    target.editText = null;
  }
}
