/*
 * Abstract binding for the layout_basket_item row. It exposes eight non-null views: container,
 * edit and view-mode controls, quantity view, remove button, separator and unavailable panel. It
 * also holds eight bindable variables: comment, currency, name, owner, price, quantity, separator
 * visibility and version name. The getters return the stored values directly, but the setters are
 * abstract, so the subclass decides which setters mark views dirty and request a rebind. The
 * static inflate overloads create a binding for the layout with or without a parent and component.
 * The bind overloads wrap a view already inflated from it.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.fragment.BasketFragment;
import com.dorrivik.lekste.widget.QuantityView;

public abstract class LayoutBasketItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageButton editBelongsTo;
    @NonNull
    public final LinearLayout editMode;
    @NonNull
    public final QuantityView quantityView;
    @NonNull
    public final ImageButton removeFromBasket;
    @NonNull
    public final View separator;
    @NonNull
    public final LinearLayout unavailable;
    @NonNull
    public final ImageButton viewMode;
    @Bindable
    protected String mComment;
    @Bindable
    protected String mCurrency;
    @Bindable
    protected String mName;
    @Bindable
    protected String mOwner;
    /**
     * A holder rather than a number: the subclass reads its total field, an ObservableDouble, and
     * listens to it so the shown amount follows later changes.
     */
    @Bindable
    protected BasketFragment.ObservablePrice mPrice;
    /**
     * Boxed so that null can be stored. The subclass unboxes it with safeUnbox, which turns null
     * into 0.
     */
    @Bindable
    protected Integer mQuantity;
    /**
     * Also boxed. The subclass uses 0 when it is null, and as a View visibility value 0 means
     * VISIBLE.
     */
    @Bindable
    protected Integer mSeparatorVisibility;
    @Bindable
    protected String mVersionName;
    /**
     * The views come from the subclass after mapBindings has found them. localFieldCount is 1 in
     * the subclass, covering price.total.
     */
    protected LayoutBasketItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout container
        , ImageButton editBelongsTo
        , LinearLayout editMode
        , QuantityView quantityView
        , ImageButton removeFromBasket
        , View separator
        , LinearLayout unavailable
        , ImageButton viewMode
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.editBelongsTo = editBelongsTo;
        this.editMode = editMode;
        this.quantityView = quantityView;
        this.removeFromBasket = removeFromBasket;
        this.separator = separator;
        this.unavailable = unavailable;
        this.viewMode = viewMode;
    }
    /**
     * Each setter is abstract so the subclass chooses whether a new value requests a rebind. The
     * paired getter returns the last value stored in the field.
     */
    public abstract void setComment(@Nullable String Comment);
    @Nullable
    public String getComment() {
        return mComment;
    }
    public abstract void setCurrency(@Nullable String Currency);
    @Nullable
    public String getCurrency() {
        return mCurrency;
    }
    public abstract void setName(@Nullable String Name);
    @Nullable
    public String getName() {
        return mName;
    }
    public abstract void setOwner(@Nullable String Owner);
    @Nullable
    public String getOwner() {
        return mOwner;
    }
    public abstract void setPrice(@Nullable BasketFragment.ObservablePrice Price);
    @Nullable
    public BasketFragment.ObservablePrice getPrice() {
        return mPrice;
    }
    public abstract void setQuantity(@Nullable Integer Quantity);
    @Nullable
    public Integer getQuantity() {
        return mQuantity;
    }
    public abstract void setSeparatorVisibility(@Nullable Integer SeparatorVisibility);
    @Nullable
    public Integer getSeparatorVisibility() {
        return mSeparatorVisibility;
    }
    public abstract void setVersionName(@Nullable String VersionName);
    @Nullable
    public String getVersionName() {
        return mVersionName;
    }
    @NonNull
    public static LayoutBasketItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBasketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the row's root layout params are not resolved against a
        // container. Use an overload with a root when the parent's params matter.
        return (LayoutBasketItemBinding)DataBindingUtil.inflate(inflater, R.layout.layout_basket_item, null, false, bindingComponent);
    }
    @NonNull
    public static LayoutBasketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBasketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // root supplies the layout params, and attachToRoot true also adds the inflated row to
        // root.
        return (LayoutBasketItemBinding)DataBindingUtil.inflate(inflater, R.layout.layout_basket_item, root, attachToRoot, bindingComponent);
    }
    public static LayoutBasketItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutBasketItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Returns the binding already stored on view if there is one, otherwise creates one for
        // this layout id.
        return (LayoutBasketItemBinding)bind(bindingComponent, view, R.layout.layout_basket_item);
    }
}
