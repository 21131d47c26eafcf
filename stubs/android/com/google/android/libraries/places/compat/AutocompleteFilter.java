// Stand-in for Google Places compat (not served): autocomplete over the small place list that
// stubs/data/places.json ships, the list the backend replacement answers place details from.
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {

    final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public static final class Builder {
        private String country;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
