// Stand-in for Google Places compat (not served): autocomplete over the small place list that
// stubs/data/places.json ships, the list the backend replacement answers place details from.
package com.google.android.libraries.places.compat;

import java.io.Closeable;
import java.util.Iterator;
import java.util.List;

public class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction>, Closeable {

    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    /**
     * Frees the buffer: it holds no predictions from then on.
     */
    public void release() {
        predictions.clear();
    }

    @Override
    public void close() {
        release();
    }
}
