package com.mob;

/** Stand-in for MobSDK's callback. */
public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable throwable);
}
