// Stand-in for the FTP client library's FTP exception (obfuscated as m1.l_2): carries the server's
// reply text.
package m1;

public class l_2 extends Exception {
	public l_2(String message) {
		super(message);
	}
}
