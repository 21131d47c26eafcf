/*
 * Shows a frameless dialog that lists a product version's extra groups, one category block per
 * group, and lets the user pick extras from each. Each block's stub is inflated as a checkbox
 * container, or a radio container for SelectOne groups, and its inflate listener adds one row per
 * extra. Picks are kept in a multimap from group to chosen extras. Checkbox changes go through
 * onCheckedChanged, which applies the group's limit, and radio picks go through onItemSelected.
 * Apply hands the map to the listener and dismisses. setExtras seeds earlier picks so their rows
 * open checked.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewStubProxy;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategoryBinding;
import com.dorrivik.lekste.databinding.LayoutCustomCheckboxBinding;
import com.dorrivik.lekste.databinding.LayoutCustomRadioBinding;
import com.dorrivik.lekste.domain.ProductExtra;
import com.dorrivik.lekste.domain.ProductExtraGroup;
import com.dorrivik.lekste.domain.ProductVersion;
import com.dorrivik.lekste.widget.CustomRadioGroup;

import java.util.ListIterator;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

public class AdditionsFragment extends DialogFragment
        implements CompoundButton.OnCheckedChangeListener, CustomRadioGroup.OnItemSelectedListener {

    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.apply)
    ImageButton apply;

    /**
     * One key per group, each mapped to the extras chosen in it. The list-valued map would keep
     * duplicate pairs, so onCheckedChanged checks matchesExact before adding.
     */
    private MultiValuedMap<ProductExtraGroup, ProductExtra> mSelectedExtras = new ArrayListValuedHashMap<>();

    private ProductExtrasSelectedListener mListener;

    /**
     * The product version goes into the arguments bundle; the listener is only stored in a field
     * and is not part of the arguments.
     */
    public static AdditionsFragment newInstance(ProductVersion productVersion, ProductExtrasSelectedListener listener) {
        AdditionsFragment fragment = new AdditionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("product_version_extra", productVersion);
        fragment.setArguments(args);
        fragment.setProductExtrasSelectedListener(listener);
        return fragment;
    }

    public ProductVersion getProductVersionExtra() {
        return (ProductVersion) getArguments().getSerializable("product_version_extra");
    }

    /**
     * Replaces all current picks with the given mappings. Call it before the dialog's activity is
     * created, because the rows read this map for their initial checked state while the stubs
     * inflate.
     */
    public void setExtras(MultiValuedMap<ProductExtraGroup, ProductExtra> selectedExtras) {
        mSelectedExtras.clear();
        mSelectedExtras.putAll(selectedExtras);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_additions, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        final ProductVersion productVersion = getProductVersionExtra();
        for (final ProductExtraGroup group : productVersion.getProductExtraGroups()) {
            // attachToRoot is true, so category blocks are appended to the container in group
            // order.
            final LayoutCategoryBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(),
                    R.layout.layout_category, mContainer, true);
            binding.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
            binding.setCategoryTitle(group.getName());

            // A limit of zero means no cap, matching matchesCapacity, so the subtitle is hidden.
            if (group.getSelectionLimit() > 0) {
                binding.setCategorySubTitle(getString(R.string.category_subtitle, group.getSelectionLimit()));
                binding.subtitle.setVisibility(View.VISIBLE);
            } else {
                binding.subtitle.setVisibility(View.GONE);
            }

            // Registered before the stub is inflated below, because ViewStub.inflate calls this
            // listener synchronously and the rows would otherwise never be added.
            binding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    final ListIterator<ProductExtra> it = group.getProductExtras().listIterator();

                    while (it.hasNext()) {
                        ProductExtra extra = it.next();
                        final Pair<ProductExtraGroup, ProductExtra> extraPair = new Pair<>(group, extra);

                        // SelectOne groups get radio rows; every other type falls to the default
                        // case and gets checkboxes.
                        switch (group.getType()) {
                            default:
                                final LayoutCustomCheckboxBinding binding =
                                        DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_custom_checkbox,
                                                (ViewGroup) inflated, true);
                                binding.setTag(extraPair);
                                binding.setName(extra.getName());
                                binding.setPrice(extra.getPrice());
                                binding.setChecked(matchesExact(extraPair));
                                // Gives each checkbox its own id, taken from the pair's hash,
                                // instead of the single id in the shared row layout.
                                binding.checkbox.setId(extraPair.hashCode());
                                // The listener is attached on a later pass, after
                                // executePendingBindings has applied the initial checked state. If
                                // it were attached now, a preselected row would fire
                                // onCheckedChanged with true. matchesExact would then be true, so
                                // the box would be unchecked and its pick removed.
                                binding.checkbox.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.checkbox.setOnCheckedChangeListener(AdditionsFragment.this);
                                    }
                                });
                                binding.executePendingBindings();
                                break;

                            case SelectOne:
                                // For SelectOne the inflated container is the radio group itself,
                                // and the same fragment is set as its listener on each pass.
                                final CustomRadioGroup crg = (CustomRadioGroup) inflated;
                                crg.setOnItemSelectedListener(AdditionsFragment.this);
                                final LayoutCustomRadioBinding radioBinding =
                                        DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_custom_radio,
                                                crg, true);
                                radioBinding.setTag(extraPair);
                                radioBinding.setName(extra.getName());
                                radioBinding.setPrice(extra.getPrice());
                                radioBinding.setCheck(matchesExact(extraPair));
                                radioBinding.executePendingBindings();
                        }
                    }
                }
            });

            // The layout must be chosen here, before inflation, because the inflate listener above
            // casts the inflated view according to the group type.
            switch (group.getType()) {
                default:
                    inflateViewStub(binding.stub, R.layout.layout_checkbox_container);
                    break;

                case SelectOne:
                    inflateViewStub(binding.stub, R.layout.layout_radio_container);
            }
        }

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the live map, not a copy, and must have been set before
                // apply is pressed.
                mListener.onProductExtrasSelected(mSelectedExtras);
                dismiss();
            }
        });
    }

    public void setProductExtrasSelectedListener(ProductExtrasSelectedListener listener) {
        mListener = listener;
    }

    /**
     * A check is kept only if the extra is not yet stored and its group has room. Forcing the box
     * unchecked calls back into this method with isChecked false, which runs removeMapping for
     * that pair.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        final Pair<ProductExtraGroup, ProductExtra> tag =
                (Pair<ProductExtraGroup, ProductExtra>) compoundButton.getTag();
        // Example: with a limit of 2 and A and B stored, checking C gives 2 + 1 = 3, which is over
        // the limit. The box is reset, and the unchecked call that follows finds no C mapping to
        // remove.
        if (isChecked) {
            if (!matchesExact(tag) && matchesCapacity(tag)) {
                mSelectedExtras.put(tag.first, tag.second);
            } else {
                compoundButton.setChecked(false);
            }
        } else if (!isChecked) {
            mSelectedExtras.removeMapping(tag.first, tag.second);
        }
    }

    @Override
    public void onItemSelected(Object object) {
        final Pair<ProductExtraGroup, ProductExtra> pair = (Pair<ProductExtraGroup, ProductExtra>) object;
        if (mSelectedExtras.containsKey(pair.first)) {
            mSelectedExtras.remove(pair.first);
        }
        mSelectedExtras.put(pair.first, pair.second);
    }

    private void inflateViewStub(ViewStubProxy stubProxy, int layout) {
        // A ViewStub can be inflated only once, so a stub that is already inflated is left as it
        // is.
        if (!stubProxy.isInflated()) {
            stubProxy.getViewStub().setLayoutResource(layout);
            stubProxy.getViewStub().inflate();
        }
    }

    private boolean matchesExact(Pair<ProductExtraGroup, ProductExtra> pair) {
        return mSelectedExtras.containsMapping(pair.first, pair.second);
    }

    /**
     * A limit of zero allows any number of picks. Otherwise get returns an empty collection for a
     * group with no picks. With a limit of 3 and two stored the check is 2 + 1 <= 3 and passes;
     * with three stored it fails.
     */
    private boolean matchesCapacity(Pair<ProductExtraGroup, ProductExtra> pair) {
        if (pair.first.getSelectionLimit() == 0) {
            return true;
        }

        return (mSelectedExtras.get(pair.first).size() + 1) <= pair.first.getSelectionLimit();
    }

    public interface ProductExtrasSelectedListener {
        void onProductExtrasSelected(MultiValuedMap<ProductExtraGroup, ProductExtra> productExtras);
    }
}
