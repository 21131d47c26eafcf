/*
 * RecyclerView adapter listing a user's saved credit cards; each row shows the card brand icon,
 * the masked number and a primary badge. In checkout mode, set through setFromCheckout, it adds
 * one footer row after the cards and hides the delete buttons. Taps on a row and on its delete
 * button go to listeners the caller must set. A card leaves the list only when the caller calls
 * removeItem, which notifies the view of that single row. setData copies in the cards.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.interfaces.OnAdapterItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer type is used only in checkout mode.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private OnAdapterItemClickListener mClickListener;
    private OnAdapterItemRemovedListener mRemovedListener;

    private List<CreditCard> creditCards = new ArrayList<>();
    private Context context;
    /**
     * Changing this does not notify the view, yet it changes the item count and which position is
     * the footer.
     */
    private boolean mFromCheckout = false;

    public CreditCardsAdapter(Context context) {
        this.context = context;

        // set stable IDs to avoid view re-generation
        setHasStableIds(true);
    }

    public void setFromCheckout(boolean fromCheckout) {
        mFromCheckout = fromCheckout;
    }

    @Override
    public long getItemId(int position) {
        // The footer gets the fixed id 0. Cards use CreditCard.hashCode, so equal cards share an
        // id.
        if (isFooter(position)) {
            return 0;
        } else {
            return creditCards.get(position).hashCode();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    private boolean isFooter(int position) {
        // Only the last position in checkout mode is the footer. With 3 cards, getItemCount is 4
        // and position 3 is the footer; outside checkout mode no position is.
        return (mFromCheckout && position == (getItemCount() - 1)) ? true : false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent);
        } else {
            return new ItemHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (holder instanceof ItemHolder) {
            final ItemHolder iHolder = (ItemHolder) holder;
            final CreditCard creditCard = creditCards.get(position);

            // Brand names match exactly and are case-sensitive; any other name gets the generic
            // card icon. A null type throws, as any switch on a null String does.
            switch (creditCard.getCardType()) {
                case "JCB":
                    iHolder.cardType.setImageResource(R.drawable.bt_jcb);
                    break;
                case "Diners":
                    iHolder.cardType.setImageResource(R.drawable.bt_diners);
                    break;
                case "Visa":
                    iHolder.cardType.setImageResource(R.drawable.bt_visa);
                    break;
                case "MasterCard":
                    iHolder.cardType.setImageResource(R.drawable.bt_mastercard);
                    break;
                case "Maestro":
                    iHolder.cardType.setImageResource(R.drawable.bt_maestro);
                    break;
                case "American Express":
                    iHolder.cardType.setImageResource(R.drawable.bt_amex);
                    break;
                case "Discover":
                    iHolder.cardType.setImageResource(R.drawable.bt_discover);
                    break;
                default:
                    iHolder.cardType.setImageResource(R.drawable.credit_card);
            }
            // The string resource takes the last four digits as its format argument.
            iHolder.cardNumber.setText(context.getString(R.string.label_card_number_hidden, creditCard.getLast4()));
            iHolder.isPrimary.setVisibility(creditCard.isDefault() ? View.VISIBLE : View.GONE);

            // The card passed on is the one captured at bind time.
            iHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mClickListener must be set before a row is tapped. As for delete, the
                    // current position is read, not the bound one.
                    mClickListener.onAdapterItemClick(creditCard, iHolder.getAdapterPosition());
                }
            });

            iHolder.deleteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the bound position goes stale after removeItem, so read the current one
                    int current = iHolder.getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or is not yet laid out, so
                    // such taps are ignored.
                    if (current != RecyclerView.NO_POSITION) {
                        mRemovedListener.onItemRemoved(creditCards.get(current), current);
                    }
                }
            });

            // This only hides the button; outside checkout mode it keeps the visibility set in the
            // layout.
            if (mFromCheckout) {
                iHolder.deleteCard.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Copies the cards into the adapter's own list and redraws every row. cards must not be null.
     */
    public void setData(List<CreditCard> cards) {
        creditCards.clear();
        creditCards.addAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer in checkout mode.
        return creditCards.size() + (mFromCheckout ? 1 : 0);
    }

    /**
     * Card count without the footer.
     */
    public int getCreditCardsCount() {
        return creditCards.size();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener listener) {
        this.mClickListener = listener;
    }

    public void setOnAdapterItemRemovedListener(OnAdapterItemRemovedListener listener) {
        this.mRemovedListener = listener;
    }

    /**
     * pos is a card index. It equals the adapter position because the footer, when present, is
     * last. notifyItemRemoved updates only that row and shifts the positions of the rows after it.
     */
    public void removeItem(int pos) {
        creditCards.remove(pos);
        notifyItemRemoved(pos);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_type)
        ImageView cardType;
        @BindView(R.id.card_number)
        TextView cardNumber;
        @BindView(R.id.is_primary)
        TextView isPrimary;
        @BindView(R.id.delete_card)
        ImageButton deleteCard;

        /**
         * Inflates the card row without attaching it to the parent and binds its annotated views
         * through ButterKnife.
         */
        public ItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_credit_card, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer row with fixed content; onBindViewHolder never binds data to it.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_footer_credit_cards, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }
}
