// Stand-in for the media player library's player (ExoPlayer's SimpleExoPlayer) and its Builder,
// which are not served. It hands the playing on to android.media.MediaPlayer. The three gains go to
// an Equalizer on the player's audio session.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.Equalizer;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public class SimpleExoPlayer {

	public static class Builder {
		/**
		 * The context is ignored; the library's builder uses it to set up rendering.
		 */
		public Builder(Context context) {
		}

		public SimpleExoPlayer build() {
			return new SimpleExoPlayer();
		}
	}

	private final MediaPlayer mp = new MediaPlayer();
	private final List<Player.EventListener> listeners = new ArrayList<>();
	private PlaybackParameters params = new PlaybackParameters(1, 1, 1, 1, 1, false);
	private boolean playWhenReady, prepared;
	private long startAt;
	private Equalizer equalizer;

	SimpleExoPlayer() {
		mp.setOnPreparedListener(m -> {
			prepared = true;
			if (startAt > 0)
				mp.seekTo((int) startAt);
			report(3);
			if (playWhenReady)
				start();
		});
		mp.setOnCompletionListener(m -> report(4));
	}

	private void report(int state) {
		for (Player.EventListener l : listeners)
			l.onPlayerStateChanged(playWhenReady, state);
	}

	// On a prepared MediaPlayer, setPlaybackParams with a speed above 0 starts playing, so it is
	// only called here.
	private void start() {
		try {
			mp.setPlaybackParams(new PlaybackParams().setSpeed(params.speed).setPitch(params.pitch));
		} catch (Exception e) {
		}
		mp.start();
	}

	// The bass, mid and treble gains set the lowest, middle and highest band to 2000*log10(gain) millibels, kept
	// within the band level range.
	private void equalize() {
		try {
			if (equalizer == null) {
				equalizer = new Equalizer(0, mp.getAudioSessionId());
				equalizer.setEnabled(true);
			}
			short[] range = equalizer.getBandLevelRange();
			short last = (short) (equalizer.getNumberOfBands() - 1);
			short[] bands = {0, (short) (last / 2), last};
			float[] gains = {params.bass, params.mid, params.treble};
			for (int i = 0; i < 3; i++)
				equalizer.setBandLevel(bands[i], (short) Math.max(range[0], Math.min(range[1], 2000 * Math.log10(gains[i]))));
		} catch (Exception e) {
		}
	}

	public void addListener(Player.EventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Unlike the library, which reports load errors to listeners later, a source that cannot be
	 * set throws here, before buffering (state 2) is reported.
	 */
	public void prepare(ProgressiveMediaSource source) throws IOException {
		source.open(mp);
		report(2);
		mp.prepareAsync();
	}

	public void setPlayWhenReady(boolean play) {
		playWhenReady = play;
		if (!prepared)
			return;
		if (play)
			start();
		else
			mp.pause();
	}

	public boolean isPlaying() {
		return mp.isPlaying();
	}

	public void seekTo(long ms) {
		if (prepared)
			mp.seekTo((int) ms);
		else
			startAt = ms;
	}

	public long getDuration() {
		// Gives 0 before preparing, where the library gives C.TIME_UNSET.
		return prepared ? mp.getDuration() : 0;
	}

	public long getCurrentPosition() {
		return prepared ? mp.getCurrentPosition() : startAt;
	}

	public PlaybackParameters getPlaybackParameters() {
		return params;
	}

	public void setPlaybackParameters(PlaybackParameters params) {
		this.params = params;
		equalize();
		if (mp.isPlaying())
			start();
	}

	public void stop() {
		prepared = false;
		mp.stop();
		report(1);
	}

	public void release() {
		prepared = false;
		if (equalizer != null)
			equalizer.release();
		mp.release();
	}

	public void setVideoSurfaceHolder(SurfaceHolder holder) {
		mp.setDisplay(holder);
	}
}
