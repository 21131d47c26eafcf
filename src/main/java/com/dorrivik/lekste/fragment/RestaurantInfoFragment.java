/*
 * Shows one restaurant's details: a map with a marker at its coordinates, the address, a phone
 * number that opens the dialer, and a weekly table of delivery hours and another of opening hours,
 * with a switch choosing which one the flipper shows. The restaurant arrives in the arguments
 * bundle set by newInstance and is read in onCreate. The views are bound in onCreateView.
 * Everything is filled in onActivityCreated, which needs both of those done first. The map view
 * gets the fragment's lifecycle calls forwarded to it, and its map arrives later through
 * onMapReady.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import apputils.library.utility.ViewUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutDeliveryHoursBinding;
import com.dorrivik.lekste.databinding.LayoutHoursBinding;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.util.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class RestaurantInfoFragment extends AbstractFragment implements OnMapReadyCallback {

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.restaurant_address)
    TextView mRestaurantAddress;
    @BindView(R.id.restaurant_phone)
    TextView mRestaurantPhone;
    @BindView(R.id.delivery_hours_container)
    LinearLayout mDeliveryHours;
    @BindView(R.id.open_hours_container)
    LinearLayout mOpenHours;
    @BindView(R.id.times_switch)
    SwitchCompat mTimesSwitch;
    @BindView(R.id.times_flipper)
    ViewFlipper mTimesFlipper;
    @BindView(R.id.delivery_check)
    TextView mDeliveryCheck;
    @BindView(R.id.open_check)
    TextView mOpenCheck;

    /**
     * Read once in onCreate from the arguments; every later setup step, including the click
     * listeners and onMapReady, reads this field.
     */
    private Restaurant mRestaurant;

    /**
     * The restaurant is stored in the arguments bundle, which Android restores when it recreates
     * the fragment; the key must match the one read in getRestaurantExtra.
     */
    public static RestaurantInfoFragment newInstance(final Restaurant restaurant) {
        final RestaurantInfoFragment fragment = new RestaurantInfoFragment();
        final Bundle args = new Bundle();
        args.putSerializable("restaurant_extra", restaurant);
        fragment.setArguments(args);
        return fragment;
    }

    public Restaurant getRestaurantExtra() {
        // Reads back the same "restaurant_extra" key written by newInstance.
        return ((Restaurant) (getArguments().getSerializable("restaurant_extra")));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRestaurant = getRestaurantExtra();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        final View verticalLayout = inflater.inflate(R.layout.fragment_restaurant_info, container, false);
        // Fills the @BindView fields through RestaurantInfoFragment_ViewBinding; before this call
        // they are null, so onActivityCreated must come after it.
        ButterKnife.bind(this, verticalLayout);
        return verticalLayout;
    }

    /**
     * The map view takes the fragment's resume, pause and destroy, as it takes its create.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before super.onPause, the reverse of onResume, where super runs first.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed with the fragment's views, not with the fragment, since a new
        // one is bound on the next onCreateView.
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // While screen grabbing, the method returns at once: no map is created and the texts,
        // switch and hours tables keep their layout defaults.
        if (App.isScreenGrabbing()) {
            return;
        }
        // Passing null means the map view restores no saved state of its own.
        mMapView.onCreate(null);
        // onMapReady is called back later, once the map is loaded, and places the camera and
        // marker there.
        mMapView.getMapAsync(this);
        mRestaurantAddress.setText(Utils.formatAddress(mRestaurant));
        // An empty or null phone hides the row; otherwise a tap opens the dialer with "tel:" plus
        // the number, without placing the call.
        if (!StringUtils.isEmpty(mRestaurant.getPhone())) {
            mRestaurantPhone.setText(mRestaurant.getPhone());
            mRestaurantPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mRestaurant.getPhone()));
                    startActivity(intent);
                }
            });
        }
        else {
            mRestaurantPhone.setVisibility(View.GONE);
        }
        // Opening hours are always built; delivery hours only when the restaurant delivers, so the
        // delivery table stays empty otherwise.
        setupOpenHoursView();
        // A restaurant without delivery is forced onto opening hours, and the switch is locked.
        // This setChecked runs before the listener below is attached, so it does not recolour the
        // labels, and the flipper is turned to the opening hours here.
        if (mRestaurant.getDelivery()) {
            setupDeliveryHoursView();
        }
        else {
            mTimesFlipper.setDisplayedChild(1);
            mTimesSwitch.setChecked(true);
            mTimesSwitch.setEnabled(false);
        }
        // Checked means opening hours (flipper child 1), unchecked means delivery hours (child 0).
        // The label of the table shown gets the secondary colour and the other gets the tertiary
        // one. For example, checking the switch turns mOpenCheck secondary and mDeliveryCheck
        // tertiary.
        mTimesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    mTimesFlipper.setDisplayedChild(1);
                }
                else {
                    mTimesFlipper.setDisplayedChild(0);
                }
                mDeliveryCheck.setTextColor(ContextCompat.getColor(getContext(), isChecked ? R.color.text_color_tertiary : R.color.text_color_secondary));
                mOpenCheck.setTextColor(ContextCompat.getColor(getContext(), isChecked ? R.color.text_color_secondary : R.color.text_color_tertiary));
            }
        });

        // Tapping a label only sets the switch, so the flipper and colours change through the
        // listener above.
        mDeliveryCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimesSwitch.setChecked(false);
            }
        });

        mOpenCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimesSwitch.setChecked(true);
            }
        });
    }

    @Override
    public void setupToolbar() {
        // Raises the toolbar's grandparent view by 4 dp, converted to pixels for the current
        // screen.
        ViewCompat.setElevation((View) toolbar.getParent().getParent(), ViewUtil.dpToPx(4));
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Initializes the maps library before setMapLocation uses BitmapDescriptorFactory for the
        // marker icon.
        MapsInitializer.initialize(getContext());
        setMapLocation(googleMap, new LatLng(mRestaurant.getLatitude(), mRestaurant.getLongitude()));
    }

    private void setMapLocation(final GoogleMap map, final LatLng latLng) {
        // Centres on the restaurant at zoom 16, a street-level view.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
        map.addMarker(
                new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_map_round))
        );
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {}

    /**
     * Builds the delivery hours table. Each day key maps to its delivery times; if two entries
     * share a day, the later one wins. The restaurant's local date, with "T" replaced by a space
     * to suit Config.dateTimeFormatter, is moved to each weekday of its own week in turn. Days 1
     * to 4 go in the left column and 5 to 7 in the right. For example, i = 7 is Sunday, bound as
     * key 0 and placed on the right.
     */
    private void setupDeliveryHoursView() {
        final LinearLayout left = (LinearLayout) mDeliveryHours.findViewById(R.id.delivery_left);
        final LinearLayout right = (LinearLayout) mDeliveryHours.findViewById(R.id.delivery_right);
        final Map<Integer, String> times = new TreeMap<>();
        for (int i = 0; i < mRestaurant.getRestaurantTimes().size(); i++) {
            times.put(mRestaurant.getRestaurantTimes().get(i).getDay(), mRestaurant.getRestaurantTimes().get(i).getDeliveryTimes());
        }
        DateTime dateTime = DateTime.parse(mRestaurant.getLocalDate().replace("T", " "), Config.dateTimeFormatter);
        // Days 1..7 are Monday..Sunday; the stored day key for Sunday is 0
        for (int i = 1; i < 8; i++) {
            dateTime = dateTime.withDayOfWeek(i);
            final LayoutDeliveryHoursBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_delivery_hours, i <= 4 ? left : right, true);
            binding.setContext(getContext());
            binding.setDay(i == 7 ? 0 : i);
            // A day with no entry passes null times to Utils.getHours.
            final List<DateTime> hoursDateTime = Utils.getHours(dateTime, times.get(i == 7 ? 0 : i));
            LayoutHoursBinding hoursBinding =
                    DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_hours, binding.hours, true);
            // null hours are bound when Utils.isClosed reports the restaurant closed on that date,
            // whatever times are stored.
            hoursBinding.setHours(Utils.isClosed(mRestaurant, dateTime) ? null : Utils.formatTime(hoursDateTime));
        }
    }

    /**
     * Same steps as setupDeliveryHoursView, but with the open times of each day and the open_left
     * and open_right columns.
     */
    private void setupOpenHoursView() {
        final LinearLayout left = (LinearLayout) mOpenHours.findViewById(R.id.open_left);
        final LinearLayout right = (LinearLayout) mOpenHours.findViewById(R.id.open_right);
        final Map<Integer, String> times = new TreeMap<>();
        for (int i = 0; i < mRestaurant.getRestaurantTimes().size(); i++) {
            times.put(mRestaurant.getRestaurantTimes().get(i).getDay(), mRestaurant.getRestaurantTimes().get(i).getOpenTimes());
        }
        DateTime dateTime = DateTime.parse(mRestaurant.getLocalDate().replace("T", " "), Config.dateTimeFormatter);
        for (int i = 1; i < 8; i++) {
            dateTime = dateTime.withDayOfWeek(i);
            final LayoutDeliveryHoursBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_delivery_hours, i <= 4 ? left : right, true);
            binding.setContext(getContext());
            binding.setDay(i == 7 ? 0 : i);
            final List<DateTime> hoursDateTime = Utils.getHours(dateTime, times.get(i == 7 ? 0 : i));
            LayoutHoursBinding hoursBinding =
                    DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_hours, binding.hours, true);
            hoursBinding.setHours(Utils.isClosed(mRestaurant, dateTime) ? null : Utils.formatTime(hoursDateTime));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, with no other action.
        return true;
    }
}
