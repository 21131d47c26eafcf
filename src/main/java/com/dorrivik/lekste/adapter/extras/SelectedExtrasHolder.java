/*
 * Shows a collapsed row for a step already handled: either an extra group titled with its picked
 * extras, or the chosen version's name. A tap reports to the ExtrasSelector passed in, which in
 * ExtrasAdapter makes that step active again.
 */
package com.dorrivik.lekste.adapter.extras;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrivik.lekste.databinding.LayoutExtrasCategoryBinding;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;

class SelectedExtrasHolder extends RecyclerView.ViewHolder {

    private LayoutExtrasCategoryBinding binding;
    private ExtrasSelector clickListener;

    SelectedExtrasHolder(ExtrasSelector clickListener, LayoutExtrasCategoryBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.clickListener = clickListener;
    }

    void bind(final ProductExtraGroup extraGroup, SelectedExtrasRepository selectedExtras) {
        binding.setCategoryTitle(selectedExtras.getGroupTitle(extraGroup));
        // Each bind sets a new click listener, replacing the one from the row's earlier use.
        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onExtraGroupSelected(extraGroup);
            }
        });
        binding.executePendingBindings();
    }

    void bind(ProductVersion selectedVersion) {
        binding.setCategoryTitle(selectedVersion.getName());
        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onVersionSelected();
            }
        });
        binding.executePendingBindings();
    }
}
