// Stand-in for the FTP client library's connect mode (obfuscated as m1.i_2). c is passive mode.
package m1;

public enum i_2 {
	c
}
