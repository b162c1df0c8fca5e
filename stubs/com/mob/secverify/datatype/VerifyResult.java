package com.mob.secverify.datatype;

/** Stand-in for SecVerify's token result. */
public class VerifyResult {
    private final String opToken, token, operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() { return opToken; }

    public String getToken() { return token; }

    public String getOperator() { return operator; }
}
