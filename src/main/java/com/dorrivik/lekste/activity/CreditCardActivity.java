/*
 * Base screen for listing, adding and removing saved credit cards. The provider-specific work is
 * left to subclasses through getPaymentMethods, createCreditCard and removePaymentMethod. onCreate
 * binds the views, sets up the toolbar and finds the list fragment, then calls getPaymentMethods,
 * so cards start loading as the screen opens. The checkout extra in the launching intent changes
 * behaviour throughout: a created card is returned to the caller and the screen closes, removal is
 * disabled, and back closes the screen when no cards exist. Adding a card swaps a card entry
 * fragment into the container and puts it on the back stack.
 */
package com.dorrivik.lekste.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.ViewUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.fragment.CreditCardFragment;
import com.dorrivik.lekste.fragment.CreditCardsFragment;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.widget.CustomDialog;

import java.util.List;

public abstract class CreditCardActivity extends AbstractActivity implements CustomDialog.OnSelectedListener {

    public static final String TOKEN_EXTRA = "token_extra";
    public static final String NONCE_EXTRA = "nonce_extra";
    public static final String CAME_FROM_CHECKOUT_EXTRA = "came_from_checkout_extra";
    public static final String VIEW_ONLY = "view_only";

    private static final String TAG = CreditCardActivity.class.getSimpleName();
    private static final int REQUEST_CARD_CREATED = 1;

    @BindView(R.id.add_card_holder) LinearLayout addCardHolder;
    @BindView(R.id.list_fragment) FrameLayout listHolder;
    @BindView(R.id.add_card_text) TextView addCardText;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private CreditCardsFragment mCreditCardsFragment;

    /**
     * Chooses the subclass from the default payment type in settings, either Braintree or Stripe.
     * For any other value it logs an error, shows an unknown-error toast and returns null, so
     * callers must check the result before starting an activity.
     */
    public static Intent getIntent(Context context) {
        PaymentType paymentType = PrefManager.getInstance().getSettings().getDefaultPaymentType();
        Intent intent;

        if (paymentType == PaymentType.BraintreePayments) {
            intent = new Intent(context, BrainTreeActivity.class);
        } else if (paymentType == PaymentType.Stripe) {
            intent = new Intent(context, StripeActivity.class);
        } else {
            String error = "Error happen opening CreditCardActivity. No default payment method provided";
            Log.e(TAG, error);
            Toast.makeText(context, context.getString(R.string.unknown_error), Toast.LENGTH_SHORT)
                    .show();
            return null;
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.changeLanguage(this);

        setContentView(R.layout.activity_braintree);
        // Binding must follow setContentView, because the bound views, the toolbar among them, are
        // looked up in that layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ViewCompat.setElevation(toolbar, ViewUtil.dpToPx(4));

        // The list fragment is declared in the layout, so it is found by ID rather than created.
        // onCreditCardsReceived and onBackPressed rely on it being set.
        mCreditCardsFragment = (CreditCardsFragment) getSupportFragmentManager().findFragmentById(R.id.credit_cards_fragment);
        if(cameFromCheckout()) {
            addCardText.setText(getString(R.string.credit_card_use_another));
        }
        // Called last so that subclasses start loading cards only after the views and the list
        // fragment are ready.
        getPaymentMethods();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes when the back stack is empty, or when the screen came from checkout and holds no
     * cards, since the card form was then the only view. Otherwise it pops the card form and
     * restores the toolbar title.
     */
    @Override
    public void onBackPressed() {
        if (!(getFragmentManager().getBackStackEntryCount() > 0)
                || (cameFromCheckout() && mCreditCardsFragment.getCardsCount() == 0)) {
            finish();
        } else {
            getFragmentManager().popBackStackImmediate();
            TextView title = (TextView) getToolbar().findViewById(R.id.toolbarTitle);
            title.setText(R.string.credit_cards);
        }
    }

    /**
     * Opens the card form and adds it to the back stack, so back returns to the list.
     */
    @OnClick(R.id.add_card)
    void addCard() {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, getCreditCardFragment())
                .addToBackStack(null)
                .commit();
    }

    protected void onCreditCardsReceived(List<CreditCard> cardList) {
        mCreditCardsFragment.onCreditCardsReceived(cardList);
    }

    /**
     * From checkout, the new card's token or nonce is returned to the caller. Otherwise a dialog
     * confirms the new card, and its neutral button, handled under REQUEST_CARD_CREATED, goes back
     * and reloads the list.
     */
    protected void onCreditCardCreated(String idToken, boolean isTokenNonce) {
        if(cameFromCheckout()) {
            doPayment(idToken, isTokenNonce);
        } else {
            CustomDialog.infoDialog(
                    R.string.credit_card_created_info_dialog_title,
                    R.string.credit_card_created_info_dialog_message
                    ).show(this, REQUEST_CARD_CREATED);
        }
    }

    /**
     * Removal is ignored when the screen came from checkout. Otherwise it happens only after the
     * user confirms in a yes/no dialog.
     */
    public void onRemove(final CreditCard pm) {
        if (cameFromCheckout()) {
            return;
        }

        CustomDialog.yesNoDialog(
                getString(R.string.credit_card_remove_title),
                getString(R.string.credit_card_remove_message)
        ).setOnSelectedListener(new CustomDialog.OnSelectedListener() {
            @Override
            public void onYesSelected(int requestCode, Intent data) {
                removePaymentMethod(pm);
            }

            @Override
            public void onNoSelected(int requestCode, Intent data) {
            }

            @Override
            public void onNeutralSelected(int requestCode, Intent data) {
            }
        }).show(getSupportFragmentManager());
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * isTokenNonce picks the extra: true puts idToken under TOKEN_EXTRA and false puts it under
     * NONCE_EXTRA. Outside checkout nothing happens.
     */
    public void doPayment(String idToken, boolean isTokenNonce) {
        if (cameFromCheckout()) {
            if (isTokenNonce) {
                setResult(RESULT_OK, new Intent().putExtra(TOKEN_EXTRA, idToken));
            } else {
                setResult(RESULT_OK, new Intent().putExtra(NONCE_EXTRA, idToken));
            }
            finish();
        }
    }

    /**
     * Returns false when the intent lacks the extra.
     */
    public boolean cameFromCheckout() {
        return getIntent().getBooleanExtra(CAME_FROM_CHECKOUT_EXTRA, false);
    }

    private CreditCardFragment getCreditCardFragment() {
        CreditCardFragment fragment = new CreditCardFragment();

        Bundle args = new Bundle();
        args.putBoolean(CAME_FROM_CHECKOUT_EXTRA, cameFromCheckout());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setupToggle(boolean enable) {

    }

    /**
     * Moves the list holder between the top and the centre by clearing one rule and setting the
     * other. For example, show true clears ALIGN_PARENT_TOP, centres the list and hides the add
     * card text, and show false does the reverse.
     */
    public void showEmpty(boolean show) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) listHolder.getLayoutParams();
        p.addRule(show ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_IN_PARENT, 0);
        p.addRule(!show ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_IN_PARENT);
        listHolder.setLayoutParams(p);

        addCardText.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void showAddCardButton(boolean show) {
        addCardHolder.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onYesSelected(int requestCode, Intent data) {

    }

    @Override
    public void onNoSelected(int requestCode, Intent data) {

    }

    /**
     * Handles only the card-created info dialog: it closes the form and reloads the cards.
     */
    @Override
    public void onNeutralSelected(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CARD_CREATED:
                onBackPressed();
                getPaymentMethods();
                break;

            default:
                break;
        }
    }

    /**
     * Called from onCreate and after a card is created. Implementations load the cards and pass
     * them to onCreditCardsReceived.
     */
    @TaskStartMethod
    protected abstract void getPaymentMethods();

    @TaskStartMethod
    public abstract void createCreditCard(String number, String expMonth, String expYear, String cvv, boolean saveCard);

    @TaskStartMethod
    protected abstract void removePaymentMethod(CreditCard pm);
}
