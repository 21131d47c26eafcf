package com.dorrivik.lekste.adapter.extras;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategorySingleBinding;
import com.dorrivik.lekste.databinding.LayoutCustomRadioBinding;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.widget.CustomRadioGroup;

import java.util.List;

/**
 * This binds a single-choice step as one radio button per choice: the product's versions, or the
 * extras of a select-one group.
 */
class SingleGroupHolder extends RecyclerView.ViewHolder {

    private LayoutCategorySingleBinding binding;

    SingleGroupHolder(LayoutCategorySingleBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * The version step: each radio button's tag is its ProductVersion.
     */
    void bind(CustomRadioGroup.OnItemSelectedListener listener, List<ProductVersion> versions,
              ProductVersion selectedVersion, String currency) {
        binding.setCategoryTitle(itemView.getContext().getString(R.string.choose_version));
        prepare(null);
        for (int i = 0; i < versions.size(); i++) {
            ProductVersion version = versions.get(i);
            addRadio(version, version.getName(), version.getPrice(), currency,
                    version.equals(selectedVersion), i < versions.size() - 1);
        }
        binding.container.setOnItemSelectedListener(listener);
        binding.executePendingBindings();
    }

    /**
     * A select-one extras group: each radio button's tag is its group and extra pair.
     */
    void bind(ProductExtraGroup group, SelectedExtrasRepository selections, String currency) {
        binding.setCategoryTitle(selections.getGroupTitle(group));
        prepare(null);
        List<ProductExtra> extras = group.getProductExtras();
        for (int i = 0; i < extras.size(); i++) {
            Pair<ProductExtraGroup, ProductExtra> id = new Pair<>(group, extras.get(i));
            addRadio(id, id.second.getName(), id.second.getPrice(), currency,
                    selections.isGroupItemSelected(id), i < extras.size() - 1);
        }
        binding.container.setOnItemSelectedListener(tag -> {
            Pair<ProductExtraGroup, ProductExtra> selected = (Pair<ProductExtraGroup, ProductExtra>) tag;
            selections.onItemSelected(selected);
            binding.setCategoryTitle(selections.getGroupTitle(group));
        });
        binding.executePendingBindings();
    }

    /**
     * Holders are recycled across steps, so the buttons are rebuilt on every bind; the listener
     * is set after them so that the initial state is not reported.
     */
    private void prepare(CustomRadioGroup.OnItemSelectedListener listener) {
        binding.title.setTypeface(null, Typeface.BOLD);
        binding.container.setOnItemSelectedListener(listener);
        binding.container.removeAllViews();
    }

    private void addRadio(Object tag, String name, Double price, String currency, boolean checked, boolean separator) {
        Context context = itemView.getContext();
        LayoutCustomRadioBinding radioBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.layout_custom_radio, binding.container, false);
        radioBinding.setTag(tag);
        radioBinding.setName(name);
        radioBinding.setPrice(price);
        radioBinding.setCurrency(currency);
        radioBinding.setCheck(checked);
        radioBinding.setSeparatorVisibility(separator ? View.VISIBLE : View.GONE);
        radioBinding.executePendingBindings();
        binding.container.addView(radioBinding.getRoot());
    }
}
