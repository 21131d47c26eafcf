/*
 * Compound view for entering an address, either by typing with autocomplete suggestions or by
 * geocoding a map location, plus a separate flat field, and it keeps the Basket's user address in
 * step with both fields. Picking a suggestion starts a task that resolves it through the adapter,
 * stores the result in the Basket, refills the inputs and notifies the listener. getFromLocation
 * waits 300 ms, reverse-geocodes on a worker thread and posts the result back through mHandler.
 * The mBlockComplete flag marks text set by code, so the watchers neither reset mGeocoded nor
 * write the flat field into the Basket. Once posted to the view's queue, update loads the Basket
 * address into the fields and reports it as saved.
 */
package com.dorrivik.lekste.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.AddressAutocompleteAdapter;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AddressSearchView extends LinearLayout {
    private static final String TAG = "AddressSearchView";
    
    /**
     * Receives the coordinates of an entered address; saved is true when update reports the
     * Basket's stored address and false when a picked suggestion has just been resolved.
     */
    public interface OnLocationEnteredListener {
        void onLocationEntered(LatLng location, boolean saved);
    }

    @BindView(R.id.address_input) FilterAppCompatAutoCompleteTextView mAddressInput;
    @BindView(R.id.clear_button) ImageButton mClearButton;
    @BindView(R.id.address2) EditText flatInput;
    @BindView(R.id.address2_clear_button) ImageButton flatClearButton;

    private AddressAutocompleteAdapter mAdapter;
    private OnLocationEnteredListener mListener;

    private Handler mHandler;
    /**
     * True only while updateAddressInput sets text, so the watchers can tell its changes from user
     * typing.
     */
    private boolean mBlockComplete;
    /**
     * Set when a reverse geocode validates and cleared by user typing; getFromLocation reads it to
     * decide whether the Basket address must be dropped.
     */
    private boolean mGeocoded;

    public AddressSearchView(Context context) {
        this(context, null, 0);
    }

    public AddressSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Created on the constructing thread, which is the UI thread for inflated views, so
        // runnables posted to it may touch the views.
        mHandler = new Handler();

        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_search, this, true);
        ButterKnife.bind(this, view);

        mAdapter = new AddressAutocompleteAdapter(getContext());
        mAddressInput.setAdapter(mAdapter);
        // Suggestions are requested only once the typed text reaches the configured length.
        mAddressInput.setThreshold(Config.getSearchThreshold());
        mAddressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                if (sequence.length() > 0) mClearButton.setVisibility(VISIBLE);
                else mClearButton.setVisibility(GONE);

                // Typing invalidates a previous geocode, but text set by updateAddressInput leaves
                // the flag as it is.
                if (!mBlockComplete) mGeocoded = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        mAddressInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mGeocoded = true;
                // Suggestions are read back as UserAddress, and the cast throws if an item is of
                // another type; the shown text is replaced with the address string before that
                // string is resolved.
                UserAddress address = (UserAddress) adapterView.getItemAtPosition(i);

                mAddressInput.setText(address.getAddress());
                getSelectedAddress(address);
            }
        });

        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressInput.setText("");
            }
        });

        flatClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flatInput.setText("");
            }
        });


        flatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while the flat field holds text.
                if (editable != null && editable.length() > 0) flatClearButton.setVisibility(VISIBLE);
                else flatClearButton.setVisibility(GONE);

                UserAddress address = getCurrentAddress();
                // With no address in the basket, flat edits are not stored anywhere; text that
                // updateAddressInput sets is not the user's edit of the basket address.
                if (address == null || mBlockComplete) return;

                // Empty text is stored as an empty string, and the changed address is written back
                // so the Basket holds the new flat value.
                address.setAddress2(editable != null && editable.length() > 0 ? editable.toString() : "");
                Basket.getInstance().setUserAddress(address);
            }
        });

        // The XML attributes style the inner address field rather than this layout; the array is
        // recycled in the finally block even if reading it throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AddressSearchView, 0, 0);
        try {
            Integer gravity;
            ColorStateList textColor, hintColor;
            Drawable inputBackground;
            Integer paddingStart, paddingEnd;
            final Boolean wideDropDown;

            // Without an attribute, the text is start-aligned and vertically centred.
            gravity = typedArray.getInteger(R.styleable.AddressSearchView_android_gravity, Gravity.START | Gravity.CENTER_VERTICAL);
            textColor = typedArray.getColorStateList(R.styleable.AddressSearchView_android_textColor);
            hintColor = typedArray.getColorStateList(R.styleable.AddressSearchView_android_textColorHint);
            inputBackground = typedArray.getDrawable(R.styleable.AddressSearchView_android_background);
            paddingStart = typedArray.getDimensionPixelOffset(R.styleable.AddressSearchView_android_paddingStart, 0);
            paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.AddressSearchView_android_paddingEnd, 0);
            wideDropDown = typedArray.getBoolean(R.styleable.AddressSearchView_wide_drop_down, false);

            mAddressInput.setGravity(gravity);
            // Colours are applied only when given, so otherwise the field keeps its own defaults.
            if (textColor != null) mAddressInput.setTextColor(textColor);
            if (hintColor != null) mAddressInput.setHintTextColor(hintColor);

            // Applied even when null, which leaves the field with no background.
            mAddressInput.setBackground(inputBackground);
            // Only horizontal padding comes from attributes; vertical padding is forced to zero.
            mAddressInput.setPadding(paddingStart, 0, paddingEnd, 0);

            // Widths are known only after layout, so the drop-down sizing runs from the view's
            // message queue.
            post(new Runnable() {
                @Override
                public void run() {
                    if (wideDropDown) {
                        View parent = (View) getParent();
                        if (parent != null) {
                            // Centres the drop-down on the parent: a 1080 px parent and a 900 px
                            // view give an offset of 90, so the list moves 90 px left and spans
                            // the parent, which lines it up with the parent's edges when this view
                            // is centred in it.
                            int offset = (parent.getWidth() - getWidth()) / 2;
                            mAddressInput.setDropDownHorizontalOffset(-offset);

                            mAddressInput.setDropDownWidth(parent.getWidth());
                        } else {
                            // With no parent, the drop-down just matches this view's width.
                            mAddressInput.setDropDownWidth(getWidth());
                        }
                    }
                }
            });
        } finally {
            typedArray.recycle();
        }

        // Deferred through the view's queue, this drops the initial focus and loads any stored
        // Basket address into the fields.
        post(new Runnable() {
            @Override
            public void run() {
                clearFocus();
                update();
            }
        });
    }

    /**
     * Resolves a picked suggestion through the adapter in the task's doInBackground. A null result
     * leaves everything unchanged. Any other result becomes the Basket address, fills both fields
     * and is reported with saved false; the keyboard is then hidden and the adapter's filter is
     * re-run with a null constraint.
     */
    @TaskStartMethod
    protected void getSelectedAddress(final UserAddress userAddress) {
        TaskManager.startTask(this, new Task<UserAddress>(new Callback<UserAddress>() {
            @Override
            public void onResponseReceived(UserAddress result, Exception e) {
                if (result == null) return;

                Basket.getInstance().setUserAddress(result);
                // updateAddressInput sets mBlockComplete, so filling the flat field here does not
                // write back to the Basket.
                updateAddressInput(result);
                if (mListener != null)
                    mListener.onLocationEntered(new LatLng(result.getLatitude(), result.getLongitude()), false);

                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

                mAdapter.getFilter().filter(null);
            }
        }) {
            @Override
            protected UserAddress doInBackground() throws Exception {
                return mAdapter.getValidAddress(userAddress.getAddress());
            }
        });
    }

    /**
     * Geocodes the typed text on the calling thread and takes one result. Blank text returns null,
     * and so does an empty or invalid result, which stores nothing. A valid result is stored in
     * the Basket with the current flat text. On IOException, the empty UserAddress created first
     * is returned.
     */
    public UserAddress getFromInput() {
        String addressString = mAddressInput.getText().toString();
        if (StringUtils.isBlank(addressString)) return null;
        
        UserAddress address = new UserAddress();
        try {
            address = validateAddress(mAdapter.geoCode(addressString, 1));
        } catch (IOException e) {
            Logger.e(TAG, e);
        }

        return address;
    }
    
    /**
     * Debounces calls: each call drops the pending run, so a location is geocoded only if no
     * further call arrives within 300 ms.
     */
    public void getFromLocation(final LatLng location) {
        if (location == null) return;

        // This also drops result posts from earlier lookups that are still waiting in the queue.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The geocoding call runs on a new thread, and its result is handed back through
                // mHandler so the views are touched only on that handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<Address> addresses = mAdapter.geoCode(location, 1);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // No match clears only the address field; the flat field and
                                    // the Basket stay as they were.
                                    if (addresses.isEmpty()) {
                                        mAddressInput.setText("");
                                    } else {
                                        // A valid first result is stored in the Basket by
                                        // validateAddress and sets mGeocoded; otherwise the raw
                                        // first result is shown but not stored.
                                        UserAddress address = validateAddress(addresses);
                                        if (address == null) {
                                            address = new UserAddress(addresses.get(0));
                                            mGeocoded = false;
                                        } else {
                                            mGeocoded = true;
                                        }

                                        // Addresses outside the bounding box clear both fields, and
                                        // the basket drops one that validateAddress stored.
                                        if (isAddressInCountry(mAdapter.getBoundingBox(), address.getLatitude(), address.getLongitude()))
                                            updateAddressInput(address);
                                        else {
                                            if (mGeocoded) Basket.getInstance().setUserAddress(null);
                                            updateAddressInput(null);
                                        }
                                    }       
                                }
                            });
                        } catch (IOException e) {
                            // A failed lookup is only logged, and the fields stay unchanged.
                            Logger.e(TAG, e);
                        }
                    }
                }).start();
            }
        }, 300);
    }

    /**
     * Reads the box as {minLat, minLng, maxLat, maxLng} with inclusive bounds: for {50.0, 3.0,
     * 54.0, 7.0}, the point (52.0, 4.0) is inside and (55.0, 4.0) is outside.
     */
    private boolean isAddressInCountry(Double[] country, double lat, double lng) {
        return country[0] <= lat && country[2] >= lat &&
                country[1] <= lng && country[3] >= lng;
    }

    // returns the first address if it is valid (and stores it in the basket), otherwise null
    private UserAddress validateAddress(List<Address> address){
        // A null list counts as empty, and only the first entry is checked.
        if(CollectionUtils.isEmpty(address) || !Utils.validateAddress(address.get(0))) return null;
        
        UserAddress userAddress = new UserAddress(address.get(0));
        // The new address takes the current flat text, so a typed flat survives a fresh geocode.
        userAddress.setAddress2(flatInput.getText().toString());
        Basket.getInstance().setUserAddress(userAddress);

        return userAddress;
    }

    private UserAddress getCurrentAddress() {
        return Basket.getInstance().getUserAddress();
    }

    /**
     * Fills both fields from the address, or empties them for null, then takes focus off the
     * address field.
     */
    public void updateAddressInput(UserAddress address) {
        // The setText calls below fire the watchers synchronously while this is true, so the flat
        // field's watcher leaves the basket address as it is.
        mBlockComplete = true;

        if (address == null) {
            mAddressInput.setText("");
            flatInput.setText("");
        } else {
            mAddressInput.setText(Utils.addressToString(address));
            flatInput.setText(address.getAddress2());
        }

        mAddressInput.clearFocus();
        // Reset afterwards so that later typing counts as a user edit again.
        mBlockComplete = false;
    }

    /**
     * Refreshes the adapter's saved addresses, then shows the Basket address and reports it with
     * saved true; with no Basket address, the fields and the listener are left untouched.
     */
    public void update() {
        mAdapter.updateSavedAddresses();

        UserAddress currentUserAddress = getCurrentAddress();
        if (currentUserAddress != null) {
            updateAddressInput(currentUserAddress);

            if(mListener != null){
                mListener.onLocationEntered(new LatLng(currentUserAddress.getLatitude(), currentUserAddress.getLongitude()), true);
            }
        }
    }

    /**
     * Shows the address-required message on the address field, or clears it.
     */
    public void setError(boolean isError) {
        if (isError) 
            mAddressInput.setError(getContext().getString(R.string.address_required));
        else 
            mAddressInput.setError(null);
    }

    public void setOnLocationEnteredListener(OnLocationEnteredListener listener) {
        mListener = listener;
    }

    /**
     * Editor actions are wired to the address field only, not the flat field.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        mAddressInput.setOnEditorActionListener(editorActionListener);
    }
}
