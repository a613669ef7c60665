/*
 * Receives the server's Aghanim parameters as a JSON object, or a failure message.
 */
package com.talviria.aghanim.purchase.bridge;

import com.alibaba.fastjson.JSONObject;

public interface AghanimDynamicParamCallback {
    void onSuccess(JSONObject jsonParam);

    void onFailed(String reason);
}
