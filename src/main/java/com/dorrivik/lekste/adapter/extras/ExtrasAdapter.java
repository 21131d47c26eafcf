/*
 * Drives a step-by-step picker for one product. Row 0 shows the product, row 1 the version choice
 * when there is more than one version, and each later row one extra group. Only the row at
 * activeStep is expanded into a choice list; the other rows show a summary that, when tapped,
 * makes that row active again. notExtraGroups counts the leading rows that are not groups and is
 * subtracted from a position to index the repository's group list. Groups are appended one at a
 * time as the user presses next.
 */
package com.dorrivik.lekste.adapter.extras;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductExtraGroupType;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.fragment.ExtrasFragment;
import com.dorrivik.lekste.widget.CustomRadioGroup;

import org.greenrobot.eventbus.EventBus;

public class ExtrasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExtrasSelector {
    public static final String TAG = ExtrasAdapter.class.getSimpleName();
    /**
     * PRODUCT and VERSION_CHOICE serve both as view types and as the fixed positions of those
     * rows.
     */
    private static final int PRODUCT = 0;
    private static final int VERSION_CHOICE = 1;
    private static final int EXTRA_SINGLE_CHOICE = 2;
    private static final int EXTRA_MULTI_CHOICE = 3;
    private static final int SELECTED_EXTRAS = 4;
    private static final int SELECTED_VERSION = 5;

    private SelectionsRepository mSelectionsRepository;
    private ExtrasFragment fragment;
    private int activeStep = 0;
    private int notExtraGroups = 1;

    public ExtrasAdapter(ExtrasFragment fragment, Product product, int quantity) {
        mSelectionsRepository = new SelectionsRepository(product, quantity);
        this.fragment = fragment;

        // With versions, the version row becomes step 1 and the group offset becomes 2. Without
        // versions, onNextClicked runs at once: activeStep goes from 0 to 1, which equals
        // getItemCount() with no groups yet, so group 0 of the only version is added at row 1.
        if (mSelectionsRepository.hasVersions()) {
            notExtraGroups++;
            activeStep++;
        } else {
            onNextClicked();
        }
    }

    public SelectionsRepository getSelections() {
        return mSelectionsRepository;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == PRODUCT) {
            return PRODUCT;
        }

        if (position == VERSION_CHOICE && mSelectionsRepository.hasVersions()) {
            // A chosen version shows as a summary row unless the user reopened it by making it the
            // active step.
            if (mSelectionsRepository.getVersion() != null && activeStep != position) {
                return SELECTED_VERSION;
            } else {
                return VERSION_CHOICE;
            }
        }

        // With versions notExtraGroups is 2, so row 3 maps to group 1. That group is shown as a
        // single or multi choice list only while activeStep is 3.
        if (position == activeStep) {
            ProductExtraGroup group = mSelectionsRepository.getGroups().get(position - notExtraGroups);
            if (group.getType() == ProductExtraGroupType.SelectOne) {
                return EXTRA_SINGLE_CHOICE;
            } else {
                return EXTRA_MULTI_CHOICE;
            }
        } else {
            return SELECTED_EXTRAS;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PRODUCT:
                return new ProductHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_extra_product, parent, false));
            case VERSION_CHOICE:
                return new SingleGroupHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_category_single, parent, false));
            case EXTRA_SINGLE_CHOICE:
                return new SingleGroupHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_category_single, parent, false));
            case EXTRA_MULTI_CHOICE:
                return new MultiGroupHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_category_multi, parent, false));
            case SELECTED_EXTRAS:
                return new SelectedExtrasHolder(this, DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_extras_category, parent, false));
            case SELECTED_VERSION:
                return new SelectedExtrasHolder(this, DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_extras_category, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case PRODUCT:
                ((ProductHolder) holder).bind(mSelectionsRepository.getProduct(), mSelectionsRepository.getQuantity());
                break;
            case VERSION_CHOICE:
                ((SingleGroupHolder) holder).bind(
                        mVersionSelectionListener,
                        mSelectionsRepository.getProduct().getProductVersions(),
                        mSelectionsRepository.getVersion(),
                        fragment.getCurrency());
                break;
            case EXTRA_SINGLE_CHOICE:
                ((SingleGroupHolder) holder).bind(
                        mSelectionsRepository.getGroups().get(position - notExtraGroups),
                        mSelectionsRepository.getSelectedExtrasRepository(),
                        fragment.getCurrency());
                break;
            case EXTRA_MULTI_CHOICE:
                ((MultiGroupHolder) holder).bind(
                        mSelectionsRepository.getGroups().get(position - notExtraGroups),
                        mSelectionsRepository.getSelectedExtrasRepository(),
                        fragment.getCurrency());
                break;
            case SELECTED_EXTRAS:
                ProductExtraGroup selectedGroup = mSelectionsRepository.getGroups().get(position - notExtraGroups);
                ((SelectedExtrasHolder) holder).bind(selectedGroup, mSelectionsRepository.getSelectedExtrasRepository());
                break;
            case SELECTED_VERSION:
                ((SelectedExtrasHolder) holder).bind(mSelectionsRepository.getVersion());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mSelectionsRepository.getGroups().size() + notExtraGroups;
    }

    public void onNextClicked() {
        activeStep++;
        notifyItemChanged(activeStep - 1);

        // If the new step already has a row, because an earlier step was reopened, that row is
        // just redrawn expanded. Otherwise the version's group at index groups.size() is appended.
        // Example: with versions and two groups shown, the count is 4; next from step 3 makes
        // activeStep 4, so group 2 is inserted at row 4.
        if (activeStep < getItemCount()) {
            notifyItemChanged(activeStep);
        } else {
            mSelectionsRepository.addGroup(
                    mSelectionsRepository.getVersion().getProductExtraGroups().get(mSelectionsRepository.getGroups().size())
            );
            notifyItemInserted(activeStep);
        }

        // This check runs after any append, so the basket event is posted once the shown groups
        // equal all of the version's groups.
        if (mSelectionsRepository.isAllVersionExtrasSelected()) {
            EventBus.getDefault().post(new ShowAddToBasketEvent());
        }
    }

    @Override
    public void onVersionSelected() {
        // Both rows are only marked changed. By the time they are rebound, activeStep is
        // VERSION_CHOICE, so the old step collapses and the version row expands.
        notifyItemChanged(activeStep);
        notifyItemChanged(VERSION_CHOICE);
        activeStep = VERSION_CHOICE;
    }

    @Override
    public void onExtraGroupSelected(ProductExtraGroup group) {
        notifyItemChanged(activeStep);
        // Adds the offset back to the group's index, so group 0 with versions becomes row 2.
        activeStep = mSelectionsRepository.getGroups().indexOf(group) + notExtraGroups;

        notifyItemChanged(activeStep);
    }

    private CustomRadioGroup.OnItemSelectedListener mVersionSelectionListener = new CustomRadioGroup.OnItemSelectedListener() {
        @Override
        public void onItemSelected(Object item) {
            ProductVersion version = (ProductVersion) item;
            int oldSize = mSelectionsRepository.getGroups().size();
            // Replacing an earlier version with a different one clears all groups, so their rows
            // after the version row are removed. oldSize is read before that reset.
            if (mSelectionsRepository.onVersionSelected(version)) {
                notifyItemRangeRemoved(VERSION_CHOICE + 1, oldSize);
            }
        }
    };
}
