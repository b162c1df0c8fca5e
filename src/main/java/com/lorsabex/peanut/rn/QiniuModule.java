/*
 * Uploads a local file to Qiniu cloud storage for JavaScript, as the native module "Qiniu".
 * getConstants exports the three region names and the progress event name, so JavaScript can pass
 * a region and listen for progress by those exact strings. upload picks a region, builds a fresh
 * UploadManager, reads the whole file into memory and puts it. It reports progress as device
 * events and the outcome through the Promise.
 */
package com.lorsabex.peanut.rn;

import android.content.ContentResolver;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QiniuModule extends ReactContextBaseJavaModule {

    /**
     * These values are both the exported constants and the switch labels in upload, so each must
     * stay a compile-time constant.
     */
    private static final String huabei = "huabei";
    private static final String huadong = "huadong";
    private static final String huanan = "huanan";
    private static final String EventUploadProgress = "EventUploadProgress";

    private UploadManager uploadManager;

    public QiniuModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("huabei", huabei);
        constants.put("huadong", huadong);
        constants.put("huanan", huanan);
        constants.put("EventUploadProgress", EventUploadProgress);
        return constants;
    }

    @Override
    public String getName() {
        return "Qiniu";
    }

    @ReactMethod
    public void upload(ReadableMap data, Promise promise) {
        // All four keys are read as strings. key and token go straight to put. path must be a URI
        // string that ContentResolver can open.
        String key = data.getString("key");
        String path = data.getString("path");
        String zoneName = data.getString("zone");
        String token = data.getString("token");


        Zone zone;
        // String.valueOf turns a missing zone (null) into "null", which reaches default instead of
        // making the switch throw. Example: "huanan" gives zone2; "xibei" or no zone gives zone0,
        // the same region as huadong.
        switch (String.valueOf(zoneName)) {
            case huadong:
                zone = FixedZone.zone0;
                break;
            case huabei:
                zone = FixedZone.zone1;
                break;
            case huanan:
                zone = FixedZone.zone2;
                break;
            default:
                zone = FixedZone.zone0;
                break;
        }

        // Connect and response timeouts are 10 and 60.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时
                .zone(zone)   // 设置七牛云对应的机房
                .responseTimeout(60)          // 服务器响应超时
                .build();


        // Each call gets a manager with its own config, so its zone and timeouts take effect.
        uploadManager = new UploadManager(config);

        // Each progress call emits an event named EventUploadProgress with the upload key and the
        // percent reported by the SDK.
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("key", key);
                writableMap.putDouble("percent", percent);
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(EventUploadProgress, writableMap);
            }
        };

        // Only the progress handler is supplied; every other option is left null or false.
        UploadOptions options = new UploadOptions(null, null, false, upProgressHandler, null);


        ContentResolver contentResolver = getReactApplicationContext().getContentResolver();
        try (InputStream is = contentResolver.openInputStream(Uri.parse(path))) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte [] buf = new byte[4096];
            int len = -1;
            // The whole file is buffered in memory in 4096-byte chunks, so very large files cost
            // their full size in RAM.
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            // toByteArray returns a copy, so closing the stream at the end of the try does not
            // affect the bytes handed to put.
            uploadManager.put(bos.toByteArray(), key, token, new UpCompletionHandler(){
                @Override
                public void complete(String key, ResponseInfo response, JSONObject json) {
                    // Success resolves with just the stored key. Any non-OK response rejects with
                    // code "1" and the SDK's error text.
                    if (response.isOK()) {
                        WritableMap map = Arguments.createMap();
                        map.putString("key", key);
                        promise.resolve(map);
                    } else {
                        promise.reject("1", response.error);
                    }
                }
            }, options);
        } catch (FileNotFoundException e) {
            // Code "2" marks a local read failure, as opposed to code "1" for a failed upload. A
            // missing file and any other I/O error both get this code.
            promise.reject("2", e.getMessage());
        } catch (IOException e) {
            promise.reject("2", e.getMessage());
        }
    }
}
