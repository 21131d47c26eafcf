/*
 * Shows restaurant reviews as rows that can expand to reveal the full comment. Expanded positions
 * are tracked through isExpanded, addExpanded and removeExpanded, inherited from
 * ExpandableListAdapter. Binding sets each row to its stored state without animation. A tap
 * toggles the row with animation, but only when the text is cut off or the row is already
 * expanded.
 */
package com.dorrivik.lekste.adapter;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.RestaurantRating;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ReviewsAdapter extends ExpandableListAdapter {

    private List<RestaurantRating> mData = new ArrayList<>();

    /**
     * Copies the ratings into the adapter's own list and refreshes every row; an empty list clears
     * them.
     */
    public void setData(List<RestaurantRating> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewsAdapter.ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemHolder.
        ItemHolder holder = (ItemHolder)itemHolder;

        holder.bindData(mData.get(position), position);

        // A recycled holder may still show another row's state, so both branches set the state
        // explicitly.
        if (isExpanded(position)) {
            holder.expandNoAnim();
        } else {
            holder.collapseNoAnim();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemHolder extends ExpandableTextHolder<RestaurantRating> {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.ratingBar)
        AppCompatRatingBar ratingBar;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.review_text)
        TextView reviewText;

        public ItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_review, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(RestaurantRating item, int position) {
            super.bindData(item, position);
            // Reads the same element that onBindViewHolder passed in as item.
            final RestaurantRating rating = mData.get(position);

            // Only the first space-separated word of the user name is shown.
            title.setText(rating.getUserName().split(" ")[0]);
            // intValue truncates the value, so a rating of 4.7 shows 4 stars.
            ratingBar.setRating(rating.getRatingValue().intValue());
            // The creation date has its "T" replaced by a space, is parsed with
            // Config.dateTimeFormatter, and is printed with the app's date formatter.
            date.setText(Config.getDateFormatter().print(DateTime.parse(rating.getCreateDate().replace("T", " "), Config.dateTimeFormatter)));
            reviewText.setText(rating.getComment());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes true when the row is collapsed. The single flag means both "expand"
                    // and "animate".
                    expand(!isExpanded(getPos()));
                }
            });
        }

        public void expand(boolean animate) {
                // Rows whose text fits and that are not expanded ignore taps.
                if (hasEllipsis(reviewText) || isExpanded(getPos())) {
                    // True stores the position as expanded and false removes it. The same flag is
                    // then given to animate as the target state.
                    if (animate) {
                        addExpanded(getPos());
                    } else {
                        removeExpanded(getPos());
                    }

                    animate(reviewText, animate, ANIMATION_DURATION);
                }

        }

        public void expandNoAnim() {
            expandNoAnim(reviewText);
        }

        public void collapseNoAnim() {
            collapseNoAnim(reviewText);
        }
    }
}
