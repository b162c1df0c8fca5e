package com.mob.secverify.datatype;

/** Stand-in for SecVerify's login page look: it holds what the Builder is given. */
public class UiSettings {
    int loginBtnTextId, switchAccText, switchAccColorId, cusAgreementNameId1, cusAgreementColor1;
    String cusAgreementUrl1, agreementTextEnd;

    public static class Builder extends UiSettings {
        public Builder setLoginBtnTextId(int id) { loginBtnTextId = id; return this; }

        public Builder setSwitchAccText(int id) { switchAccText = id; return this; }

        public Builder setSwitchAccColorId(int id) { switchAccColorId = id; return this; }

        public Builder setCusAgreementNameId1(int id) { cusAgreementNameId1 = id; return this; }

        public Builder setCusAgreementUrl1(String url) { cusAgreementUrl1 = url; return this; }

        public Builder setCusAgreementColor1(int id) { cusAgreementColor1 = id; return this; }

        public Builder setAgreementTextEnd(String text) { agreementTextEnd = text; return this; }

        public UiSettings build() { return this; }
    }
}
