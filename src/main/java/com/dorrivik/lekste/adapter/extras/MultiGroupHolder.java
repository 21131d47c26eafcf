/*
 * Shows an extra group that allows several picks as a list of checkboxes. It keeps the header,
 * which holds the title with the picked names and a done/available count, in step with the shared
 * selection repository. Each checkbox carries its group/extra pair as a tag, so the change handler
 * knows which pick to add or remove.
 */
package com.dorrivik.lekste.adapter.extras;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategoryMultiBinding;
import com.dorrivik.lekste.databinding.LayoutCustomCheckboxBinding;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;

import java.util.ListIterator;

class MultiGroupHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{

    private LayoutCategoryMultiBinding binding;
    private SelectedExtrasRepository selectedExtras;

    MultiGroupHolder(LayoutCategoryMultiBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(final ProductExtraGroup extraGroup, SelectedExtrasRepository selections, String currency) {
        Context context = this.itemView.getContext();
        this.selectedExtras = selections;
        binding.setCategoryTitle(this.selectedExtras.getGroupTitle(extraGroup));
        binding.title.setTypeface(null, Typeface.BOLD);
        binding.setChoicesDone(this.selectedExtras.getSelectedGroupItemsCount(extraGroup));
        // A selection limit of 0 counts as unlimited here, so the available count falls back to
        // the number of extras. For example, limit 0 with 5 extras shows 5.
        binding.setChoicesAvailable(extraGroup.getSelectionLimit() > 0 ? extraGroup.getSelectionLimit() : extraGroup.getProductExtras().size());
        // Clearing first stops checkboxes from an earlier bind of a reused holder from piling up.
        binding.container.removeAllViews();

        for (final ListIterator<ProductExtra> choiceValueIterator = extraGroup.getProductExtras().listIterator(); choiceValueIterator.hasNext(); ) {
            final ProductExtra productChoiceValue = choiceValueIterator.next();
            final Pair<ProductExtraGroup, ProductExtra> id = new Pair<>(extraGroup, productChoiceValue);
            final LayoutCustomCheckboxBinding checkboxBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.layout_custom_checkbox, binding.container, true);
            checkboxBinding.setTag(id);
            checkboxBinding.setName(productChoiceValue.getName());
            checkboxBinding.setPrice(productChoiceValue.getPrice());
            checkboxBinding.setCurrency(currency);
            checkboxBinding.setChecked(selectedExtras.isGroupItemSelected(id));
            // hasNext is false only right after the last extra, so the separator is hidden under
            // the final checkbox alone.
            checkboxBinding.setSeparatorVisibility(choiceValueIterator.hasNext() ? View.VISIBLE : View.GONE);

            checkboxBinding.checkbox.setId(id.hashCode());
            // The listener is attached only in a posted runnable, so the checked state set during
            // this bind does not call onCheckedChanged.
            checkboxBinding.checkbox.post(new Runnable() {
                @Override
                public void run() {
                    checkboxBinding.checkbox.setOnCheckedChangeListener(MultiGroupHolder.this);
                }
            });

            checkboxBinding.executePendingBindings();
        }

        binding.executePendingBindings();
    }

    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        Pair<ProductExtraGroup, ProductExtra> id = (Pair<ProductExtraGroup, ProductExtra>) checkbox.getTag();
        // A refused check, because the pair is already picked or the group is at its limit, is
        // undone by unchecking the box. Unchecking calls this listener again with false.
        if (!selectedExtras.onItemChecked(id, isChecked)) {
            checkbox.setChecked(false);
        }

        // The header is refreshed after every change, whether accepted or refused.
        binding.setChoicesDone(selectedExtras.getSelectedGroupItemsCount(id.first));
        binding.setCategoryTitle(selectedExtras.getGroupTitle(id.first));
    }
}
