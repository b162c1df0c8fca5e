package com.mob.secverify.common.exception;

/** Stand-in for SecVerify's failure. */
public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
