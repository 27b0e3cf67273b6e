// Stand-in for the media player library's utilities (a3.i0_2), which are not served: only the
// user-agent string.
package a3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class i0_2 {
	public static String T(Context context, String appName) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "?";
		}
		return appName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
	}
}
