package com.mob.secverify.datatype;

/** Stand-in for SecVerify's login page look: it holds what the Builder is given. */
public class UiSettings {
    int loginBtnTextId, switchAccText, switchAccColorId, cusAgreementNameId1, cusAgreementColor1;
    String cusAgreementUrl1, agreementTextEnd;

    public static class Builder {
        private final UiSettings s = new UiSettings();

        public Builder setLoginBtnTextId(int id) { s.loginBtnTextId = id; return this; }

        public Builder setSwitchAccText(int id) { s.switchAccText = id; return this; }

        public Builder setSwitchAccColorId(int id) { s.switchAccColorId = id; return this; }

        public Builder setCusAgreementNameId1(int id) { s.cusAgreementNameId1 = id; return this; }

        public Builder setCusAgreementUrl1(String url) { s.cusAgreementUrl1 = url; return this; }

        public Builder setCusAgreementColor1(int id) { s.cusAgreementColor1 = id; return this; }

        public Builder setAgreementTextEnd(String text) { s.agreementTextEnd = text; return this; }

        public UiSettings build() { return s; }
    }
}
