package com.dorrivik.lekste.adapter.extras;

/**
 * Posted when every choice is made and the product can go into the basket.
 */
public class ShowAddToBasketEvent {
}
