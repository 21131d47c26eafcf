/*
 * Runs the checkout step where the customer picks delivery, pickup or eat-in, enters name, phone,
 * an optional contact number and comment, and chooses a day and time slot. Pressing next runs
 * verifyStep: it reads the address from the embedded address fragment off the UI thread, validates
 * the form, fills in a missing profile name or phone, and for delivery matches, updates or creates
 * the address on the server. Each path then copies the form into the order request and calls
 * verifyOrderItems. orderItemsValidated handles the VerifiedOrderItems result by settling the
 * takeout type, showing totals and warning dialogs, reloading the restaurant and rebuilding the
 * date and time spinners. Flags shared across these calls decide whether a validation advances to
 * the next step, shows a warning or only refreshes. The last saved address is kept as JSON under
 * the "delivery_address" preference.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.FormUtils;
import apputils.library.utility.Json;
import apputils.library.utility.Logger;
import apputils.library.utility.StringsUtils;
import apputils.library.widget.CustomSnackbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.adapter.DropDownAdapter;
import com.dorrivik.lekste.adapter.TimesAdapter;
import com.dorrivik.lekste.domain.Language;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.request.GetRestaurantRequest;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.UserAddressesResponse;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;
import com.dorrivik.lekste.widget.CustomInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Also acts as the listener for VerificationDialog. onPrimaryAction, onSecondaryAction and
 * onCancel map each dialog REASON to a follow-up action: switch to pickup, open the basket, go
 * back, or finish the checkout.
 */
public class DeliveryFragment extends BaseOrderFragment implements VerificationDialog.OnVerificationCallback {

    private static final String TAG = "DeliveryFragment";

    /**
     * Prefilled from the order request or the account, must be non-empty before moving on, and is
     * also copied onto the delivery address.
     */
    @BindView(R.id.user_name)
    TextInputEditText name;

    /**
     * Must pass Utils.isValidPhone before the step can continue; its value also fills a missing
     * profile phone.
     */
    @BindView(R.id.phone)
    TextInputEditText phone;

    @BindView(R.id.add_contact_number)
    TextView addContactNumber;

    /**
     * Optional; it is checked only when non-empty, and it is cleared whenever its input is
     * collapsed.
     */
    @BindView(R.id.contact_phone)
    TextInputEditText contactPhone;

    @BindView(R.id.contact_phone_input)
    CustomInputLayout contactPhoneInput;

    @BindView(R.id.add_comment)
    TextView addComment;

    @BindView(R.id.comment)
    TextInputEditText comment;

    @BindView(R.id.comment_input)
    CustomInputLayout commentInput;

    /**
     * Its items are the day labels used as keys in the map from Utils.getDeliveryRanges, in that
     * map's iteration order.
     */
    @BindView(R.id.date)
    Spinner date;

    /**
     * Holds DateTime items supplied by TimesAdapter for the chosen day and takeout type;
     * getSelectedTime casts the selection back to DateTime.
     */
    @BindView(R.id.time)
    Spinner time;

    @BindView(R.id.invoice)
    AppCompatCheckBox invoice;

    @BindView(R.id.voucher_next_step)
    TextView voucherNextStep;

    @BindView(R.id.delivery_estimate)
    TextView deliveryEstimate;

    /**
     * Container that mInnerFragment is placed into, shown only while the takeout type is delivery.
     */
    @BindView(R.id.single_address)
    FrameLayout singleAddress;

    @BindView(R.id.type_delivery)
    RadioButton typeDelivery;

    @BindView(R.id.type_pickup)
    RadioButton typePickup;

    @BindView(R.id.type_eat_in)
    RadioButton typeEatIn;

    /**
     * Wraps the delivery radio and its price. It is hidden when the restaurant does not deliver or
     * the verification result reports no delivery.
     */
    @BindView(R.id.delivery_holder)
    View deliveryHolder;

    @BindView(R.id.delivery_price)
    TextView deliveryPrice;

    /**
     * Address editor created in onCreate from the basket address. Its getAddress is called on a
     * background task, and isAddressChanged decides whether a saved address triggers the
     * time-change warning.
     */
    private DeliveryAddressFragment mInnerFragment;

    /**
     * Set by updateOrderRequest and cleared by the takeout-type listeners. While set,
     * orderItemsValidated calls showNextStep as soon as a validation shows no dialog and has no
     * pending time warning, and then clears it.
     */
    private boolean mMoveToNextStep = false;
    /**
     * Set when a saved or updated address differs from what the address fragment started with. The
     * next validation then shows the time-change notice instead of advancing, and the flag is
     * reset at the end of every orderItemsValidated.
     */
    private boolean mTimeChangedShowWarning = false;
    /**
     * Guards the spinner listeners while adapters are replaced. It is false right after a new date
     * adapter is set, so the first time-selection callback only sets it to true, and only later
     * selections reload times or re-verify.
     */
    private boolean mVerifyOrder = false;
    /**
     * Address produced by the background read in verifyStep and consumed by continueVerifyStep; it
     * may be null for pickup and eat-in.
     */
    private UserAddress mUserAddress;
    private SharedPreferences mPreferences;

    /**
     * Set when the user accepts the "not available today" dialog, so loadTimes does not show it
     * again.
     */
    private boolean mDeliveryNotAvailableTodayShowed = false;
    /**
     * Makes the delay warning appear at most once for delivery. It is also set when the not-today
     * dialog is accepted for delivery.
     */
    private boolean mDelayTimeWarningShowed = false;
    /**
     * Last position picked in the time spinner, restored after the spinners are rebuilt. It is
     * reset to 0 whenever the takeout type changes, because the slot list then differs.
     */
    private int mTimeSelectorPosition = 0;

    /**
     * Android recreates fragments through the public no-argument constructor, so it must stay.
     */
    public DeliveryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the screen is being grabbed the fragment skips all setup, including creating
        // mInnerFragment.
        if (App.isScreenGrabbing()) return;

        // Restores the last saved address. A missing or empty preference leaves address null, and
        // otherwise the JSON is turned back into a UserAddress.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String str = mPreferences.getString("delivery_address", null);
        UserAddress address = null;
        if (str != null && !str.isEmpty()) {
            address = Json.toObject(str, UserAddress.class);
        }

        // If the basket has no address yet it takes the saved one, which may be null. If it
        // already has one, only the saved title is copied onto it, so the current address data is
        // kept.
        if (Basket.getInstance().getUserAddress() == null) {
            mBasket.setUserAddress(address);
        } else if (address != null) {
            mBasket.getUserAddress().setTitle(address.getTitle());
        }

        // Built after the basket address has been settled above, so the address fragment starts
        // from that final value.
        mInnerFragment = DeliveryAddressFragment.getInstance(Basket.getInstance().getUserAddress(), false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_delivery, container, false);
        // Binds the @BindView fields; every later lifecycle method relies on this having run.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Mirrors the screen-grab guard in onCreate, where the fields used below were not
        // initialised.
        if (App.isScreenGrabbing()) return;

        setToolbarTitle(R.string.delivery_info);

        FormUtils.addTextChangeListener(name);
        FormUtils.addTextChangeListener(phone);
        FormUtils.addTextChangeListener(contactPhone);
        // A non-empty name already on the order request wins; otherwise the account name is used.
        // The phone below only checks for null, so an empty but non-null request phone still
        // replaces the account phone.
        if (getOrderRequest() != null && getOrderRequest().getName() != null && !getOrderRequest().getName().isEmpty()) {
            name.setText(getOrderRequest().getName());
        } else {
            name.setText(App.getAccountManager().getUserData().getName());
        }
        phone.setText(getOrderRequest().getPhone() != null ? getOrderRequest().getPhone() : App.getAccountManager().getUserData().getPhone());
        contactPhone.setText(getOrderRequest().getContactPhone() != null ? getOrderRequest().getContactPhone() : "");
        comment.setText(getOrderRequest().getComments());

        // Starts the first verification with the spinners' current selections; the result later
        // fills those spinners through orderItemsValidated.
        verifyOrderItems((String) date.getSelectedItem(), (String) time.getSelectedItem());

        voucherNextStep.setVisibility(View.VISIBLE);

        // A contact number already on the order request opens its input and switches the link text
        // to the remove action, matching the state onAddContactPhoneClick toggles.
        if (getOrderRequest().getContactPhone() != null && !getOrderRequest().getContactPhone().isEmpty()) {
            addContactNumber.setText(getString(R.string.remove_contact_number));
            contactPhone.setText(getOrderRequest().getContactPhone());
            contactPhoneInput.setVisibility(View.VISIBLE);
        }

        if (getOrderRequest().getComments() != null && !getOrderRequest().getComments().isEmpty()) {
            addComment.setText(getString(R.string.remove_comment));
            comment.setText(getOrderRequest().getComments());
            commentInput.setVisibility(View.VISIBLE);
        }

        // Each takeout option gets its click listener only if the restaurant offers it and is
        // hidden otherwise. For delivery the whole holder, including the price, is hidden.
        if (mBasket.getRestaurant().getDelivery()) {
            typeDelivery.setOnClickListener(onTypeDeliveryClickListener);
        } else {
            deliveryHolder.setVisibility(View.GONE);
        }

        if (mBasket.getRestaurant().getCustomerPickup()) {
            typePickup.setOnClickListener(onTypePickUpClickListener);
        } else {
            typePickup.setVisibility(View.GONE);
        }

        if (mBasket.getRestaurant().getEatIn()) {
            typeEatIn.setOnClickListener(onTypeEatInClickListener);
        } else {
            typeEatIn.setVisibility(View.GONE);
        }

        // When the restaurant offers no takeout method at all, the neutral button closes the
        // activity; the other two callbacks do nothing.
        if (!mBasket.getRestaurant().hasAvailableDeliveryMethod()) {
            CustomDialog.infoDialog(R.string.sorry, R.string.no_delivery_methods)
                    .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                        @Override
                        public void onNoSelected(int requestCode, Intent data) {

                        }

                        @Override
                        public void onYesSelected(int requestCode, Intent data) {

                        }

                        @Override
                        public void onNeutralSelected(int requestCode, Intent data) {
                            getActivity().finish();
                        }
                    })
                    .show(getFragmentManager());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(getActivity(), Analytics.CHECKOUT_DELIVERY);
    }

    @Override
    @TaskStartMethod
    protected void verifyStep() {
        showProgress();

        Callback<UserAddress> userAddressCallback = new Callback<UserAddress>() {
            @Override
            public void onResponseReceived(UserAddress object, Exception e) {
                hideProgress();
                if (object == null && mInnerFragment.isAdded() && getOrderRequest().getDeliveryType() == TakeoutType.DELIVERY) {
                    CustomSnackbar.shortMessage(getView(), R.string.address_required);
                    return;
                }

                mUserAddress = object;
                continueVerifyStep();
            }
        };

        TaskManager.startTask(this, new Task<UserAddress>(userAddressCallback) {
            @Override
            protected UserAddress doInBackground() throws Exception {
                return mInnerFragment.getAddress();
            }
        });
    }

    /**
     * Checks run in a fixed order: delivery address, phone, optional contact phone, then name. The
     * first failure sets an error or snackbar and stops. Only when all pass does it update the
     * profile, if the account lacks a name or phone, or go straight to goToNextStep.
     */
    protected void continueVerifyStep() {
        if (mInnerFragment.isAdded() && getOrderRequest().getDeliveryType() == TakeoutType.DELIVERY) {
            try {
                if (mUserAddress == null) return;
                // The address takes the name typed in the form before it becomes the basket
                // address. Any exception here is only logged, and the null check below still
                // blocks progress.
                mUserAddress.setName(FormUtils.getValue(name));
                mBasket.setUserAddress(mUserAddress);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            if (mBasket.getUserAddress() == null) {
                CustomSnackbar.shortMessage(getView(), R.string.address_required);
                return;
            }
        }

        if (!Utils.isValidPhone(FormUtils.getValue(phone))) {
            phone.setError(getString(R.string.error_phone_number));
            phone.requestFocus();
            return;
        }
        if (!FormUtils.getValue(contactPhone).isEmpty() && !Utils.isValidPhone(FormUtils.getValue(contactPhone))) {
            contactPhone.setError(getString(R.string.error_phone_number));
            contactPhone.requestFocus();
            return;
        }

        if (StringUtils.isEmpty(FormUtils.getValue(name))) {
            name.setError(getString(R.string.error_name));
            name.requestFocus();
            return;
        }

        User user = App.getAccountManager().getUserData();
        // An account with an empty name or phone is first completed on the server; updateProfile
        // then calls goToNextStep itself.
        if (user.getName() == null || user.getName().isEmpty() || user.getPhone() == null || user.getPhone().isEmpty()) {
            updateProfile(user);
        } else {
            goToNextStep();
        }
    }

    /**
     * Delivery must first sync the address with the address book, which sets the address id and
     * then verifies. The other types clear the address id to 0, copy the form and verify right
     * away.
     */
    private void goToNextStep() {
        if (getOrderRequest().getDeliveryType() == TakeoutType.DELIVERY) {
            getAddressBook();
        } else {
            getOrderRequest().setUserAddressId(0);
            updateOrderRequest();
            verifyOrderItems(getSelectedDate(), getSelectedTime());
        }
    }

    @Override
    protected void orderItemsValidated(VerifiedOrderItems verifiedOrderItems) {
        boolean dialogShown = false;
        if (verifiedOrderItems.getDelivery()) {
            TakeoutType deliveryType = getOrderRequest().getDeliveryType();
            // Pickup chosen at a restaurant without pickup is switched to delivery. An eat-in
            // choice is left as it is.
            if (!mBasket.getRestaurant().getCustomerPickup() && deliveryType == TakeoutType.PICKUP) {
                deliveryType = TakeoutType.DELIVERY;
            }
            setDeliveryType(deliveryType);

            // Blocked delivery has two dialog causes. A missed minimum order gives SUM, or
            // SUM_NO_PICKUP when the restaurant lacks pickup. Otherwise, a result with no
            // coordinates while the basket address has text gives ADDRESS or ADDRESS_NO_PICKUP.
            // Any other blocked case opens no dialog.
            if (deliveryType == TakeoutType.DELIVERY && !verifiedOrderItems.getDeliveryAllowed()) {
                if (!verifiedOrderItems.getDeliveryMinLimitReached()) {
                    VerificationDialog.newInstance(mBasket.getRestaurant().getCustomerPickup() ? VerificationDialog.REASON.SUM : VerificationDialog.REASON.SUM_NO_PICKUP, this)
                            .show(getChildFragmentManager(), "dialog");
                    dialogShown = true;
                } else if (verifiedOrderItems.getLatitude() == null && verifiedOrderItems.getLongitude() == null
                        && mBasket.getUserAddress() != null && mBasket.getUserAddress().getAddress() != null) {
                    VerificationDialog.newInstance(mBasket.getRestaurant().getCustomerPickup() ? VerificationDialog.REASON.ADDRESS : VerificationDialog.REASON.ADDRESS_NO_PICKUP, this)
                            .show(getChildFragmentManager(), "dialog");
                    dialogShown = true;
                }
            }
            // Only delivery uses the delivery total; pickup and eat-in both show the pickup total.
            double total = deliveryType == TakeoutType.DELIVERY ? verifiedOrderItems.getTotalForDelivery() : verifiedOrderItems.getTotalForPickup();
            fillTotalPrice(total, verifiedOrderItems.getCurrency());

            // The delivery price label is written only when the final fee is above 0. For a fee of
            // 0 the label keeps its earlier text.
            if (verifiedOrderItems.getDeliveryFinal() > 0) {
                deliveryPrice.setText(String.format("(%s)", Utils.formatAmount(verifiedOrderItems.getDeliveryFinal(), verifiedOrderItems.getCurrency())));
            }

            updateRestaurant(deliveryType, verifiedOrderItems);
            // The address fragment is put back into its container with replace on every delivery
            // validation, and the container is hidden for the other types.
            if (deliveryType == TakeoutType.DELIVERY && mInnerFragment != null) {
                getChildFragmentManager().beginTransaction().replace(R.id.single_address, mInnerFragment).commit();
                showAddressInput(true);
            } else {
                showAddressInput(false);
            }
        } else {
            // The result reports no delivery. The fallback type is chosen here: delivery becomes
            // pickup if the restaurant offers it, otherwise eat-in. A non-delivery type stays
            // pickup only if it was pickup and pickup is offered, so for example pickup at a
            // restaurant without pickup becomes eat-in.
            deliveryHolder.setVisibility(View.GONE);
            showAddressInput(false);

            TakeoutType deliveryType = getOrderRequest().getDeliveryType();
            if (deliveryType == TakeoutType.DELIVERY) {
                if (mBasket.getRestaurant().getCustomerPickup()) {
                    setDeliveryType(TakeoutType.PICKUP);
                } else {
                    setDeliveryType(TakeoutType.EAT_IN);
                }
            } else {
                if (!mBasket.getRestaurant().getCustomerPickup() || deliveryType != TakeoutType.PICKUP) {
                    setDeliveryType(TakeoutType.EAT_IN);
                } else {
                    setDeliveryType(TakeoutType.PICKUP);
                }
            }
            // Reads the type back from the order request because setDeliveryType has just changed
            // it.
            updateRestaurant(getOrderRequest().getDeliveryType(), verifiedOrderItems);

            fillTotalPrice(verifiedOrderItems.getTotalForPickup(), verifiedOrderItems.getCurrency());

            // Bolds the minutes inside the localized text. With a preparation time of 25, indexOf
            // finds the first "25" in the title, and the span covers those two characters.
            if (verifiedOrderItems.getPreparationTime() > 0) {
                String time = String.valueOf(verifiedOrderItems.getPreparationTime());
                String title = getString(R.string.order_estimate_time_pickup, time);

                int startIndex = title.indexOf(time);
                int endIndex = startIndex + time.length();
                deliveryEstimate.setText(StringsUtils.boldSpan(title, startIndex, endIndex));
            }
        }

        // A pending time-change warning is shown instead of advancing, and mMoveToNextStep stays
        // set, so a later validation without a dialog still advances. If a dialog was shown,
        // neither happens, and the warning request is dropped on the line below.
        if (mTimeChangedShowWarning && !dialogShown) {
            mTimeChangedShowWarning = false;
            displayTimeChangeWarning();
        } else {
            if (mMoveToNextStep && !dialogShown) {
                mMoveToNextStep = false;
                getOrderActivity().showNextStep();
            }
        }
        mTimeChangedShowWarning = false;
    }

    @Override
    protected void orderValidated(Order order, boolean success) {
        hideProgress();
    }

    @Override
    protected void orderCreated(Order order, PaymentMethod paymentMethod) {
        hideProgress();
    }

    /**
     * Builds the day and slot lists on a plain thread, then applies them on the UI thread. It also
     * decides whether to show the not-available-today dialog or the delay warning, and restores
     * the user's earlier day and time choices.
     */
    private void loadTimes(final VerifiedOrderItems orderItems, final TakeoutType type) {
        showProgress();

        new Thread(() -> {
            final Map<String, List<DateTime>> orderTimes = Utils.getDeliveryRanges(Basket.getInstance().getRestaurant(), orderItems, type);
            getActivity().runOnUiThread(() -> {
                // An empty range map leaves both spinners unchanged and only ends the progress
                // indicator.
                if (orderTimes.isEmpty()) {
                    hideProgress();
                    return;
                }
                loadDateSpinnerValues(orderTimes, type);

                // Checks the key against the "today" label in the current locale only. The dialog
                // offers the first day in map order and the first slot of that day, which assumes
                // that day's list is not empty.
                if (!orderTimes.containsKey(getString(R.string.today)) && !mDeliveryNotAvailableTodayShowed) {
                    Map.Entry<String, List<DateTime>> entry = orderTimes.entrySet().iterator().next();
                    if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                        String firstDay = entry.getKey();
                        DateTime firstTime = entry.getValue().get(0);

                        VerificationDialog dialog = VerificationDialog.newInstance(VerificationDialog.REASON.DELIVERY_TOMORROW, this);

                        String title = "";
                        switch (type) {
                            case DELIVERY:
                                title = getString(R.string.check_delivery_date_title);
                                break;
                            case PICKUP:
                                title = getString(R.string.check_pickup_date_title);
                                break;
                            case EAT_IN:
                                title = getString(R.string.check_eatin_date_title);
                                break;
                        }

                        dialog.setCustomTitle(title);
                        // Delivery shows one time. Pickup and eat-in show a window: the first slot
                        // plus the settings' range start and end minutes. For example, an 18:00
                        // slot with a start of 0 and an end of 15 gives 18:00 - 18:15 in the
                        // configured time format.
                        dialog.setCustomMessage(getString(R.string.check_delivery_date_text, String.format("%s %s", firstDay, type == TakeoutType.DELIVERY ? (Config.getTimeFormatter().print(firstTime)) : ((Config.getTimeFormatter().print(firstTime.plusMinutes(PrefManager.getInstance().getSettings().getTimeSelectorRangeStart())) + " - " + Config.getTimeFormatter().print(firstTime.plusMinutes(PrefManager.getInstance().getSettings().getTimeSelectorRangeEnd())))))));
                        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                    }
                } else {
                    // The delay warning is considered only when today is available or the
                    // not-today dialog was already accepted. It applies to delivery only, and only
                    // for a positive delay.
                    if (orderItems.getDelayExpected() != null && orderItems.getDelayExpected() > 0 && !mDelayTimeWarningShowed && type == TakeoutType.DELIVERY) {
                        showDelayExpectedWarning(orderItems.getDelayExpected());
                        mDelayTimeWarningShowed = true;
                    }
                }

                // If a day label was saved on the order request, that day's times are loaded and
                // both spinners are moved back to the saved day and to mTimeSelectorPosition.
                // Out-of-range positions are skipped. setSelection with false does not animate.
                if (!StringUtils.isEmpty(getOrderRequest().getSelectedDateTime()[0])) {
                    String day = ((DropDownAdapter) date.getAdapter()).getItem(getOrderRequest().getSelectedDateTime()[0]);
                    loadTimeSpinnerValues(orderTimes, day, type);

                    int dayPosition = ((DropDownAdapter) date.getAdapter()).getPosition(day);
                    if (dayPosition > -1 && dayPosition < date.getCount()) {
                        date.setSelection(dayPosition, false);
                    }

                    if (mTimeSelectorPosition > -1 && mTimeSelectorPosition < time.getCount()) {
                        time.setSelection(mTimeSelectorPosition, false);
                    }
                } else {
                    // With no saved day, the time spinner is filled for the first day in the
                    // adapter.
                    loadTimeSpinnerValues(orderTimes, ((DropDownAdapter) date.getAdapter()).getItem(0), type);
                }

                hideProgress();
            });
        }).start();
    }

    /**
     * Rebuilds the day spinner from the map keys. Its listener reloads the time spinner for the
     * chosen day, but only after mVerifyOrder has been set by a time selection.
     */
    private void loadDateSpinnerValues(final Map<String, List<DateTime>> orderTimes, final TakeoutType type) {
        final List<String> selectedDates = new ArrayList<>();

        for (String key : orderTimes.keySet()) {
            selectedDates.add(key);
        }

        // Cleared before the new adapter is set, so the selection callbacks it causes do not
        // reload times or re-verify until the time spinner's first callback sets the flag again.
        mVerifyOrder = false;
        date.setAdapter(new DropDownAdapter(getContext(), selectedDates));
        date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (mVerifyOrder) {
                    loadTimeSpinnerValues(orderTimes, selectedDates.get(position), type);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Falls back to the first day's list when the requested day is missing or has no slots, for
     * example when the saved label no longer appears in the map.
     */
    private void loadTimeSpinnerValues(Map<String, List<DateTime>> data, String selectedDate, final TakeoutType type) {
        List<DateTime> timeList = data.get(selectedDate);
        if (CollectionUtils.isEmpty(timeList)) {
            timeList = (List<DateTime>) data.values().toArray()[0];
        }

        time.setAdapter(new TimesAdapter(getContext(), timeList, type));
        time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every time selection, including the automatic one after an adapter change,
                // records the moment on the activity and remembers the position.
                getOrderActivity().setUserTimeSelectionTime(DateTime.now());
                mTimeSelectorPosition = position;

                // An ASAP slot shows a bold estimate labelled with the current takeout type and
                // marks the order as for now. Any other slot hides the estimate and clears that
                // mark.
                if (((TimesAdapter) time.getAdapter()).isAsap(position)) {
                    deliveryEstimate.setVisibility(View.VISIBLE);
                    DateTime dateTime = (DateTime) parent.getItemAtPosition(position);
                    String time = Config.getTimeFormatter().print(dateTime);
                    String hourType = "";
                    TakeoutType deliveryType = getOrderRequest().getDeliveryType();
                    switch (deliveryType) {
                        case DELIVERY:
                            hourType = getString(R.string.label_delivery);
                            break;
                        case PICKUP:
                            hourType = getString(R.string.label_pickup);
                            break;
                        case EAT_IN:
                            hourType = getString(R.string.label_eat_in);
                            break;
                    }
                    String title = String.format("%s: %s", hourType, time);

                    int startIndex = title.indexOf(time);
                    int endIndex = startIndex + time.length();
                    deliveryEstimate.setText(StringsUtils.boldSpan(title, startIndex, endIndex));

                    getOrderRequest().setForNow(true);
                } else {
                    deliveryEstimate.setVisibility(View.GONE);
                    getOrderRequest().setForNow(false);
                }

                // The first callback after the adapters are replaced only arms mVerifyOrder. Later
                // selections re-run verification with the current day and time.
                if (mVerifyOrder) {
                    verifyOrderItems(getSelectedDate(), getSelectedTime());
                } else {
                    mVerifyOrder = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onPrimaryAction(VerificationDialog.REASON reason) {
        switch (reason) {
            case ADDRESS:
                typePickup.performClick();
                break;
            case SUM:
            case SUM_NO_PICKUP:
                getActivity().finish();
                break;
            case DELIVERY_TOMORROW:
                mDeliveryNotAvailableTodayShowed = true;
                if (getOrderRequest().getDeliveryType() == TakeoutType.DELIVERY) {
                    mDelayTimeWarningShowed = true;
                }
                break;
        }
    }

    @Override
    public void onSecondaryAction(VerificationDialog.REASON reason) {
        switch (reason) {
            case SUM:
                typePickup.performClick();
                break;
            case ITEMS:
                ((OrderActivity) getActivity()).showBasket();
                break;
            case ADDRESS_NO_PICKUP:
                onCancel();
                break;
            case SUM_NO_PICKUP:
                onCancel();
                break;
            case DELIVERY_TOMORROW:
                ((OrderActivity) getActivity()).forceBack();
                break;
        }
    }

    @Override
    public void onCancel() {
        // The basket is emptied before the activity closes, so the abandoned order does not
        // survive.
        mBasket.clear();
        getActivity().finish();
    }

    @TaskStartMethod
    private void saveAddress() {
        Callback<Response<UserAddress>> callback = (response, e) -> {
            hideProgress();
            if (Utils.isResponseError(response, getActivity())) return;
            UserAddress address = response.getData();
            if (address != null) {
                if (mInnerFragment.isAddressChanged()) {
                    // An address the fragment reports as changed may move the available times, so
                    // the next validation shows the time-change notice.
                    mTimeChangedShowWarning = true;
                }
                mPreferences.edit().putString("delivery_address", Json.fromObject(address)).apply();
                getOrderRequest().setUserAddressId(getOrderRequest().getDeliveryType() == TakeoutType.DELIVERY ? address.getId() : 0);
                updateOrderRequest();
                verifyOrderItems(getSelectedDate(), getSelectedTime());
            } else {
                CustomDialog.errorDialog(R.string.user_address_creation_failed).show(getActivity());
            }
        };

        TaskManager.startTask(this, new Task<Response<UserAddress>>(callback) {
            @Override
            protected Response<UserAddress> doInBackground() throws Exception {
                mBasket.getUserAddress().setDisplayable(false);
                return RestClient.createUserAddress(mBasket.getUserAddress());
            }
        });
    }

    @TaskStartMethod
    private void updateAddress() {
        Callback<Response<UserAddress>> callback = (response, e) -> {
            if (Utils.isResponseError(response, getActivity())) {
                hideProgress();
                return;
            }
            UserAddress address = response.getData();
            if (address != null) {
                if (mInnerFragment.isAddressChanged()) {
                    mTimeChangedShowWarning = true;
                }
                mPreferences.edit().putString("delivery_address", Json.fromObject(address)).apply();
                getOrderRequest().setUserAddressId(getOrderRequest().getDeliveryType() == TakeoutType.DELIVERY ? address.getId() : 0);
                updateOrderRequest();
                verifyOrderItems(getSelectedDate(), getSelectedTime());
            } else {
                CustomDialog.errorDialog(R.string.user_address_update_failed).show(getActivity());
            }
        };

        TaskManager.startTask(this, new Task<Response<UserAddress>>(callback) {
            @Override
            protected Response<UserAddress> doInBackground() throws Exception {
                return RestClient.updateUserAddress(mBasket.getUserAddress());
            }
        });
    }

    /**
     * Returns the chosen day in the server's day format, or null when neither the spinner nor the
     * order request holds a label. The label is written back into slot 0 of the order request so
     * it can be restored later.
     */
    private String getSelectedDate() {
        String selectedDate;
        if (!StringUtils.isBlank((String) date.getSelectedItem())) {
            selectedDate = (String) date.getSelectedItem();
        } else {
            selectedDate = getOrderRequest().getSelectedDateTime()[0];
        }

        if (StringUtils.isEmpty(selectedDate)) return null;
        getOrderRequest().getSelectedDateTime()[0] = selectedDate;

        // The label is compared with "today" in every supported language. A saved label from
        // another language therefore still maps to the current date, instead of going through
        // convertDateToServerFormat.
        Language[] languages = Language.values();
        for (Language language : languages) {
            String today = Utils.getStringByLocale(getActivity(), language.getLocale(), R.string.today);
            if (selectedDate.equals(today)) {
                return DateTimeFormat.forPattern(Config.SERVER_DAY_FORMAT).print(DateTime.now());
            }
        }

        // "Today" label in the current locale
        if (selectedDate.equals(getString(R.string.today))) {
            return DateTimeFormat.forPattern(Config.SERVER_DAY_FORMAT).print(DateTime.now());
        }

        return Utils.convertDateToServerFormat(selectedDate);
    }

    /**
     * Casts the selected slot to DateTime and formats it for display. The display string is stored
     * in slot 1 of the order request, and the server-format version is returned; an empty
     * formatted value returns null.
     */
    private String getSelectedTime() {
        DateTime selectedTime = (DateTime) time.getSelectedItem();

        String selectedTimeStr = Config.getTimeFormatter().print(selectedTime);
        if (StringUtils.isEmpty(selectedTimeStr)) return null;
        getOrderRequest().getSelectedDateTime()[1] = selectedTimeStr;

        return Utils.convertTimeToServerFormat(selectedTimeStr);
    }

    /**
     * Copies all form fields onto the order request and arms mMoveToNextStep. Every path that
     * follows the user pressing next goes through here, so the next validation without a dialog
     * advances the checkout.
     */
    private void updateOrderRequest() {
        getOrderRequest().setUserInvoiceRequested(invoice.isChecked());
        getOrderRequest().setComments(FormUtils.getValue(comment));
        getOrderRequest().setName(FormUtils.getValue(name));
        getOrderRequest().setPhone(FormUtils.getValue(phone));
        getOrderRequest().setContactPhone(FormUtils.getValue(contactPhone));
        mMoveToNextStep = true;
    }

    @TaskStartMethod
    private void getAddressBook() {
        showProgress();

        Callback<Response<UserAddressesResponse>> callback = (response, e) -> {
            if (Utils.isResponseError(response, getActivity())) {
                hideProgress();
                return;
            }
            UserAddressesResponse addressesResponse = response.getData();

            if (addressesResponse.getUserAddresses() != null && addressesResponse.getUserAddresses().size() > 0) {
                UserAddress orderAddress = mBasket.getUserAddress();

                for (UserAddress address : addressesResponse.getUserAddresses()) {
                    // An exact match needs no server write. Its id goes on the order, it is saved
                    // as the last address, and verification runs immediately.
                    if (address.equals(orderAddress)) {
                        hideProgress();
                        mPreferences.edit().putString("delivery_address", Json.fromObject(address)).apply();
                        getOrderRequest().setUserAddressId(getOrderRequest().getDeliveryType() == TakeoutType.DELIVERY ? address.getId() : 0);
                        updateOrderRequest();
                        verifyOrderItems(getSelectedDate(), getSelectedTime());
                        return;
                    }
                }

                for (UserAddress address : addressesResponse.getUserAddresses()) {
                    // A match on coordinates only copies the stored id onto the basket address, so
                    // updateAddress overwrites that entry instead of creating a duplicate.
                    if (address.getCoordinates().equals(orderAddress.getCoordinates())) {
                        mBasket.getUserAddress().setId(address.getId());
                        updateAddress();
                        return;
                    }
                }
            }

            saveAddress();
        };

        TaskManager.startTask(this, new Task<Response<UserAddressesResponse>>(callback) {
            @Override
            protected Response<UserAddressesResponse> doInBackground() throws Exception {
                return RestClient.getUserAddresses(new RestaurantRequest(mBasket.getRestaurant().getId()));
            }
        });
    }

    @TaskStartMethod
    private void updateRestaurant(final TakeoutType deliveryType, final VerifiedOrderItems orderItems) {
        showProgress();

        Callback<Response<Restaurant>> callback = (response, e) -> {
            if (Utils.isResponseError(response, getActivity())) {
                hideProgress();
                return;
            }

            Restaurant restaurant = response.getData();
            Basket.getInstance().setRestaurant(restaurant);

            loadTimes(orderItems, deliveryType);

            for (OrderItem orderItem : orderItems.getOrderItems()) {
                // BooleanUtils.toBoolean treats null as false, so an item with unknown
                // availability also counts as unavailable. The loop stops at the first one, so
                // only one dialog appears.
                if (!BooleanUtils.toBoolean(orderItem.getAvailable())) {
                    VerificationDialog.newInstance(VerificationDialog.REASON.ITEMS, this)
                            .show(getChildFragmentManager(), "dialog");
                    break;
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<Restaurant>>(callback) {
            @Override
            protected Response<Restaurant> doInBackground() throws Exception {
                GetRestaurantRequest request = new GetRestaurantRequest();
                request.setId(Basket.getInstance().getRestaurant().getId());
                UserAddress address = Basket.getInstance().getUserAddress();
                if (address != null) {
                    request.setLongitude(address.getLongitude());
                    request.setLatitude(address.getLatitude());
                }

                return RestClient.getRestaurant(request);
            }
        });
    }

    @TaskStartMethod
    private void updateProfile(final User user) {
        showProgress();

        Callback<Response<User>> callback = (response, e) -> {
            if (Utils.isResponseError(response, getActivity())) {
                hideProgress();
                return;
            }
            App.getAccountManager().saveUserData(response.getData());
            goToNextStep();
        };

        TaskManager.startTask(this, new Task<Response<User>>(callback) {
            @Override
            protected Response<User> doInBackground() throws Exception {
                UserRequest request = new UserRequest();
                if (user.getName() == null || user.getName().isEmpty()) {
                    request.setName(FormUtils.getValue(name));
                }
                if (user.getPhone() == null || user.getPhone().isEmpty()) {
                    request.setPhone(FormUtils.getValue(phone));
                }
                return RestClient.updateUser(request);
            }
        });
    }

    /**
     * Purely informational notice that the address change may have moved the delivery time; none
     * of its buttons trigger an action.
     */
    private void displayTimeChangeWarning() {
        CustomDialog.infoDialog(R.string.label_delivery_time, R.string.delivery_time_changed)
                .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    @Override
                    public void onNoSelected(int requestCode, Intent data) {

                    }

                    @Override
                    public void onYesSelected(int requestCode, Intent data) {

                    }

                    @Override
                    public void onNeutralSelected(int requestCode, Intent data) {

                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * Tells the user how many minutes of delay apply; like the time-change notice, its buttons do
     * nothing.
     */
    private void showDelayExpectedWarning(int minutes) {
        CustomDialog.infoDialog(R.string.label_warning, getString(R.string.delay_time_applied, minutes))
                .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    @Override
                    public void onNoSelected(int requestCode, Intent data) {

                    }

                    @Override
                    public void onYesSelected(int requestCode, Intent data) {

                    }

                    @Override
                    public void onNeutralSelected(int requestCode, Intent data) {

                    }
                })
                .show(getChildFragmentManager());
    }

    @OnClick(R.id.add_comment)
    void onAddCommentClick() {
        // isShown is read after the visibility has just been changed, so the label and the branch
        // below follow the new state while the fragment is on screen.
        commentInput.setVisibility(commentInput.isShown() ? View.GONE : View.VISIBLE);
        addComment.setText(getString(commentInput.isShown() ? R.string.remove_comment : R.string.add_comment));
        // A shown comment field takes the focus; a removed comment is not sent.
        if (commentInput.isShown()) {
            comment.requestFocus();
        } else {
            comment.setText("");
        }
    }

    @OnClick(R.id.add_contact_number)
    void onAddContactPhoneClick() {
        // Toggles the contact number input and switches the link between the add and remove
        // actions.
        contactPhoneInput.setVisibility(contactPhoneInput.isShown() ? View.GONE : View.VISIBLE);
        addContactNumber.setText(getString(contactPhoneInput.isShown() ? R.string.remove_contact_number : R.string.add_contact_number));
        // A removed contact number is neither checked nor sent.
        if (!contactPhoneInput.isShown()) {
            contactPhone.setText("");
        }
    }

    /**
     * All three type listeners reset the remembered slot and set the type. They clear
     * mMoveToNextStep so the re-verification only refreshes this screen without advancing, then
     * verify with the current day and time.
     */
    View.OnClickListener onTypeDeliveryClickListener = v -> {
        mTimeSelectorPosition = 0;
        setDeliveryType(TakeoutType.DELIVERY);
        mMoveToNextStep = false;
        verifyOrderItems(getSelectedDate(), getSelectedTime());
    };

    View.OnClickListener onTypePickUpClickListener = v -> {
        mTimeSelectorPosition = 0;
        setDeliveryType(TakeoutType.PICKUP);
        mMoveToNextStep = false;
        verifyOrderItems(getSelectedDate(), getSelectedTime());
    };

    View.OnClickListener onTypeEatInClickListener = v -> {
        mTimeSelectorPosition = 0;
        setDeliveryType(TakeoutType.EAT_IN);
        mMoveToNextStep = false;
        verifyOrderItems(getSelectedDate(), getSelectedTime());
    };

    /**
     * Writes the type to the order request and syncs the three radio buttons by hand. All labels
     * are first dimmed, then only the chosen one is highlighted; delivery also highlights its
     * price.
     */
    private void setDeliveryType(TakeoutType type) {
        getOrderRequest().setDeliveryType(type);

        typeDelivery.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
        deliveryPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
        typePickup.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));
        typeEatIn.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_tertiary));

        switch (type) {
            case DELIVERY:
                typePickup.setChecked(false);
                typeEatIn.setChecked(false);
                typeDelivery.setChecked(true);
                typeDelivery.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
                deliveryPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
                break;
            case PICKUP:
                typeDelivery.setChecked(false);
                typeEatIn.setChecked(false);
                typePickup.setChecked(true);
                typePickup.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
                break;
            case EAT_IN:
                typeDelivery.setChecked(false);
                typePickup.setChecked(false);
                typeEatIn.setChecked(true);
                typeEatIn.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
                break;
        }
    }

    /**
     * Toggles the container holding the address fragment; the fragment itself is added or replaced
     * elsewhere.
     */
    private void showAddressInput(boolean show) {
        singleAddress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
