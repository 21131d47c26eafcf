/*
 * Shows the front face of a card form, where the card number is drawn one character per TextView
 * inside a layout chosen by card type. Month, year and CVV characters are drawn the same way.
 * setCardType swaps the number layout into cardNumberLayout and calls collectTextViews, which
 * rebuilds the slot lists that writeCardNumber, writeDate and writeCardCvv then fill by index.
 * Each type's layout is inflated once and cached in a field, so setCardType needs the bound views
 * and the caches reset by onActivityCreated. onCreateAnimator reports the flip state to the parent
 * fragment while the card turns.
 */
package com.dorrivik.lekste.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CreditCardFrontFragment extends Fragment {

    @BindView(R.id.card_type)
    ImageView cardType;
    @BindView(R.id.card_number_layout)
    FrameLayout cardNumberLayout;
    @BindView(R.id.card_month_layout)
    LinearLayout cardMonthLayout;
    @BindView(R.id.card_year_layout)
    LinearLayout cardYearLayout;

    /**
     * Slot views in layout order: index i of each list receives character i of the written input.
     * collectTextViews rebuilds them whenever the number layout changes.
     */
    private List<TextView> cardNumber = new ArrayList<>();
    private List<TextView> cardMonth = new ArrayList<>();
    private List<TextView> cardYear = new ArrayList<>();
    private List<TextView> cardCvv = new ArrayList<>();

    /**
     * Number layouts per card type, inflated on first use and reused. They are kept while
     * detached, so switching types back and forth does not inflate them again.
     */
    private ViewGroup standart;
    private ViewGroup amex;
    private ViewGroup dinersShort;
    private ViewGroup maestroLong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_front, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Dropping the cached layouts here means any layout made for an earlier view of this
        // fragment is inflated again for the new cardNumberLayout.
        amex = null;
        dinersShort = null;
        maestroLong = null;
        standart = null;

        // Until setCardType is called, the number slots are whatever TextViews the bound number
        // container already holds.
        collectTextViews(cardNumberLayout);
    }

    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        // A zero resource means no transition was requested, so no animator is built.
        if (nextAnim == 0) {
            return null;
        }

        Animator animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);

        if (animator != null) {
            // An exit animation marks the parent as flipping when it starts, and the enter
            // animation clears the flag when it ends, so the flag spans the whole flip.
            // getParentFragment is cast to CreditCardFragment, so any other parent throws
            // ClassCastException.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!enter) {
                        ((CreditCardFragment) getParentFragment()).setFlipping(true);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (enter) {
                        ((CreditCardFragment) getParentFragment()).setFlipping(false);
                    }
                }
            });
        }

        return animator;
    }

    public void setCardType(Utils.CardType cardTypeId, int cardNumberLength) {
        // The previous layout is detached first because a cached ViewGroup that still has a parent
        // cannot be added again.
        cardNumberLayout.removeAllViews();

        // Null and UNKNOWN fall back to the standard layout with no icon and return early, before
        // getIconResId would be called on them.
        if (cardTypeId == null || cardTypeId.equals(Utils.CardType.UNKNOWN)) {
            cardType.setImageDrawable(null);
            showStandart();

            return;
        }

        switch (cardTypeId) {
            case AMERICAN_EXPRESS: {
                if (amex == null) {
                    amex = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_credit_card_amex, cardNumberLayout, false);
                }
                cardNumberLayout.addView(amex);

                // In the AMEX layout, child 1 holds the number slots and child 0 the CVV slots.
                // The CVV search must come after collectTextViews, because that call clears
                // cardCvv.
                collectTextViews((ViewGroup) amex.getChildAt(1));
                findTextViews((ViewGroup) amex.getChildAt(0), cardCvv);

                break;
            }
            case DINERS: {
                // Diners numbers under 15 characters use the short layout, e.g. length 14. At
                // length 15 or more the standard layout is used.
                if (cardNumberLength < 15) {
                    if (dinersShort == null) {
                        dinersShort = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_credit_card_diners_short, cardNumberLayout, false);
                    }
                    cardNumberLayout.addView(dinersShort);

                    collectTextViews(dinersShort);
                } else {
                    showStandart();
                }

                break;
            }
            case MAESTRO: {
                // Maestro numbers over 16 characters use the long layout, e.g. length 17. Length
                // 16 or less uses the standard one.
                if (cardNumberLength > 16) {
                    if (maestroLong == null) {
                        maestroLong = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_credit_card_maestro_long, cardNumberLayout, false);
                    }
                    cardNumberLayout.addView(maestroLong);

                    collectTextViews(maestroLong);
                } else {
                    showStandart();
                }

                break;
            }
            default: {
                showStandart();
            }
        }

        cardType.setImageResource(cardTypeId.getIconResId());
    }

    /**
     * Inflates the standard layout on first use, attaches it and points the slot lists at it.
     * Callers have already emptied cardNumberLayout.
     */
    private void showStandart() {
        if (standart == null) {
            standart = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_credit_card_standart, cardNumberLayout, false);
        }
        cardNumberLayout.addView(standart);

        collectTextViews(standart);
    }

    /**
     * Clears all four lists, CVV included, so only the AMEX branch ends up with CVV slots. Month
     * and year slots are re-read from their fixed containers each time.
     */
    public void collectTextViews(ViewGroup group) {
        cardNumber.clear();
        cardMonth.clear();
        cardYear.clear();
        cardCvv.clear();

        findTextViews(group, cardNumber);
        findTextViews(cardMonthLayout, cardMonth);
        findTextViews(cardYearLayout, cardYear);
    }

    /**
     * Fills slot i with symbols[i] and hides the remaining slots. Characters beyond the slot count
     * are ignored, and an empty array hides every slot.
     */
    public void writeCardNumber(char[] symbols) {
        for (int i = 0; i < cardNumber.size(); i++) {
            TextView textView = cardNumber.get(i);

            if (i < symbols.length) {
                textView.setText(String.valueOf(symbols[i]));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                textView.setVisibility(View.GONE);
            }
        }
    }

    public void writeCardCvv(char[] symbols) {
        for (int i = 0; i < cardCvv.size(); i++) {
            TextView textView = cardCvv.get(i);

            if (i < symbols.length) {
                textView.setText(String.valueOf(symbols[i]));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Month slots take characters from index 0, while year slots start at index 3, so index 2 is
     * never shown. With two month slots and {'0','7','/','2','6'}, the month shows 0 and 7 and the
     * year shows 2 and 6.
     */
    public void writeDate(char[] symbols) {
        for (int i = 0; i < cardMonth.size(); i++) {
            TextView textView = cardMonth.get(i);

            if (i < symbols.length) {
                textView.setText(String.valueOf(symbols[i]));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setText("");
                textView.setVisibility(View.GONE);
            }
        }

        // With three or fewer characters there is no year character yet, so every year slot is
        // cleared and hidden.
        if (symbols.length > 3) {
            int counter = 3;

            for (int i = 0; i < cardYear.size(); i++) {
                TextView textView = cardYear.get(i);

                if (counter < symbols.length) {
                    textView.setText(String.valueOf(symbols[counter]));
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                }

                counter++;
            }
        } else {
            for (int i = 0; i < cardYear.size(); i++) {
                TextView textView = cardYear.get(i);

                textView.setText("");
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the tree depth-first and appends TextViews in child order, so the view order in the
     * layout decides which character each slot shows.
     */
    private void findTextViews(ViewGroup group, List<TextView> list) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);

            if (view instanceof ViewGroup) {
                findTextViews(((ViewGroup) view), list);
            } else if (view instanceof TextView) {
                list.add(((TextView) view));
            }
        }
    }
}
