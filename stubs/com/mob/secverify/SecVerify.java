package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;

/** Stand-in for SecVerify, a carrier sign-in service that is not served: a phone with no carrier sign-in. */
public class SecVerify {
    static final int NO_CARRIER = -1;
    private static UiSettings uiSettings;

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void preVerify(OperationCallback callback) {
        callback.onFailure(new VerifyException("no carrier sign-in"));
    }

    public static void verify(PageCallback pageCallback, GetTokenCallback tokenCallback) {
        pageCallback.pageCallback(NO_CARRIER, "no carrier sign-in");
    }
}
