package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK, which no package registry serves: it reports nothing and
 * only lets the app's calls run.
 */
public class MobclickAgent {

	/** The SDK would send the app's crashes to the analytics service; the stand-in sends none. */
	public static void onError(Context context) {
	}
}
