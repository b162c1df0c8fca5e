/*
 * Bridges a phone-number one-tap login SDK to JavaScript as the native module "Mob". The
 * constructor installs the authorization page's UI settings, so they are in place before any later
 * SDK call from this module. JavaScript then reports the user's privacy consent, may pre-verify,
 * and calls login. Each bridge method turns the SDK's callbacks into a settled Promise.
 */
package com.lorsabex.peanut.rn;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.lorsabex.peanut.R;

public class MobModule extends ReactContextBaseJavaModule {

    public MobModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Button and link text and colors come from app resources. One custom agreement entry is
        // added, and the agreement text ending is left empty.
        UiSettings uiSettings = new UiSettings.Builder()
                .setLoginBtnTextId(R.string.sec_login_text)
                .setSwitchAccText(R.string.sms_login_text)
                .setSwitchAccColorId(R.color.switch_login_color)
                .setCusAgreementNameId1(R.string.user_aggrement)
                .setCusAgreementUrl1("http://app.example/api/register/aggrement")
                .setCusAgreementColor1(R.color.switch_login_color)
                .setAgreementTextEnd("")
                .build();
        // This is a static setter, so these settings apply to the SDK as a whole, not just to this
        // module instance.
        SecVerify.setUiSettings(uiSettings);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name.
        return "Mob";
    }

    @ReactMethod
    public void submitPrivacyGrantResult(boolean granted, Promise promise) {
        // Forwards the user's consent choice; the SDK calls back with no data on success, so the
        // Promise resolves to null.
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                promise.resolve(null);
            }
            @Override
            public void onFailure(Throwable throwable) {
                promise.reject(throwable);
            }
        });
    }

    @ReactMethod
    public void preVerify(Promise promise) {
        // Whatever object the SDK hands back is passed to JavaScript unchanged; a failure rejects
        // with the SDK exception itself.
        SecVerify.preVerify(new com.mob.secverify.OperationCallback() {
            @Override
            public void onComplete(Object data) {
                Log.d("SecVerifyActivity:", "预登陆onComplete");
                promise.resolve(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                Log.d("SecVerifyActivity", "预登陆onFailure结果     :" + e.toString());
                promise.reject(e);
            }
        });
    }

    @ReactMethod
    public void login(Promise promise) {
        // Two callbacks run here: one for events on the authorization page and one for the final
        // token result.
        SecVerify.verify(new PageCallback() {
            @Override
            public void pageCallback(int code, String data) {
                Log.d("SecVerifyActivity", "授权页面相关回调及错误码     :" + code + "   " + data);
                // every page code except 6119140 rejects the login
                if (code != 6119140) {
                    // The numeric page code becomes the rejection code as a string, and the page
                    // data becomes the message.
                    promise.reject(String.valueOf(code), data);
                }
            }
        }, new GetTokenCallback() {
            @Override
            public void onComplete(VerifyResult verifyResult) {
                Log.d("SecVerifyActivity", verifyResult.getOpToken()+"  "+ verifyResult.getToken() + "  " + verifyResult.getOperator());
                // JavaScript receives an object with the keys opToken, token and operator.
                WritableMap map = Arguments.createMap();
                map.putString("opToken", verifyResult.getOpToken());
                map.putString("token", verifyResult.getToken());
                map.putString("operator", verifyResult.getOperator());
                promise.resolve(map);
            }

            @Override
            public void onFailure(VerifyException e) {
                Log.d("SecVerifyActivity", "处理失败的结果" + e.getMessage() + e.getCause());
                promise.reject(e);
            }
        });
    }
}
