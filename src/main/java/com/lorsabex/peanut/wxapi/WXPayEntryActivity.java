/*
 * Exposes the payment library's entry activity under this package, with no added behavior.
 */
package com.lorsabex.peanut.wxapi;

import com.puti.paylib.XWXPayEntryActivity;

public class WXPayEntryActivity extends XWXPayEntryActivity {
}
