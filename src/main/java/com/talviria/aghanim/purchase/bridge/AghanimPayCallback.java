/*
 * Receives whether an Aghanim order passed verification after checkout, or why not.
 */
package com.talviria.aghanim.purchase.bridge;

public interface AghanimPayCallback {
    void onSuccess();

    void onFailed(String message);
}
