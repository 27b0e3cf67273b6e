// Stand-in for the FTP client library's transfer type (obfuscated as m1.s_2). c is binary.
package m1;

public enum s_2 {
	c
}
