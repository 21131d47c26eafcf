/*
 * Collects a payment card's number, expiry and CVV and mirrors each keystroke onto a card picture
 * in a child container, where a front face and a back face are swapped with flip animations as
 * focus moves between fields. Each change to the number runs regex-based type detection, which
 * sets the input length limits and tells the front face which type to draw. The CVV is drawn on
 * the front face for American Express and on the back face otherwise. A card-scanning activity can
 * fill the same fields, so the text watchers update the picture. The save button runs local
 * checks, then hands the number, split expiry, CVV and save choice to the hosting
 * CreditCardActivity, which can report problems back through displayError.
 */
package com.dorrivik.lekste.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import apputils.library.utility.FormUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.CreditCardActivity;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.CodeValidator;
import org.apache.commons.validator.routines.CreditCardValidator;
import org.apache.commons.validator.routines.RegexValidator;
import org.apache.commons.validator.routines.checkdigit.LuhnCheckDigit;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CreditCardFragment extends Fragment implements View.OnFocusChangeListener {

    /**
     * Request code sent with the scan intent; onActivityResult handles only results carrying this
     * code.
     */
    private static final int SCAN_REQUEST = 19;

    /**
     * Used both to parse the typed expiry and to print a scanned one, so both paths agree on the
     * "MM/yy" shape, e.g. "03/27".
     */
    private static final DateTimeFormatter EXPIRY_FORMAT = DateTimeFormat.forPattern("MM/yy");

    @BindView(R.id.card_number)
    EditText cardNumber;

    @BindView(R.id.card_date)
    EditText cardDate;

    @BindView(R.id.cvv)
    EditText cvv;

    @BindView(R.id.save_card)
    FloatingActionButton saveCard;

    @BindView(R.id.scan_card)
    TextView scanCard;

    @BindView(R.id.card_saving_options)
    LinearLayout cardSavingOptions;

    @BindView(R.id.complete_and_save)
    RadioButton radioCompleteAndSave;

    @BindView(R.id.complete_without_save)
    RadioButton radioCompleteWithoutSave;

    private CreditCardFrontFragment mFrontFragment;

    private CreditCardBackFragment mBackFragment;

    private FragmentManager manager;

    private CustomCreditCardValidator validator;

    /**
     * Save choice passed to createCreditCard; it starts true and only the radio buttons change it,
     * even when the options are hidden.
     */
    private boolean mSaveCard = true;

    /**
     * Last detected type, or null while no pattern matches; the CVV watcher and focus handling
     * read it to choose a face.
     */
    private Utils.CardType cardType;

    /**
     * Each CodeValidator pairs a type-tagged regex with the Luhn check; detect uses only the regex
     * part, so a partial number can already be typed.
     */
    private final CodeValidator AMEX_VALIDATOR = new CodeValidator(new CustomRegexValidator("^(3[47]\\d{1,13})$", Utils.CardType.AMERICAN_EXPRESS), LuhnCheckDigit.LUHN_CHECK_DIGIT); // for AMEX cards

    private final CodeValidator DINERS_VALIDATOR = new CodeValidator(new CustomRegexValidator("^(30[0-5]\\d{1,11}|3095\\d{1,10}|36\\d{2,12}|3[8-9]\\d{1,12})$", Utils.CardType.DINERS), LuhnCheckDigit.LUHN_CHECK_DIGIT); //Diners

    private final CodeValidator DISCOVER_VALIDATOR = new CodeValidator(new CustomRegexValidator(new String[]{"^(6011\\d{1,12})$", "^(64[4-9]\\d{1,13})$", "^(65\\d{1,14})$"}, Utils.CardType.DISCOVER), LuhnCheckDigit.LUHN_CHECK_DIGIT); //Discover data

    private final CodeValidator MASTERCARD_VALIDATOR = new CodeValidator(new CustomRegexValidator(new String[]{"^(5[1-5]\\d{2,14})$", "^(2221\\d{1,12})$", "^(222[2-9]\\d{1,12})$", "^(22[3-9]\\d{1,13})$", "^(2[3-6]\\d{2,14})$", "^(27[01]\\d{1,13})$", "^(2720\\d{1,12})$"}, Utils.CardType.MASTERCARD), LuhnCheckDigit.LUHN_CHECK_DIGIT);  //MasterCard

    private final CodeValidator VISA_VALIDATOR = new CodeValidator(new CustomRegexValidator("^(4)(\\d{3,12}|\\d{3,15})$", Utils.CardType.VISA), LuhnCheckDigit.LUHN_CHECK_DIGIT);  //Visa

    private final CodeValidator JCB_VALIDATOR = new CodeValidator(new CustomRegexValidator("^35(?:2[89]|[3-8]\\d)\\d{2,12}$", Utils.CardType.JCB), LuhnCheckDigit.LUHN_CHECK_DIGIT);  //JCB

    private final CodeValidator MAESTRO_VALIDATOR = new CodeValidator(new CustomRegexValidator("^(?:5[0678]\\d\\d|6304|6390|67\\d\\d)\\d{2,15}$", Utils.CardType.MAESTRO), LuhnCheckDigit.LUHN_CHECK_DIGIT);  //Maestro

    /**
     * Order matters: detect returns the type of the first pattern in this array that matches.
     */
    private final CodeValidator[] validators = new CodeValidator[]{AMEX_VALIDATOR, DINERS_VALIDATOR, DISCOVER_VALIDATOR, MASTERCARD_VALIDATOR, VISA_VALIDATOR, JCB_VALIDATOR, MAESTRO_VALIDATOR};

    /**
     * Set through setFlipping; while true, focus changes neither swap faces nor rewrite them.
     */
    private boolean isFlipping = false;

    /**
     * Kinds of error displayError can show; only DEFAULT uses its text, shown as a toast.
     */
    public enum CardError {
        NUMBER, EXP_DATE, CVV, DEFAULT;

        /**
         * Enum constants are single shared instances, so text set on a constant stays until it is
         * set again, for every caller.
         */
        private String errorText = "";

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        public String getErrorText() {
            return errorText;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child manager, so the card faces live inside this fragment's own container.
        manager = getChildFragmentManager();
        // Both faces are created once per fragment instance and reused on every flip, so the
        // fields can rewrite them later.
        mFrontFragment = new CreditCardFrontFragment();
        mBackFragment = new CreditCardBackFragment();
        // Field initializers have already run here, so the validators array is filled before it is
        // copied.
        validator = new CustomCreditCardValidator(validators);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_card, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes the host is a CreditCardActivity exposing a toolbar with a toolbarTitle view;
        // any other host fails on this cast.
        TextView title = (TextView) ((CreditCardActivity) getActivity()).getToolbar().findViewById(R.id.toolbarTitle);
        title.setText(R.string.credit_card_add_title);

        // Set focus listeners
        cardNumber.setOnFocusChangeListener(this);
        cardDate.setOnFocusChangeListener(this);
        cvv.setOnFocusChangeListener(this);

        // The save/don't-save choice is shown only when the arguments flag the checkout flow.
        cardSavingOptions.setVisibility(cameFromCheckout() ? View.VISIBLE : View.GONE);

        // Watch text and change UI accordingly
        cardNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: "4" through "411" leave the type null because the Visa pattern needs at
                // least four digits; "4111" yields VISA.
                cardType = validator.detect(s.toString());

                // Default for changeable inputs
                if (cardType == null) {
                    // With no detected type, limits fall back to 16 digits and a 3-digit CVV.
                    cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                    cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    mFrontFragment.setCardType(null, s.length());
                    return;
                }

                // Input lengths has to be different for certain card types
                switch (cardType) {

                    // American Express numbers are capped at 15 digits and take a 4-digit CVV.
                    case AMERICAN_EXPRESS:
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        break;
                    case DINERS:
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        break;
                    // Maestro is the only type allowed up to 19 digits.
                    case MAESTRO:
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        break;
                    default:
                        cardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        break;
                }

                // Length is passed with the type so the front face can show how much has been
                // entered.
                mFrontFragment.setCardType(cardType, s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after onTextChanged has already updated the type and filters, so the face
                // draws the final text.
                mFrontFragment.writeCardNumber(s.toString().toCharArray());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        cardDate.addTextChangedListener(new TextWatcher() {

            // Text length captured before each edit, used afterwards to tell typing from deleting.
            int len = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                String str = s.toString();
                // Recorded before the edit is applied, so afterTextChanged can compare the old and
                // new lengths.
                len = str.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = cardDate.getText().toString();
                // Typing the second month digit adds the slash: going from "1" to "12" gives
                // "12/".
                if (str.length() == 2 && len < str.length()) {
                    s.append("/");
                    cardDate.setText(s);
                } else if (str.length() == 2 && len > str.length()) {
                    // Deleting the slash from "12/" leaves "12", so the month digit before it is
                    // removed too, giving "1"; otherwise backspace would re-add the slash.
                    int length = s.length();
                    s.delete(length - 1, length);
                    cardDate.setText(s);
                }

                // Rewriting the text moves the cursor, so it is put back at the end for further
                // typing.
                Selection.setSelection(cardDate.getText(), cardDate.getText().length());
                mFrontFragment.writeDate(s.toString().toCharArray());
            }
        });

        cvv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the type from the number field, so the CVV lands on the face matching where
                // that card prints it.
                if (cardType == Utils.CardType.AMERICAN_EXPRESS) {
                    mFrontFragment.writeCardCvv(s.toString().toCharArray());
                } else {
                    mBackFragment.writeCardCvv(s.toString().toCharArray());
                }
            }
        });

        // Starts with "save" chosen so the radio buttons and their colours match mSaveCard's
        // default.
        setSavingOption(true);

        saveCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Stops at the first failed check; validate has already marked the field and
                // focused it.
                if (!validate()) {
                    return;
                }

                String cardExp = cardDate.getText().toString();
                // validate parsed the text with "MM/yy", so the slash is there: "05/27" gives
                // month "05" and year "27".
                String expMonth = cardExp.split("/")[0];
                String expYear = cardExp.split("/")[1];

                ((CreditCardActivity) getActivity()).createCreditCard(cardNumber.getText().toString(), expMonth, expYear, cvv.getText().toString(), mSaveCard);
            }
        });

        scanCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                initScan();
            }
        });

        // replace: a face restored with a recreated activity gives way to the new one.
        manager.beginTransaction()
                .replace(R.id.container, mFrontFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(getActivity(), Analytics.PAYMENT_CARD);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // American Express cards have the CVV on the front, so they are never flipped
        if (isFlipping)
            return;

        // Ignores losing focus and calls before the fragment is attached; American Express cards
        // keep the front face for every field.
        if (hasFocus && getActivity() != null && (cardType != Utils.CardType.AMERICAN_EXPRESS)) {
            if (v.getId() == R.id.cvv) {
                // Swaps in the back face only if it is not already showing, so moving focus again
                // does not repeat the animation.
                if (mBackFragment == null || !mBackFragment.isVisible()) {
                    manager.beginTransaction()
                            .setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                            .replace(R.id.container, mBackFragment)
                            .commit();
                    // Runs the swap now so the back face's views exist before the CVV is written
                    // into them.
                    manager.executePendingTransactions();
                    mBackFragment.writeCardCvv(FormUtils.getValue(cvv).toCharArray());
                }
            } else {
                // Any field other than the CVV brings the front face back.
                if (mFrontFragment == null || !mFrontFragment.isVisible()) {
                    manager.beginTransaction()
                            .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                            .replace(R.id.container, mFrontFragment)
                            .commit();
                    // Runs the swap now so the front face's views exist before it is refilled.
                    manager.executePendingTransactions();
                    // The front face was replaced while the back showed, so its type, number and
                    // date are all rewritten from the fields.
                    mFrontFragment.setCardType(cardType, FormUtils.getValue(cardNumber).length());
                    mFrontFragment.writeCardNumber(FormUtils.getValue(cardNumber).toCharArray());
                    mFrontFragment.writeDate(FormUtils.getValue(cardDate).toCharArray());
                    if (cardType == Utils.CardType.AMERICAN_EXPRESS)
                        mFrontFragment.writeCardCvv(FormUtils.getValue(cvv).toCharArray());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scan started by initScan is handled here.
        if (requestCode == SCAN_REQUEST) {
            // No data or no scan result counts as a cancelled scan.
            if (data == null || !data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CustomDialog.errorDialog(R.string.label_scan_cancelled).show((FragmentActivity) getActivity());
                return;
            }

            CreditCard scanResult = (CreditCard) data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            if (scanResult != null) {
                // The formatted number may contain spaces; they are removed so the text matches
                // the digit-only patterns.
                cardNumber.setText(StringUtils.deleteWhitespace(scanResult.getFormattedCardNumber()));
                // Takes the current date and swaps in the card's month and year; only these reach
                // the text, e.g. month 3 of 2027 prints "03/27".
                DateTime expires = new DateTime().withMonthOfYear(scanResult.expiryMonth).withYear(scanResult.expiryYear);
                cardDate.setText(EXPIRY_FORMAT.print(expires));
                // Setting each field fires its text watcher, so type detection and the card faces
                // update as if typed.
                cvv.setText(scanResult.cvv);
            } else {
                CustomDialog.errorDialog(R.string.label_scan_failed).show((FragmentActivity) getActivity());
            }
        }
    }

    private void initScan() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, false);
        // The result comes back to onActivityResult under SCAN_REQUEST.
        startActivityForResult(scanIntent, SCAN_REQUEST);
    }

    /**
     * Checks, in order, number, expiry and CVV; the first failure sets the field's error, focuses
     * it and returns false.
     */
    private boolean validate() {

        // Only emptiness is tested here; an invalid number is reported later through
        // displayError(NUMBER).
        if (StringUtils.isEmpty(cardNumber.getText())) {
            cardNumber.setError(getString(R.string.error_card_empty_number));
            cardNumber.requestFocus();
            return false;
        }

        if (StringUtils.isEmpty(cardDate.getText())) {
            cardDate.setError(getString(R.string.error_card_empty_date));
            cardDate.requestFocus();
            return false;
        } else {
            DateTime date;
            try {
                // Text not in "MM/yy" form, such as "13/25" or "0525", fails to parse and is shown
                // as an invalid date.
                date = DateTime.parse(cardDate.getText().toString(), EXPIRY_FORMAT);
            } catch (Exception e) {
                cardDate.setError(getString(R.string.error_card_invalid_date));
                cardDate.requestFocus();
                return false;
            }

            // The card stays valid until the end of its expiry month
            if (date.plusMonths(1).isBeforeNow()) {
                // A parse of "05/25" gives the first of May 2025; one month on is the first of
                // June, so the date is rejected once that moment has passed.
                cardDate.setError(getString(R.string.error_card_invalid_date));
                cardDate.requestFocus();
                return false;
            }
        }

        // The CVV is checked only for being non-empty; its length is already capped by the filter
        // set from the card type.
        if (StringUtils.isEmpty(cvv.getText())) {
            cvv.setError(getString(R.string.error_card_empty_cvv));
            cvv.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Lets the caller show an error after submission: field errors mark and focus that field,
     * DEFAULT shows its stored text as a long toast.
     */
    public void displayError(CardError error) {
        switch (error) {

            case NUMBER:
                cardNumber.setError(getString(R.string.error_card_invalid_number));
                cardNumber.requestFocus();
                break;
            case EXP_DATE:
                cardDate.setError(getString(R.string.error_card_invalid_date));
                cardDate.requestFocus();
                break;
            case CVV:
                cvv.setError(getString(R.string.error_card_invalid_cvv));
                cvv.requestFocus();
                break;
            case DEFAULT:
                Toast.makeText(getActivity(), error.getErrorText(), Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }

    /**
     * While true, touches cannot give the fields focus and onFocusChange returns at once, so no
     * flip starts during another.
     */
    public void setFlipping(boolean isFlipping) {
        this.isFlipping = isFlipping;
        cardNumber.setFocusableInTouchMode(!isFlipping);
        cardDate.setFocusableInTouchMode(!isFlipping);
        cvv.setFocusableInTouchMode(!isFlipping);
    }

    /**
     * Regex validator that also carries the card type its patterns stand for, so a match can be
     * named.
     */
    private class CustomRegexValidator extends RegexValidator {

        private Utils.CardType type;

        /**
         * Single-pattern form; the array form takes several alternatives for one type.
         */
        public CustomRegexValidator(String pattern, Utils.CardType cardType) {
            super(pattern);
            type = cardType;
        }

        public CustomRegexValidator(String[] patterns, Utils.CardType type) {
            super(patterns);
            this.type = type;
        }

        public Utils.CardType getType() {
            return type;
        }
    }

    /**
     * Card validator that can also report which type's pattern a partial number matches.
     */
    private class CustomCreditCardValidator extends CreditCardValidator {

        private final List<CodeValidator> cardTypes = new ArrayList<>();

        public CustomCreditCardValidator(CodeValidator[] validators) {
            super(validators);
            // Keeps its own list in array order so detect can walk the same validators.
            Collections.addAll(cardTypes, validators);
        }

        /**
         * Returns the type of the first matching pattern in array order, or null for null, empty
         * or unmatched input; Luhn is not checked.
         */
        public Utils.CardType detect(String value) {
            if (value == null || value.length() == 0)
                return null;

            for (CodeValidator codeValidator : cardTypes) {
                // Every validator passed in must be built on CustomRegexValidator, or this cast
                // throws.
                final CustomRegexValidator regexValidator = (CustomRegexValidator) codeValidator.getRegexValidator();
                if (regexValidator.match(value) != null) {
                    return regexValidator.getType();
                }
            }

            return null;
        }
    }

    public boolean cameFromCheckout() {
        Bundle arguments = getArguments();
        // False when there are no arguments or the flag is missing.
        return (arguments != null && arguments.getBoolean("came_from_checkout_extra", false));
    }

    /**
     * Keeps the flag, the checked buttons and the colours in step; the chosen option gets the
     * secondary text colour and the other the tertiary one.
     */
    private void setSavingOption(boolean saveCard) {
        mSaveCard = saveCard;
        radioCompleteAndSave.setChecked(saveCard);
        radioCompleteWithoutSave.setChecked(!saveCard);
        // Needs an attached activity for the colour lookup, so this runs only once the fragment is
        // attached.
        radioCompleteAndSave.setTextColor(ContextCompat.getColor(getActivity(), saveCard ? R.color.text_color_secondary : R.color.text_color_tertiary));
        radioCompleteWithoutSave.setTextColor(ContextCompat.getColor(getActivity(), !saveCard ? R.color.text_color_secondary : R.color.text_color_tertiary));
    }

    /**
     * Bound to the radio button's click, so choosing it sets the saving flag as well as the check.
     */
    @OnClick(R.id.complete_and_save)
    void completeAndSaveSelected() {
        setSavingOption(true);
    }

    @OnClick(R.id.complete_without_save)
    void completeWithoutSave() {
        setSavingOption(false);
    }


}
