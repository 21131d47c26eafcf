/*
 * Computes summary figures over a list of restaurants: the shortest pickup, eat-in and delivery
 * times, the cheapest delivery fee after discount, and the distinct takeout types offered. The
 * list methods each keep a running minimum seeded with MAX_VALUE, filtered by takeout type, and
 * delivery figures come from each restaurant's first delivery range through the per-restaurant
 * helpers. validateDiscount clamps fees and discounts at zero.
 */
package com.dorrivik.lekste.controller;

import com.dorrivik.lekste.domain.DiscountType;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FirstActivityController {

    /**
     * Pickup time is preparation time alone; Integer.MAX_VALUE comes back when the list is empty
     * or no restaurant offers PICKUP.
     */
    public static int getMinimumPickupTime(List<Restaurant> list) {
        int time = Integer.MAX_VALUE;
        for (Restaurant restaurant : list) {
            if (restaurant.getTakeoutTypes().contains(TakeoutType.PICKUP) && restaurant.getPreparationTime()
                    < time) {
                time = restaurant.getPreparationTime();
            }
        }


        return time;
    }

    /**
     * Same scan filtered on EAT_IN: preparation times 20 and 15 give 15.
     */
    public static int getMinimumEatInTime(List<Restaurant> list) {
        int time = Integer.MAX_VALUE;
        for (Restaurant restaurant : list) {
            if (restaurant.getTakeoutTypes().contains(TakeoutType.EAT_IN) && restaurant
                    .getPreparationTime() < time) {
                time = restaurant.getPreparationTime();

            }
        }

        return time;
    }

    /**
     * The currency follows the restaurant that set the current minimum; an equal later fee does
     * not replace it because the test is strict. With no delivery restaurant, Double.MAX_VALUE and
     * a null currency reach Utils.formatAmount.
     */
    public static String getMinimumDeliveryFee(List<Restaurant> list) {
        double min = Double.MAX_VALUE;
        String currency = null;
        for (Restaurant restaurant : list) {
            if (restaurant.getTakeoutTypes().contains(TakeoutType.DELIVERY)) {
                double value = calculateMinRestaurantDeliveryFee(restaurant);
                if (value < min) {
                    currency = restaurant.getCurrency();
                    min = value;
                }
            }
        }
        return Utils.formatAmount(Double.valueOf(min), currency);
    }

    public static int getMinimumDeliveryTime(List<Restaurant> list) {
        int time = Integer.MAX_VALUE;
        for (Restaurant restaurant : list) {
            if (restaurant.getTakeoutTypes().contains(TakeoutType.DELIVERY)) {
                int value = calculateMinDeliveryTime(restaurant);
                if (value < time) {
                    time = value;
                }
            }
        }

        return time;
    }

    /**
     * First range time plus preparation plus expected delay, e.g. 10 + 20 + 5 = 35; if reading the
     * range throws, for example on an empty list, the range time counts as 0.
     */
    public static int calculateMinDeliveryTime(Restaurant res) {
        int time = 0;
        try {
            time = res.getDeliveryRanges().get(0).getTime();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return time + res.getPreparationTime()+ res.getDelayExpected();
    }

    /**
     * A fee of 5 with a money discount of 2 gives 3, and with a discount of 8 gives 0; any
     * exception yields 0.
     */
    public static double calculateMinRestaurantDeliveryFee(Restaurant res) {
        double value = 0d;
        try {
            int fee = res.getDeliveryRanges().get(0).getFee();
            double discount = calcDeliveryDiscountValue(res);
            value = fee - discount;
            return validateDiscount(value);


        } catch (Exception err) {
            err.printStackTrace();
            return 0;
        }

    }

    /**
     * Money types use the stored value; percentage types take that share of the first range's fee,
     * 20 of 5 giving 1.0; other types give 0.
     */
    public static double calcDeliveryDiscountValue(Restaurant res) {
        if (res.getDeliveryDiscountType()== DiscountType.MoneyValue  || res.getDeliveryDiscountType()== DiscountType.DeliveryMoneyValue) {
            return validateDiscount(res.getDeliveryDiscountValue());

        }
        if (res.getDeliveryDiscountType()== DiscountType.Percentage || res.getDeliveryDiscountType()==
                DiscountType.DeliveryPercentage) {
            double fee = 0;
            try {
                fee = res.getDeliveryRanges().get(0).getFee();

            } catch (Exception err) {
                err.printStackTrace();
            }

            double value = calculatePercentageDiscountValue(fee, res.getDeliveryDiscountValue());
            return validateDiscount(value);


        }

        return 0;
    }

    /**
     * Keeps each type once, in the order first seen.
     */
    public static List<TakeoutType> getTakeoutTypes(List<Restaurant> list) {
        List<TakeoutType> types = new ArrayList<>();
        for (Restaurant res : list) {
            List<TakeoutType> takeoutTypes = res.getTakeoutTypes();
            for (TakeoutType type : takeoutTypes) {
                if (!types.contains(type)) {
                    types.add(type);
                }
            }

        }
        return types;
    }


    public static double calculatePercentageDiscountValue(double fee, double discount) {
        return fee * discount / 100;
    }

    /**
     * 3.5 stays 3.5; 0, -2 and NaN give 0.
     */
    public static double validateDiscount(double value) {
        double valid = 0.0d;
        if (value > 0.0d) {
            valid = value;
        }
        return valid;
    }

}
