// Stand-in for Cappuccino (not served): a busy/idle flag for Espresso, which does not run here.
package com.metova.cappuccino;

public class CappuccinoResourceWatcher {

    public void busy() {
    }

    public void idle() {
    }
}
