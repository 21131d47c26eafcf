/*
 * Holds typed references to the company profile form's views and a bindable user, with static
 * factories that inflate or bind the company profile layout and return its concrete binding. The
 * user is stored through the abstract setUser and read back with getUser.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;

public abstract class FragmentProfileCompanyBinding extends ViewDataBinding {
    /**
     * Each view field is final, assigned once in the constructor, and marked non-null.
     */
    @NonNull
    public final TextView back;
    @NonNull
    public final TextInputEditText companyAddress;
    @NonNull
    public final TextInputEditText companyEmail;
    @NonNull
    public final TextInputEditText companyName;
    @NonNull
    public final TextInputEditText companyNumber;
    @NonNull
    public final TextInputEditText companyVat;
    @NonNull
    public final CheckBox needAccountWithCredit;
    @NonNull
    public final FloatingActionButton saveProfile;
    /**
     * Nullable, matching both the getter and the setter.
     */
    @Bindable
    protected User mUser;

    /**
     * localFieldCount is how many observable fields the base class tracks; the implementation
     * passes the views in this parameter order, not in slot order.
     */
    protected FragmentProfileCompanyBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                            TextView back, TextInputEditText companyAddress,
                                            TextInputEditText companyEmail, TextInputEditText companyName, TextInputEditText companyNumber,
                                            TextInputEditText companyVat, CheckBox needAccountWithCredit, FloatingActionButton saveProfile) {
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.companyAddress = companyAddress;
        this.companyEmail = companyEmail;
        this.companyName = companyName;
        this.companyNumber = companyNumber;
        this.companyVat = companyVat;
        this.needAccountWithCredit = needAccountWithCredit;
        this.saveProfile = saveProfile;
    }

    /**
     * Uses the default binding component; attachToRoot decides whether the view is added to root.
     */
    @NonNull
    public static FragmentProfileCompanyBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root,
                                                        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                        boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil returns the binding generated for
        // R.layout.fragment_profile_company.
        return (FragmentProfileCompanyBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile_company, root
                , attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProfileCompanyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileCompanyBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attaching, so the caller places the root view.
        return (FragmentProfileCompanyBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile_company,
                null, false, bindingComponent);
    }

    /**
     * Wraps a view that already shows this layout instead of inflating one.
     */
    public static FragmentProfileCompanyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProfileCompanyBinding bind(@NonNull View view,
                                                     @Nullable DataBindingComponent bindingComponent) {
        return (FragmentProfileCompanyBinding) bind(bindingComponent, view, R.layout.fragment_profile_company);
    }

    /**
     * Each implementation decides whether storing a user also requests a rebind.
     */
    public abstract void setUser(@Nullable User user);

    @Nullable
    public User getUser() {
        return mUser;
    }
}
