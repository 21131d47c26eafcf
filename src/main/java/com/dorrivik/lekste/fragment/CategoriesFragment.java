/*
 * Dialog that lists restaurant categories as checkboxes under a cuisine heading. Every toggle
 * edits the shared RestaurantsFilter singleton at once, so the filter has already changed before
 * apply is pressed. The apply button only tells the listener and dismisses. The categories and the
 * listener are held in plain fields set by newInstance, not in the fragment arguments.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategoryBinding;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Fragment to display categories list
 */

public class CategoriesFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener{

    /**
     * Both fields are lost if the system re-creates the fragment, because nothing stores them in
     * arguments.
     */
    private OnCategoriesSelectedListener mListener;
    private List<RestaurantCategory> mCategories = new ArrayList<>();

    @BindView(R.id.container)
    LinearLayout mContainer;

    @BindView(R.id.apply)
    ImageButton apply;

    public static CategoriesFragment newInstance(Collection<RestaurantCategory> categories, OnCategoriesSelectedListener listener) {
        CategoriesFragment fragment = new CategoriesFragment();
        fragment.setCategories(categories);
        fragment.setOnCategoriesSelectedListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, with a transparent dialog style, so the layout supplies its own look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_additions, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The heading is inflated and attached first, so it stays above every checkbox added after
        // it.
        LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
        binding.setCategoryTitle(getString(R.string.filter_label_cuisine));
        for (RestaurantCategory category : mCategories) {
            CheckBox cb = createCheckbox();
            // The tag carries the category, so the one shared listener knows which cuisine
            // changed.
            cb.setTag(category);
            cb.setText(category.getName());
            // The checked state is set before the listener is attached, so restoring it does not
            // call onCheckedChanged and add the cuisine to the filter again.
            cb.setChecked(RestaurantsFilter.getInstance().getFilterCuisines().contains(category));
            cb.setOnCheckedChangeListener(this);
            mContainer.addView(cb);
        }
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the dialog then just closes, and the toggles already
                // in the filter stay there.
                if(mListener != null) mListener.onCategoriesSelected();
                dismiss();
            }
        });
    }

    private CheckBox createCheckbox(){
        // The fragment's root view is passed only to get layout parameters; with attachToRoot
        // false, the caller adds the checkbox to mContainer.
        return (CheckBox)(getActivity().getLayoutInflater().inflate(R.layout.styled_checkbox_dark, (ViewGroup)getView(), false));
    }

    public void setCategories(Collection<RestaurantCategory> categories){
        // Appends rather than replaces, so a second call keeps the earlier categories and can add
        // duplicates; the whole list is sorted again on each call.
        mCategories.addAll(categories);
        Collections.sort(mCategories, new Utils.CategoriesComparator());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Depends on the tag set in onActivityCreated; a checkbox with no tag would give a null
        // cuisine.
        RestaurantCategory cuisine = (RestaurantCategory)compoundButton.getTag();
        if(isChecked) {
            RestaurantsFilter.getInstance().addCuisine(cuisine);
        } else {
            RestaurantsFilter.getInstance().removeCuisine(cuisine);
        }
    }

    public void setOnCategoriesSelectedListener(OnCategoriesSelectedListener listener){
        this.mListener = listener;
    }

    public interface OnCategoriesSelectedListener{
        void onCategoriesSelected();
    }
}
