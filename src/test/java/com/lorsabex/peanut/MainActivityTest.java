/*
 * Robolectric checks of the app's wiring. One test starts MainActivity and inspects the splash
 * dialog, the root view and the React packages. The other reads the merged manifest through
 * PackageManager to find the push service, the exported pay entry activity and the push
 * permission.
 */
package com.lorsabex.peanut;

import static org.junit.Assert.*;

import android.content.*;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.facebook.react.*;
import com.facebook.react.bridge.*;
import com.lorsabex.peanut.push.PushService;
import com.lorsabex.peanut.wxapi.WXPayEntryActivity;
import com.reactnativecomponent.splashscreen.*;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startShowsSplashAndRootViewWithTheAppPackages() throws Exception {
    // The splash dialog lives in a static field, hence the null target; clearing it resets that
    // state before the activity starts.
    Field splash = RCTSplashScreen.class.getDeclaredField("dialog");
    splash.setAccessible(true);
    splash.set(null, null);
    // setup() drives the new activity through create, start and resume.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof ReactRootView);

    MainApplication app = (MainApplication) activity.getApplication();
    // The instance manager's list holds one package ahead of the three the host gives, which is
    // why the splash package sits at index 2 and PeanutPackage at 3.
    List<ReactPackage> packages = app.getReactNativeHost().getReactInstanceManager().getPackages();
    assertTrue(packages.get(2) instanceof RCTSplashScreenPackage);
    List<NativeModule> own = packages.get(3).createNativeModules(new ReactApplicationContext(app));
    assertEquals("Mob", own.get(0).getName());
    assertEquals("Qiniu", own.get(1).getName());
  }

  @Test
  public void pushServiceAndPayEntryAreDeclared() throws Exception {
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    // Setting the package limits resolution to this app, so only the manifest entry for
    // PushService can answer the JPush action.
    Intent push = new Intent("cn.jiguang.user.service.action").setPackage("com.lorsabex.peanut");
    assertEquals(PushService.class.getName(), pm.resolveService(push, 0).serviceInfo.name);
    assertTrue(pm.getActivityInfo(new ComponentName("com.lorsabex.peanut", WXPayEntryActivity.class.getName()), 0).exported);
    // Only the first permission the package declares is checked.
    assertEquals(Manifest.permission.JPUSH_MESSAGE,
        pm.getPackageInfo("com.lorsabex.peanut", PackageManager.GET_PERMISSIONS).permissions[0].name);
  }
}
