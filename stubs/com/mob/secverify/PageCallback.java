package com.mob.secverify;

/** Stand-in for SecVerify's login page callback. */
public interface PageCallback {
    void pageCallback(int code, String data);
}
