/*
 * Base ArrayAdapter for UserAddress rows that renders saved and suggested addresses and gives its
 * subclasses address lookups. It loads the user's saved addresses from the server on a background
 * task and splits them into shown (mSavedAddresses) and hidden (mHiddenAddresses) lists; it may
 * also replace the adapter contents with the shown list. Text lookups go through the Places
 * GeoDataClient, limited to the app country and a bounding box read from resources. They block
 * with Tasks.await, so they must be called off the main thread. Coordinate lookups use the
 * platform Geocoder and drop results that repeat a street and number.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.PlaceResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.UserAddressesResponse;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Places;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class AddressBaseAdapter extends ArrayAdapter<UserAddress> {
    /**
     * Geocoder using the locale built from the app_language and app_country resources.
     */
    protected Geocoder mGeoCoder;
    protected Double[] mBoundingBox;
    /**
     * Addresses shown to the user, meaning displayable and allowed for delivery. loadAddressList
     * fills it asynchronously.
     */
    protected List<UserAddress> mSavedAddresses = new ArrayList<>();
    /**
     * Server addresses that failed the display or delivery check. getFakeAddress still uses them
     * as its first choice.
     */
    protected List<UserAddress> mHiddenAddresses = new ArrayList<>();

    protected GeoDataClient mGeoDataClient;

    public AddressBaseAdapter(Context context) {
        // The adapter owns its own empty backing list. getView inflates its own layout, so no item
        // resource is passed.
        super(context, 0, new ArrayList<UserAddress>());

        mGeoCoder = new Geocoder(getContext(), new Locale(
                context.getString(R.string.app_language),
                context.getString(R.string.app_country)));
        mBoundingBox = getBoundingBox(context);

        mGeoDataClient = Places.getGeoDataClient(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are looked up before the null check, so a null item still returns an inflated
        // or reused view.
        UserAddress item = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(
                    R.layout.layout_spinner_item_header, parent, false);
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView content = (TextView) convertView.findViewById(R.id.content);

        if (item == null) {
            return convertView;
        }

        // A non-null id is treated as a saved address and shown with its title and full formatted
        // text.
        if (item.getId() != null) {// Saved address
            icon.setImageResource(R.drawable.home_address);
            title.setText(item.getTitle());
            content.setText(Utils.addressToString(item));
        } else {
            icon.setImageResource(R.drawable.other_address);
            title.setText(item.getAddress());
            // District and city are joined with ", " only when both are present. "North" and "Bay"
            // give "North, Bay"; a blank district with "Bay" gives "Bay"; both blank leave the
            // line empty.
            StringBuilder builder = new StringBuilder();
            if (!StringUtils.isBlank(item.getDistrict())) {
                builder.append(item.getDistrict());
            }
            if (!StringUtils.isBlank(item.getCity())) {
                if (!StringUtils.isBlank(item.getDistrict())) {
                    builder.append(", " + item.getCity());
                } else {
                    builder.append(item.getCity());
                }
            }
            content.setText(builder.toString());
        }
        return convertView;
    }

    /**
     * Clears at once and refills when the background load finishes. With a null restaurant id the
     * adapter contents change only if the server returns nothing and the Basket holds an address.
     */
    public void updateSavedAddresses() {
        mSavedAddresses.clear();
        loadAddressList(null, null);
    }

    /**
     * With a restaurant id, the Basket address is moved to the top and the adapter is refilled.
     * The handler gets a Message whose what is the number of shown addresses.
     */
    public void updateSavedAddresses(final Integer restaurantId, Handler handler) {
        mSavedAddresses.clear();
        loadAddressList(restaurantId, handler);
    }

    private Double[] getBoundingBox(Context context) {
        // Bounding box: sw, ne
        final String[] array = context.getResources().getStringArray(
                R.array.bounding_box);
        // Entries are read in order: south-west latitude, south-west longitude, north-east
        // latitude, north-east longitude. A missing entry throws ArrayIndexOutOfBoundsException
        // and a non-number throws NumberFormatException, both during construction.
        double swLatitude = Double.parseDouble(array[0]);
        double swLongitude = Double.parseDouble(array[1]);
        double neLatitude = Double.parseDouble(array[2]);
        double neLongitude = Double.parseDouble(array[3]);

        return new Double[]{swLatitude, swLongitude, neLatitude,
                neLongitude,};
    }

    private LatLngBounds getLatLngBoundingBox() {
        // Any other length returns null, and the autocomplete requests pass that null on as their
        // bounds.
        if (mBoundingBox.length != 4) {
            return null;
        }
        double swLatitude = mBoundingBox[0];
        double swLongitude = mBoundingBox[1];
        double neLatitude = mBoundingBox[2];
        double neLongitude = mBoundingBox[3];
        return new LatLngBounds(new LatLng(swLatitude, swLongitude),
                new LatLng(neLatitude, neLongitude));
    }

    public Double[] getBoundingBox() {
        return mBoundingBox;
    }

    /**
     * Returns whatever getAutoComplete returns: null on failure, an empty list, or a single
     * resolved address.
     */
    public List<Address> geoCode(String location, int maxResults)
            throws IOException {
        return getAutoComplete(location);
    }

    public List<Address> geoCode(LatLng latLng, int maxResults)
            throws IOException {
        List<Address> listGeoCodeAddress = new ArrayList<>();

        // Blocking reverse lookup; the platform Geocoder throws IOException when its service is
        // unavailable.
        List<Address> listGeoCodeAddressTemp = mGeoCoder.getFromLocation(
                latLng.latitude, latLng.longitude, maxResults);
        // Remove duplicated addresses. The geocoder answers null when it finds nothing.
        if (listGeoCodeAddressTemp != null) {
            listGeoCodeAddress.addAll(listGeoCodeAddressTemp);
        }

        // Lists of zero or one address are returned as they are.
        if (listGeoCodeAddress.size() > 1) {
            List<Address> listGeoCodeAddressUnique = new ArrayList<>();

            for (Address address : listGeoCodeAddress) {
                // The key is the street, then a space and the number when present; "Main St" and
                // "5" give "Main St 5". An address with neither gives an empty key, so only the
                // first such address is kept.
                String streetWithStreetNumber = (StringUtils.isEmpty(address
                        .getThoroughfare()) ? "" : address.getThoroughfare())
                        + (StringUtils.isEmpty(address.getSubThoroughfare()) ? ""
                        : " " + address.getSubThoroughfare());
                boolean alreadyContains = false;
                // If address has a street, check that there is no address with
                // same street (to avoid duplicate)
                for (Address existingAddress : listGeoCodeAddressUnique) {
                    String existingAddressStreet = (StringUtils
                            .isEmpty(existingAddress.getThoroughfare()) ? ""
                            : existingAddress.getThoroughfare())
                            + (StringUtils.isEmpty(existingAddress
                            .getSubThoroughfare()) ? ""
                            : " " + existingAddress.getSubThoroughfare());
                    alreadyContains = existingAddressStreet
                            .equals(streetWithStreetNumber);

                    if (alreadyContains) {
                        break;
                    }
                }
                // The first occurrence wins, so the geocoder's order is kept.
                if (!alreadyContains) {
                    listGeoCodeAddressUnique.add(address);
                }
            }
            return listGeoCodeAddressUnique;
        } else {
            return listGeoCodeAddress;
        }
    }

    /**
     * Prefers the first hidden address, then the first shown one. It builds a new UserAddress from
     * fixed literals only when both lists are empty.
     */
    public UserAddress getFakeAddress() {
        if (!mHiddenAddresses.isEmpty()) {
            return mHiddenAddresses.get(0);
        } else if (!mSavedAddresses.isEmpty()) {
            return mSavedAddresses.get(0);
        } else {
            return new UserAddress("Pickup", "", "", 1D, 1D, false, "", "",
                    "");
        }
    }

    /********************************************************
     * Get delivery address *
     *******************************************************/
    @TaskStartMethod
    private void loadAddressList(final Integer restaurantId,
                                 final Handler callbackHandler) {
        // Runs when the background request completes. If the response is missing or empty and the
        // Basket holds an address, that address goes to the head of the shown list and the adapter
        // shows that list.
        Callback<UserAddressesResponse> callback = new Callback<UserAddressesResponse>() {
            @Override
            public void onResponseReceived(UserAddressesResponse result,
                                           Exception e) {
                // mSavedAddresses is not cleared here; this relies on updateSavedAddresses having
                // cleared it before the request started.
                if (Basket.getInstance().getUserAddress() != null
                        && (result == null || CollectionUtils.isEmpty(result
                        .getUserAddresses()))) {
                    mSavedAddresses.add(0, Basket.getInstance()
                            .getUserAddress());
                    clear();
                    addAll(mSavedAddresses);
                } else if (result != null) {
                    List<UserAddress> userAddresses = result.getUserAddresses();

                    // Only the restaurant-specific load promotes the Basket address and refills
                    // the adapter. The general load just sorts the addresses into the two lists.
                    if (restaurantId != null) {
                        // If the address in Basket is in the list, remove
                        // it from its old place and put it at the top
                        if (userAddresses.contains(Basket.getInstance()
                                .getUserAddress())) {
                            // Moves the entry that equals the Basket address to index 0, so [A, B,
                            // C] with B in the Basket becomes [B, A, C]. The response's own list
                            // is modified.
                            userAddresses.add(0, userAddresses.remove(userAddresses
                                    .indexOf(Basket.getInstance().getUserAddress())));
                        } else if (Basket.getInstance().getUserAddress() != null) {
                            // An absent Basket address is added at the front, so it also goes
                            // through the display check in addAddressResults.
                            userAddresses.add(0, Basket.getInstance()
                                    .getUserAddress());
                        }

                        addAddressResults(userAddresses);

                        clear();
                        addAll(mSavedAddresses);
                    } else {
                        addAddressResults(userAddresses);
                    }
                }
                // Send no of saved addresses if required.
                if (callbackHandler != null) {
                    Message message = new Message();
                    message.what = mSavedAddresses.size();
                    callbackHandler.sendMessage(message);
                }

                notifyDataSetChanged();
            }
        };

        TaskManager.startTask(this,
                new Task<UserAddressesResponse>(callback) {
                    @Override
                    protected UserAddressesResponse doInBackground()
                            throws Exception {
                        Response<UserAddressesResponse> response = RestClient
                                .getUserAddresses(new RestaurantRequest(
                                        restaurantId));
                        // A null response becomes a null result, which the callback handles like
                        // an empty address list.
                        return (response != null) ? response.getData() : null;
                    }
                });
    }

    /**
     * The hidden list is rebuilt on each call, but shown addresses are appended to whatever
     * mSavedAddresses already holds.
     */
    private void addAddressResults(List<UserAddress> userAddresses) {
        // Saved addresses
        mHiddenAddresses.clear();
        for (UserAddress address : userAddresses) {
            // getDisplayable must be true. A null delivery flag counts as allowed.
            if (address.getDisplayable()
                    && BooleanUtils.toBooleanDefaultIfNull(
                    address.getDeliveryAllowed(), true)) {
                mSavedAddresses.add(address);
            } else {
                mHiddenAddresses.add(address);
            }
        }
    }

    private List<Address> getAutoComplete(String query) {
        AutocompleteFilter.Builder builder = new AutocompleteFilter.Builder();
        // Limits predictions to the country code in the app_country resource.
        builder.setCountry(getContext().getString(R.string.app_country));
        // The prediction buffer is released on every way out.
        try (AutocompletePredictionBufferResponse autocompletePredictions = Tasks.await(
                    mGeoDataClient.getAutocompletePredictions(query, getLatLngBoundingBox(), builder.build()))) {
            // Tasks.await blocks the calling thread. On the main thread it throws, and the catch
            // turns that into null.
            if (autocompletePredictions == null) {
                return null;
            }
            List<Address> list = new ArrayList<Address>();
            // Each prediction costs a place-details request. The loop stops at the first
            // prediction that yields an address, so the list holds at most one entry; a failed
            // details request returns null at once.
            for (AutocompletePrediction prediction : autocompletePredictions) {
                PlaceResponse placeDetailsById = RestClient.getPlaceDetailsById(prediction.getPlaceId());
                if (placeDetailsById != null) {
                    Address address = placeDetailsById.getUserAddress();
                    if (address != null) {
                        // Coordinates from the details response, when present, replace those on
                        // the address.
                        if (placeDetailsById.getCoordinates() != null) {
                            address.setLatitude(placeDetailsById.getCoordinates().latitude);
                            address.setLongitude(placeDetailsById.getCoordinates().longitude);
                        }
                        list.add(address);
                        return list;
                    }
                } else {
                    return null;
                }
            }
            return list;
        } catch (Exception e) {
            // Any failure, including a failed or interrupted await, gives null instead of an
            // exception.
            return null;
        }
    }

    /**
     * Wraps the first resolved address in a UserAddress, or returns null when the lookup failed or
     * found nothing. It blocks like getAutoComplete.
     */
    public UserAddress getValidAddress(String query) {
        List<Address> autoComplete = getAutoComplete(query);

        if (autoComplete == null || autoComplete.size() == 0
                || autoComplete.get(0) == null) {
            return null;
        } else {
            return new UserAddress(autoComplete.get(0));
        }

    }

    /**
     * Returns one UserAddress per prediction, holding only the address text, without the
     * place-details requests that getAutoComplete makes. Returns null on any failure.
     */
    public List<UserAddress> getAddressSuggestions(String query) {
        AutocompleteFilter.Builder builder = new AutocompleteFilter.Builder();
        builder.setCountry(getContext().getString(R.string.app_country));
        // The prediction buffer is released on every way out.
        try (AutocompletePredictionBufferResponse autocompletePredictions = Tasks.await(
                    mGeoDataClient.getAutocompletePredictions(query, getLatLngBoundingBox(), builder.build()))) {
            if (autocompletePredictions == null) {
                return null;
            }
            List<UserAddress> userAddresses = new ArrayList<>();
            for (AutocompletePrediction prediction : autocompletePredictions) {
                UserAddress userAddress = new UserAddress();
                // Splits on bare commas without trimming and drops the last segment. "Street
                // 5,Town,Country" becomes "Street 5, Town", and text with no comma becomes an
                // empty address.
                List<String> items = new ArrayList<>(Arrays.asList(prediction.getFullText(null).toString().split(",")));
                items.remove(items.size() - 1); // remove country
                userAddress.setAddress(TextUtils.join(", ", items));
                userAddresses.add(userAddress);
            }
            return userAddresses;
        } catch (Exception e) {
            return null;
        }
    }


}
