package com.dorrivik.lekste.domain;

/**
 * A dietary marker on a product version or an extra, set in code only.
 */
public enum SpecialCategory {
    Vegetarian, Spicy, GlutenFree
}
