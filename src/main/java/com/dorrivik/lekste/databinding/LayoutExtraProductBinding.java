/*
 * Abstract binding for the extra-product row. It keeps the image and quantity views handed in by
 * its subclass and holds the category title and quantity as bindable fields whose setters the
 * subclass implements. Every static inflate and bind method ends in DataBindingUtil with
 * R.layout.layout_extra_product and uses the default component when the caller gives none.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class LayoutExtraProductBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView quantityView;

    // variables
    @Bindable
    protected String mCategoryTitle;
    /**
     * Being a primitive int, the quantity starts at 0 and can never be null, unlike the title.
     */
    @Bindable
    protected int mQuantity;

    /**
     * localFieldCount is the number of observable fields the base class tracks; the implementation
     * passes 0.
     */
    protected LayoutExtraProductBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView image, TextView quantityView) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.quantityView = quantityView;
    }
    public abstract void setCategoryTitle(@Nullable String categoryTitle);

    public abstract void setQuantity(int quantity);

    @Nullable
    public String getCategoryTitle() {
        return mCategoryTitle;
    }

    public int getQuantity() {
        return mQuantity;
    }

    @NonNull
    public static LayoutExtraProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent(), so a component set globally on
        // DataBindingUtil also applies to this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExtraProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // When a parent is given, it supplies layout params even if attachToRoot is false.
        return DataBindingUtil.<LayoutExtraProductBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_extra_product, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutExtraProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExtraProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // No parent is given and nothing is attached, so the caller must add the returned root
        // view to a hierarchy itself.
        return DataBindingUtil.<LayoutExtraProductBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_extra_product, null, false, component);
    }
    public static LayoutExtraProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutExtraProductBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that is already inflated from this layout, instead of inflating a new one.
        return (LayoutExtraProductBinding)bind(component, view, com.dorrivik.lekste.R.layout.layout_extra_product);
    }
}
