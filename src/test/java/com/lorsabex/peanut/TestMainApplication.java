package com.lorsabex.peanut;

import java.io.File;

/** Robolectric leaves nativeLibraryDir null, and SoLoader.init throws on that. */
public class TestMainApplication extends MainApplication {
  @Override
  public void onCreate() {
    File dir = new File("target/native-libs");
    dir.mkdirs();
    getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
    // The folder must be set before super.onCreate runs SoLoader.init.
    super.onCreate();
  }
}
