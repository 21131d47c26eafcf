/*
 * Shows the product at the head of the extras list: its image loaded at a size chosen for the
 * device, its full name and the ordered quantity.
 */
package com.dorrivik.lekste.adapter.extras;

import android.support.v7.widget.RecyclerView;

import com.dorrivik.lekste.databinding.LayoutExtraProductBinding;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.util.Utils;

class ProductHolder extends RecyclerView.ViewHolder {

    private LayoutExtraProductBinding binding;

    ProductHolder(LayoutExtraProductBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    void bind(Product product, int quantity) {
        int size = Utils.getOptimalSize(itemView.getContext(), true, false);
        Utils.loadBitmap(binding.image, product.getImage(), size);

        binding.setCategoryTitle(product.getFullName());
        binding.setQuantity(quantity);

        // Applies the values now instead of on the next frame, so a reused row does not briefly
        // show old values.
        binding.executePendingBindings();
    }
}
