/*
 * Abstract binding for the fragment_sms_verification layout. It holds final, non-null references
 * to seven views: code entry, confirm button, image, resend button, scroll view, subtitle and
 * title. Callers therefore reach them without looking them up. The static inflate overloads
 * inflate that layout through DataBindingUtil, and the ones without a component pass the default
 * one. The bind overloads wrap a view already inflated from it. DataBindingUtil chooses the
 * concrete subclass that is returned.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrivik.lekste.R;

public abstract class FragmentSmsVerificationBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatEditText code;
    @NonNull
    public final FloatingActionButton confirm;
    @NonNull
    public final ImageView image;
    @NonNull
    public final Button resend;
    @NonNull
    public final ScrollView scroll;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    /**
     * The subclass supplies these views after mapBindings has located them, so each field is
     * assigned once here and never changes. localFieldCount tells the base class how many
     * observable fields the subclass may register.
     */
    protected FragmentSmsVerificationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatEditText code
        , FloatingActionButton confirm
        , ImageView image
        , Button resend
        , ScrollView scroll
        , TextView subtitle
        , TextView title
    ) {
        super(bindingComponent, root, localFieldCount);
        this.code = code;
        this.confirm = confirm;
        this.image = image;
        this.resend = resend;
        this.scroll = scroll;
        this.subtitle = subtitle;
        this.title = title;
    }
    @NonNull
    public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the app-wide default component, which is null unless one has been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so no parent layout params are applied.
        // The cast relies on DataBindingUtil creating a binding of this type for this layout id.
        return (FragmentSmsVerificationBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_sms_verification, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // root supplies the layout params, and attachToRoot decides whether the inflated layout is
        // also added to root.
        return (FragmentSmsVerificationBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_sms_verification, root, attachToRoot, bindingComponent);
    }
    public static FragmentSmsVerificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSmsVerificationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Goes through ViewDataBinding's static bind with this layout id. If the view already
        // carries a binding, that existing binding is returned.
        return (FragmentSmsVerificationBinding)bind(bindingComponent, view, R.layout.fragment_sms_verification);
    }
}
