/*
 * Asks the connectivity service for the active network. Having no active network counts as
 * offline, so callers can skip a request and warn instead.
 */
package com.u9.zhiwudazhanjiangshi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/** True when the active network is connected. */
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
