// Stand-in for the media player library's playback parameters (s1.m0_2), which is not served:
// speed a, pitch b and three equalizer gains g (bass), f (mid), e (treble).
package s1;

public class m0_2 {
	public final float a, b, g, f, e;

	public m0_2(float a, float b, float g, float f, float e, boolean flag) {
		this.a = a;
		this.b = b;
		this.g = g;
		this.f = f;
		this.e = e;
	}
}
