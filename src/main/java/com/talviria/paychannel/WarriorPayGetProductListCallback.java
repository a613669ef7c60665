/*
 * Answers a Google Play product query with the store's product details, or with the billing debug
 * message.
 */
package com.talviria.paychannel;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface WarriorPayGetProductListCallback {
    void onSuccess(List<ProductDetails> productDetails);

    void onFailed(String message);
}
