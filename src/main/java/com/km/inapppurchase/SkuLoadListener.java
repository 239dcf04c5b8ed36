/*
 * Callback interface whose single method takes no arguments and returns nothing.
 */
package com.km.inapppurchase;

public interface SkuLoadListener {

    void onSkuLoaded();
}
