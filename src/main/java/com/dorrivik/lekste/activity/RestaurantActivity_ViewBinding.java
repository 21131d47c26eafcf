/*
 * Finds each view in the layout by id and copies it into RestaurantActivity's @BindView fields,
 * then clears those fields again on unbind.
 */
package com.dorrivik.lekste.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class RestaurantActivity_ViewBinding implements Unbinder {
  private RestaurantActivity target;

  @UiThread
  public RestaurantActivity_ViewBinding(RestaurantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestaurantActivity_ViewBinding(RestaurantActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so a layout change fails at bind time rather than on first use.
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPreOrderRemind = Utils.findRequiredViewAsType(source, R.id.pre_order_remind, "field 'mPreOrderRemind'", TextView.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.list_item_layout, "field 'mHeaderView'", LinearLayout.class);
    target.mPreOrderBasket = Utils.findRequiredViewAsType(source, R.id.pre_order_basket_layout, "field 'mPreOrderBasket'", LinearLayout.class);
    // This field is a plain View, so only that it exists is checked, not its type.
    target.mPreOrderBasketBtn = Utils.findRequiredView(source, R.id.pre_order_basket_btn, "field 'mPreOrderBasketBtn'");
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mOrderToGetDiscount = Utils.findRequiredViewAsType(source, R.id.order_to_get_discount, "field 'mOrderToGetDiscount'", TextView.class);
    target.mPreOrderTotal = Utils.findRequiredViewAsType(source, R.id.pre_order_total, "field 'mPreOrderTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantActivity target = this.target;
    // unbind can succeed only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast; the nulling below drops the
    // activity's references to its views.
    this.target = null;

    target.mAppBar = null;
    target.toolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mPreOrderRemind = null;
    target.mHeaderView = null;
    target.mPreOrderBasket = null;
    target.mPreOrderBasketBtn = null;
    target.mFab = null;
    target.mOrderToGetDiscount = null;
    target.mPreOrderTotal = null;
  }
}
