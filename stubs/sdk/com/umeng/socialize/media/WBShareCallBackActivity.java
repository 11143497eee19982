package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for Umeng share's WBShareCallBackActivity (not the real SDK): the Sina Weibo callback
 * screen, which has nothing to receive here.
 */
public class WBShareCallBackActivity extends Activity {
}
