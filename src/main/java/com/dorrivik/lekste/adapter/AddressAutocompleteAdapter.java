/*
 * Offers address suggestions for an autocomplete text field by combining one saved delivery
 * address with live place suggestions. Android runs performFiltering on a worker thread, which
 * matters because getAddressSuggestions in AddressBaseAdapter blocks on the Places lookup.
 * publishResults then runs on the UI thread and replaces the adapter contents. The saved address
 * is read as JSON from the default SharedPreferences under "delivery_address" and, when it matches
 * the text, is listed ahead of the suggestions.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Filter;

import apputils.library.utility.Json;

import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddressAutocompleteAdapter extends AddressBaseAdapter {
    private static final String TAG = AddressAutocompleteAdapter.class
            .getSimpleName();
    /**
     * One filter instance per adapter, returned on every getFilter call.
     */
    private Filter mFilter = new NoFilter();
    private SharedPreferences mPreferences;

    public AddressAutocompleteAdapter(Context context) {
        super(context);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class NoFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<UserAddress> filteredArrList = new ArrayList<>();

            // containsIgnoreCase is false for a null constraint but true for an empty one. So an
            // empty field still shows the saved address, while typing "ma" keeps it only if its
            // formatted text or its title contains "ma" in any case.
            if (mPreferences.contains("delivery_address")) {
                UserAddress userAddress = Json.toObject(
                        mPreferences.getString("delivery_address", null),
                        UserAddress.class);
                if (StringUtils.containsIgnoreCase(
                        Utils.addressToString(userAddress), constraint)
                        || StringUtils.containsIgnoreCase(
                        userAddress.getTitle(), constraint)) {
                    filteredArrList.add(userAddress);
                }
            }

            // Suggestions are fetched only for non-empty input. Duplicates of the saved address
            // are detected through UserAddress.equals.
            if (!StringUtils.isEmpty(constraint)) {
                List<UserAddress> autoComplete = getAddressSuggestions(constraint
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
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Now add our results (autocomplete and saved addresses)
            List<UserAddress> filteredArrList = (List<UserAddress>) results.values;
            clear();

            // An empty result invalidates the data instead of leaving the previous rows in place.
            if (filteredArrList == null || filteredArrList.isEmpty()) {
                notifyDataSetInvalidated();
            } else {
                addAll(filteredArrList);
                notifyDataSetChanged();
            }
        }
    }

}
