/*
 * Shows the reviews for one restaurant in a list screen. newInstance stores the restaurant in the
 * fragment arguments. onActivityCreated restyles the inherited list views, wraps mAdapter in a
 * fade-in adapter and calls loadReviews. loadReviews shows progress and starts a task that fetches
 * ratings through RestClient. Its callback keeps only the ratings that have a comment, then shows
 * either a titled list or the empty message. mAdapter is built in onCreate, which the fragment
 * lifecycle runs before onActivityCreated attaches it.
 */
package com.dorrivik.lekste.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.widget.FrameLayout;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.StringsUtils;
import apputils.library.utility.ViewUtil;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.ReviewsAdapter;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantRating;
import com.dorrivik.lekste.domain.request.GetRestaurantRatingsRequest;
import com.dorrivik.lekste.domain.response.GetRestaurantRatingsResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ReviewsFragment extends ListFragment
{

    /**
     * Built once in onCreate and fed only the filtered reviews through setData, never the raw
     * ratings.
     */
    private ReviewsAdapter mAdapter;

    /**
     * Stores the restaurant under the key "restaurant_extra", which is the key getRestaurantExtra
     * reads back.
     */
    public static ReviewsFragment newInstance(Restaurant restaurant)
    {
        ReviewsFragment instance = new ReviewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("restaurant_extra", restaurant);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Expects the arguments set by newInstance, and casts the stored value back to Restaurant.
     */
    public Restaurant getRestaurantExtra()
    {
        Bundle args = getArguments();
        return (Restaurant) args.getSerializable("restaurant_extra");
    }

    @Override
    public void setupToolbar()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAdapter = new ReviewsAdapter();
    }

    @Override
    public void showEmptyMessage()
    {
        // The colors and layout params below are applied after the inherited call, so they take
        // effect last for these views.
        showEmptyMessage(R.drawable.no_reviews_icon, R.string.no_reviews_message, R.string.no_reviews_submessage, true);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
        mSubMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));

        // Pins the empty message to the top center, 90dp down, instead of leaving it wherever the
        // container would place it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.topMargin = ViewUtil.dpToPx(90);
        mEmptyListLayout.setLayoutParams(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lighter_grey));
        mListLayout.setPadding(0, 0, 0, 0);

        // The inherited decoration is removed before the replacement is added, since a
        // RecyclerView draws every decoration it holds and would show two dividers.
        mListView.removeItemDecoration(mDecoration);
        mDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.list_divider_light);
        mListView.addItemDecoration(mDecoration);

        // Items fade in from 0.25 alpha over 500ms. setFirstOnly(true) plays the fade only the
        // first time a position appears, not when scrolling back to it.
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAdapter, 0.25f);
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        mListView.setAdapter(animationAdapter);

        // Loading starts only after the adapter is attached, so the callback's setData has a list
        // to fill.
        loadReviews();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so each return to this screen logs the view again.
        Analytics.logScreen(getActivity(), Analytics.RESTAURANT_REVIEWS);
    }

    @TaskStartMethod
    public void loadReviews()
    {
        showProgress();

        Callback callback = new Callback<Response<GetRestaurantRatingsResponse>>()
        {
            @Override
            public void onResponseReceived(Response<GetRestaurantRatingsResponse> result, Exception e)
            {
                List<RestaurantRating> reviews = new ArrayList<>();

                // Short-circuit order keeps getData from being read on an error response. An error
                // and a null ratings list both lead to the empty message.
                if (!Utils.isResponseError(result, getActivity()) && result.getData().getRatings() != null)
                {
                    for (RestaurantRating rating: result.getData().getRatings())
                    {
                        // StringUtils.isEmpty treats a null comment as empty, so ratings without
                        // text are dropped. For example, 5 ratings of which 2 have comments give a
                        // list of 2.
                        if (!StringUtils.isEmpty(rating.getComment()))
                        {
                            reviews.add(rating);
                        }
                    }

                    // Reached when every rating lacked a comment, so the empty message shows even
                    // though ratings exist.
                    if (CollectionUtils.isEmpty(reviews))
                    {
                        showEmptyMessage();
                    }
                    else
                    {
                        SpannableStringBuilder title = new SpannableStringBuilder();
                        title.append(getString(R.string.label_reviews));
                        // Following the example above, this appends " (2)" after the reviews
                        // label, colored with the secondary text color.
                        title.append(StringsUtils.setStringColor(" (" + reviews.size() + ")", ContextCompat.getColor(getContext(), R.color.text_color_secondary)));
                        showListTitle(title, false);

                        showList();
                        mAdapter.setData(reviews);
                    }
                }
                else
                {
                    showEmptyMessage();
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<GetRestaurantRatingsResponse>>(callback)
        {
            @Override
            protected Response<GetRestaurantRatingsResponse> doInBackground() throws Exception
            {
                // Get restaurant_extra that was passed to this Fragment
                Restaurant restaurant = getRestaurantExtra();

                // Build request
                GetRestaurantRatingsRequest request = new GetRestaurantRatingsRequest();
                // Only the restaurant's id is put into the request.
                request.setRestaurantId(restaurant.getId());

                // Get restaurant ratings
                return RestClient.getRestaurantRatings(request);
            }
        });
    }
}
