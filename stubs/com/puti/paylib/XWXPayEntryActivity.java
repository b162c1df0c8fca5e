package com.puti.paylib;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the pay library, which is not served: it answers unpaid, handling nothing, and finishes. */
public class XWXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
