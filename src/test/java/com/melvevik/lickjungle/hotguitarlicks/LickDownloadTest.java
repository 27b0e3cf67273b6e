/*
 * Robolectric tests that drive MainActivity's lick list against a local TestFtpServer. Downloads
 * and lick opening run on real threads, so the tests wait through waitFor, which alternates idling
 * the main looper with real sleeps, and they find rows by title through row. SongListFragment's
 * static flags are set by reflection in setUp and restored in tearDown because they outlive each
 * activity, and purchases added through BillingClient.addPurchase are cleared after each test.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Downloading and opening a lick, the lock rule and the download result codes. */
@RunWith(RobolectricTestRunner.class)
public class LickDownloadTest {
	TestFtpServer ftp;

	@Before
	public void setUp() throws Exception {
		// No refresh of the list over FTP on the first spinner selection; always-download as in a new process.
		setStatic("listRefreshed", true);
		setStatic("firstRun", true);
	}

	@After
	public void tearDown() throws Exception {
		setStatic("listRefreshed", false);
		setStatic("firstRun", true);
		// Clears purchases added with BillingClient.addPurchase so the next test starts without
		// them.
		BillingClient.clear();
		// ftp stays null in tests that use no server, and downloadResultsGiveTheirMessages nulls
		// it after stopping the server itself.
		if (ftp != null)
			ftp.stop();
	}

	static void setStatic(String name, boolean value) throws Exception {
		// Looked up by name, so renaming either field in SongListFragment makes this throw
		// NoSuchFieldException at run time; setAccessible reaches private fields, and null is the
		// instance for a static.
		Field field = SongListFragment.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setBoolean(null, value);
	}

	static MainActivity start() {
		// setup runs create, start and resume; the idle then lets the list's first posted work
		// run.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		// Advances the simulated clock by 100 ms and runs every main-looper task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Idles the main looper until done holds, for up to 10 s (AsyncTasks and SongOpenThread run on real threads). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each round, so one that already holds costs nothing;
		// after 100 rounds of idling and sleeping the assertion fails.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 100);
			idle();
			Thread.sleep(100);
		}
	}

	/** The list row showing the lick called name. */
	static View row(Activity activity, String name) {
		RecyclerView list = activity.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			// RecyclerView lays out only the rows near the screen, so each position is scrolled
			// into view before the children are searched.
			list.scrollToPosition(i);
			idle();
			for (int c = 0; c < list.getChildCount(); c++) {
				TextView title = list.getChildAt(c).findViewById(R.id.songNameTextView);
				if (title != null && title.getText().toString().equals(name))
					return list.getChildAt(c);
			}
		}
		fail("no row " + name);
		// fail throws, so this return only satisfies the compiler.
		return null;
	}

	/** Waits for TabActivity to be started and returns where it opens the lick (TabActivity's song root + folder). */
	static String opened(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled, since a lambda cannot
		// assign a local variable.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(TabActivity.class.getName(), started[0].getComponent().getClassName());
		// For example, "assets|lick001" for a bundled lick, or the cache path followed by
		// "|lick003" for a downloaded one.
		return TabActivity.songRoot + "|" + TabActivity.songFolder;
	}

	/** Puts a lick in the storage folder as a finished download would (lick001's files). */
	static void downloaded(String code) throws Exception {
		// The cache folder named by the code, where the tests look for unpacked downloads.
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), code);
		folder.mkdirs();
		for (File file : new File("src/main/assets/songs/lick001").listFiles())
			Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	static String cache(Context context) throws Exception {
		// Canonical and with a trailing slash, so it compares equal to the root the app reports.
		return context.getCacheDir().getCanonicalPath() + "/";
	}

	static boolean hasText(View view, String text) {
		// Searches the whole subtree depth first for a TextView with exactly this text.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (hasText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces the active network with a Wi-Fi one in the given state, which the app reads to
		// decide whether it is offline.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void downloadFetchesUnzipsAndOpensLick() throws Exception {
		ftp = new TestFtpServer();
		ftp.start();
		// Two downloadable licks, lick003 and lick004, both built from lick001's files.
		ftp.addLick("lick001", "lick003");
		ftp.addLick("lick001", "lick004");
		MainActivity activity = start();
		String cache = cache(activity);

		View slowBend = row(activity, "Slow Bend");
		// A visible cache icon means the lick is not yet in storage.
		assertEquals(View.VISIBLE, slowBend.findViewById(R.id.cacheImageView).getVisibility());
		// Cancel while the transfer runs, and after it has ended but before its result reached the screen:
		// nothing is unpacked or opened.
		for (boolean ended : new boolean[] {false, true}) {
			slowBend.performClick();
			dialog().findViewById(R.id.downloadbutton).performClick();
			// In the second round, the test blocks until the transfer thread finishes without
			// idling the looper, so its result is still waiting to be delivered when cancel is
			// pressed.
			if (ended)
				((SongListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).downloadTask.get(10, TimeUnit.SECONDS);
			// The latest dialog is now the one shown during the download, and btbutton cancels it.
			ShadowDialog.getLatestDialog().findViewById(R.id.btbutton).performClick();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// A real second lets any thread still running finish, then idling delivers whatever it
			// posted.
			Thread.sleep(1000);
			idle();
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(new File(cache + "lick003").exists());
		}
		slowBend.performClick();
		dialog().findViewById(R.id.downloadbutton).performClick();
		assertEquals(cache + "|lick003", opened(activity));
		assertTrue(new File(cache + "lick003/song.json").exists());
		// The archive is removed once it has been unpacked.
		assertFalse(new File(cache + "lick003.zip").exists());
		assertEquals(View.GONE, slowBend.findViewById(R.id.cacheImageView).getVisibility());

		// Ticking "always download" starts the download at once and keeps the choice, also when the
		// dialog is closed and the lick's row is reused for another lick while it runs.
		List<Runnable> held = new ArrayList<>();
		// AsyncTasks are queued in held instead of run, so the download cannot start until the
		// list has scrolled.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		View chickenPick = row(activity, "Chicken Pick");
		chickenPick.performClick();
		dialog().findViewById(R.id.alwaysdownloadcheck).performClick();
		// Closes the dialog while the queued download waits.
		dialog().onBackPressed();
		// Scrolled meanwhile, the list (keeping no spare rows, as a long one does) shows another lick there.
		RecyclerView list = activity.findViewById(R.id.list);
		// With no spare rows kept, scrolling rebinds this very row view to another lick.
		list.setItemViewCacheSize(0);
		list.scrollBy(0, 1000);
		assertTrue(hasText(chickenPick, "Power Riff"));
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Restores normal execution and runs the queued tasks on the test thread.
		held.forEach(Runnable::run);
		assertEquals(cache + "|lick004", opened(activity));
		assertTrue(new File(cache + "lick004/page1.png").exists());
		// The ticked choice is kept in the default shared preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("alwaysdownload", false));
		// That row keeps the other lick's cache icon and click.
		assertEquals(View.VISIBLE, chickenPick.findViewById(R.id.cacheImageView).getVisibility());
		// Power Riff is locked, as lockedLickOpensOnlyWithAllContent shows, so the click starts
		// nothing.
		chickenPick.performClick();
		Thread.sleep(1000);
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void downloadResultsGiveTheirMessages() throws Exception {
		ftp = new TestFtpServer();
		ftp.start();
		// lick003's archive holds text instead of a zip and lick004 is absent, so each later
		// download fails in its own way.
		ftp.addFile("lick003.zip", "not a zip".getBytes());
		MainActivity activity = start();
		String cache = cache(activity);

		// 7: lick004 is not on the server.
		row(activity, "Chicken Pick").performClick();
		dialog().findViewById(R.id.downloadbutton).performClick();
		// Each outcome is checked by waiting for its toast text.
		waitFor(() -> activity.getString(R.string.file_notinserver).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A bad archive: downloaded (0) but not unpacked, not opened. Always download is ticked here.
		row(activity, "Slow Bend").performClick();
		// Ticking starts the download at once, so no download button is pressed.
		dialog().findViewById(R.id.alwaysdownloadcheck).performClick();
		waitFor(() -> activity.getString(R.string.error_unzipping).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(cache + "lick003").exists());
		assertFalse(new File(cache + "lick003.zip").exists());

		// The choice is kept across starts: the next dialog starts at once.
		MainActivity again = start();
		// 5: offline.
		setOnline(false);
		// again is a new activity that reads the kept choice, so this click downloads without a
		// dialog, and with no network it ends in the no_internet toast.
		row(again, "Slow Bend").performClick();
		waitFor(() -> again.getString(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
		// 2: the server is stopped.
		setOnline(true);
		// Online but with the server gone, the connection itself fails.
		ftp.stop();
		ftp = null;
		row(again, "Slow Bend").performClick();
		waitFor(() -> again.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		// Neither activity opened a lick in any of these cases, and Slow Bend is still marked as
		// not downloaded.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(View.VISIBLE, row(again, "Slow Bend").findViewById(R.id.cacheImageView).getVisibility());
	}

	@Test
	public void openLickStartsTabActivity() throws Exception {
		// lick003 is in storage before the list loads, so Slow Bend opens without a download.
		downloaded("lick003");
		MainActivity activity = start();
		View boxShuffle = row(activity, "Box Shuffle");
		boxShuffle.performClick();
		// A second tap while the lick opens starts no second screen.
		boxShuffle.performClick();
		// Box Shuffle is bundled with the app and opens from the assets.
		assertEquals("assets|lick001", opened(activity));
		// Waiting a real second and idling would bring out a second start if the double tap had
		// caused one.
		Thread.sleep(1000);
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		row(activity, "Slow Bend").performClick();
		assertEquals(cache(activity) + "|lick003", opened(activity));

		// Leaving the list while a lick opens opens nothing, and nothing fails on the way.
		List<Throwable> failures = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on any thread are collected instead of ending the run, so a failure in the
		// opening thread after the activity is gone shows up in the assertion.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		row(left.get(), "Box Shuffle").performClick();
		// The activity is torn down right after the tap, while the lick is still opening.
		left.pause().stop().destroy();
		Thread.sleep(1000);
		idle();
		// The previous handler is restored before asserting, so a failed assertion leaves no
		// collector behind.
		Thread.setDefaultUncaughtExceptionHandler(handler);
		// Compared as a string so that a failure message lists the collected exceptions.
		assertEquals("[]", failures.toString());
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void lockedLickOpensOnlyWithAllContent() throws Exception {
		// No purchase has been added, so locked licks stay closed.
		MainActivity activity = start();
		String locked = activity.getString(R.string.snackbar_buytext);
		row(activity, "Minor Run").performClick();
		idle();
		// The locked message appears in the window as a snackbar after a locked lick is clicked.
		assertTrue(hasText(activity.getWindow().getDecorView(), locked));
		// Locked and not downloaded: the snackbar too, no download dialog.
		row(activity, "Power Riff").performClick();
		Thread.sleep(1000);
		idle();
		// No dialog has appeared in this test at all, so the latest one is null.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A lifetime in-app purchase unlocks all content for the activities started from here on.
		BillingClient.addPurchase(new Purchase("lifetime", "inapp"));
		MainActivity owner = start();
		row(owner, "Minor Run").performClick();
		assertEquals("assets|lick002", opened(owner));
		row(owner, "Power Riff").performClick();
		// Power Riff is not downloaded, so the owner gets the download dialog instead of the
		// locked message.
		dialog();
		assertFalse(hasText(owner.getWindow().getDecorView(), locked));
	}
}
