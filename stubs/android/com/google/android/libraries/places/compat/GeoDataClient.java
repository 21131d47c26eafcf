// Stand-in for Google Places compat (not served): autocomplete over the small place list that
// stubs/data/places.json ships, the list the backend replacement answers place details from.
// A place matches when its full text contains every word typed, ignoring case, and it lies in
// the filter's country.
package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class GeoDataClient {

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
                                                                                 AutocompleteFilter filter) {
        try {
            return Tasks.forResult(new AutocompletePredictionBufferResponse(match(query, filter)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Unlike the Places service, which queries Google's servers and uses the bounds to bias
     * results, this stub ignores the bounds. It rereads the bundled /places.json on every call and
     * matches against that list.
     */
    private static List<AutocompletePrediction> match(String query, AutocompleteFilter filter) throws Exception {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        JSONArray places = load();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            String fullText = place.getString("full_text");
            if (filter != null && filter.country != null && !filter.country.equalsIgnoreCase(place.getString("country"))) {
                continue;
            }
            boolean all = true;
            for (String word : words) {
                all &= fullText.toLowerCase(Locale.ROOT).contains(word);
            }
            if (all) {
                String placeId = place.getString("place_id");
                predictions.add(new AutocompletePrediction() {
                    @Override
                    public String getPlaceId() {
                        return placeId;
                    }

                    @Override
                    public CharSequence getFullText(CharacterStyle matchStyle) {
                        return fullText;
                    }
                });
            }
        }
        return predictions;
    }

    private static JSONArray load() throws Exception {
        try (InputStream stream = GeoDataClient.class.getResourceAsStream("/places.json");
             Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A")) {
            return new JSONArray(scanner.next());
        }
    }
}
