/*
 * Shows restaurant menu categories in a RecyclerView as one flat list, where each category header
 * can be followed by its products. mItems holds that flat list of ProductCategory and Product
 * entries, mOriginalValues keeps the categories from setData, and mCollapsedCategories marks which
 * headers have their products hidden. Tapping a header inserts or removes its products in mItems
 * and refreshes the whole list. The Filter rebuilds mItems from deep copies of the categories,
 * showing only headers for an empty query and each matched category with its products otherwise.
 * Results go back to the MenuFragment, which learns whether the list is empty and how many
 * products it holds.
 */
package com.dorrivik.lekste.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;
import com.dorrivik.lekste.fragment.MenuFragment;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.MenuFilter;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

public class MenuAdapter extends ExpandableListAdapter implements Filterable {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Categories as last given to setData; the filter copies from these and collapse looks entries
     * up here.
     */
    private List<ProductCategory> mOriginalValues;
    /**
     * Raw list mixing ProductCategory headers and Product rows, each header directly followed by
     * its products while it is expanded; adapter positions index straight into it.
     */
    private List mItems;
    private MenuFilter mMenuFilter;
    private OnAdapterItemClickListener mListener;
    private MenuFragment fragment;
    /**
     * A header counts as expanded exactly when its category is not in this list; lookups go
     * through equals.
     */
    private List<ProductCategory> mCollapsedCategories;
    private RecyclerView mRecycleView;

    public MenuAdapter(MenuFragment fragment, RecyclerView recyclerView) {
        mOriginalValues = new ArrayList<>();
        mItems = new ArrayList<>();
        mMenuFilter = new MenuFilter();
        mCollapsedCategories = new ArrayList<>();
        this.fragment = fragment;
        this.mRecycleView = recyclerView;
        // Ids come from each entry's hashCode, so a row keeps its id while other categories expand
        // or collapse and shift its position.
        setHasStableIds(true);
    }

    /**
     * Every category starts collapsed: only headers go into mItems, and products are inserted on
     * expand. The categories of an earlier setData are dropped.
     */
    public void setData(List<ProductCategory> data) {
        mItems.clear();
        // A new list, so a filter pass still copying the old one on its worker is not disturbed.
        mOriginalValues = new ArrayList<>();
        mOriginalValues.addAll(data);
        mCollapsedCategories.clear();
        mCollapsedCategories.addAll(data);
        mItems.addAll(mOriginalValues);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position) instanceof ProductCategory) {
            return VIEW_TYPE_HEADER;
        } else if (mItems.get(position) instanceof Product) {
            return VIEW_TYPE_ITEM;
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public
    int getProductCount() {
        // Sums the product lists of every header now in mItems, expanded or not, and skips Product
        // entries so nothing is counted twice; headers with 3 and 5 products give 8.
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (mItems.get(i) instanceof ProductCategory)
                count += ((ProductCategory) mItems.get(i)).getProducts().size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderHolder(parent);
            case VIEW_TYPE_ITEM:
                return new ItemHolder(parent);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type and the entry at this position agree, because both come from
        // getItemViewType.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                ProductCategory category = (ProductCategory) mItems.get(position);
                ((HeaderHolder) holder).bindData(category, position);
                break;
            case VIEW_TYPE_ITEM:
                Product product = (Product) mItems.get(position);
                ((ItemHolder) holder).bindData(product, position);
                break;
        }
    }


    /**
     * Must be set before any product row is clicked, since ItemHolder calls it without a null
     * check.
     */
    public void setOnAdapterItemClickListener(OnAdapterItemClickListener listener) {
        this.mListener = listener;
    }

    public List<ProductCategory> getOriginalValues() {
        return mOriginalValues;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter, but all of them share mMenuFilter and the adapter's
        // lists.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mItems.clear();
                // A copy, so the removals below leave the list held in the results unchanged.
                List<ProductCategory> filteredCategories = new ArrayList<>((List) results.values);
                // An empty query resets every result category to collapsed, so only headers are
                // shown.
                if (StringUtils.isEmpty(constraint)) {
                    mCollapsedCategories.clear();
                    mCollapsedCategories.addAll(filteredCategories);
                    mItems.addAll(filteredCategories);
                } else {

                    for (ProductCategory category : mCollapsedCategories) {
                        filteredCategories.removeAll(category.getProducts());
                    }
                    // Each category in the result leaves the collapsed list, matched by equals
                    // because these entries are copies, and is then listed as an expanded header
                    // followed by its products.
                    mCollapsedCategories.removeAll(filteredCategories);
                    for (int i = 0; i < filteredCategories.size(); i++) {
                        ProductCategory productCategory = filteredCategories.get(i);
                        mItems.add(productCategory);
                        mItems.addAll(productCategory.getProducts());
                    }
                }

                // An empty mItems switches the fragment to its empty message; otherwise the list
                // is shown.
                if (CollectionUtils.isEmpty(mItems))
                    fragment.showEmptyMessage();
                else
                    fragment.showList();

                notifyDataSetChanged();
                // The count is taken from the rebuilt mItems, so it covers only the categories
                // that matched.
                fragment.setRestaurantMenuItemsCount(getProductCount());

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread; the trimmed query, for example "soup" from "
                // soup ", is stored in the shared MenuFilter before it is applied.
                mMenuFilter.setQuery(constraint.toString().trim());
                // filter deep copies so the original categories stay untouched
                List<ProductCategory> clonedList = new ArrayList<>();
                for (ProductCategory category : mOriginalValues) {
                    // SerializationUtils.clone copies by serializing, so ProductCategory and
                    // everything it holds must be Serializable.
                    clonedList.add(SerializationUtils.clone(category));
                }
                // CollectionUtils.filter removes in place every clone the MenuFilter predicate
                // rejects.
                CollectionUtils.filter(clonedList, mMenuFilter);
                FilterResults filterResults = new FilterResults();
                filterResults.values = clonedList;
                return filterResults;
            }
        };
    }

    /**
     * Category header row; its arrow sits at 0 degrees when collapsed and at 180 when expanded.
     */
    class HeaderHolder extends ExpandableViewHolder<ProductCategory> {

        @BindView(R.id.header_text_view)
        TextView headerTextView;
        @BindView(R.id.arrow)
        ImageView arrow;

        HeaderHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_header, container, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(final ProductCategory category, final int position) {
            // Header text is the name plus the product count, so a category Soups with 4 products
            // shows "Soups (4)".
            headerTextView.setText(category.getName() + " (" + category.getProducts().size() + ")");
            // The click handler captures this bind's position; every expand and collapse calls
            // notifyDataSetChanged, which rebinds all rows and refreshes that position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded(category)) {
                        collapse(category);
                    } else {
                        expand(position, category);
                    }
                }
            });
        }

        private void collapse(final ProductCategory category) {
            // Stores the matching entry from mOriginalValues rather than the clicked one; the
            // category must equal an entry there, since indexOf returning -1 would make get throw.
            mCollapsedCategories.add(mOriginalValues.get(mOriginalValues.indexOf(category)));
            // removeAll drops every entry that equals one of this category's products.
            mItems.removeAll(category.getProducts());

            // Turning by minus the current angle brings the arrow back to 0, so from 180 it turns
            // by -180; the list refresh happens when the animation starts.
            arrow.animate().rotationBy(-arrow.getRotation()).setDuration(ANIMATION_DURATION).withStartAction(new Runnable() {
                @Override
                public void run() {
                    MenuAdapter.this.notifyDataSetChanged();
                }
            }).start();
        }

        private void expand(final int position, final ProductCategory category) {
            mCollapsedCategories.remove(category);
            // Products go directly after the header, so a header at 2 with 3 products fills
            // positions 3 to 5.
            mItems.addAll(position + 1, category.getProducts());

            // Turning by 180 minus the current angle ends the arrow at 180, so from 0 it turns by
            // 180.
            arrow.animate().rotationBy(180 - arrow.getRotation()).setDuration(ANIMATION_DURATION).withStartAction(new Runnable() {
                @Override
                public void run() {
                    // The refresh runs first; then the layout manager, which must be a
                    // LinearLayoutManager, scrolls the header to the top, offset by the
                    // RecyclerView's own top edge.
                    MenuAdapter.this.notifyDataSetChanged();
                    ((LinearLayoutManager) mRecycleView.getLayoutManager())
                            .scrollToPositionWithOffset(position, mRecycleView.getTop());
                }
            }).start();
        }

        private boolean isExpanded(ProductCategory category) {
            return !mCollapsedCategories.contains(category);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.item_title)
        TextView title;
        @BindView(R.id.item_price)
        TextView price;
        @BindView(R.id.item_description)
        TextView description;

        public ItemHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_menu, container, false));
            ButterKnife.bind(this, itemView);
        }

        void bindData(final Product data, final int position) {
            Utils.loadBitmap(image, data.getImage(), Utils.getOptimalSize(fragment.getContext(), true, false));
            title.setText(data.getFullName());
            // Price shows the minimum to maximum range in the currency of the fragment's
            // restaurant.
            price.setText(Utils.formatAmount(data.getPriceMinimum(), data.getPriceMaximum(), fragment.getRestaurantExtra().getCurrency()));
            // An empty description shows "-"; getDescription must not return null.
            description.setText(!data.getDescription().isEmpty() ? data.getDescription() : "-");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the product and the position it had at bind time to the listener.
                    mListener.onAdapterItemClick(data, position);
                }
            });
        }
    }
}
