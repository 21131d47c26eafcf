/*
 * Lists the user's saved payment cards inside CreditCardActivity, using the inherited ListFragment
 * scaffolding for the list, empty state and title. onCreate builds the adapter and registers this
 * fragment for item clicks and removals, and onActivityCreated attaches the adapter to the list.
 * The activity delivers cards through onCreditCardsReceived, which chooses between the list and
 * the empty message. Removals and checkout payments are passed back to the activity, and when
 * opened from checkout, tapping a card asks for confirmation and then pays with it.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.CreditCardActivity;
import com.dorrivik.lekste.adapter.CreditCardsAdapter;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.interfaces.OnAdapterItemRemovedListener;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.widget.CustomDialog;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CreditCardsFragment extends ListFragment implements OnAdapterItemClickListener, OnAdapterItemRemovedListener
{
    private CreditCardsAdapter mAdapter;
    /**
     * True only when the host activity reports it was opened from checkout. It changes adapter
     * behaviour and enables payment on tap.
     */
    private boolean mFromCheckout = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Under any other host activity mFromCheckout stays false.
        if (getActivity() instanceof CreditCardActivity)
        {
            mFromCheckout = ((CreditCardActivity) getActivity()).cameFromCheckout();
        }

        mAdapter = new CreditCardsAdapter(getContext());
        mAdapter.setOnAdapterItemClickListener(this);
        mAdapter.setOnAdapterItemRemovedListener(this);
        mAdapter.setFromCheckout(mFromCheckout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        ((TextView) ((CreditCardActivity) getActivity()).getToolbar().findViewById(R.id.toolbarTitle)).setText(R.string.credit_cards);
        mListLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lighter_grey));

        // The inherited decoration is removed before the light one is added, so each row keeps a
        // single divider.
        mListView.removeItemDecoration(mDecoration);

        mDecoration = new ListFragment.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.list_divider_light);

        mListView.addItemDecoration(mDecoration);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.logScreen(getActivity(), Analytics.PAYMENT_CARDS);
    }

    @Override
    public void setupToolbar()
    {
        setToolbarTitle(R.string.credit_cards);
    }

    @Override
    public void onAdapterItemClick(final Object data, int position)
    {
        // Outside checkout a tap does nothing here. In checkout, payment starts only after the
        // user confirms in a yes/no dialog with an empty title.
        if (mFromCheckout)
        {
            String title = "", message = getString(R.string.credit_cards_choose_and_complete_payment);

            CustomDialog dialog = CustomDialog.yesNoDialog(title, message);
            dialog.setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                @Override
                public void onYesSelected(int requestCode, Intent intent)
                {
                    ((CreditCardActivity) getActivity()).doPayment(((CreditCard) data).getID(), true);
                }

                @Override
                public void onNoSelected(int requestCode, Intent intent) {}

                @Override
                public void onNeutralSelected(int requestCode, Intent intent) {}
            });
            dialog.show(getChildFragmentManager());
        }
    }

    @Override
    public void onItemRemoved(Object data, int position)
    {
        ((CreditCardActivity) getActivity()).onRemove((CreditCard) data);
    }

    /**
     * Sets up the empty state with secondary text colours, hides the list title and tells the
     * activity the list is empty.
     */
    @Override
    public void showEmptyMessage()
    {
        showEmptyMessage(R.drawable.grey_credit_card, R.string.add_credit_card, R.string.add_credit_card_message, true);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
        mSubMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
        hideListTitle();
        ((CreditCardActivity) getActivity()).showEmpty(true);
    }

    public void onCreditCardsReceived(List<CreditCard> cards)
    {
        // The adapter is updated before the view is chosen, so getCardsCount already reflects the
        // new data in both branches. The add-card button is shown either way.
        mAdapter.setData(cards);

        ((CreditCardActivity) getActivity()).showAddCardButton(true);

        // CollectionUtils.isEmpty treats null and an empty list alike, so a null result also shows
        // the empty message.
        if (CollectionUtils.isEmpty(cards))
        {
            showEmptyMessage();
        }
        else
        {
            showList();
            showListTitle(getString(R.string.credit_card_choose_credit_card), true);
            ((CreditCardActivity) getActivity()).showEmpty(false);
        }
    }

    public int getCardsCount()
    {
        return mAdapter.getCreditCardsCount();
    }
}
