/*
 * Receives the logged-in user's Aghanim items, split into two lists, or the server's failure code
 * and message.
 */
package com.talviria.aghanim.purchase.bridge;

import java.util.List;

public interface AghanimItemListCallback {
    /**
     * invalidItemList holds the paid items still to be granted, validItemList the consumed ones.
     */
    void onSuccess(String userId, List<AghanimItemData> invalidItemList, List<AghanimItemData> validItemList);

    void onFailed(int code, String message);
}
