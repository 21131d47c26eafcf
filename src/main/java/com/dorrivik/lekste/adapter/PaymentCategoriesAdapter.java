/*
 * Shows payment categories as rows with an icon, a title, an optional sub-label and a radio
 * button, and keeps one selection across the list. The adapter remembers the selected category and
 * also the radio button and icon of the row that last showed it. Binding a row restores its
 * checked state from that category. Checking a radio unchecks the previous button, recolours both
 * icons and passes the category to the payment fragment. Checked rows draw the icon and text in
 * the accent colour, and unchecked rows use the primary colour.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.PaymentCategory;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.fragment.PaymentFragment;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PaymentCategoriesAdapter extends RecyclerView.Adapter<PaymentCategoriesAdapter.PaymentViewHolder> {

    private List<PaymentCategory> paymentCategories;
    private PaymentFragment paymentFragment;
    /**
     * Radio button and icon of the row that last showed the selected category, so a new check can
     * uncheck and recolour them. Both point at recycled views and are replaced whenever a bound
     * row comes out checked.
     */
    private CompoundButton mCheckedButton;
    private ImageView mCheckedIcon;
    /**
     * Compared by reference in onBindViewHolder. It stays null until a radio is checked, so no row
     * starts checked.
     */
    private PaymentCategory mCheckedCategory;
    private Context mContext;

    public PaymentCategoriesAdapter(Context context, PaymentFragment paymentFragment, List<PaymentCategory> paymentCategories) {
        this.paymentFragment = paymentFragment;
        this.paymentCategories = paymentCategories;
        this.mContext = context;
    }

    @Override
    public PaymentCategoriesAdapter.PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentCategoriesAdapter.PaymentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final PaymentCategoriesAdapter.PaymentViewHolder holder, int position) {
        final PaymentCategory paymentCategory = paymentCategories.get(position);

        // Without a sub-label the title may use three lines. With one, only names of more than two
        // space-separated words get two lines; shorter names leave the current limit unchanged.
        if(StringUtils.isEmpty(paymentCategory.getSubLabel())) {
            holder.title.setMaxLines(3);
        } else {
            if(paymentCategory.getName().split(" ").length > 2) {
                holder.title.setMaxLines(2);
            }
        }
        holder.title.setText(paymentCategory.getName());

        if(!StringUtils.isEmpty(paymentCategory.getSubLabel())) {
            holder.subLabel.setText(paymentCategory.getSubLabel());
            holder.subLabel.setVisibility(View.VISIBLE);
        } else {
            holder.subLabel.setVisibility(View.GONE);
        }

        // Icon chosen by payment type. A type outside the listed cases gets 0, and then the image
        // view is left as it is.
        int iconResId = R.drawable.creditcard;
        PaymentType paymentType = PaymentType.forValue(paymentCategory.getPaymentTypeId());
        switch (paymentType) {
            case Cash:
            case CashOnDelivery:
                iconResId = R.drawable.cash;
                break;
            case CompanyCredit:
            case CreditcardOnDelivery:
            case Paysera:
            case BankTransfer:
            case BigeWallet:
            case PayseraCreditCard:
                iconResId = R.drawable.creditcard;
                break;
            case Bonus:
                iconResId = R.drawable.bonus;
                break;
            case MobilePayWeb:
            case MobilePay:
                iconResId = R.drawable.dibs;
                break;
            case BraintreePayments:
            case Stripe:
            case DIBS:
            case DIBSGoBurger:
            case SagePay:
                iconResId = R.drawable.banklink;
                break;
            default:
                iconResId = 0;
                break;
        }
        if (iconResId > 0) {
            holder.image.setImageDrawable(getIconDrawable(iconResId, false));
        }

        // A reused row shows this category's own selection. The listener of the category it
        // showed before is dropped first, so that one is not unchecked through this row.
        holder.radio.setOnCheckedChangeListener(null);
        // Reference equality, so only the very object stored at the last check counts as selected.
        holder.radio.setChecked(paymentCategory == mCheckedCategory);
        if (holder.radio.isChecked()) {
            mCheckedButton = holder.radio;
            mCheckedIcon = holder.image;
            // Retints whatever drawable the image view now holds with the accent colour.
            holder.image.setImageDrawable(getIconDrawable(holder.image.getDrawable(), true));
        }
        holder.title.setTextColor(getTextColor(holder.radio.isChecked()));
        holder.subLabel.setTextColor(getTextColor(holder.radio.isChecked()));

        // set on radio button check listener
        holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check runs the selection swap. Unchecking the previous button below calls
                // that row's listener with false, which only resets that row's text colours.
                if (isChecked) {
                    if (mCheckedButton != null) {
                        // The old button is unchecked before mCheckedButton is replaced, so its
                        // nested callback gets false and skips this branch.
                        mCheckedButton.setChecked(false);
                    }
                    mCheckedButton = buttonView;
                    if (mCheckedIcon != null) {
                        mCheckedIcon.setImageDrawable(getIconDrawable(mCheckedIcon.getDrawable(), false));
                    }
                    mCheckedIcon = holder.image;
                    mCheckedCategory = paymentCategory;
                    holder.image.setImageDrawable(getIconDrawable(holder.image.getDrawable(), true));
                    // Binding sets the checked state while no listener is attached, so the
                    // fragment hears only about checks made after binding.
                    paymentFragment.setPaymentCategory(paymentCategory);
                }
                holder.title.setTextColor(getTextColor(isChecked));
                holder.subLabel.setTextColor(getTextColor(isChecked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentCategories.size();
    }

    public static class PaymentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.sub_label)
        TextView subLabel;
        @BindView(R.id.radio)
        RadioButton radio;

        public PaymentViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payment_category, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * mutate lets the tint apply to this drawable alone rather than to every drawable loaded from
     * the same resource.
     */
    private Drawable getIconDrawable(int res, boolean isChecked) {
        return getIconDrawable(ContextCompat.getDrawable(mContext, res).mutate(), isChecked);
    }

    private Drawable getIconDrawable(Drawable drawable, boolean isChecked) {
        // SRC_ATOP keeps the icon's shape and replaces its colour. The drawable is tinted in place
        // and the same object is returned.
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, isChecked ? R.color.colorAccent : R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP));
        return drawable;
    }

    /**
     * Uses the same accent and primary pair as the icon tint, so a row's text always matches its
     * icon.
     */
    private int getTextColor(boolean isChecked) {
        return ContextCompat.getColor(mContext, isChecked ? R.color.colorAccent : R.color.colorPrimary);
    }
}
