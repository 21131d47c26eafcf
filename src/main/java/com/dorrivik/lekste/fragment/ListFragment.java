/*
 * Abstract base for list screens built on R.layout.fragment_list. It inflates that layout, binds
 * its views with ButterKnife, and gives the RecyclerView a vertical LinearLayoutManager and a
 * divider. It then switches between progress, list and empty-message states by toggling
 * visibility, and each of showProgress, showList and showEmptyMessage leaves only its own part
 * visible. Binding in onCreateView must happen before onActivityCreated touches mListView.
 * onBackPressed returns true, and activity results are ignored unless a subclass overrides them.
 */
package com.dorrivik.lekste.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

/**
 * Base of the list screens: a titled list with an inline progress state and an empty state.
 */
public abstract class ListFragment extends AbstractFragment {

    /**
     * All eight fields are filled by ButterKnife.bind in onCreateView and are null before that and
     * after unbind. Each id must exist in fragment_list, or binding throws.
     */
    @BindView(R.id.list_layout) protected ViewGroup mListLayout;
    @BindView(R.id.list_title) protected TextView mListTitle;
    @BindView(R.id.list) protected RecyclerView mListView;
    @BindView(R.id.list_progress) protected View mProgress;
    @BindView(R.id.empty_list_layout) protected View mEmptyListLayout;
    @BindView(R.id.empty_image) protected ImageView mEmptyImage;
    @BindView(R.id.empty_message) protected TextView mTextView;
    @BindView(R.id.empty_submessage) protected TextView mSubMessage;

    /**
     * Kept in a field so a subclass can remove or swap the divider with removeItemDecoration.
     */
    protected RecyclerView.ItemDecoration mDecoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates with wrapContent false, so the layout parameters come from the XML resolved
        // against container.
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    /**
     * @param wrapContent the list takes only the height of its rows, for a list inside another
     *                    screen's layout
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean wrapContent) {
        // attachToRoot is false because the fragment manager adds the returned view itself, while
        // passing container still lets the root's layout attributes resolve.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The parameters from the XML are replaced by plain ViewGroup.LayoutParams of full width
        // and wrapped height, so root margins from the XML no longer apply.
        if (wrapContent) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Must run before any @BindView field is used; onActivityCreated and every show method
        // depend on it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list is configured before super.onActivityCreated, so it is ready by the time the
        // base class's code runs.
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.list_divider_light);
        mListView.addItemDecoration(mDecoration);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Shows the spinner in place of the list.
     */
    @Override
    protected void showProgress() {
        // The progress view replaces both the list and the empty layout, rather than overlaying
        // them.
        mProgress.setVisibility(View.VISIBLE);
        mListLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideProgress() {
        // Hides only the spinner and leaves the list and empty layout as they were, so callers
        // follow up with showList or showEmptyMessage to make one of them visible.
        mProgress.setVisibility(View.GONE);
    }

    public void showList() {
        mProgress.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);
    }

    public void showEmptyMessage() {
        // Default empty state: the fork-and-knife image with the generic message and submessage
        // strings, image shown.
        showEmptyMessage(R.drawable.fork_and_knife, R.string.empty_list_message, R.string.empty_list_submessage, true);
    }

    /**
     * messageRes and subMessageRes are string resource ids passed to setText(int). With showImage
     * false, the image is still set but hidden.
     */
    protected void showEmptyMessage(@DrawableRes int imageRes, int messageRes, int subMessageRes, boolean showImage) {
        mProgress.setVisibility(View.GONE);
        mListLayout.setVisibility(View.GONE);
        mEmptyImage.setImageResource(imageRes);
        mEmptyImage.setVisibility(showImage ? View.VISIBLE : View.GONE);
        mTextView.setText(messageRes);
        mSubMessage.setText(subMessageRes);
        mEmptyListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The text is set even when show is false, so a later visibility change shows this title.
     */
    protected void showListTitle(CharSequence title, boolean show) {
        mListTitle.setText(title);
        mListTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void hideListTitle() {
        mListTitle.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Draws the given drawable as a divider below each row but the last.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gives both the gap below each row and the divider's thickness, through its intrinsic
         * height.
         */
        private final Drawable mDivider;

        /**
         * @param orientation LinearLayoutManager.VERTICAL; dividers are drawn between rows
         */
        public DividerItemDecoration(Context context, int orientation, @DrawableRes int divider) {
            // ContextCompat resolves the drawable the same way on every API level. The orientation
            // argument is not stored.
            mDivider = ContextCompat.getDrawable(context, divider);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the parent's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Stops one short of the child count, so n attached children get n - 1 dividers; for
            // example, 3 visible rows draw 2. Only rows currently attached count, not every
            // adapter item.
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                View child = parent.getChildAt(i);
                // The divider starts just below the child's bottom margin: with a child bottom of
                // 100, margin 0 and an intrinsic height of 2, the bounds run from 100 to 102.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
                mDivider.draw(canvas);
            }
        }

        @Override
        public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves the divider's height below every row, including the last, which gets the
            // gap but no drawn divider.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
