// Stand-in for the FTP client library's logger (obfuscated as o1.c_2): writes to android.util.Log
// under the class's simple name when the global level allows.
package o1;

import android.util.Log;

public class c_2 {
	private static int level = Log.INFO;
	private final String tag;

	private c_2(String tag) {
		this.tag = tag;
	}

	public static c_2 f(Class<?> cls) {
		return new c_2(cls.getSimpleName());
	}

	public static void n(b_2 newLevel) {
		level = newLevel.priority;
	}

	public void h(String text) {
		if (level <= Log.INFO)
			Log.i(tag, text);
	}
}
