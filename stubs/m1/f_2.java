// Stand-in for the FTP client library's transfer event listener (obfuscated as m1.f_2).
// v_2 fires a, c, d, e and g; the upload events b and f are never fired.
package m1;

public interface f_2 {
	/** Download started. */
	void a(String id, String text);
	/** Upload completed. */
	void b(String id, String text);
	/** Download completed. */
	void c(String id, String text);
	/** Command sent to the server. */
	void d(String id, String text);
	/** Reply received from the server. */
	void e(String id, String text);
	/** Upload started. */
	void f(String id, String text);
	/** Bytes transferred so far, at the notify interval. */
	void g(String id, String text, long bytes);
}
