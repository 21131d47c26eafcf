package com.dorrivik.lekste.adapter.extras;

import com.dorrivik.lekste.domain.ProductExtraGroup;

/**
 * Told when the user goes back to a step of the product's choices: the version or an extra group.
 */
interface ExtrasSelector {

    void onVersionSelected();

    void onExtraGroupSelected(ProductExtraGroup group);
}
