/*
 * Lists only live place suggestions for the typed text, with no saved address mixed in.
 * Construction starts an asynchronous load of the user's saved addresses through
 * updateSavedAddresses, so mSavedAddresses stays empty until that load's callback runs. Callers
 * can then check a suggestion against a chosen city and district with isCityOrDistrictValid, and
 * against the saved list with isAddressAlreadySaved. As in AddressAutocompleteAdapter, filtering
 * runs on Android's filter worker thread and results are published on the UI thread.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.widget.EditText;
import android.widget.Filter;

import com.dorrivik.lekste.domain.UserAddress;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddressAutocompleteAdapter2 extends AddressBaseAdapter {
    private static final String TAG = AddressAutocompleteAdapter2.class
            .getSimpleName();

    private Filter mFilter = new NoFilter();
    private EditText district, city;

    public AddressAutocompleteAdapter2(Context context, EditText district,
                                       EditText city) {
        super(context);
        this.district = district;
        this.city = city;
        updateSavedAddresses();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class NoFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence typed) {
            FilterResults results = new FilterResults();
            List<UserAddress> filteredArrList = new ArrayList<>();

            // Null or empty input gives an empty result without a Places lookup.
            if (!StringUtils.isEmpty(typed)) {
                List<UserAddress> autoComplete = getAddressSuggestions(typed
                        .toString());
                // A failed lookup (null) offers no suggestions.
                if (autoComplete != null)
                for (UserAddress address : autoComplete) {
                    if (!filteredArrList.contains(address)) {
                        filteredArrList.add(address);
                    }
                }

            }

            results.values = filteredArrList;
            results.count = filteredArrList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence typed, FilterResults results) {
            // Now add our autocomplete results
            List<UserAddress> filteredArrList = (List<UserAddress>) results.values;
            clear();

            if (filteredArrList == null || filteredArrList.isEmpty()) {
                notifyDataSetInvalidated();
            } else {
                addAll(filteredArrList);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A blank district or city sets no requirement for that part. Otherwise the suggestion must
     * have that part and match it ignoring case. For example, district "" and city "Bay" accepts a
     * suggestion with city "bay" and rejects one whose city is blank.
     */
    public boolean isCityOrDistrictValid(UserAddress suggestion, String city,
                                         String district) {
        if (!StringUtils.isBlank(district)
                && (StringUtils.isBlank(suggestion.getDistrict()) || !suggestion
                .getDistrict().equalsIgnoreCase(district))) {
            return false;
        }

        // && binds tighter than ||, so this reads as: a blank city, or a non-blank suggestion city
        // equal to it.
        return StringUtils.isBlank(city)
                || !StringUtils.isBlank(suggestion.getCity())
                && suggestion.getCity().equalsIgnoreCase(city);
    }

    /**
     * Membership uses UserAddress.equals, and the result is false while the saved list is still
     * loading.
     */
    public boolean isAddressAlreadySaved(UserAddress address) {
        return !mSavedAddresses.isEmpty() && mSavedAddresses.contains(address);
    }
}
