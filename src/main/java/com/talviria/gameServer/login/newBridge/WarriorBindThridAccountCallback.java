/*
 * Generic result callback of bindThirdAccount: a result, or the failure message.
 */
package com.talviria.gameServer.login.newBridge;

public interface WarriorBindThridAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(String message);
}
