package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

/** Stand-in for SecVerify's pre-verify callback. */
public interface OperationCallback {
    void onComplete(Object data);

    void onFailure(VerifyException e);
}
