/*
 * Animates a view's height over 300 milliseconds, rewriting its layout params and requesting
 * layout on each frame; both directions end with the height back at wrap-content.
 */
package com.dorrivik.lekste.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Height animations that open and close a view.
 */
public class Anim {

    private static final int DURATION = 300;

    private Anim() {
    }

    /**
     * Shows the view, growing it from nothing to its natural height.
     */
    public static void expand(final View view) {
        // Measures at the parent's exact width with unbounded height so wrapping content gives its
        // full height; the parent must already be laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animate(view, new Animation() {
            @Override
            protected void applyTransformation(float time, Transformation t) {
                // Wrap-content at the end lets the view resize for later content changes; with a
                // target of 200, time 0.5 gives 100.
                view.getLayoutParams().height = time == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (target * time);
                view.requestLayout();
            }
        });
    }

    /**
     * Shrinks the view to nothing, then hides it.
     */
    public static void collapse(final View view) {
        // Starts from the last measured height, so the view must already have been laid out; 200
        // at time 0.25 gives 150.
        final int initial = view.getMeasuredHeight();
        animate(view, new Animation() {
            @Override
            protected void applyTransformation(float time, Transformation t) {
                if (time == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initial - (int) (initial * time);
                }
                view.requestLayout();
            }
        });
    }

    private static void animate(View view, Animation animation) {
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
