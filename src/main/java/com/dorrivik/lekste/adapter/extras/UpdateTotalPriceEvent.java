package com.dorrivik.lekste.adapter.extras;

/**
 * Posted when the chosen version or extras change the product's total price.
 */
public class UpdateTotalPriceEvent {

    private final double price;

    public UpdateTotalPriceEvent(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
