// Stand-in for the media player library's playback parameters (ExoPlayer's PlaybackParameters,
// not served): speed, pitch and three equalizer gains.
package com.google.android.exoplayer2;

public class PlaybackParameters {
	public final float speed, pitch, bass, mid, treble;

	public PlaybackParameters(float speed, float pitch, float bass, float mid, float treble, boolean skipSilence) {
		this.speed = speed;
		this.pitch = pitch;
		this.bass = bass;
		this.mid = mid;
		this.treble = treble;
	}
}
