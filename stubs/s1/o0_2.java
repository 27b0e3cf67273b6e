// Stand-in for the media player library's player interface (s1.o0_2), which is not served: only
// its listener a_2, told of state changes (1 idle, 2 buffering, 3 ready, 4 ended).
package s1;

public interface o0_2 {
	interface a_2 {
		void z(boolean playWhenReady, int state);
	}
}
