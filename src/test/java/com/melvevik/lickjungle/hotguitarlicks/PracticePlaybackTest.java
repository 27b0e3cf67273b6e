/*
 * Robolectric tests of TabActivity, the lick practice screen, opened either from a tapped row in
 * MainActivity or directly through its static song location and unlock info. The screen shows the
 * lick's title, tonality, score pages, tracks, info text and video link. It plays the midi track
 * by writing output.mid with a new tempo and transposition, plays the audio track through a
 * MediaPlayer with speed and pitch set by PlaybackParams, and drives a metronome AudioTrack, an
 * A/B loop and a speed trainer bought through billing. A shadow player records the last
 * PlaybackParams, every created MediaPlayer is collected in order, and idle and until advance the
 * looper while briefly sleeping so background threads can finish. tearDown resets the static state
 * that would leak into the next test.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

/**
 * Showing the lick, MIDI and audio playback, metronome and speed trainer, and the A/B loop on
 * TabActivity as the lick list opens it, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PracticePlaybackTest.ParamsShadowMediaPlayer.class)
public class PracticePlaybackTest {

	/** Robolectric's MediaPlayer, which drops PlaybackParams; this one keeps the last ones set. */
	@Implements(MediaPlayer.class)
	public static class ParamsShadowMediaPlayer extends ShadowMediaPlayer {
		/**
		 * Static, so it holds the last params from any player; tearDown sets it back to null.
		 */
		static PlaybackParams params;

		@Implementation
		protected void setPlaybackParams(PlaybackParams p) {
			// The params are recorded and not applied, so tests read the speed and pitch the app
			// asked for.
			params = p;
		}
	}

	/**
	 * Kept so a test can pause and resume the main activity after TabActivity is open.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * Every MediaPlayer created during the test, oldest first; last() reads the newest.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Every media source reports a 3000 ms duration, which the seek bar and loop arithmetic
		// below rely on.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		listRefreshed(true);
	}

	@After
	public void tearDown() throws Exception {
		listRefreshed(false);
		BillingClient.clear();
		TabActivity.setUnlockInfo(null);
		// The song location and unlock info are static on TabActivity, so each test starts from
		// the bundled location.
		TabActivity.setSongLocation("assets", null);
		ParamsShadowMediaPlayer.params = null;
	}

	// The first spinner selection would fetch the list over FTP; these tests start after that.
	private static void listRefreshed(boolean value) throws Exception {
		Field field = SongListFragment.class.getDeclaredField("listRefreshed");
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Starts the app and taps the lick's row; SongOpenThread starts TabActivity. */
	private TabActivity openFromList(String name) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// The label's TextView is found first, then parents are climbed until the view whose
		// parent is the RecyclerView, which is the clickable row.
		View row = find(main.get().getWindow().getDecorView(), name);
		while (!(row.getParent() instanceof RecyclerView))
			row = (View) row.getParent();
		row.performClick();
		Intent intent = null;
		// At most 100 tries: each sleeps 50 ms of real time for the opening thread and then runs
		// 50 ms of looper time. If no activity is started, intent stays null and the next line
		// fails.
		for (int i = 0; i < 100 && intent == null; i++) {
			Thread.sleep(50);
			idle(50);
			intent = shadowOf(main.get()).getNextStartedActivity();
		}
		assertEquals(TabActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TabActivity.class, intent).setup().get();
	}

	/** Opens a lick the way SongOpenThread does, with the started app's billing manager. */
	private TabActivity open(String root, String code) {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Both statics must be set before the activity is built, since TabActivity reads them
		// while it sets up.
		TabActivity.setSongLocation(root, code);
		TabActivity.setUnlockInfo(main.get().billingManager);
		return Robolectric.buildActivity(TabActivity.class).setup().get();
	}

	private static View find(View view, String label) {
		// Depth-first search returning the first TextView whose text equals label, or null.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(label))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void click(Activity activity, String label) throws InterruptedException {
		find(activity.getWindow().getDecorView(), label).performClick();
		idle(0);
	}

	private static void press(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		idle(0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int bpm(Activity activity) {
		// The BPM text starts with the number and a space, for example "72 BPM 80%" gives 72.
		return Integer.parseInt(text(activity, R.id.BPMTextView).split(" ")[0]);
	}

	/** Presses - or + until the BPM text shows bpm. */
	private static void setBpm(Activity activity, int bpm) throws InterruptedException {
		// The text is read again after every click, so each press moves one tempo step toward the
		// target.
		while (bpm(activity) != bpm)
			click(activity, bpm(activity) < bpm ? "+" : "-");
	}

	private static void choose(Activity activity, String track) throws InterruptedException {
		Spinner tracks = activity.findViewById(R.id.spinnerTracks);
		for (int i = 0; i < tracks.getCount(); i++)
			if (tracks.getItemAtPosition(i).equals(track))
				tracks.setSelection(i);
		idle(0);
	}

	/** Drags the settings dialog's semitone seek bar (progress is semitones + 12) and closes it. */
	private static void tune(TabActivity tab, int semitones) throws InterruptedException {
		press(tab, R.id.BPMTextView);
		DialogFragment dialog = (DialogFragment) tab.getSupportFragmentManager().findFragmentByTag("dialog");
		// The dialog was opened by tapping the BPM text and is looked up by its tag "dialog".
		SeekBar bar = dialog.requireView().findViewById(R.id.semitonesSeekBar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// The start and stop tracking callbacks are called around setProgress as a drag would,
		// since setProgress alone does not call them.
		listener.onStartTrackingTouch(bar);
		// Progress 0..24 maps to -12..12 semitones, for example -5 gives 7 and 3 gives 15.
		bar.setProgress(semitones + 12);
		listener.onStopTrackingTouch(bar);
		dialog.dismiss();
		idle(0);
	}

	/** Touches the score at x and holds until the long-press seek places the cursor. */
	private static void hold(TabActivity tab, float x) throws InterruptedException {
		View score = tab.findViewById(R.id.TabView);
		long t = SystemClock.uptimeMillis();
		// The touch is at height 30 and x; 400 ms of looper time between down and up lets the
		// long-press timeout fire.
		score.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 30, 0));
		idle(400);
		score.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 30, 0));
	}

	private static void idle(int ms) throws InterruptedException {
		// Due tasks run first; then each 50 ms step sleeps 2 ms of real time so background threads
		// can progress. For example, 400 gives 8 steps and 0 only runs due tasks.
		shadowOf(Looper.getMainLooper()).idle();
		for (int t = 0; t < ms; t += 50) {
			Thread.sleep(2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Lets the clock run (and background threads work) until condition holds, at most 10 s. */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 200 steps of 50 ms, that is 10 s of clock; the final assert fails the test if
		// the condition never held.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			idle(50);
		assertTrue(condition.getAsBoolean());
	}

	private MediaPlayer last() {
		return players.get(players.size() - 1);
	}

	private static ShadowMediaPlayer.State state(MediaPlayer player) {
		return shadowOf(player).getState();
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's runtime class, so the field must be declared
		// there and not in a superclass.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static AudioTrack metronome() throws Exception {
		Field field = TabActivity.class.getDeclaredField("metronomeTrack");
		field.setAccessible(true);
		// metronomeTrack is static, so it is read with a null owner.
		return (AudioTrack) field.get(null);
	}

	@Test
	public void showsTheLickItsPagesTracksTextAndVideo() throws Exception {
		// Columns are code, title, artist, tonality, a phrase of the info text, and the video id;
		// the first lick is opened through the list and the second directly.
		String[][] licks = {
				{"lick001", "Box Shuffle", "Ray Delta", "E7", "Play the triplet feel", "LJdemo00001"},
				{"lick002", "Minor Run", "Mia Stone", "Am", "Alternate pick every note.", "LJdemo00002"}};
		for (String[] lick : licks) {
			TabActivity tab = lick[0].equals("lick001") ? openFromList(lick[1]) : open("assets", lick[0]);
			assertEquals(lick[1], text(tab, R.id.titleTextView));
			assertEquals("In the style of " + lick[2], text(tab, R.id.subTitleTextView));
			assertEquals(". Tonality: " + lick[3], text(tab, R.id.tonalityOffsetTextView));
			assertEquals("1/2", text(tab, R.id.pageNumberTextView));
			// The 800x300 page is on the score: its aspect over the view's.
			TabZoomView score = tab.findViewById(R.id.TabView);
			// The quotient is the page aspect over the view aspect: a 400x300 view gives 800/300 *
			// 300/400 = 2.0.
			assertEquals(800f / 300 * score.getHeight() / score.getWidth(), score.getAspectQuotient().getQuotient(), 1e-4);
			Spinner tracks = tab.findViewById(R.id.spinnerTracks);
			assertEquals(3, tracks.getCount());
			assertEquals("metronome midi audio", tracks.getItemAtPosition(0) + " " + tracks.getItemAtPosition(1) + " " + tracks.getItemAtPosition(2));

			click(tab, "Info");
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(((TextView) dialog.findViewById(R.id.longtextTextView)).getText().toString().contains(lick[4]));
			dialog.findViewById(R.id.closeButton).performClick();
			assertFalse(dialog.isShowing());

			// Without a browser the video button does nothing; with one it opens the video page.
			String url = "https://www.youtube.com/watch?v=" + lick[5];
			press(tab, R.id.youtubebutton);
			// No activity resolves the view intent yet, so nothing is started.
			assertNull(shadowOf(tab).getNextStartedActivity());
			ResolveInfo browser = new ResolveInfo();
			browser.activityInfo = new ActivityInfo();
			browser.activityInfo.packageName = "org.example.browser";
			browser.activityInfo.name = "Browser";
			// A browser now resolves the VIEW intent with the BROWSABLE category, so the second
			// press starts it.
			shadowOf(tab.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE), browser);
			press(tab, R.id.youtubebutton);
			Intent video = shadowOf(tab).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, video.getAction());
			assertEquals(url, video.getDataString());
		}
	}

	/** output.mid against the lick's own file: tempo 60000000/bpm, notes moved except channel 9, the rest unchanged. */
	private static void assertMidi(TabActivity tab, String code, int bpm, int semitones) throws Exception {
		// output.mid from the cache is compared event by event with the bundled lick.mid: same
		// track count, track sizes and ticks.
		Sequence in = MidiSystem.getSequence(new File("src/main/assets/songs/" + code + "/lick.mid"));
		Sequence out = MidiSystem.getSequence(new File(tab.getCacheDir(), "output.mid"));
		assertEquals(in.getTracks().length, out.getTracks().length);
		for (int t = 0; t < in.getTracks().length; t++) {
			Track a = in.getTracks()[t], b = out.getTracks()[t];
			assertEquals(a.size(), b.size());
			for (int i = 0; i < a.size(); i++) {
				byte[] x = a.get(i).getMessage().getMessage(), y = b.get(i).getMessage().getMessage();
				int status = x[0] & 0xFF;
				// A tempo meta event (0xFF 0x51) holds microseconds per quarter note as three
				// big-endian bytes at 3..5; at 92 BPM that is 652173.9, within 1. Those bytes are
				// then copied into x so the full-array compare passes.
				if (status == 0xFF && x[1] == 0x51) {
					assertEquals(60000000.0 / bpm, ((y[3] & 0xFF) << 16) | ((y[4] & 0xFF) << 8) | (y[5] & 0xFF), 1);
					System.arraycopy(y, 3, x, 3, 3);
				} else if (status >= 0x80 && status < 0xB0 && (status & 0x0F) != 9)
					x[1] += semitones;
				assertEquals(a.get(i).getTick(), b.get(i).getTick());
				assertArrayEquals(x, y);
			}
		}
	}

	@Test
	public void playsTheMidiTrackAtTheChosenTempoAndTransposition() throws Exception {
		TabActivity tab = open("assets", "lick001");
		// Pressing stop before anything plays must create no player.
		int created = players.size();
		// Stop before anything plays is harmless.
		click(tab, "■");
		assertEquals(created, players.size());
		choose(tab, "midi");
		// 92 BPM up 3, then 88 BPM down 2; each play makes a new player, so last() is read again.
		for (int[] setting : new int[][] {{92, 3}, {88, -2}}) {
			setBpm(tab, setting[0]);
			tune(tab, setting[1]);
			press(tab, R.id.playbutton);
			until(() -> state(last()) == ShadowMediaPlayer.State.STARTED);
			// The file is checked once playback starts, so output.mid is written before the player
			// starts.
			assertMidi(tab, "lick001", setting[0], setting[1]);
			MediaPlayer midi = last();
			press(tab, R.id.playbutton);
			// Play toggles between pause and resume; stop ends the player, which reaches END.
			assertEquals(ShadowMediaPlayer.State.PAUSED, state(midi));
			press(tab, R.id.playbutton);
			assertEquals(ShadowMediaPlayer.State.STARTED, state(midi));
			click(tab, "■");
			assertEquals(ShadowMediaPlayer.State.END, state(midi));
		}
	}

	@Test
	public void playsTheAudioTrackThroughThePlayer() throws Exception {
		// lick001's audio is at the song's 90 BPM; lick002's at 100 for a 120 BPM song, so 1.2 times.
		TabActivity tab = null;
		for (String code : new String[] {"lick002", "lick001"}) {
			tab = open("assets", code);
			choose(tab, "audio");
			// The audio player is created when the track is chosen, before play is pressed.
			MediaPlayer engine = last();
			press(tab, R.id.playbutton);
			until(() -> state(engine) == ShadowMediaPlayer.State.STARTED);
			// Speed is the chosen tempo over the recording's tempo, for example 120/100 = 1.2, and
			// with no tuning the pitch stays 1.
			assertEquals(code.equals("lick001") ? 1f : 1.2f, ParamsShadowMediaPlayer.params.getSpeed(), 1e-4);
			assertEquals(1f, ParamsShadowMediaPlayer.params.getPitch(), 1e-4);
		}
		MediaPlayer engine = last();
		idle(1000);
		int position = engine.getCurrentPosition();
		// After 1000 ms of clock the position has reached at least 900 ms.
		assertTrue(position >= 900);
		SeekBar seekBar = tab.findViewById(R.id.navigationSeekBar);
		// Progress is position / 3 within 20: 3000 ms of media over 1000 steps, so 960 ms shows as
		// 320.
		assertEquals(position / 3.0, seekBar.getProgress(), 20);
		press(tab, R.id.playbutton);
		idle(500);
		assertEquals(ShadowMediaPlayer.State.PAUSED, state(engine));
		// While paused, 500 ms of clock leaves the position unchanged.
		assertEquals(position, engine.getCurrentPosition());
		// Play on a paused track resumes it where it stood.
		press(tab, R.id.playbutton);
		idle(100);
		assertTrue(engine.getCurrentPosition() >= position);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(seekBar);
		seekBar.setProgress(800);
		listener.onStopTrackingTouch(seekBar);
		idle(0);
		// Progress 800 is 800 * 3 = 2400 ms.
		assertEquals(2400, engine.getCurrentPosition(), 20);
		setBpm(tab, 99);
		// lick001 is recorded at 90 BPM, so 99 BPM gives 99/90 = 1.1.
		assertEquals(1.1f, ParamsShadowMediaPlayer.params.getSpeed(), 1e-4);
		tune(tab, 2);
		// Plus 2 semitones gives a pitch of 2^(2/12), about 1.1225.
		assertEquals(Math.pow(2, 2 / 12.0), ParamsShadowMediaPlayer.params.getPitch(), 1e-4);
		// The equalizer's gains reach the player's Equalizer: low 0.5 and high 2.0 as 2000*log10(gain) millibels.
		// Robolectric's Equalizer reports no level range; a device's -15..15 dB is set here.
		Equalizer bands = (Equalizer) field(field(field(tab, "audioEngine"), "player"), "equalizer");
		bands.setParameter(new int[] {Equalizer.PARAM_LEVEL_RANGE}, new short[] {-1500, 1500});
		click(tab, "Effects");
		View equalizer = tab.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
		// Progress 50 and 200 are gains 0.5 and 2.0: 2000*log10(0.5) = -602 and 2000*log10(2) =
		// 602 millibels, while the middle band stays 0.
		for (int[] eq : new int[][] {{R.id.lowEQSeekBar, 50}, {R.id.highEQSeekBar, 200}}) {
			SeekBar bar = equalizer.findViewById(eq[0]);
			shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
			bar.setProgress(eq[1]);
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		}
		assertTrue(bands.getEnabled());
		short last = (short) (bands.getNumberOfBands() - 1);
		assertEquals(-602, bands.getBandLevel((short) 0));
		assertEquals(0, bands.getBandLevel((short) (last / 2)));
		assertEquals(602, bands.getBandLevel(last));
		// Changing the equalizer does not interrupt playback.
		assertEquals(ShadowMediaPlayer.State.STARTED, state(engine));
		click(tab, "■");
		assertFalse(engine.isPlaying());
		// Stop with no A marker rewinds to 0.
		assertEquals(0, engine.getCurrentPosition());
	}

	/** Places A and B on the score's third and fifth trace points (667 and 1333 ms). */
	private static void placeMarkers(TabActivity tab) throws InterruptedException {
		// Each hold moves the cursor, and the toggle then places its marker there, A first so it
		// lies before B.
		hold(tab, 100);
		press(tab, R.id.toggleAButton);
		hold(tab, 200);
		press(tab, R.id.toggleBButton);
	}

	@Test
	public void metronomeClicksAndTheSpeedTrainerStepsEachLoop() throws Exception {
		// The purchase unlocks the trainer; preferences set start 80%, end 100%, two loops per
		// tempo and steps of 9.
		BillingClient.addPurchase(new Purchase("speedtrainer", "inapp"));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("st_starttempo", 80)
				.putInt("st_endtempo", 100).putInt("st_repeat", 2).putInt("st_steps", 9).commit();
		List<Integer> written = new ArrayList<>();
		// Records the length of every buffer written to any AudioTrack.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.length));
		TabActivity tab = open("assets", "lick001");
		choose(tab, "metronome");
		press(tab, R.id.playbutton);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, metronome().getPlayState());
		// Tuning while the metronome plays shows the new key.
		tune(tab, 1);
		assertEquals(" * 1 semitone up, or 11 semitones down. Tonality: F7", text(tab, R.id.tonalityOffsetTextView));
		// One beat of 8-bit clicks at 11025 Hz: 661500 / bpm samples.
		assertEquals(7350, (int) written.get(written.size() - 1));
		click(tab, "+");
		// One + takes 90 to 91 BPM, and 661500 / 91 = 7269 after truncation.
		assertEquals(7269, (int) written.get(written.size() - 1));
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, metronome().getPlayState());
		press(tab, R.id.playbutton);
		// Play pauses the metronome, and stop stops it.
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, metronome().getPlayState());
		click(tab, "■");
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, metronome().getPlayState());
		choose(tab, "midi");
		// Under the midi track the Metronome button starts the click track on its own.
		click(tab, "Metronome");
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, metronome().getPlayState());
		click(tab, "■");

		// Trainer 80% to 100% of 90 BPM in steps of 9, two loops each: 72, 81, 90, then it stops.
		setBpm(tab, 90);
		placeMarkers(tab);
		press(tab, R.id.speedtrainerCheckBox);
		press(tab, R.id.playbutton);
		// The trainer starts at 80% of 90, 72 BPM, and the BPM text shows the percentage.
		assertEquals("72 BPM 80%", text(tab, R.id.BPMTextView));
		until(() -> bpm(tab) == 81);
		until(() -> bpm(tab) == 90);
		// After the last tempo's loops the player ends and the tempo stays at 90.
		until(() -> state(last()) == ShadowMediaPlayer.State.END);
		assertEquals(90, bpm(tab));
	}

	@Test
	public void loopsBetweenMarkersAAndBUntilCleared() throws Exception {
		TabActivity tab = open("assets", "lick001");
		TabZoomView score = tab.findViewById(R.id.TabView);
		// The cursor starts on the first trace point, time 0: no place for A yet.
		press(tab, R.id.toggleAButton);
		assertEquals("Tap on the score to place cursor", ShadowToast.getTextOfLatestToast());
		assertEquals(0, score.getATracePos());
		placeMarkers(tab);
		// Holding at x 100 and 200 gives trace positions 300 and 540.
		assertEquals(300, score.getATracePos());
		assertEquals(540, score.getBTracePos());
		press(tab, R.id.playbutton);
		until(() -> state(last()) == ShadowMediaPlayer.State.STARTED);
		MediaPlayer midi = last();
		int highest = 0;
		// For 2 s, sampled every 100 ms, the position never falls below A's 667 ms and stays under
		// 1400, so playback jumps from B back to A.
		for (int i = 0; i < 20; i++) {
			idle(100);
			assertTrue(midi.getCurrentPosition() >= 667);
			highest = Math.max(highest, midi.getCurrentPosition());
		}
		assertTrue(highest < 1400);
		click(tab, "Clear");
		assertEquals(0, score.getATracePos());
		assertEquals(0, score.getBTracePos());
		// With both markers cleared, playback runs on past 1400 ms.
		idle(1500);
		assertTrue(midi.getCurrentPosition() > 1400);
		click(tab, "■");
		// A set while the audio track plays is where stop takes the player back to.
		choose(tab, "audio");
		MediaPlayer engine = last();
		press(tab, R.id.playbutton);
		until(() -> state(engine) == ShadowMediaPlayer.State.STARTED);
		// After 900 ms of playing, A is set from the player's current position.
		idle(900);
		press(tab, R.id.toggleAButton);
		long a = (long) field(tab, "loopATime");
		assertTrue(a > 0);
		click(tab, "■");
		// Stop rewinds to the A time and not to 0.
		assertEquals(a, engine.getCurrentPosition());
	}

	@Test
	public void speedTrainerNeedsItsUnlockAndStepsDownToTheEndTempo() throws Exception {
		// Start 100%, end 90%, one loop per tempo, steps of 5; no purchase is made yet.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("st_starttempo", 100)
				.putInt("st_endtempo", 90).putInt("st_repeat", 1).putInt("st_steps", 5).commit();
		TabActivity tab = open("assets", "lick001");
		press(tab, R.id.speedtrainerCheckBox);
		// Without the unlock the checkbox stays unchecked and a toast asks for the purchase.
		assertFalse(((CheckBox) tab.findViewById(R.id.speedtrainerCheckBox)).isChecked());
		assertEquals(tab.getString(R.string.unlock_speedtrainer), ShadowToast.getTextOfLatestToast());
		// Bought meanwhile: the app picks the purchase up when it comes back.
		BillingClient.addPurchase(new Purchase("speedtrainer", "inapp"));
		main.pause().resume();
		idle(0);
		placeMarkers(tab);
		press(tab, R.id.speedtrainerCheckBox);
		press(tab, R.id.playbutton);
		// 100% of lick001's 90 BPM.
		assertEquals("90 BPM 100%", text(tab, R.id.BPMTextView));
		// 90, 85, and 80 would pass the end of 90% (81): playback stops at 85.
		until(() -> bpm(tab) == 85);
		until(() -> state(last()) == ShadowMediaPlayer.State.END);
		assertEquals(85, bpm(tab));
		// A new press starts the trainer over at its start tempo.
		press(tab, R.id.playbutton);
		// A fresh play resets the trainer to 100%, 90 BPM.
		assertEquals(90, bpm(tab));
		click(tab, "■");
	}

	@Test
	public void transpositionNamesTheShiftBothWaysAndTheNewKey() throws Exception {
		TabActivity tab = open("assets", "lick001");
		// E7 down 1 takes the sharp name; down 5 wraps below C.
		String[][] cases = {
				{"-1", " * 1 semitone down, or 11 semitones up. Tonality: D#7"},
				{"-5", " * 5 semitones down, or 7 semitones up. Tonality: B7"}};
		for (String[] c : cases) {
			tune(tab, Integer.parseInt(c[0]));
			assertEquals(c[1], text(tab, R.id.tonalityOffsetTextView));
		}
		// A downloaded lick in a flat key keeps flat names: Bb up 3 wraps round to Db.
		File dir = new File(tab.getCacheDir(), "lickbb");
		dir.mkdirs();
		String json = new String(Files.readAllBytes(Paths.get("src/main/assets/songs/lick001/song.json")));
		// The tonality string in the JSON is changed to Bb and both pages are copied, so the cache
		// holds a complete lick.
		Files.write(new File(dir, "song.json").toPath(), json.replace("\"E7\"", "\"Bb\"").getBytes());
		for (String page : new String[] {"page1.png", "page2.png"})
			Files.copy(Paths.get("src/main/assets/songs/lick001", page), new File(dir, page).toPath());
		tab = open(tab.getCacheDir() + "/", "lickbb");
		tune(tab, 3);
		assertEquals(" * 3 semitones up, or 9 semitones down. Tonality: Db", text(tab, R.id.tonalityOffsetTextView));
	}

	@Test
	public void markerAMustComeBeforeBAndBAfterA() throws Exception {
		TabActivity tab = open("assets", "lick001");
		TabZoomView score = tab.findViewById(R.id.TabView);
		// B alone is fine (1000 ms); A after it (1333 ms) is refused.
		hold(tab, 160);
		press(tab, R.id.toggleBButton);
		// A hold at x 160 gives trace position 420.
		assertEquals(420, score.getBTracePos());
		hold(tab, 200);
		press(tab, R.id.toggleAButton);
		assertEquals(tab.getString(R.string.ABeforeB), ShadowToast.getTextOfLatestToast());
		assertEquals(0, score.getATracePos());
		// A at 667 ms is taken; B then moved before it (333 ms) is refused and stays.
		hold(tab, 100);
		press(tab, R.id.toggleAButton);
		assertEquals(300, score.getATracePos());
		hold(tab, 60);
		press(tab, R.id.toggleBButton);
		assertEquals(tab.getString(R.string.BAfterA), ShadowToast.getTextOfLatestToast());
		// The refused B leaves the earlier one at 420.
		assertEquals(420, score.getBTracePos());
	}
}
