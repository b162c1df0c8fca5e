package com.mob;

/** Stand-in for MobSDK, which is not served: it keeps the user's privacy choice. */
public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        callback.onComplete(null);
    }
}
