/*
 * Lists past orders in a RecyclerView, one row per Order, and each row can open a part that lists
 * the order's items. Expanded state is recorded by position through the base adapter's addExpanded
 * and removeExpanded and read back with isExpanded. On every bind a recycled row is set to the
 * stored state without animation. Rows fill their item list only when opened, and the order-again,
 * feedback and favourite buttons pass the row's current order to the owning fragment, which must
 * be an OrdersFragment.
 */
package com.dorrivik.lekste.adapter;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.utility.ViewUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutOrderItemBinding;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.fragment.OrdersFragment;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderAdapter extends ExpandableListAdapter {

    private List<Order> mOrders;
    private Fragment mFragment;
    private RecyclerView mContainingView;
    /**
     * Read once from Config when the adapter is built; it decides in each new holder whether
     * feedback and rating are shown.
     */
    private boolean mReviewsEnabled;

    public OrderAdapter(Fragment fragment, RecyclerView containingView) {
        mOrders = new ArrayList<>();
        mReviewsEnabled = Config.isReviewsEnabled();
        mFragment = fragment;
        mContainingView = containingView;
    }

    public void setData(List<Order> data) {
        mOrders.clear();
        mOrders.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).bindData(mOrders.get(position), position);
        // Binding comes first because bindData empties the item container; the state for this
        // position is then restored, so a reused holder does not keep the previous row's
        // expansion.
        if (isExpanded(position))
            ((ItemHolder) holder).expandNoAnim();
        else
            ((ItemHolder) holder).collapseNoAnim();

    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    public class ItemHolder extends ExpandableViewHolder<Order> implements View.OnClickListener {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.order_name)
        TextView orderName;
        @BindView(R.id.ratingBar)
        AppCompatRatingBar rating;
        @BindView(R.id.order_price)
        TextView orderPrice;
        @BindView(R.id.total)
        TextView orderTotal;
        @BindView(R.id.items_container)
        LinearLayout itemsContainer;
        @BindView(R.id.expandable_part)
        LinearLayout expandablePart;
        @BindView(R.id.arrow)
        AppCompatImageView arrow;
        @BindView(R.id.favourite_order)
        ImageView favouriteOrder;
        @BindView(R.id.order_again)
        ImageButton orderAgain;
        @BindView(R.id.leave_feedback)
        TextView leaveFeedback;
        @BindView(R.id.deduction_container)
        ViewGroup deductionContainer;
        @BindView(R.id.deduction)
        TextView deduction;
        @BindView(R.id.total_after_deduction)
        TextView totalAfterDeduction;

        public ItemHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_order, container, false));
            ButterKnife.bind(this, itemView);
            if (mReviewsEnabled) {
                leaveFeedback.setCompoundDrawablesWithIntrinsicBounds(Utils.setTint(mFragment.getContext(), R.drawable.restaurant_reviews_active,
                        R.color.text_color_secondary),
                        null, null, null);
                // The feedback text gets a tinted review icon with 10dp of padding beside it.
                leaveFeedback.setCompoundDrawablePadding(ViewUtil.dpToPx(10));
                leaveFeedback.setVisibility(View.VISIBLE);
                rating.setVisibility(View.VISIBLE);
            } else {
                leaveFeedback.setVisibility(View.GONE);
                rating.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindData(Order data, int position) {
            super.bindData(data, position);
            Utils.loadBitmap(image, data.getRestaurantImage(), Utils.getOptimalSize(mFragment.getContext(), true, false));
            orderName.setText(data.getSenderName());
            // A missing rating shows as zero stars.
            if (data.getRatingValue() != null)
                rating.setRating(data.getRatingValue().floatValue());
            else rating.setRating(0.0f);


            // The summary line reads the formatted total, a bar, then the formatted date.
            orderPrice.setText(String.format("%s | %s", Utils.formatAmount(data.getTotal(), data.getCurrency()), Utils.formatDate(data.getLocalDate())));
            orderTotal.setText(Utils.formatAmount(data.getTotal(), data.getCurrency()));
            // With a positive deduction both it and the remainder are shown, so a total of 30 with
            // a deduction of 5 shows 25 after deduction; otherwise the whole block is hidden.
            if (data.getDeduction() > 0) {
                deductionContainer.setVisibility(View.VISIBLE);
                deduction.setText(Utils.formatAmount(data.getDeduction(), data.getCurrency()));
                totalAfterDeduction.setText(Utils.formatAmount(data.getTotal() - data.getDeduction(), data.getCurrency()));
            } else deductionContainer.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            // Only reorderable orders get an order-again handler here; a reused row drops the one
            // it had.
            if (data.getReorderable())
                orderAgain.setOnClickListener(view -> ((OrdersFragment) mFragment).orderAgain(getData()));
            else
                orderAgain.setOnClickListener(null);
            // These handlers read getData at click time and cast mFragment to OrdersFragment,
            // which fails if the adapter was built with another fragment.
            leaveFeedback.setOnClickListener(view -> ((OrdersFragment) mFragment).showFeedbackFragment(getData()));
            favouriteOrder.setOnClickListener(view -> ((OrdersFragment) mFragment).changeOrderStatus(getData()));
            // Clearing here lets addSubItems rebuild the list for this order, since it skips a
            // container that already has children.
            itemsContainer.removeAllViews();
        }

        @Override
        public void onClick(View v) {
            // Toggles on the state recorded for this row's position.
            expand(!isExpanded(getPos()));
        }

        private void expand(boolean expand) {
            if (expand) expand();
            else collapse();
        }

        public void expand() {
            // Items are added before the part opens; only the animated paths record state, while
            // the NoAnim ones just mirror it.
            addSubItems();
            expand(mContainingView, expandablePart);
            // Turning by 180 minus the current angle ends the arrow at 180, so from 0 it turns by
            // 180; collapse turns by minus the angle to end at 0.
            rotateArrow(180 - arrow.getRotation(), ANIMATION_DURATION, arrow);
            addExpanded(getPos());
        }

        public void collapse() {
            collapse(expandablePart);
            rotateArrow(-arrow.getRotation(), ANIMATION_DURATION, arrow);
            removeExpanded(getPos());
        }

        public void expandNoAnim() {
            addSubItems();
            expandNoAnim(expandablePart);
            // A duration of 0 snaps the arrow straight to its end angle.
            rotateArrow(180 - arrow.getRotation(), 0, arrow);
        }

        public void collapseNoAnim() {
            collapseNoAnim(expandablePart);
            rotateArrow(-arrow.getRotation(), 0, arrow);
        }

        private void addSubItems() {
            // Nothing is added if the container is already filled or the order has no item list,
            // so repeated expands do not duplicate rows.
            if (itemsContainer.getChildCount() > 0 || getData().getOrderItems() == null)
                return;
            Iterator<OrderItem> iterator = getData().getOrderItems().iterator();
            while (iterator.hasNext()) {
                OrderItem item = iterator.next();
                // Inflating with attach set to true adds each item view to itemsContainer
                // directly.
                LayoutOrderItemBinding orderItemBinding =
                        DataBindingUtil.inflate(LayoutInflater.from(mFragment.getContext()), R.layout.layout_order_item,
                                itemsContainer, true);
                orderItemBinding.setOrderItem(item);
                orderItemBinding.setCurrency(getData().getCurrency());
                // hasNext is checked after next, so every item but the last shows a separator;
                // three items give true, true, false.
                orderItemBinding.setSeparatorVisibility(iterator.hasNext());
                // Bindings are applied now, so the row's content is set immediately instead of on
                // the next frame.
                orderItemBinding.executePendingBindings();
            }
        }
    }
}
