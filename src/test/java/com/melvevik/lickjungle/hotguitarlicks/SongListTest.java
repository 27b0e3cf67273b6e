/*
 * Drives MainActivity under Robolectric and checks the lick list it shows: its rows and headers,
 * new-lick flags, sort choice, typed filter, server refresh and suggestion mail. Each test first
 * seeds preferences, cache files, the FTP server or purchases, then calls start(), because the
 * activity reads them as it comes up. The main looper is paused, so time moves only in settle(),
 * and waitFor() covers work that runs on real threads.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/** The lick list and the rules it rests on, run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SongListTest {
	/**
	 * The five bundled licks in the default order, which is sort choice 6.
	 */
	private static final String FREE_FIRST = "Chicken Pick,Slow Bend,Box Shuffle,Minor Run,Power Riff";
	/**
	 * Sort choice 2: each '#' header is an author, followed by that author's licks.
	 */
	private static final String BY_AUTHOR = "#Jon Harlan,Chicken Pick,#Mia Stone,Minor Run,Power Riff,#Ray Delta,Box Shuffle,Slow Bend";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private TestFtpServer ftp;
	private SharedPreferences settings;

	@Before
	public void setUp() throws Exception {
		// No fetch unless a test asks for one, and none that leaves this machine.
		setListRefreshed(true);
		// The app's preferences file; tests seed and read numberoflicks, sortcriteria and
		// favorites here.
		settings = RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() throws Exception {
		setListRefreshed(false);
		if (ftp != null)
			ftp.stop();
		// The billing lists are static, so without this a purchase added by one test would unlock
		// features in later tests.
		BillingClient.clear();
	}

	private static void setListRefreshed(boolean value) throws Exception {
		// The field is private and static, so it is set by reflection with a null target.
		Field field = SongListFragment.class.getDeclaredField("listRefreshed");
		field.setAccessible(true);
		field.set(null, value);
	}

	private void start() {
		// setup() runs create through visible, and the idle then runs what those steps posted.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		settle(500);
	}

	private void restart() {
		// A full teardown, so the new activity reads its stored state back as on a cold start.
		controller.pause().stop().destroy();
		start();
	}

	private void settle(long ms) {
		// Advances the paused looper's clock by ms and runs every task that is due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Allows about ten seconds of real sleep for FTP work on other threads; each round idles
		// the looper 10 ms so that results posted back to it get delivered.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			settle(10);
		}
		assertTrue(condition.getAsBoolean());
		settle(500);
	}

	private void choose(int position) {
		((Spinner) activity.findViewById(R.id.orderBySpinnner)).setSelection(position);
		settle(500);
	}

	private void type(String text) {
		((TextView) activity.findViewById(R.id.filterInput)).setText(text);
		// 500 ms outlasts the filter's pause; at 100 ms the list has not changed yet.
		settle(500);
	}

	/** The rows on screen: "#" and the name of a category header, or a lick's name. */
	private String rows(boolean newOnly) {
		// Only attached children are read, so every row is seen only because the h1200dp qualifier
		// makes the screen tall enough for the whole list.
		RecyclerView list = activity.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView category = row.findViewById(R.id.songCategoryTextView);
			// A row with a category view is a header; newOnly drops headers and keeps a lick only
			// while its new badge shows.
			if (category != null) {
				if (!newOnly)
					rows.add("#" + category.getText());
			} else if (!newOnly || row.findViewById(R.id.newImageView).getVisibility() == View.VISIBLE)
				rows.add(((TextView) row.findViewById(R.id.songNameTextView)).getText().toString());
		}
		return String.join(",", rows);
	}

	private String result() {
		return ((TextView) activity.findViewById(R.id.searchResultTextView)).getText().toString().trim();
	}

	@Test
	public void browseShowsBundledListAndFlagsNewLicksOnce() throws Exception {
		start();
		// No count is stored yet, so all 5 bundled licks count as new.
		assertEquals("5 new licks found", ShadowToast.getTextOfLatestToast());
		// lick004's empty length counts as free, so it leads the default free-first order.
		assertEquals(FREE_FIRST, rows(false));
		assertEquals(FREE_FIRST, rows(true));
		assertEquals("Found 5 licks", result());
		// The first start copies the bundled list into the cache byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/songs/songlist.json")),
				Files.readAllBytes(new File(activity.getCacheDir(), "songlist.json").toPath()));
		ShadowToast.reset();
		restart();
		// The stored count now covers all five licks, so the restart shows no toast and no new
		// badges.
		assertEquals(5, settings.getInt("numberoflicks", 0));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(FREE_FIRST, rows(false));
		assertEquals("", rows(true));
	}

	@Test
	public void sortChoiceGroupsRowsAndIsKeptAcrossStarts() {
		start();
		choose(2);
		assertEquals(BY_AUTHOR, rows(false));
		restart();
		// The spinner position is kept across the restart.
		assertEquals(2, ((Spinner) activity.findViewById(R.id.orderBySpinnner)).getSelectedItemPosition());
		assertEquals(BY_AUTHOR, rows(false));
	}

	@Test
	public void typedFilterNarrowsAfterPauseAndClearButtonEmptiesIt() {
		start();
		((TextView) activity.findViewById(R.id.filterInput)).setText("ray");
		settle(100);
		assertEquals(FREE_FIRST, rows(false));
		settle(400);
		// 'ray' matches an author, and that author's two licks keep their free-first places.
		assertEquals("Slow Bend,Box Shuffle", rows(false));
		assertEquals("Found 2 licks", result());
		activity.findViewById(R.id.clearInputImageView).performClick();
		settle(500);
		assertEquals("", ((TextView) activity.findViewById(R.id.filterInput)).getText().toString());
		assertEquals(FREE_FIRST, rows(false));
	}

	@Test
	public void firstSelectionRefreshesListFromServer() throws Exception {
		ftp = new TestFtpServer();
		ftp.start();
		String list = new String(Files.readAllBytes(Paths.get("src/main/assets/songs/songlist.json")), UTF_8);
		// Adds a sixth lick by rewriting the end of the last entry; this needs the bundled file to
		// end with exactly that text.
		ftp.addFile("songlist.json", list.replace("\"]\n]}",
				"\"],\n[\"6\",\"lick006\",\"Tremolo Pick\",\"Ray Delta\",\"\",\"Surf\",\"Advanced\",\"\",\"LJdemo00006\",\"0\",\"Fast picking\"]\n]}").getBytes(UTF_8));
		// With 5 stored, only the sixth lick is past the count.
		settings.edit().putInt("numberoflicks", 5).commit();
		setListRefreshed(false);
		// A lick tapped for download while the list is fetched leaves the fetch to finish.
		List<Runnable> held = new ArrayList<>();
		// AsyncTask work is queued in held instead of run, so the wait layout stays up while the
		// test taps a lick.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.waitLayout).getVisibility());
		LickDownloadTest.row(activity, "Slow Bend").performClick();
		ShadowDialog.getLatestDialog().onBackPressed();
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The default executor comes back and the queued fetch runs on this thread; its results
		// come through the looper that waitFor idles.
		held.forEach(Runnable::run);
		waitFor(() -> ShadowToast.showedToast("Lick list updated"));
		assertEquals(View.GONE, activity.findViewById(R.id.waitLayout).getVisibility());
		assertEquals("Tremolo Pick," + FREE_FIRST, rows(false));
		assertEquals("Found 6 licks", result());
		// Only the row above the stored count is new.
		assertEquals("1 new licks found", ShadowToast.getTextOfLatestToast());
		assertEquals("Tremolo Pick", rows(true));
	}

	@Test
	public void refreshWithServerStoppedGivesNetworkErrorOnce() throws Exception {
		TestFtpServer stopped = new TestFtpServer();
		// The server is started and then stopped, so ftp.port is the refused port 1 and the fetch
		// fails at once without leaving this machine.
		stopped.start();
		stopped.stop();
		setListRefreshed(false);
		start();
		waitFor(() -> ShadowToast.showedToast("Network error, please try again"));
		assertEquals(FREE_FIRST, rows(false));
		// A failed fetch is not retried: the next choice only re-sorts the local list.
		int toasts = ShadowToast.shownToastCount();
		choose(0);
		assertEquals(View.GONE, activity.findViewById(R.id.waitLayout).getVisibility());
		assertEquals("Power Riff,Chicken Pick,Slow Bend,Minor Run,Box Shuffle", rows(false));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void filterMatchesEachFieldIgnoringCase() {
		start();
		String[][] cases = {{"SHUFFLE", "Box Shuffle"}, {"mia", "Minor Run,Power Riff"}, {"Country", "Chicken Pick"},
				{"intermediate", "Slow Bend,Minor Run"}, {"PentaTonic", "Minor Run"}, {"", FREE_FIRST}};
		for (String[] c : cases) {
			type(c[0]);
			assertEquals(c[0], c[1], rows(false));
		}
		assertEquals(View.GONE, activity.findViewById(R.id.suggestentry).getVisibility());
	}

	@Test
	public void noMatchOffersSuggestionMailedOnlyWithAllFeatures() {
		// A mail app that the mailto intent resolves to; it is registered on the activity's
		// package manager after start.
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "mail";
		mailApp.activityInfo.name = "mail.Compose";
		start();
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
		type("Zydeco");
		assertEquals("", rows(false));
		assertEquals("Found 0 licks", result());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.suggestentry).getVisibility());
		String suggestion = ((TextView) activity.findViewById(R.id.suggestEditText)).getText().toString();
		assertTrue(suggestion.contains("zydeco"));
		activity.findViewById(R.id.sendEmailButton).performClick();
		settle(500);
		assertEquals("Sending suggestions needs all features",
				((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Purchases are answered from this static list; the pause and resume make the app ask
		// again, and the idle delivers the answer.
		BillingClient.addPurchase(new Purchase("lifetime", "inapp"));
		controller.pause().resume();
		settle(500);
		activity.findViewById(R.id.sendEmailButton).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(suggestion, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void eachSortChoiceGivesItsOrderAndGroups() throws Exception {
		// Favorites 2 and 4, and a lick003 cache folder holding song.json, give the narrowing
		// choices something to keep.
		settings.edit().putStringSet("favorites", new TreeSet<>(Arrays.asList("2", "4"))).commit();
		File downloaded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lick003");
		downloaded.mkdirs();
		Files.write(new File(downloaded, "song.json").toPath(), "{}".getBytes(UTF_8));
		start();
		// Each entry holds the rows and the shown count for one choice; null marks choice 5, whose
		// order varies, so only the set of names is checked there.
		String[][] expected = {{"Power Riff,Chicken Pick,Slow Bend,Minor Run,Box Shuffle", "5"},
				{"#Blues,Box Shuffle,Slow Bend,#Rock,Minor Run", "3"},
				{BY_AUTHOR, "5"},
				{"#Blues,Box Shuffle,Slow Bend,#Country,Chicken Pick,#Rock,Minor Run,Power Riff", "5"},
				{"#Country,Chicken Pick,#Rock,Minor Run", "2"},
				null,
				{FREE_FIRST, "5"}};
		for (int i = 0; i < expected.length; i++) {
			choose(i);
			if (expected[i] == null) {
				Set<String> shuffled = new TreeSet<>(Arrays.asList(rows(false).split(",")));
				assertEquals(new TreeSet<>(Arrays.asList(FREE_FIRST.split(","))), shuffled);
			} else {
				assertEquals("choice " + i, expected[i][0], rows(false));
				assertEquals("Found " + expected[i][1] + " licks", result());
			}
		}
	}

	@Test
	public void badStoredSortChoiceFallsBackToFreeFirst() {
		// 9 is past the last choice and -1 is below the first; both must show choice 6 and store
		// it when the activity is destroyed.
		for (int bad : new int[] {9, -1}) {
			settings.edit().putInt("sortcriteria", bad).commit();
			start();
			assertEquals(6, ((Spinner) activity.findViewById(R.id.orderBySpinnner)).getSelectedItemPosition());
			assertEquals(FREE_FIRST, rows(false));
			controller.pause().stop().destroy();
			assertEquals(6, settings.getInt("sortcriteria", 0));
		}
	}
}
