/*
 * Connects a review row holder to its views. The constructor finds the title, rating bar, date and
 * review text and stores them in the holder, and unbind sets them back to null. A second unbind
 * throws, since the first forgets the holder.
 */
package com.dorrivik.lekste.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class ReviewsAdapter$ItemHolder_ViewBinding implements Unbinder {
    private ReviewsAdapter.ItemHolder target;

    @UiThread
    public ReviewsAdapter$ItemHolder_ViewBinding(ReviewsAdapter.ItemHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        // The review text view is the one the holder expands and collapses.
        target.reviewText = Utils.findRequiredViewAsType(source, R.id.review_text, "field 'reviewText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReviewsAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.ratingBar = null;
        target.date = null;
        target.reviewText = null;
    }
}
