/*
 * Generic login result callback: the result, or the failure message.
 */
package com.talviria.gameServer.login.thirdPartyLogin;

public interface WarriorLoginCallBack<T> {
    void onSuccess(T result);

    void onFailed(String message);
}
