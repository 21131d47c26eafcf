/*
 * Holds the state of configuring one product: the chosen version, the extra groups shown so far,
 * the picked extras and the quantity. It recomputes the total price and posts it on the EventBus
 * at construction, on each published change of picks and on each version choice. onVersionSelected
 * also posts whether the next group or the basket action should be offered.
 */
package com.dorrivik.lekste.adapter.extras;

import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectionsRepository {

    private Product mProduct;
    private ProductVersion mVersion;
    private SelectedExtrasRepository mSelectedExtras;
    private List<ProductExtraGroup> mGroups;
    private int mQuantity;

    public SelectionsRepository(Product product, int quantity) {
        mProduct = product;
        mSelectedExtras = new SelectedExtrasRepository();
        mGroups = new ArrayList<>();
        mQuantity = quantity;

        // With one version there is nothing to choose, so it is taken at once; the product must
        // have at least one version.
        if (!hasVersions()) {
            mVersion = product.getProductVersions().get(0);
        }
        // After this subscription, every published change of picks posts a new total.
        mSelectedExtras.getSelectionsObservable().subscribe(extrasSelectionConsumer);
        EventBus.getDefault().post(new UpdateTotalPriceEvent(getTotalSum()));
    }

    public void setVersion(ProductVersion version) {
        this.mVersion = version;
    }

    public ProductVersion getVersion() {
        return mVersion;
    }

    public Product getProduct() {
        return mProduct;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public boolean isAllVersionExtrasSelected() {
        return mVersion != null && mGroups.size() == mVersion.getProductExtraGroups().size();
    }

    public SelectedExtrasRepository getSelectedExtrasRepository() {
        return mSelectedExtras;
    }

    Consumer<SelectedExtrasRepository> extrasSelectionConsumer = new Consumer<SelectedExtrasRepository>() {
        @Override
        public void accept(SelectedExtrasRepository selectedExtras) throws Exception {
            EventBus.getDefault().post(new UpdateTotalPriceEvent(getTotalSum()));
        }
    };

    private double getTotalSum() {
        // Before a version is chosen, the product's minimum price is used; after that, the
        // version's original price plus every picked extra, times the quantity. For example, 4.00
        // with extras 0.50 and 1.00 and quantity 2 gives 11.00.
        double result = mProduct.getPriceMinimum();
        if (mVersion != null) {
            result = mVersion.getOriginalPrice();
            if (!mSelectedExtras.isEmpty()) {
                for (ProductExtra productExtra : mSelectedExtras.getSelectedExtrasItems()) {
                    result += productExtra.getPrice();
                }
            }
        }

        return result * mQuantity;
    }

    public boolean hasVersions() {
        return mProduct.getProductVersions().size() > 1;
    }

    public boolean onVersionSelected(ProductVersion version) {
        boolean resetGroups = false;
        // Picking a first version, or the same one again, keeps groups and picks. Only a switch to
        // a different version resets them, and the true result tells the adapter to remove those
        // rows.
        if (getVersion() != null && !version.equals(getVersion())) {
            mGroups.clear();
            mSelectedExtras.clear();

            resetGroups = true;
        }

        mVersion = version;
        if (isAllVersionExtrasSelected()) {
            EventBus.getDefault().post(new ShowAddToBasketEvent());
        } else {
            EventBus.getDefault().post(new ShowNextExtraEvent());
        }

        EventBus.getDefault().post(new UpdateTotalPriceEvent(getTotalSum()));
        return resetGroups;
    }

    public void addGroup(ProductExtraGroup group) {
        if (!mGroups.contains(group)) {
            mGroups.add(group);
        }
    }

    public List<ProductExtraGroup> getGroups() {
        return mGroups;
    }
}
