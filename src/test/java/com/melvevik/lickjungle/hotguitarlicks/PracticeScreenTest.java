/*
 * Drives TabActivity under Robolectric on a 400 by 800 dp screen. Each test opens a bundled lick
 * through TabActivity's static song-location and unlock setters, then acts on the real views: the
 * seek bar, touches on the score, the settings dialog and its pages. Every MediaPlayer reports a
 * 3000 ms duration, so trace positions and seek progress come out the same on every run. The touch
 * helpers share one clock field so that event times keep rising, and pressAt turns page
 * coordinates into view pixels through the live ZoomState. setUp must build MainActivity before
 * any open call, because open hands that activity's billing manager to TabActivity; tearDown puts
 * the static flags back for the next test.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.practice.SettingsDialogFragment;
import app.practice.ZoomPanView;
import app.practice.ZoomState;

/**
 * TabActivity as SongListFragment opens a bundled lick: moving in the song, zooming and panning
 * the score, the settings dialog, and per-lick settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class PracticeScreenTest {

	/**
	 * Built in setUp and never closed; only its billingManager is used, as the unlock info for
	 * each TabActivity that open builds.
	 */
	private MainActivity main;
	/**
	 * Kept so that a test can pause, stop and destroy the lick's activity, after which its
	 * per-lick settings are read back from preferences.
	 */
	private ActivityController<TabActivity> controller;
	private TabActivity tab;
	/**
	 * Event time in ms for the synthetic touches: it rises by 10 per event and is never reset
	 * within a test, so each MotionEvent is later than the one before.
	 */
	private long clock;

	@Before
	public void setUp() throws Exception {
		// MediaInfo(3000, 0) gives every data source a 3000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Set before MainActivity is built so that its song list starts out marked as refreshed;
		// tearDown clears it again.
		listRefreshed(true);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		listRefreshed(false);
		// The song location and equalizer flag are static and outlive the activity, so later tests
		// would inherit them without this reset.
		TabActivity.setSongLocation("assets", null);
		SettingsDialogFragment.setEqualizerUnsupported(true);
	}

	private static void listRefreshed(boolean value) throws Exception {
		// The field is private and static, so it is reached by reflection and set on null instead
		// of on an instance.
		Field f = SongListFragment.class.getDeclaredField("listRefreshed");
		f.setAccessible(true);
		f.set(null, value);
	}

	private void open(String lick) {
		open("assets", lick);
	}

	private void open(String root, String lick) {
		// Must come before buildActivity: the activity reads the static location and unlock info
		// while it is being set up.
		TabActivity.setSongLocation(root, lick);
		TabActivity.setUnlockInfo(main.billingManager);
		controller = Robolectric.buildActivity(TabActivity.class).setup();
		tab = controller.get();
		// Sent by hand so that whatever the activity does on gaining window focus has run before
		// the test goes on.
		tab.onWindowFocusChanged(true);
		idle();
	}

	private static void idle() {
		// Runs everything already due on the main looper without moving its clock; idleFor below
		// also advances the clock, which lets delayed posts fire.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private TabZoomView score() {
		return tab.findViewById(R.id.TabView);
	}

	private ZoomPanView zoomer() throws Exception {
		// The controller is a private field of TabActivity, reached by reflection.
		Field f = TabActivity.class.getDeclaredField("zoomController");
		f.setAccessible(true);
		return (ZoomPanView) f.get(tab);
	}

	private ZoomState model() throws Exception {
		// The returned ZoomState is the live object, so a test can hold it across gestures and
		// read the changes as they happen.
		return zoomer().getZoomState();
	}

	private static void drag(SeekBar bar, int progress) {
		// Calls the listener's start and stop tracking around setProgress, the same order a finger
		// drag gives, then idles so that any work they post is done.
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		l.onStopTrackingTouch(bar);
		idle();
	}

	/** One event on the score, one finger per x, all at y 200, 10 ms after the last. */
	private void touch(int action, float... xs) {
		clock += 10;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		// The down time stays 0 for every event; the arguments after the pointer arrays set meta
		// and button state to 0, x and y precision to 1, and device, edge flags, source and flags
		// to 0.
		score().dispatchTouchEvent(MotionEvent.obtain(0, clock, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Holds a finger on the score where the page's pixel x shows, past the seek timeout. */
	private void pressAt(float pageX) throws Exception {
		ZoomState m = model();
		float w = score().getWidth();
		// The page x is taken as a fraction of 800 relative to panX, scaled by the zoom and
		// shifted by half the view. For example, at zoom 1 and panX 0.5, page x 400 gives (400 -
		// 400) * 1 / 800 + 0.5 = 0.5, the middle of the view.
		float x = w * ((pageX - 800 * m.getPanX()) * m.getZoom() / 800 + 0.5f);
		touch(MotionEvent.ACTION_DOWN, x);
		// 400 ms outlasts the seek timeout; the seek test shows that a 100 ms tap does not move
		// the cursor.
		idleFor(400);
		touch(MotionEvent.ACTION_UP, x);
		idle();
	}

	/** Clicks the view on the practice screen that shows the given label. */
	private void click(String label) {
		// Searches from the activity's content root, so dialog views are not reached through this
		// helper.
		click(tab.findViewById(android.R.id.content), label);
		idle();
	}

	/**
	 * Depth-first in child order: the first TextView whose whole text equals the label gets the
	 * click, and the search stops at the first performClick that reports true.
	 */
	private static boolean click(View view, String label) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(label))
			return view.performClick();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (click(((ViewGroup) view).getChildAt(i), label))
					return true;
		return false;
	}

	private ViewPager pager() {
		// The settings dialog is found by its fragment tag "dialog"; this throws if the dialog is
		// not showing.
		DialogFragment dialog = (DialogFragment) tab.getSupportFragmentManager().findFragmentByTag("dialog");
		return dialog.getView().findViewById(R.id.masterViewPager);
	}

	/** The dialog's tab count and the title of the tab it shows. */
	private String shownTab() {
		ViewPager pager = pager();
		// For example, "4 Speed" means four tabs with the Speed tab shown.
		return pager.getAdapter().getCount() + " " + pager.getAdapter().getPageTitle(pager.getCurrentItem());
	}

	/** Pages the dialog to the tab of the given fragment class and returns that page's view. */
	private View page(Class<? extends Fragment> type) {
		ViewPager pager = pager();
		Fragment dialog = tab.getSupportFragmentManager().findFragmentByTag("dialog");
		// The pager's pages are looked up only after paging to each index and idling, since a page
		// fragment may not exist until it has been shown.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			idle();
			// "android:switcher:" plus the pager id and the position is the tag under which a
			// FragmentPagerAdapter adds its pages.
			Fragment shown = dialog.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
			if (type.isInstance(shown))
				return shown.getView();
		}
		// Reaching here leaves the pager on its last tab.
		throw new AssertionError(type + " is not in the dialog");
	}

	private static void type(View root, int id, String value) {
		EditText edit = root.findViewById(id);
		edit.setText(value);
		// Only a key down for Enter is sent; the field is expected to take its value on Enter, and
		// the limit tests rely on that.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static String field(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private Object pref(String key) {
		// Reads the whole default preference map, so a missing key gives null and a stored value
		// comes back boxed as stored, as an Integer or a Boolean.
		return PreferenceManager.getDefaultSharedPreferences(tab).getAll().get(key);
	}

	private void selectTrack(int position) {
		((Spinner) tab.findViewById(R.id.spinnerTracks)).setSelection(position);
		idle();
	}

	// Seek bar, tap-and-hold on the score, and the cursor following the trace while playing.
	@Test
	public void seekBarPressAndPlaybackMoveTheCursor() throws Exception {
		open("lick001");
		SeekBar seekBar = tab.findViewById(R.id.navigationSeekBar);
		// lick001 has two pages; progress 700 lands on the second page, where the cursor sits on
		// its first trace point, 80.
		drag(seekBar, 700);
		assertEquals("2/2", text(R.id.pageNumberTextView));
		assertEquals(80, score().getTracePos());
		drag(seekBar, 300);
		assertEquals("1/2", text(R.id.pageNumberTextView));
		assertEquals(300, score().getTracePos());

		// A quick tap is not a seek; holding on the note at x 420 (1000 ms of 3001) is.
		touch(MotionEvent.ACTION_DOWN, 200);
		// 100 ms is under the seek timeout, and the 400 ms after the lift shows that no delayed
		// seek fires from the tap.
		idleFor(100);
		touch(MotionEvent.ACTION_UP, 200);
		idleFor(400);
		assertEquals(300, score().getTracePos());
		// Page x 410 snaps to the trace point at 420.
		pressAt(410);
		assertEquals(420, score().getTracePos());
		assertEquals(334, seekBar.getProgress());

		tab.findViewById(R.id.playbutton).performClick();
		// Polls at most 100 times, 50 ms apart, in real time, while the wait bar shows; the real
		// sleep lets work run off the main looper, and idle runs whatever that work posted.
		for (int i = 0; i < 100 && tab.findViewById(R.id.waitbar).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			idle();
		}
		Set<Integer> seen = new HashSet<>();
		// Advances 100 ms at a time, for at most 30 steps, until the page turns, recording each
		// cursor position on the first page.
		for (int i = 0; i < 30 && text(R.id.pageNumberTextView).equals("1/2"); i++) {
			idleFor(100);
			seen.add(score().getTracePos());
		}
		// The set is printed on failure, which shows which trace points the cursor reached.
		assertTrue(seen.toString(), seen.contains(540));
		assertEquals("2/2", text(R.id.pageNumberTextView));
		assertEquals(80, score().getTracePos());
		assertTrue(seekBar.getProgress() > 550);
	}

	// Pinch, drag and fling, with ZoomPanView's rules: zoomBy keeps the anchor, a fling springs back inside the edges.
	@Test
	public void pinchDragAndFlingMoveTheScore() throws Exception {
		open("lick001");
		ZoomState m = model();
		float zoom = m.getZoom();
		// ACTION_POINTER_DOWN with pointer index 1 in the index bits: the second finger goes down.
		int pointer2Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

		// Fingers 5 px apart are too close to measure a pinch.
		touch(MotionEvent.ACTION_DOWN, 150);
		// With 5 px between the fingers, even a 200 px spread on the next move leaves the zoom
		// unchanged.
		touch(pointer2Down, 150, 155);
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		assertEquals(zoom, m.getZoom(), 0);
		touch(MotionEvent.ACTION_UP, 100);
		// A full second of looper time lets any settling animation end before the next gesture
		// starts.
		idleFor(1000);

		// The page point under the first finger (150 of 400) stays under it.
		float anchor = m.getPanX() + (150 / 400f - 0.5f) / m.getZoom();
		touch(MotionEvent.ACTION_DOWN, 150);
		touch(pointer2Down, 150, 250);
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		// 100 px further apart: the start zoom times 20^(100*0.1/sqrt(view area)), however many moves report it.
		float pinched = zoom * (float) Math.pow(20, 10 / Math.sqrt(score().getWidth() * score().getHeight()));
		assertTrue(pinched > zoom * 1.05f);
		assertEquals(pinched, m.getZoom(), 1e-4);
		// Repeated moves with the same spread must not compound the zoom.
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		assertEquals(pinched, m.getZoom(), 1e-4);
		assertEquals(anchor, m.getPanX() + (150 / 400f - 0.5f) / m.getZoom(), 1e-4);
		// A second pinch in the same gesture goes on from the zoom reached.
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300);
		// The second finger lifts and comes down again at the same spread, so the zoom must hold
		// at the value already reached.
		touch(pointer2Down, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 100, 300);
		assertEquals(pinched, m.getZoom(), 1e-4);
		touch(MotionEvent.ACTION_UP, 100);
		idleFor(1000);
		zoom = m.getZoom();
		// The smallest panX the fling settles at; at zoom 2, for example, it is 0.25.
		float edge = 0.5f / zoom;

		// A fast drag to the right goes on moving past the left edge and springs back onto it.
		touch(MotionEvent.ACTION_DOWN, 50);
		// Moves of 40 px every 10 ms, from 50 to 250, give the release a high speed to the right.
		for (int x = 90; x <= 250; x += 40)
			touch(MotionEvent.ACTION_MOVE, x);
		touch(MotionEvent.ACTION_UP, 250);
		float released = m.getPanX();
		float least = released;
		float last = released;
		// Steps 16 ms frames, for at most 300 of them, while flinging; least records the overshoot
		// and last the panX one frame before the fling ends.
		for (int i = 0; i < 300 && zoomer().getState() == ZoomPanView.STATE_FLINGING; i++) {
			last = m.getPanX();
			idleFor(16);
			least = Math.min(least, m.getPanX());
		}
		assertTrue(least < released);
		// The frame before the fling ends is already within 0.002 of the edge, so the spring back
		// ends there without a jump.
		assertEquals(edge, last, 0.002);
		assertEquals(edge, m.getPanX(), 1e-6);

		// A drag pans by the finger's way past the touch slop, over the zoom.
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 280);
		touch(MotionEvent.ACTION_MOVE, 200);
		// The move to 280 stays within the touch slop, so only the 80 px from 280 to 200 pan: 80
		// of the 400 px width is 0.2, divided by the zoom.
		assertEquals(edge + 0.2f / zoom, m.getPanX(), 1e-5);
		touch(MotionEvent.ACTION_UP, 200);
	}

	// The settings dialog's tabs, and the BPM -/+ buttons.
	@Test
	public void settingsDialogChangesSpeedTuningSyncAndTrainer() {
		open("lick001");
		// Clicking the tempo label opens the settings dialog on its Speed tab.
		click("90 BPM 100%");
		assertEquals("4 Speed", shownTab());
		View speed = page(SpeedFragment.class);
		speed.findViewById(R.id.button50p).performClick();
		// lick001's tempo is 90: the 50% preset gives 45, +10 gives 55, and 55 of 90 rounds to
		// 61%.
		assertEquals("45 BPM 50%", text(R.id.BPMTextView));
		speed.findViewById(R.id.buttonplus10).performClick();
		assertEquals("55 BPM 61%", text(R.id.BPMTextView));
		type(speed, R.id.bpmEditText, "100");
		assertEquals("100 BPM 111%", text(R.id.BPMTextView));
		// The letter O makes the text unparsable, so the tempo stays at 100.
		type(speed, R.id.bpmEditText, "1OO");
		assertEquals("100 BPM 111%", text(R.id.BPMTextView));

		View tuning = page(TuningFragment.class);
		drag((SeekBar) tuning.findViewById(R.id.semitonesSeekBar), 15);
		assertEquals(" * 3 semitones up, or 9 semitones down. Tonality: G7", text(R.id.tonalityOffsetTextView));
		tuning.findViewById(R.id.clearButton).performClick();
		assertEquals(". Tonality: E7", text(R.id.tonalityOffsetTextView));

		View sync = page(SyncFragment.class);
		type(sync, R.id.syncEditText, "120");
		sync.findViewById(R.id.smoothCheckBox).performClick();
		type(page(SpeedTrainerFragment.class), R.id.editStartTempo, "60");
		// These are read straight after typing or clicking, with no activity pause, and come back
		// as an Integer and a Boolean.
		assertEquals(120, pref("syncms"));
		assertEquals(true, pref("smoothcursor"));
		assertEquals(60, pref("st_starttempo"));

		click("-");
		// The screen's - and + buttons step by 1 BPM: 100 goes to 99, then twice + gives 101.
		assertEquals("99 BPM 110%", text(R.id.BPMTextView));
		click("+");
		click("+");
		assertEquals("101 BPM 112%", text(R.id.BPMTextView));

		// The equalizer tab comes only with the audio track, and Effects opens on it.
		selectTrack(2);
		// The label now reads 101 because the tempo was changed just before.
		click("101 BPM 112%");
		assertEquals("5 Speed", shownTab());
		click("Effects");
		assertEquals("5 Equalizer", shownTab());
		View equalizer = page(EqualizerFragment.class);
		drag((SeekBar) equalizer.findViewById(R.id.midEQSeekBar), 40);
		// The slider shows its progress over 100 with two decimals: 40 shows as 0.40, and clear
		// puts it back to 1.00.
		assertEquals("0.40", field(equalizer, R.id.midEQTextView));
		equalizer.findViewById(R.id.clearButton).performClick();
		assertEquals("1.00", field(equalizer, R.id.midEQTextView));
	}

	// Speed, pitch, equalizer and A/B markers come back when the lick reopens.
	@Test
	public void perLickSettingsComeBackOnReopen() throws Exception {
		open("lick001");
		selectTrack(2);
		click("Effects");
		// Progress 150 is later read back as EQ_low 1.5 and shown as 1.50.
		drag((SeekBar) page(EqualizerFragment.class).findViewById(R.id.lowEQSeekBar), 150);
		drag((SeekBar) page(TuningFragment.class).findViewById(R.id.semitonesSeekBar), 15);
		click("+");
		pressAt(300);
		click("A");
		pressAt(180);
		click("B");
		// The cursor at 180 lies before A at 300, so B is refused with this toast and stays unset
		// until the press at 540.
		assertEquals(tab.getString(R.string.BAfterA), ShadowToast.getTextOfLatestToast());
		pressAt(540);
		click("B");
		// Destroying the activity is what the assertion below depends on: the equalizer value is
		// then found in this lick's own preferences file, named from the lick id.
		controller.pause().stop().destroy();
		assertEquals(1.5f, tab.getSharedPreferences("SongConfiglick001", 0).getFloat("EQ_low", 0), 1e-6);

		open("lick001");
		// The single + from the earlier session, 90 to 91, comes back.
		assertEquals("91 BPM 101%", text(R.id.BPMTextView));
		assertEquals(" * 3 semitones up, or 9 semitones down. Tonality: G7", text(R.id.tonalityOffsetTextView));
		assertEquals(300, score().getATracePos());
		assertEquals(540, score().getBTracePos());
		selectTrack(2);
		click("Effects");
		assertEquals("1.50", field(page(EqualizerFragment.class), R.id.lowEQTextView));
		controller.pause().stop().destroy();

		// Another lick keeps its own settings.
		open("lick002");
		assertEquals("120 BPM 100%", text(R.id.BPMTextView));
		assertEquals(". Tonality: Am", text(R.id.tonalityOffsetTextView));
		// 0 here means no A marker: lick002 keeps nothing from lick001.
		assertEquals(0, score().getATracePos());
	}

	// findTracePoint snaps to the nearer point on the shown page and gives {0, 0} off the trace;
	// moveCursorTo turns the page and, where x falls back, puts the cursor on the later point.
	@Test
	public void cursorSnapsToTracePointsOnTheShownPage() throws Exception {
		open("lick001");
		pressAt(110);
		// 110 lies between the points at 60 and 180 but nearer to 60; at 130 the press snaps
		// forward to 180 instead.
		assertEquals(60, score().getTracePos());
		pressAt(130);
		assertEquals(180, score().getTracePos());
		pressAt(30);
		// Page x 30 is off the trace, so the cursor goes to 0.
		assertEquals(0, score().getTracePos());
		click("A");
		assertEquals("Tap on the score to place cursor", ShadowToast.getTextOfLatestToast());
		// With the cursor at 0 the A button only shows the toast, and A stays at 0.
		assertEquals(0, score().getATracePos());

		drag((SeekBar) tab.findViewById(R.id.navigationSeekBar), 600);
		assertEquals("2/2", text(R.id.pageNumberTextView));
		assertEquals(80, score().getTracePos());
		pressAt(300);
		// On page 2, page x 300 snaps to 240 and 330 snaps to 400.
		assertEquals(240, score().getTracePos());
		pressAt(330);
		assertEquals(400, score().getTracePos());

		// A track with fewer points of its own leaves none of the longer list behind.
		File dir = new File(tab.getCacheDir(), "lickfew");
		// Builds a copy of lick001 in the cache directory whose song.json gives one track its own
		// list of three trace points.
		dir.mkdirs();
		for (File file : new File("src/main/assets/songs/lick001").listFiles())
			Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
		String json = new String(Files.readAllBytes(new File(dir, "song.json").toPath()));
		Files.write(new File(dir, "song.json").toPath(), json.replace("\"offset\":120}",
				"\"offset\":120,\"tracepoints\":[{\"x\":60,\"y\":0,\"p\":1},{\"x\":180,\"y\":333,\"p\":1},{\"x\":300,\"y\":667,\"p\":1}]}").getBytes());
		// The root ends with a slash, so it is joined directly to the lick name.
		open(tab.getCacheDir() + "/", "lickfew");
		pressAt(500);
		// On the first track, page x 500 still snaps to lick001's point at 540.
		assertEquals(540, score().getTracePos());
		selectTrack(2);
		pressAt(500);
		// On track 2 only its three points remain, none near 500, so the cursor goes to 0.
		assertEquals(0, score().getTracePos());
	}

	// Presets are percent of the track's own tempo; steps and typed values stay within 30 to 300.
	@Test
	public void speedPresetsAndBpmLimits() {
		// lick002 runs at 120 BPM, so the presets give 60, 90, 120 and 150.
		open("lick002");
		click("120 BPM 100%");
		View speed = page(SpeedFragment.class);
		int[] presets = {R.id.button50p, R.id.button75p, R.id.button100p, R.id.button125p};
		String[] shown = {"60 BPM 50%", "90 BPM 75%", "120 BPM 100%", "150 BPM 125%"};
		for (int i = 0; i < presets.length; i++) {
			speed.findViewById(presets[i]).performClick();
			assertEquals(shown[i], text(R.id.BPMTextView));
		}
		selectTrack(2);
		click("150 BPM 125%");
		speed = page(SpeedFragment.class);
		speed.findViewById(R.id.button75p).performClick();
		// Track 2 has a tempo of 100 of its own: 75% of it is 75, while the percentage shown is
		// against the song's 120, 75 of 120 rounding to 63%.
		assertEquals("75 BPM 63%", text(R.id.BPMTextView));
		speed.findViewById(R.id.button50p).performClick();
		for (int i = 0; i < 3; i++)
			speed.findViewById(R.id.buttonminus10).performClick();
		speed.findViewById(R.id.buttonminus5).performClick();
		// From 50, three steps of -10 reach 30, and both that -5 and the - below are held at the
		// floor of 30.
		assertEquals("30 BPM 25%", text(R.id.BPMTextView));
		click("-");
		// 301 is over the limit, so the typed value is ignored and 30 stays.
		type(speed, R.id.bpmEditText, "301");
		assertEquals("30 BPM 25%", text(R.id.BPMTextView));
		type(speed, R.id.bpmEditText, "300");
		click("+");
		// + at 300 stays at 300, and 300 of 120 shows as 250%.
		assertEquals("300 BPM 250%", text(R.id.BPMTextView));
		// The step buttons go on from a typed tempo.
		speed.findViewById(R.id.buttonminus10).performClick();
		// 290 of 120 is 241.7%, shown rounded as 242%.
		assertEquals("290 BPM 242%", text(R.id.BPMTextView));
	}

	// Speed trainer fields: negative tempos become 10, repeat over 1000 becomes 1, steps over 100
	// become 5; unparsable text changes nothing, in the sync field too.
	@Test
	public void settingsFieldsKeepTheirLimits() {
		open("lick001");
		click("90 BPM 100%");
		View trainer = page(SpeedTrainerFragment.class);
		type(trainer, R.id.editStartTempo, "-20");
		type(trainer, R.id.editEndTempo, "-1");
		type(trainer, R.id.editRepeat, "1001");
		type(trainer, R.id.editSteps, "101");
		// The 5 that 101 became stays after the unparsable "ten", as the stored list below shows.
		type(trainer, R.id.editSteps, "ten");
		assertEquals("10 10 1", field(trainer, R.id.editStartTempo) + " " + field(trainer, R.id.editEndTempo) + " "
				+ field(trainer, R.id.editRepeat));
		// The prefs come back as Integers, so they are compared with boxed ints.
		assertEquals(Arrays.asList(10, 10, 1, 5),
				Arrays.asList(pref("st_starttempo"), pref("st_endtempo"), pref("st_repeat"), pref("st_steps")));
		type(page(SyncFragment.class), R.id.syncEditText, "12ms");
		// Unparsable text in the sync field stores no key at all, so the read gives null.
		assertNull(pref("syncms"));
	}
}
