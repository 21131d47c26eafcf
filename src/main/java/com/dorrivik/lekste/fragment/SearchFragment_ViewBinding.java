/*
 * Connects a SearchFragment to its inflated layout. The constructor looks up six views by id,
 * stores them directly in the fragment's fields, and attaches debounced click listeners to two
 * more views that call the fragment's onLocationClick and onDrawerClick. unbind undoes this: it
 * nulls the fields and detaches both listeners. The constructor must run before the fragment
 * touches those fields, and unbind may run only once.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.AddressSearchView;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private SearchFragment target;

  /**
   * Kept only so unbind can remove the listener set on the mapLocation view.
   */
  private View view2131296608;

  /**
   * Kept only so unbind can remove the listener set on the mapDrawer view.
   */
  private View view2131296607;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent from source or the view is not of the given type; the
    // quoted text names the field in that failure.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.address_search_view, "field 'mSearchView'", AddressSearchView.class);
    target.mSearchButton = Utils.findRequiredViewAsType(source, R.id.submit_search, "field 'mSearchButton'", FloatingActionButton.class);
    target.mEmptySearch = Utils.findRequiredViewAsType(source, R.id.empty_search, "field 'mEmptySearch'", TextView.class);
    target.mMapPin = Utils.findRequiredViewAsType(source, R.id.map_pin, "field 'mMapPin'", ImageView.class);
    target.searchBlock = Utils.findRequiredViewAsType(source, R.id.search_block, "field 'searchBlock'", ViewGroup.class);
    target.infoWindowBlock = Utils.findRequiredViewAsType(source, R.id.info_window_block, "field 'infoWindowBlock'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.mapLocation, "method 'onLocationClick'");
    view2131296608 = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after one it has just
    // passed on, so a quick double tap calls onLocationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mapDrawer, "method 'onDrawerClick'");
    view2131296607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrawerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A null target means unbind already ran, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mSearchButton = null;
    target.mEmptySearch = null;
    target.mMapPin = null;
    target.searchBlock = null;
    target.infoWindowBlock = null;

    // Clearing the listeners drops the anonymous classes' hold on target, so these views no longer
    // keep the fragment reachable.
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131296607.setOnClickListener(null);
    view2131296607 = null;
  }
}
