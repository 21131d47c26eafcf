/*
 * Process-wide basket kept as a lazily created singleton. It uses three lists: the base items from
 * setOrderItems, items added since, and base items removed since. Size, value and the quantity
 * limit count base and added items but never removed ones. clear resets the lists, restaurant and
 * reorder flag, but keeps the preferred delivery type and user address.
 */
package com.dorrivik.lekste.util;

import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.OrderItemExtra;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.widget.QuantityView;

import java.util.ArrayList;
import java.util.List;

public class Basket {

    private static Basket instance;

    private Restaurant mRestaurant = null;

    private List<OrderItem> mOrderItems = new ArrayList<>();
    private List<OrderItem> mAddedOrderItems = new ArrayList<>();
    private List<OrderItem> mRemovedOrderItems = new ArrayList<>();

    private boolean reorder = false;

    private TakeoutType mPreferredDeliveryType = TakeoutType.DELIVERY;

    private UserAddress userAddress;

    public static Basket getInstance() {
        if (instance == null) {
            instance = new Basket();
        }
        return instance;
    }

    private Basket() {}

    public UserAddress getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(UserAddress userAddress) {
        this.userAddress = userAddress;
    }

    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        mRestaurant = restaurant;
    }

    /**
     * Restaurants are matched by id. With no restaurant set, the result is false; a null argument
     * throws.
     */
    public boolean isSameRestaurant(Restaurant restaurant) {
        if (mRestaurant == null) {
            return false;
        }
        return mRestaurant.getId().equals(restaurant.getId());
    }

    public boolean basketHasItems(Restaurant restaurant) {
        return isSameRestaurant(restaurant) && getBasketSize() > 0;
    }

    public boolean basketHasItems() {
        return getBasketSize() > 0;
    }

    /**
     * Sums the quantities of equal items (by OrderItem.equals) in both lists and adds the new
     * quantity. For example, 4 present plus 3 new gives 7, which is refused only if it exceeds
     * MAX_LIMIT; reaching the limit exactly is allowed.
     */
    private boolean maxLimitReached(OrderItem orderItem) {
        int total = 0;
        for (OrderItem item : mOrderItems) {
            if (item.equals(orderItem)) {
                total += item.getQuantity();
            }
        }
        for (OrderItem item : mAddedOrderItems) {
            if (item.equals(orderItem)) {
                total += item.getQuantity();
            }
        }
        return total + orderItem.getQuantity() > QuantityView.MAX_LIMIT;
    }

    public boolean add(OrderItem orderItem) {
        if (maxLimitReached(orderItem)) {
            return false;
        }
        return mAddedOrderItems.add(orderItem);
    }

    /**
     * Unlike add, this skips the quantity limit check.
     */
    public boolean addMany(List<OrderItem> items) {
        return mAddedOrderItems.addAll(items);
    }

    /**
     * Only base items are recorded as removed. Removing an item that exists only in the added list
     * does nothing.
     */
    public void remove(OrderItem orderItem) {
        if (mOrderItems.remove(orderItem)) {
            mRemovedOrderItems.add(orderItem);
        }
    }

    public void clear() {
        mOrderItems.clear();
        mAddedOrderItems.clear();
        mRemovedOrderItems.clear();
        mRestaurant = null;
        reorder = false;
    }

    public void clearAdded(){
        mAddedOrderItems.clear();
    }

    public void clearRemoved(){
        mRemovedOrderItems.clear();
    }

    /**
     * Counts quantities, not entries, so one item with quantity 3 counts as 3.
     */
    public int getBasketSize() {
        int size = 0;
        for (OrderItem orderItem : mOrderItems) {
            size += orderItem.getQuantity();
        }
        for (OrderItem orderItem : mAddedOrderItems) {
            size += orderItem.getQuantity();
        }
        return size;
    }

    /**
     * The getters return the live lists, so changes made by callers alter the basket.
     */
    public List<OrderItem> getOrderItems() {
        return mOrderItems;
    }

    public List<OrderItem> getAddedOrderItems() {
        return mAddedOrderItems;
    }

    public void setAddedOrderItems(List<OrderItem> orderItems) {
        mAddedOrderItems = orderItems;
    }

    public List<OrderItem> getRemovedOrderItems() {
        return mRemovedOrderItems;
    }

    public void setRemovedOrderItems(List<OrderItem> orderItems) {
        mRemovedOrderItems = orderItems;
    }

    /**
     * Copies each extra's id into its item through addExtraId before storing. The list itself is
     * kept, not copied.
     */
    public void setOrderItems(List<OrderItem> orderItems) {
        for (OrderItem orderItem : orderItems) {
            for (OrderItemExtra extra : orderItem.getExtras()) {
                orderItem.addExtraId(extra.getId());
            }
        }
        mOrderItems = orderItems;
    }

    public boolean isReorder() {
        return reorder;
    }

    public void setReorder(boolean reorder) {
        this.reorder = reorder;
    }

    /**
     * Skips a null list, which setAddedOrderItems and setRemovedOrderItems would accept.
     */
    public double getValue() {
        double value = 0;
        if (mOrderItems != null) {
            for (OrderItem orderItem : mOrderItems) {
                value += orderItem.getTotal();
            }
        }
        if (mAddedOrderItems != null) {
            for (OrderItem orderItem : mAddedOrderItems) {
                value += orderItem.getTotal();
            }
        }
        return value;
    }

    public TakeoutType getPreferredDeliveryType() {
        return mPreferredDeliveryType;
    }

    public void setPreferredDeliveryType(TakeoutType preferredDeliveryType) {
        mPreferredDeliveryType = preferredDeliveryType;
    }
}
