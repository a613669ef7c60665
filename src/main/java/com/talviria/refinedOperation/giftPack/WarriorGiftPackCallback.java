/*
 * Answers a gift-pack list request with the parsed packs, or with the server's code and message.
 */
package com.talviria.refinedOperation.giftPack;

import java.util.List;

public interface WarriorGiftPackCallback {
    void onSuccess(List<WarriorGiftPackData> giftpackDataList);

    void onFailed(int errorCode, String errorMessage);
}
