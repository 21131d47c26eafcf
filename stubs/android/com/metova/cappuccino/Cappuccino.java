// Stand-in for Cappuccino (not served), which tells Espresso when the app is busy: no Espresso
// runs here, so marking does nothing.
package com.metova.cappuccino;

public final class Cappuccino {

    public static CappuccinoResourceWatcher newIdlingResourceWatcher(Object name) {
        return new CappuccinoResourceWatcher();
    }

    public static void markAsBusy(Object name) {
    }

    public static void markAsIdle(Object name) {
    }
}
