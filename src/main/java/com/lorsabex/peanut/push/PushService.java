/*
 * Subclasses the push library's common service without adding or overriding anything.
 */
package com.lorsabex.peanut.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
