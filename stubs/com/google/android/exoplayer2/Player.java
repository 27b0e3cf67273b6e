// Stand-in for the media player library's player interface (ExoPlayer's Player, not served): only
// its EventListener, told of state changes (1 idle, 2 buffering, 3 ready, 4 ended).
package com.google.android.exoplayer2;

public interface Player {
	interface EventListener {
		/**
		 * Abstract here, while the library's listener methods are default no-ops.
		 */
		void onPlayerStateChanged(boolean playWhenReady, int playbackState);
	}
}
