// Stand-in for the media player library's player (s1.x0_2) and its builder (x0_2.b_2), which are
// not served. It hands the playing on to android.media.MediaPlayer. Q() answers the length and
// l() the play position, as AudioPlayer's callers read them. The three gains go to an Equalizer on
// the player's audio session.
package s1;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.Equalizer;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import n2.s_2;

public class x0_2 {

	public static class b_2 {
		public b_2(Context context) {
		}

		public x0_2 a() {
			return new x0_2();
		}
	}

	private final MediaPlayer mp = new MediaPlayer();
	private final List<o0_2.a_2> listeners = new ArrayList<>();
	private m0_2 params = new m0_2(1, 1, 1, 1, 1, false);
	private boolean playWhenReady, prepared;
	private long startAt;
	private Equalizer equalizer;

	x0_2() {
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
		for (o0_2.a_2 l : listeners)
			l.z(playWhenReady, state);
	}

	// On a prepared MediaPlayer, setPlaybackParams with a speed above 0 starts playing, so it is
	// only called here.
	private void start() {
		try {
			mp.setPlaybackParams(new PlaybackParams().setSpeed(params.a).setPitch(params.b));
		} catch (Exception e) {
		}
		mp.start();
	}

	// Gains g, f, e set the lowest, middle and highest band to 2000*log10(gain) millibels, kept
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
			float[] gains = {params.g, params.f, params.e};
			for (int i = 0; i < 3; i++)
				equalizer.setBandLevel(bands[i], (short) Math.max(range[0], Math.min(range[1], 2000 * Math.log10(gains[i]))));
		} catch (Exception e) {
		}
	}

	public void M(o0_2.a_2 listener) {
		listeners.add(listener);
	}

	public void T(s_2 source) throws IOException {
		source.open(mp);
		report(2);
		mp.prepareAsync();
	}

	public void Y(boolean play) {
		playWhenReady = play;
		if (!prepared)
			return;
		if (play)
			start();
		else
			mp.pause();
	}

	public boolean c() {
		return mp.isPlaying();
	}

	public void o(long ms) {
		if (prepared)
			mp.seekTo((int) ms);
		else
			startAt = ms;
	}

	public long Q() {
		return prepared ? mp.getDuration() : 0;
	}

	public long l() {
		return prepared ? mp.getCurrentPosition() : startAt;
	}

	public m0_2 R() {
		return params;
	}

	public void Z(m0_2 params) {
		this.params = params;
		equalize();
		if (mp.isPlaying())
			start();
	}

	public void p() {
		prepared = false;
		mp.stop();
		report(1);
	}

	public void V() {
		prepared = false;
		if (equalizer != null)
			equalizer.release();
		mp.release();
	}

	public void b0(SurfaceHolder holder) {
		mp.setDisplay(holder);
	}
}
