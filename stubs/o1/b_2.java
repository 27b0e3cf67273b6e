// Stand-in for the FTP client library's log level (obfuscated as o1.b_2). g is the debug level.
package o1;

public class b_2 {
	public static final b_2 g = new b_2(android.util.Log.DEBUG);

	final int priority;

	private b_2(int priority) {
		this.priority = priority;
	}
}
