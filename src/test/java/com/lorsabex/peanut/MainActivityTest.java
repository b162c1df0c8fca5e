package com.lorsabex.peanut;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lorsabex.peanut.push.PushService;
import com.lorsabex.peanut.rn.PeanutPackage;
import com.lorsabex.peanut.wxapi.WXPayEntryActivity;
import com.reactnativecomponent.splashscreen.RCTSplashScreen;
import com.reactnativecomponent.splashscreen.RCTSplashScreenPackage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Before
  public void resetSplash() throws Exception {
    Field dialog = RCTSplashScreen.class.getDeclaredField("dialog");
    dialog.setAccessible(true);
    dialog.set(null, null);
  }

  @Test
  public void startShowsSplashAndRootViewWithTheAppPackages() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertTrue(content.getChildAt(0) instanceof ReactRootView);

    MainApplication app = (MainApplication) activity.getApplication();
    List<String> modules = new ArrayList<>();
    boolean splash = false;
    for (ReactPackage p : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
      splash |= p instanceof RCTSplashScreenPackage;
      if (p instanceof PeanutPackage) {
        for (NativeModule m : p.createNativeModules(new ReactApplicationContext(app))) {
          modules.add(m.getName());
        }
      }
    }
    assertTrue(splash);
    assertEquals(List.of("Mob", "Qiniu"), modules);
  }

  @Test
  public void pushServiceAndPayEntryAreDeclared() throws Exception {
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    Intent push = new Intent("cn.jiguang.user.service.action").setPackage("com.lorsabex.peanut");
    assertEquals(PushService.class.getName(), pm.resolveService(push, 0).serviceInfo.name);
    ComponentName pay = new ComponentName("com.lorsabex.peanut", WXPayEntryActivity.class.getName());
    assertTrue(pm.getActivityInfo(pay, 0).exported);
    assertEquals(Manifest.permission.JPUSH_MESSAGE,
        pm.getPackageInfo("com.lorsabex.peanut", PackageManager.GET_PERMISSIONS).permissions[0].name);
  }
}
