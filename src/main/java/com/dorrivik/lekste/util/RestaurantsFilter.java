/*
 * Holds one shared set of restaurant filter and sort choices and tests restaurants against them.
 * Screens add and remove cuisines, payment types, distance and minimum-order ranges, a keyword,
 * and bonus and discount flags. evaluate passes a restaurant only if it meets every active
 * criterion, where a list criterion is met by any one of its entries and an empty list or false
 * flag sets no limit. setComparator picks a sort order that getComparator hands back, and a
 * listener can be stored for other code to reach.
 */
package com.dorrivik.lekste.util;

import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.CompareToBuilder;

public class RestaurantsFilter implements Predicate<Restaurant> {

    private List<RestaurantCategory> mCuisines = new ArrayList();
    private List<PaymentType> mPaymentTypes = new ArrayList<>();
    private List<Range> mDistances = new ArrayList();
    private List<Range> mAmounts = new ArrayList();
    private String mKeyword = "";
    private Boolean mCheckBonus = false;
    private Boolean mCheckDiscount = false;

    private OnFilterSettingsChangedListener mListener;

    private Comparator mCurrentSortComparator;

    private static RestaurantsFilter sInstance;

    private RestaurantsFilter() {
    }

    /**
     * Lazily created and never reset, so the choices last as long as the process.
     */
    public static RestaurantsFilter getInstance() {
        if (sInstance == null) {
            sInstance = new RestaurantsFilter();
        }
        return sInstance;
    }

    @Override
    public boolean evaluate(Restaurant restaurant) {
        // containsAny passes when the restaurant shares at least one category with the chosen
        // cuisines.
        if (!mCuisines.isEmpty() && !CollectionUtils.containsAny(restaurant.getRestaurantCategories(), mCuisines)) {
            return false;
        }

        if (!mPaymentTypes.isEmpty() && !CollectionUtils.containsAny(restaurant.getPaymentTypesAvailable(), mPaymentTypes)) {
            return false;
        }

        // The keyword is lowercased and trimmed, and it must then be contained in the restaurant's
        // search words.
        if (!StringUtils.isEmpty(mKeyword) && !restaurant.getSearchWords().contains(mKeyword.toLowerCase().trim())) {
            return false;
        }

        if (!mDistances.isEmpty()) {
            boolean result = false;
            for (Range range : mDistances) {
                // Ranges are inclusive at both ends: with 0–5, a distance of 5 passes. The inRange
                // overload used follows the static type of getDistance, and the range bounds must
                // be of that same type.
                if (range.inRange(restaurant.getDistance())) {
                    result = true;
                    break;
                }
            }

            if (!result) {
                return false;
            }
        }

        if (!mAmounts.isEmpty()) {
            boolean result = false;
            for (Range range : mAmounts) {
                // The same any-of rule applies to the minimum order amount: with ranges 0–10 and
                // 20–30, a limit of 25 passes through the second.
                if (range.inRange(restaurant.getDeliveryMinLimit())) {
                    result = true;
                    break;
                }
            }

            if (!result) {
                return false;
            }
        }

        // Zero or a negative value counts as having no bonus or no discount.
        if (mCheckBonus && restaurant.getBonusPercentage() <= 0) return false;
        if (mCheckDiscount && restaurant.getItemDiscountValue() <= 0) return false;

        return true;
    }

    public boolean isEmpty() {
        return mCuisines.isEmpty() && !mCheckBonus && !mCheckDiscount;
    }

    /**
     * Null until setComparator has been called.
     */
    public Comparator getComparator() {
        return mCurrentSortComparator;
    }

    /**
     * Builds a new comparator on each call; position 0 sorts by distance, 1 by rating and 2 by
     * bonus, and any other value leaves all restaurants equal.
     */
    public void setComparator(int position) {
        mCurrentSortComparator = new RestaurantComparator(position);
    }


    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public List<RestaurantCategory> getFilterCuisines() {
        return mCuisines;
    }

    /**
     * Duplicates are kept, and remove drops only the first match, so a cuisine added twice needs
     * two removals.
     */
    public void addCuisine(RestaurantCategory restaurantCategory) {
        mCuisines.add(restaurantCategory);
    }

    public void removeCuisine(RestaurantCategory restaurantCategory) {
        mCuisines.remove(restaurantCategory);
    }

    public boolean isCuisineInFilter(RestaurantCategory restaurantCategory) {
        return mCuisines.contains(restaurantCategory);
    }

    public void addPaymentType(PaymentType paymentType) {
        mPaymentTypes.add(paymentType);
    }

    public void removePaymentType(PaymentType paymentType) {
        mPaymentTypes.remove(paymentType);
    }

    public boolean isPaymentTypeInFilter(PaymentType paymentType) {
        return mPaymentTypes.contains(paymentType);
    }

    public void addDistance(Range range) {
        mDistances.add(range);
    }

    /**
     * remove and contains find ranges by equals, so a new Range with the same bounds matches a
     * stored one.
     */
    public void removeDistance(Range range) {
        mDistances.remove(range);
    }

    public boolean isDistanceInFilter(Range range) {
        return mDistances.contains(range);
    }

    public void addAmount(Range range) {
        mAmounts.add(range);
    }

    public void removeAmount(Range range) {
        mAmounts.remove(range);
    }

    public boolean isAmountInFilter(Range range) {
        return mAmounts.contains(range);
    }

    public Boolean checkBonus() {
        return mCheckBonus;
    }

    public void setCheckBonus(Boolean checked) {
        mCheckBonus = checked;
    }

    public Boolean checkDiscount() {
        return mCheckDiscount;
    }

    public void setCheckDiscount(Boolean checked) {
        mCheckDiscount = checked;
    }

    /**
     * Each flag clears only its own criterion; a false flag leaves that choice as it is.
     */
    public void clearFilter(boolean cuisine, boolean distance, boolean amount, boolean keyword, boolean bonus, boolean discount) {
        if (cuisine) mCuisines.clear();
        if (distance) mDistances.clear();
        if (amount) mAmounts.clear();
        if (keyword) mKeyword = "";
        if (bonus) setCheckBonus(false);
        if (discount) setCheckDiscount(false);
    }

    public void clearFilter() {
        mCuisines.clear();
        mDistances.clear();
        mAmounts.clear();
        mKeyword = "";
        setCheckBonus(false);
        setCheckDiscount(false);
    }

    public void setOnFilterSettingsChangedListener(OnFilterSettingsChangedListener listener) {
        mListener = listener;
    }

    public OnFilterSettingsChangedListener getListener() {
        return mListener;
    }

    /**
     * A callback with no arguments; the filter only stores it and never calls it itself.
     */
    public interface OnFilterSettingsChangedListener {
        void doFilter();
    }

    /**
     * Ties in the first key are broken by name in ascending order, so restaurants with equal
     * distances, ratings or bonuses still sort in a fixed order.
     */
    class RestaurantComparator implements Comparator<Restaurant> {
        private int position;

        public RestaurantComparator(int position) {
            this.position = position;
        }

        @Override
        public int compare(Restaurant restaurant1, Restaurant restaurant2) {

            switch (position) {
                case 0:
                    return compareDistance(restaurant1, restaurant2);
                case 1:
                    return compareRating(restaurant1, restaurant2);
                case 2:
                    return compareBonusPoints(restaurant1, restaurant2);
            }

            return 0;
        }

        private int compareDistance(Restaurant restaurant1, Restaurant restaurant2) {
            return new CompareToBuilder()
                    .append(restaurant1.getDistance(), restaurant2.getDistance())
                    .append(restaurant1.getName(), restaurant2.getName())
                    .toComparison();
        }

        private int compareRating(Restaurant restaurant1, Restaurant restaurant2) {
            // The arguments are swapped in the first append so higher ratings come first, while
            // names still sort A to Z.
            return new CompareToBuilder()
                    .append(restaurant2.getRatingValue(), restaurant1.getRatingValue())
                    .append(restaurant1.getName(), restaurant2.getName())
                    .toComparison();
        }

        private int compareBonusPoints(Restaurant restaurant1, Restaurant restaurant2) {
            // As with rating, higher bonus percentages come first.
            return new CompareToBuilder()
                    .append(restaurant2.getBonusPercentage(), restaurant1.getBonusPercentage())
                    .append(restaurant1.getName(), restaurant2.getName())
                    .toComparison();
        }
    }

    /**
     * A pair of bounds kept as Object, so one class serves both integer distances and double
     * amounts. Each method checks the bound type and throws NumberFormatException when it does not
     * match.
     */
    public static class Range {
        private Object from;
        private Object to;

        public Range() {
        }

        public Range(Object from, Object to) {
            setFrom(from);
            setTo(to);
        }

        public Object getFrom() {
            return from;
        }

        public void setFrom(Object from) {
            this.from = from;
        }

        public Object getTo() {
            return to;
        }

        public void setTo(Object to) {
            this.to = to;
        }

        public boolean inRange(Integer intValue) {
            if (from instanceof Integer && from instanceof Integer) {
                return intValue.compareTo((Integer) from) >= 0 && intValue.compareTo((Integer) to) <= 0;
            }
            throw new NumberFormatException();
        }

        public boolean inRange(Double doubleValue) {
            if (from instanceof Double && from instanceof Double) {
                return doubleValue.compareTo((Double) from) >= 0 && doubleValue.compareTo((Double) to) <= 0;
            }
            throw new NumberFormatException();
        }

        public String getFormattedIntegerText() {
            if (from instanceof Integer && from instanceof Integer) {
                // A zero lower bound reads as "below" and an upper bound of Integer.MAX_VALUE
                // reads as "above": 0–5 gives "< 5 km", 10–MAX gives "> 10 km" and 2–5 gives "2 -
                // 5 km".
                if ((Integer) from == 0) {
                    return String.format("< %d km", (Integer) to);
                } else if ((Integer) to == Integer.MAX_VALUE) {
                    return String.format("> %d km", (Integer) from);
                } else {
                    return String.format("%d - %d km", (Integer) from, (Integer) to);
                }
            } else {
                throw new NumberFormatException();
            }
        }

        public String getFormattedDoubleText(String currency) {
            if (from instanceof Double && from instanceof Double) {
                // The same open-ended rules apply to amounts, with %.0f rounding to whole units:
                // 0.0–15.0 with currency "kr" gives "< 15 kr".
                if ((Double) from == 0) {
                    return String.format("< %.0f %s", (Double) to, currency);
                } else if ((Double) to == Double.MAX_VALUE) {
                    return String.format("> %.0f %s", (Double) from, currency);
                } else {
                    return String.format("%.0f - %.0f %s", (Double) from, (Double) to, currency);
                }
            } else {
                throw new NumberFormatException();
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }

            Range toObj = (Range) obj;
            // Two ranges are equal when both bounds are equal; hashCode sums the same two hashes,
            // so equal ranges hash alike.
            return from.equals(toObj.getFrom()) && to.equals(toObj.getTo());
        }

        @Override
        public int hashCode() {
            return from.hashCode() + to.hashCode();
        }
    }
}
