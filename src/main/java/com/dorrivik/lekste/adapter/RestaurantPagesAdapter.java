/*
 * Supplies a restaurant screen's pages to a view pager: menu, info and, when Config enables
 * reviews, reviews. Each page is a fragment built for the same restaurant. The PAGE_ constants map
 * positions to pages and also choose each tab's title and the icon drawn in its custom tab view.
 * getFragmentName builds the tag under which FragmentPagerAdapter stores a page, so a caller can
 * find an existing page in the fragment manager.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.fragment.MenuFragment;
import com.dorrivik.lekste.fragment.RestaurantInfoFragment;
import com.dorrivik.lekste.fragment.ReviewsFragment;
import com.dorrivik.lekste.util.Utils;

public class RestaurantPagesAdapter extends FragmentPagerAdapter {

    /**
     * Reviews has the last position, so dropping it by setting the count to 2 leaves the other
     * positions unchanged.
     */
    public static final int PAGE_MENU = 0;
    public static final int PAGE_INFO = 1;
    public static final int PAGE_REVIEWS = 2;

    private int mNumOfTabs;
    private Restaurant mRestaurant;
    private Context mContext;

    public RestaurantPagesAdapter(Context context, FragmentManager fm, Restaurant restaurant) {
        super(fm);
        this.mContext = context;
        // The tab count is fixed when the adapter is built; a later change in Config does not
        // affect this adapter.
        this.mNumOfTabs = Config.isReviewsEnabled() ? 3 : 2;
        this.mRestaurant = restaurant;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case PAGE_MENU:
                return MenuFragment.newInstance(mRestaurant);
            case PAGE_INFO:
                return RestaurantInfoFragment.newInstance(mRestaurant);
            case PAGE_REVIEWS:
                return ReviewsFragment.newInstance(mRestaurant);
            // A position with no page has no fragment.
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PAGE_MENU:
                return mContext.getString(R.string.label_menu);
            case PAGE_INFO:
                return mContext.getString(R.string.label_restaurant_info);
            case PAGE_REVIEWS:
                return mContext.getString(R.string.label_reviews);
            default:
                return null;
        }
    }

    /**
     * Reuses the tab's custom view if it has one, otherwise inflates a new one. This method does
     * not attach the inflated view to the tab; it only returns it.
     */
    public View getTabView(TabLayout.Tab tab, boolean isSelected) {
        View view = tab.getCustomView();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.custom_restaurant_tab, null);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        View separator1 = view.findViewById(R.id.separator1);
        View indicator = view.findViewById(R.id.indicator);
        // Only the info and reviews tabs switch the separator on. The menu tab leaves it as the
        // layout defines it.
        switch (tab.getPosition()) {
            case RestaurantPagesAdapter.PAGE_MENU:
                icon.setImageDrawable(Utils.setTint(mContext, R.drawable.restaurant_menu, R.color.text_color_primary));
                break;
            case RestaurantPagesAdapter.PAGE_INFO:
                icon.setImageDrawable(Utils.setTint(mContext, R.drawable.restaurant_info, R.color.text_color_primary));
                separator1.setVisibility(View.VISIBLE);
                break;
            case RestaurantPagesAdapter.PAGE_REVIEWS:
                separator1.setVisibility(View.VISIBLE);
                icon.setImageDrawable(Utils.setTint(mContext, R.drawable.restaurant_reviews_active, R.color.text_color_primary));
                break;
        }
        // INVISIBLE hides the indicator but keeps its space in the layout.
        indicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    public String getFragmentName(int viewPagerId, long index) {
        // For example, pager id 42 and index 1 give "android:switcher:42:1".
        return "android:switcher:" + viewPagerId + ":" + index;
    }
}
