// Stand-in for the media player library's utilities (ExoPlayer's Util), which are not served: only
// the user-agent string.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
	public static String getUserAgent(Context context, String appName) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "?";
		}
		// Unlike the library, no player library version is appended at the end.
		return appName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
	}
}
