/*
 * Dialog that lists one category's payment methods as radio items and, on apply, hands the
 * selected method to the PaymentFragment that opened it. The category arrives through the
 * arguments bundle, and the opener is kept as the target fragment, reached by a direct call rather
 * than a result. onItemSelected records the choice that the apply button later reads.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutCategoryBinding;
import com.dorrivik.lekste.databinding.LayoutCustomRadioBinding;
import com.dorrivik.lekste.domain.PaymentCategory;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.widget.CustomRadioGroup;

import java.util.ListIterator;

public class PaymentMethodsFragment extends DialogFragment implements CustomRadioGroup.OnItemSelectedListener {

    @BindView(R.id.container)
    LinearLayout mContainer;

    @BindView(R.id.apply)
    ImageButton apply;

    /**
     * Last method chosen in the radio group; null until the user picks one.
     */
    private PaymentMethod paymentMethod;

    /**
     * The category goes into the arguments bundle. The PaymentFragment is the target fragment,
     * which the fragment manager restores with a recreated dialog.
     */
    public static PaymentMethodsFragment newInstance(PaymentCategory paymentCategory, PaymentFragment paymentFragment) {
        final PaymentMethodsFragment fragment = new PaymentMethodsFragment();
        final Bundle args = new Bundle();

        args.putSerializable(PaymentFragment.PAYMENT_CATEGORY, paymentCategory);
        fragment.setArguments(args);
        fragment.setPaymentFragment(paymentFragment);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Translucent full-screen theme with no title bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_additions, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read from the arguments, so the category survives recreation along with the dialog.
        final PaymentCategory paymentCategory = (PaymentCategory) getArguments().getSerializable(PaymentFragment.PAYMENT_CATEGORY);
        // The category layout is attached to the container at once, titled with the category name.
        LayoutCategoryBinding categoryBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_category, mContainer, true);
        categoryBinding.setCategoryTitle(paymentCategory.getName());

        // One radio item per payment method, added once the container stub is inflated
        categoryBinding.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                for (ListIterator<PaymentMethod> iter = paymentCategory.getPaymentMethods().listIterator(); iter.hasNext(); ) {
                    PaymentMethod method = iter.next();
                    // Every item sets the same listener on the group; each radio carries its
                    // PaymentMethod as the tag, starts unchecked and is bound at once with
                    // executePendingBindings.
                    CustomRadioGroup group = (CustomRadioGroup)inflated;
                    group.setOnItemSelectedListener(PaymentMethodsFragment.this);
                    final LayoutCustomRadioBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_custom_radio, group, true);
                    binding.setTag(method);
                    binding.setCheck(false);
                    binding.setName(method.getName());
                    binding.executePendingBindings();
                }
            }
        });

        // The listener is set first so it runs on this inflate; the stub gets the radio container
        // layout, whose root the listener casts to CustomRadioGroup.
        if (!categoryBinding.stub.isInflated()) {
            categoryBinding.stub.getViewStub().setLayoutResource(R.layout.layout_radio_container);
            categoryBinding.stub.getViewStub().inflate();
        }


        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PaymentFragment) getTargetFragment()).createOrderOnServer(paymentMethod);
                dismiss();
            }
        });
    }

    @Override
    public void onItemSelected(Object object) {
        // The object is cast to PaymentMethod, the type given to each radio as its tag.
        paymentMethod = (PaymentMethod) object;
    }

    public void setPaymentFragment(PaymentFragment paymentFragment) {
        // Request code 0 is never read, since the choice goes back by a direct call and not
        // through onActivityResult.
        setTargetFragment(paymentFragment, 0);
    }
}
