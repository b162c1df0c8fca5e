package com.lorsabex.peanut;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.reactnativecomponent.splashscreen.RCTSplashScreen;

public class MainActivity extends ReactActivity {
  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "Peanut";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The splash screen is opened before super.onCreate so it covers the window while React Native
    // starts loading.
    RCTSplashScreen.openSplashScreen(this);   //打开SplashScreen
    super.onCreate(savedInstanceState);
  }

}
