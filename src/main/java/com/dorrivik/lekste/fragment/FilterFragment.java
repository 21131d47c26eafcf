/*
 * Builds a filter panel that edits the shared RestaurantsFilter instance and asks it to re-run
 * filtering after every change. A sort spinner maps the selected position to a comparator, and
 * each filter section is a LayoutCategoryBinding block with a title and a ViewStub that is filled
 * with checkboxes when it inflates. Every checkbox listener adds or removes its value in the
 * filter, or sets a flag, then calls getListener().doFilter(), so the filter must have a listener
 * before the user touches anything. The host fills the option lists through addCategories and
 * addPaymentTypes and then calls setupView, which clears the container and rebuilds the sections
 * from those lists and the filter's current state.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewStubProxy;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.CustomSpinnerAdapter;
import com.dorrivik.lekste.databinding.LayoutCategoryBinding;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FilterFragment extends Fragment {

    public static final String TAG = "FilterFragment";

    @BindView(R.id.categories_container)
    LinearLayout mCategoriesContainer;
    @BindView(R.id.sort_spinner)
    Spinner mSortSpinner;

    /**
     * Obtained through getInstance(), so selections made here are held in that shared object
     * rather than in this fragment.
     */
    private RestaurantsFilter mFilter;
    private CustomSpinnerAdapter mSortingAdapter;
    /**
     * Sorted copy of the categories the host supplied; read when the cuisine stub inflates, not
     * when it is set.
     */
    private List<RestaurantCategory> mCategories = new ArrayList<>();
    private List<PaymentType> mPaymentTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilter = RestaurantsFilter.getInstance();
        // The spinner position is passed straight to setComparator, so the order of the
        // sorting_options array must match the comparator indices the filter expects.
        mSortingAdapter = new CustomSpinnerAdapter<>(getContext(),
                R.layout.layout_spinner_item,
                R.layout.layout_spinner_dropdown_item,
                R.string.sort_title,
                getResources().getStringArray(R.array.sorting_options));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_filter, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSortSpinner.setAdapter(mSortingAdapter);
        // The listener is registered from a posted Runnable, so registration happens on a later
        // turn of the UI thread's message queue rather than right after setAdapter.
        mSortSpinner.post(new Runnable() {
            @Override
            public void run() {
                mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
                        // Every selection, position 0 included, replaces the comparator and
                        // immediately re-runs the filter.
                        mFilter.setComparator(position);
                        mFilter.getListener().doFilter();
                    }

                    @Override
                    public void onNothingSelected(AdapterView< ? > parent) {
                    }
                });
            }
        });
    }

    private void buildCuisinesFilter() {
        // Inflated with attachToRoot true, so each call appends another block to
        // mCategoriesContainer; setupView clears the container before calling the build methods.
        final LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_cuisine));
        // Must be set before inflateViewStub below, because the stub calls this listener from
        // inside inflate().
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                ViewGroup container = (ViewGroup) inflated;
                // Starts from an empty container so only the checkboxes added here are shown.
                container.removeAllViews();

                //firstly add filter cuisines
                for (final RestaurantCategory cuisine : mFilter.getFilterCuisines()) {
                    // Cuisines already in the filter but not in the supplied list are shown first
                    // and checked; ones in the list are skipped here and drawn by the second loop.
                    // For example, with filter {A, X} and list [A, B], the order is X checked, A
                    // checked, B unchecked.
                    if (mCategories.contains(cuisine)) continue;

                    CheckBox checkBox = createFilterCheckbox();
                    checkBox.setId(cuisine.getId());
                    // The tag carries the cuisine, and the listener reads it back from the button
                    // to know which one to add or remove.
                    checkBox.setTag(cuisine);
                    checkBox.setText(cuisine.getName());
                    checkBox.setChecked(true);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            RestaurantCategory cuisine = (RestaurantCategory) buttonView.getTag();
                            if (isChecked) {
                                mFilter.addCuisine(cuisine);
                            } else {
                                mFilter.removeCuisine(cuisine);
                            }
                            // Each toggle re-runs the whole filter at once; there is no batching
                            // of several changes.
                            mFilter.getListener().doFilter();
                        }
                    });
                    container.addView(checkBox);
                }

                //then add all available cuisines
                for (final RestaurantCategory cuisine : mCategories) {
                    CheckBox checkBox = createFilterCheckbox();
                    checkBox.setId(cuisine.getId());
                    checkBox.setTag(cuisine);
                    checkBox.setText(cuisine.getName());
                    // Checked state comes from the filter, so reopening the panel shows the
                    // selections already made.
                    checkBox.setChecked(mFilter.isCuisineInFilter(cuisine));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            RestaurantCategory cuisine = (RestaurantCategory) buttonView.getTag();
                            if (isChecked) {
                                mFilter.addCuisine(cuisine);
                            } else {
                                mFilter.removeCuisine(cuisine);
                            }
                            mFilter.getListener().doFilter();
                        }
                    });

                    container.addView(checkBox);
                }
            }
        });

        // Triggers the onInflate listener above the first time; on later calls for the same stub
        // nothing is rebuilt.
        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        // Applies the title and colour bindings now instead of on the next frame.
        binding.executePendingBindings();
    }

    private void buildPaymentTypesFilter() {
        final LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_payment_types));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                ViewGroup container = (ViewGroup) inflated;
                container.removeAllViews();

                // Payment types keep the iteration order of the set given to addPaymentTypes;
                // unlike categories they are not sorted.
                for (final PaymentType type : mPaymentTypes) {
                    CheckBox checkBox = createFilterCheckbox();
                    checkBox.setId(type.getTypeCode());
                    checkBox.setTag(type);
                    // The label is type.name() as it stands, not a string resource.
                    checkBox.setText(type.name());
                    checkBox.setChecked(mFilter.isPaymentTypeInFilter(type));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PaymentType type = (PaymentType) buttonView.getTag();
                            if (isChecked) {
                                mFilter.addPaymentType(type);
                            } else {
                                mFilter.removePaymentType(type);
                            }
                            mFilter.getListener().doFilter();
                        }
                    });
                    container.addView(checkBox);
                }
            }
        });

        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    private void buildDistanceFilter() {
        // Four fixed bands, the last open-ended by using Double.MAX_VALUE as its upper bound. The
        // same Range objects are captured by each checkbox listener and passed to addDistance and
        // removeDistance.
        final List< RestaurantsFilter.Range > ranges = new ArrayList< >();
        ranges.add(new RestaurantsFilter.Range(0D, 2D));
        ranges.add(new RestaurantsFilter.Range(2D, 5D));
        ranges.add(new RestaurantsFilter.Range(5D, 10D));
        ranges.add(new RestaurantsFilter.Range(10D, Double.MAX_VALUE));

        final LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_distance));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                ViewGroup container = (ViewGroup) inflated;
                container.removeAllViews();

                for (final RestaurantsFilter.Range r : ranges) {
                    CheckBox checkBox = createFilterCheckbox();
                    // Ranges have no domain id, so a fresh view id is generated for each checkbox.
                    checkBox.setId(View.generateViewId());
                    // The text comes from the range bounds plus the unit suffix passed in.
                    checkBox.setText(r.getFormattedDoubleText("km"));
                    checkBox.setChecked(mFilter.isDistanceInFilter(r));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                mFilter.addDistance(r);
                            } else {
                                mFilter.removeDistance(r);
                            }
                            mFilter.getListener().doFilter();
                        }
                    });
                    container.addView(checkBox);
                }
            }
        });

        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    private void buildMinDeliveryFilter() {
        // Same scheme as the distance bands: four fixed ranges with an open-ended last one,
        // checked against the filter's amount set.
        final List< RestaurantsFilter.Range > ranges = new ArrayList< >();
        ranges.add(new RestaurantsFilter.Range(0D, 7D));
        ranges.add(new RestaurantsFilter.Range(7D, 10D));
        ranges.add(new RestaurantsFilter.Range(10D, 15D));
        ranges.add(new RestaurantsFilter.Range(15D, Double.MAX_VALUE));

        final LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_min_delivery));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                ViewGroup container = (ViewGroup) inflated;
                container.removeAllViews();

                for (final RestaurantsFilter.Range r : ranges) {
                    CheckBox checkBox = createFilterCheckbox();
                    checkBox.setId(View.generateViewId());
                    checkBox.setText(r.getFormattedDoubleText("\u20ac"));
                    checkBox.setChecked(mFilter.isAmountInFilter(r));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                mFilter.addAmount(r);
                            } else {
                                mFilter.removeAmount(r);
                            }
                            mFilter.getListener().doFilter();
                        }
                    });
                    container.addView(checkBox);
                }
            }
        });

        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    private void buildBonusFilter() {
        final LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_has_bonus));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                ViewGroup container = (ViewGroup) inflated;
                container.removeAllViews();

                // A single checkbox that mirrors the filter's boolean flag instead of a set of
                // values.
                CheckBox checkBox = createFilterCheckbox();
                checkBox.setId(View.generateViewId());
                checkBox.setText(R.string.filter_label_has_bonus_explanation);
                checkBox.setChecked(mFilter.checkBonus());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Sets the flag directly from the new checked state, then refilters.
                        mFilter.setCheckBonus(isChecked);
                        mFilter.getListener().doFilter();
                    }
                });
                container.addView(checkBox);
            }
        });

        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    private void buildDiscountFilter() {
        final LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mCategoriesContainer, true);
        binding.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_text));
        binding.setCategoryTitle(getString(R.string.filter_label_has_discount));
        binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                ViewGroup container = (ViewGroup) inflated;
                container.removeAllViews();

                CheckBox checkBox = createFilterCheckbox();
                checkBox.setId(View.generateViewId());
                checkBox.setText(R.string.filter_label_has_discount_explanation);
                // Initial state is read from the filter so the box matches any earlier choice.
                checkBox.setChecked(mFilter.checkDiscount());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mFilter.setCheckDiscount(isChecked);
                        mFilter.getListener().doFilter();
                    }
                });
                container.addView(checkBox);
            }
        });

        inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
        binding.executePendingBindings();
    }

    /**
     * The layout resource has to be set before inflate(), and the stub is inflated only once.
     */
    public void inflateViewStub(ViewStubProxy stub, int layoutId) {
        // Once the proxy holds an inflated view this call does nothing, so the checkboxes are
        // neither rebuilt nor refreshed from the filter.
        if (!stub.isInflated()) {
            stub.getViewStub().setLayoutResource(layoutId);
            stub.getViewStub().inflate();
        }
    }

    private CheckBox createFilterCheckbox() {
        // The fragment's root is passed as parent only so the checkbox gets matching layout
        // params; attachToRoot is false and the caller adds it to the container. getView() is null
        // until onCreateView has returned.
        return (CheckBox) getActivity().getLayoutInflater().inflate(R.layout.styled_checkbox_light, (ViewGroup) getView(), false);
    }

    /**
     * Needs the bound views and the lists filled first. It empties the container, then adds the
     * cuisine, bonus and discount sections in that order, so the panel is rebuilt from scratch on
     * each call.
     */
    protected void setupView() {
        mCategoriesContainer.removeAllViews();
        buildCuisinesFilter();
        buildBonusFilter();
        buildDiscountFilter();
    }

    /**
     * Replaces rather than merges the list, then sorts it with CategoriesComparator. The view is
     * not updated until setupView runs again.
     */
    protected void addCategories(Set< RestaurantCategory > categories) {
        mCategories.clear();
        mCategories.addAll(categories);
        Collections.sort(mCategories, new Utils.CategoriesComparator());
    }

    /**
     * Replaces the stored payment types; the panel does not change until it is rebuilt.
     */
    protected void addPaymentTypes(Set< PaymentType > paymentTypes) {
        mPaymentTypes.clear();
        mPaymentTypes.addAll(paymentTypes);
    }
}
