/*
 * Request callback where only onSuccess must be implemented; the other methods default to doing
 * nothing.
 */
package com.dorvidor.net;

public interface HttpCallback<T> {

    default void onNext(String responseJson) {
    }

    void onSuccess(BasePojo<T> pojo);

    default void onError(Throwable throwable) {
    }

    default void onComplete() {
    }
}
