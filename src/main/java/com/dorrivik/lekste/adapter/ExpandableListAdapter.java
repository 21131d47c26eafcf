package com.dorrivik.lekste.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * On its own this adapter creates no holders and reports zero items. A subclass must override
 * these to show anything. It supplies the expanded-position tracking and the holders below.
 */
public class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int ANIMATION_DURATION = 500;

    /**
     * Keys are adapter positions and each value equals its key. Presence alone marks a row
     * expanded. Keys are not shifted when items are inserted or removed.
     */
    private SparseArray<Integer> mExpandedPositions = new SparseArray<>();

    protected boolean isExpanded(int position) {
        return mExpandedPositions.get(position) != null;
    }

    protected void addExpanded(int position) {
        mExpandedPositions.put(position, position);
    }

    protected void removeExpanded(int position) {
        mExpandedPositions.remove(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Custom view holder for expandable textviews. Uses max lines behavior rather than setting the actual height.
     * Contains various methods used for detecting ellipsized for textviews as well as animating to expand and collapse.
     *
     * @param <T> The type of data to be bound to the view holder.
     */
    protected class ExpandableTextHolder<T> extends RecyclerView.ViewHolder {
        private T data = null;
        /**
         * Stays -1 until bindData is called.
         */
        private int pos = -1;

        public ExpandableTextHolder(View itemView) {
            super(itemView);
        }

        /**
         * Simple method used to set the data and position fields that can be accessed later.
         *
         * @param data The data object of type <T> to bind to the view.
         * @param pos  The position of the current expandable view in the adapter.
         */
        public void bindData(T data, int pos) {
            setPos(pos);
            setData(data);
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        /**
         * Animate method used to perform the actual logic to expand or collapse, i.e. shows all the hidden text.
         *
         * @param textview  The text view that will be expanded or collapsed to display more/less text.
         * @param expand    Determines if the text view should be expanded or collapsed.
         * @param duration  The duration/speed of the animation. 0 will not animate and display the appropriate text.
         */
        protected void animate(TextView textview, boolean expand, int duration) {
            // Expanded shows up to 25 lines, collapsed shows 2.
            ObjectAnimator anim = ObjectAnimator.ofInt(textview, "maxLines", expand ? 25 : 2);
            // ObjectAnimator drives setMaxLines. A duration of 0 applies the final line count at
            // once. Text longer than 25 lines stays truncated even when expanded.
            anim.setDuration(duration);
            anim.start();
        }

        protected void expandNoAnim(TextView textView) {
            animate(textView, true, 0);
        }

        protected void collapseNoAnim(TextView textView) {
            animate(textView, false, 0);
        }

        /**
         * Checks the second line (index 1), matching the two-line collapsed state. Returns false
         * before layout or when there are fewer than two lines.
         */
        protected boolean hasEllipsis(TextView textview) {
            Layout layout = textview.getLayout();
            if (layout != null && layout.getLineCount() >= 2) {
                return layout.getEllipsisCount(1) > 0;
            }
            return false;
        }
    }

    /**
     * Custom view holder for expandable fields, i.e. views displaying all the text inside (very similar to textviews)
     *
     * @param <T> The type of data to be bound to the view holder.
     */
    protected class ExpandableViewHolder<T> extends RecyclerView.ViewHolder {
        private T data = null;
        private int pos = -1;

        public ExpandableViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Simple method used to set the data and position fields that can be accessed later.
         *
         * @param data The data object of type <T> to bind to the view.
         * @param pos  The position of the current expandable view in the adapter.
         */
        public void bindData(T data, int pos) {
            setPos(pos);
            setData(data);
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        /**
         * Expand view by using a value animator that can be used to change its height by explicit inputs and not properties.
         * @param container The recycler in which the view resides, used in order to determine the scroll position.
         * @param toExpand The view that should be expanded to display all the text inside.
         */
        protected void expand(final RecyclerView container, final View toExpand) {
            // Measures at the current width with unbounded height to get the full content height.
            // The view must already be laid out, otherwise its width is 0.
            toExpand.measure(View.MeasureSpec.makeMeasureSpec(toExpand.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int targetHeight = toExpand.getMeasuredHeight();

            // Starts from 1 px so the view begins collapsed before the first animation frame.
            toExpand.getLayoutParams().height = 1;
            ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    // Looks up this holder's row by pos. If it is not attached, bottomItemY stays
                    // -1 and no scroll happens.
                    View rowView = container.getLayoutManager().findViewByPosition(pos);
                    int bottomItemY = -1;

                    if (rowView != null) {
                        bottomItemY = rowView.getBottom();
                    }

                    int containerBottom = container.getHeight();

                    if (bottomItemY > containerBottom) {
                        // Keeps the growing row's bottom in view. With its bottom at 1100 and a
                        // container 1000 high, this scrolls by 100.
                        int scrollHeight = bottomItemY - containerBottom;
                        container.scrollBy(0, scrollHeight);
                    }


                    toExpand.getLayoutParams().height = val;
                    toExpand.requestLayout();
                }
            });
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }

        protected void collapse(final View toCollapse) {
            // Animates from the current height down to 0.
            ValueAnimator animator = ValueAnimator.ofInt(toCollapse.getHeight(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    toCollapse.getLayoutParams().height = val;
                    toCollapse.requestLayout();
                }
            });
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }

        protected void expandNoAnim(View view) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int targetHeight = view.getMeasuredHeight();
            // This fixes a pixel height. Later content changes do not resize the view until it is
            // measured again.
            view.getLayoutParams().height = targetHeight;
            view.requestLayout();
        }

        protected void collapseNoAnim(View view) {
            view.getLayoutParams().height = 0;
            view.requestLayout();
        }


        protected void rotateArrow(float rotation, int animTime, View view) {
            // rotationBy is relative, so repeated calls with the same sign keep turning. A call
            // with the opposite sign undoes the turn.
            view.animate().rotationBy(rotation).setDuration(animTime).start();
        }
    }
}
