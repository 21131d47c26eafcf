/*
 * Holds typed references to the user profile form's views, two of them ShowHidePasswordEditText
 * password fields, plus a bindable user, with static factories that inflate or bind the user
 * profile layout and return its concrete binding. The concrete class supplies setUser, and getUser
 * returns the stored field.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.view.ShowHidePasswordEditText;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;

public abstract class FragmentProfileUserBinding extends ViewDataBinding {
    /**
     * Each view field is final and assigned only in the constructor, so it points to the same view
     * for the binding's lifetime.
     */
    @NonNull
    public final LinearLayout addProfilePic;
    @NonNull
    public final TextView companyDetails;
    /**
     * Both password fields use ShowHidePasswordEditText, not TextInputEditText, so code reading
     * them works with that type.
     */
    @NonNull
    public final ShowHidePasswordEditText newPassword;
    @NonNull
    public final ShowHidePasswordEditText newPasswordConfirm;
    @NonNull
    public final TextInputEditText orderCopyEmail;
    @NonNull
    public final TextInputEditText phoneNumber;
    @NonNull
    public final ImageView profilePic;
    @NonNull
    public final FloatingActionButton saveProfile;
    @NonNull
    public final TextInputEditText userEmail;
    @NonNull
    public final TextInputEditText userName;
    /**
     * The nullable user this layout binds to.
     */
    @Bindable
    protected User mUser;

    /**
     * The ten view arguments map one to one onto the fields above; localFieldCount goes to the
     * base class for tracking observable fields.
     */
    protected FragmentProfileUserBinding(DataBindingComponent bindingComponent, View root,
                                         int localFieldCount, LinearLayout addProfilePic, TextView companyDetails,
                                         ShowHidePasswordEditText newPassword,
                                         ShowHidePasswordEditText newPasswordConfirm,
                                         TextInputEditText orderCopyEmail, TextInputEditText phoneNumber, ImageView profilePic,
                                         FloatingActionButton saveProfile, TextInputEditText userEmail, TextInputEditText userName) {
        super(bindingComponent, root, localFieldCount);
        this.addProfilePic = addProfilePic;
        this.companyDetails = companyDetails;
        this.newPassword = newPassword;
        this.newPasswordConfirm = newPasswordConfirm;
        this.orderCopyEmail = orderCopyEmail;
        this.phoneNumber = phoneNumber;
        this.profilePic = profilePic;
        this.saveProfile = saveProfile;
        this.userEmail = userEmail;
        this.userName = userName;
    }

    /**
     * Delegates with the default binding component; attachToRoot decides whether the view joins
     * root.
     */
    @NonNull
    public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil returns the binding generated for
        // R.layout.fragment_profile_user.
        return (FragmentProfileUserBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile_user, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent bindingComponent) {
        // Null parent and attachToRoot false, so the caller adds the root view itself.
        return (FragmentProfileUserBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile_user, null,
                false, bindingComponent);
    }

    /**
     * Binds a view that already shows this layout, using the default component.
     */
    public static FragmentProfileUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentProfileUserBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent bindingComponent) {
        return (FragmentProfileUserBinding) bind(bindingComponent, view, R.layout.fragment_profile_user);
    }

    /**
     * Implemented by the concrete binding, which decides how a new user reaches the views.
     */
    public abstract void setUser(@Nullable User user);

    @Nullable
    public User getUser() {
        return mUser;
    }
}
