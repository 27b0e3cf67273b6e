/*
 * Robolectric tests of the lick list's rows on MainActivity: the options popup (open, redownload,
 * delete, favorite), favorites that survive an activity restart, and the per-row preview button.
 * Helpers imported from LickDownloadTest start the activity, find a row by title, idle the main
 * looper and read back which lick was opened. The static listRefreshed and firstRun flags are set
 * before each test, and listRefreshed is cleared afterwards because static state outlives one
 * activity. Any FTP server a test starts is stopped in tearDown.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import static com.melvevik.lickjungle.hotguitarlicks.LickDownloadTest.cache;
import static com.melvevik.lickjungle.hotguitarlicks.LickDownloadTest.dialog;
import static com.melvevik.lickjungle.hotguitarlicks.LickDownloadTest.idle;
import static com.melvevik.lickjungle.hotguitarlicks.LickDownloadTest.opened;
import static com.melvevik.lickjungle.hotguitarlicks.LickDownloadTest.row;
import static com.melvevik.lickjungle.hotguitarlicks.LickDownloadTest.setStatic;
import static com.melvevik.lickjungle.hotguitarlicks.LickDownloadTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Row options, preview, and favorites kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class LickRowTest {
	/**
	 * Created only by the test that needs remote licks; tearDown stops it only when non-null.
	 */
	TestFtpServer ftp;

	@Before
	public void setUp() throws Exception {
		setStatic("listRefreshed", true);
		setStatic("firstRun", true);
	}

	@After
	public void tearDown() throws Exception {
		setStatic("listRefreshed", false);
		if (ftp != null)
			ftp.stop();
	}

	/** Clicks the item called titleId in the row's popup menu. */
	static void pick(int titleId) {
		// The menu is the latest popup window the application shadow recorded, so pick must follow
		// the long press or options click that opened it.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		String title = RuntimeEnvironment.getApplication().getString(titleId);
		// Items are matched by their shown title, not by position, so a reordered menu still
		// works; a missing title fails the test.
		for (int i = 0; i < menu.getCount(); i++)
			if (menu.getItemAtPosition(i).toString().equals(title)) {
				menu.performItemClick(menu.getChildAt(i), i, i);
				// Idling runs the click's queued work, such as the toast or dialog, before the
				// caller asserts.
				idle();
				return;
			}
		fail("no menu item " + title);
	}

	static void assertToast(int id) {
		assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
	}

	/** The names on the list's rows, category rows included. */
	static List<String> shown(Activity activity) {
		RecyclerView list = activity.findViewById(R.id.list);
		List<String> names = new ArrayList<>();
		// Only the RecyclerView's current children are read, so rows scrolled out of view are not
		// listed.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.songNameTextView);
			// Category rows carry songCategoryTextView in place of songNameTextView, so both kinds
			// of row give a name.
			if (name == null)
				name = list.getChildAt(i).findViewById(R.id.songCategoryTextView);
			names.add(name.getText().toString());
		}
		return names;
	}

	@Test
	public void rowOptionsOpenRedownloadDelete() throws Exception {
		ftp = new TestFtpServer();
		ftp.start();
		// The server offers lick001 and lick003, and lick003 is also placed in the cache, so one
		// row is bundled and one is downloaded.
		ftp.addLick("lick001", "lick003");
		LickDownloadTest.downloaded("lick003");
		MainActivity activity = start();
		String cache = cache(activity);

		// Box Shuffle opens as assets|lick001, so it is bundled and delete is refused with the
		// cantdelete toast; a long press and the options button open the same popup.
		row(activity, "Box Shuffle").performLongClick();
		pick(R.string.popup_delete);
		assertToast(R.string.cantdelete);
		row(activity, "Box Shuffle").findViewById(R.id.textViewOptions).performClick();
		pick(R.string.popup_open);
		assertEquals("assets|lick001", opened(activity));

		View slowBend = row(activity, "Slow Bend");
		slowBend.performLongClick();
		pick(R.string.popup_redownload);
		// Redownload removes the cached copy first; the dialog's download button then fetches it
		// again and opens it from the cache root.
		assertFalse(new File(cache + "lick003/song.json").exists());
		dialog().findViewById(R.id.downloadbutton).performClick();
		assertEquals(cache + "|lick003", opened(activity));
		assertTrue(new File(cache + "lick003/song.json").exists());
		slowBend.findViewById(R.id.textViewOptions).performClick();
		pick(R.string.popup_delete);
		assertToast(R.string.deleting);
		assertFalse(new File(cache + "lick003").exists());
		// The row view held from before the delete is checked, and its cacheImageView is visible
		// again.
		assertEquals(View.VISIBLE, slowBend.findViewById(R.id.cacheImageView).getVisibility());
	}

	@Test
	public void favoritesKeptAcrossStarts() throws Exception {
		// Built directly rather than with start() so the controller can pause, stop and destroy it
		// before the second start.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = first.get();
		row(activity, "Box Shuffle").performLongClick();
		pick(R.string.popup_favorite);
		assertToast(R.string.add_favorites);
		row(activity, "Box Shuffle").findViewById(R.id.textViewOptions).performClick();
		// Favoriting an existing favorite only shows exists_favorites.
		pick(R.string.popup_favorite);
		assertToast(R.string.exists_favorites);
		row(activity, "Chicken Pick").performLongClick();
		pick(R.string.popup_favorite);
		((Spinner) activity.findViewById(R.id.orderBySpinnner)).setSelection(4);
		idle();
		assertEquals(Arrays.asList("Blues", "Box Shuffle", "Country", "Chicken Pick"), shown(activity));
		first.pause().stop().destroy();

		MainActivity again = start();
		// The fresh activity shows the same rows without reselecting anything, so the favorites
		// were persisted.
		assertEquals(Arrays.asList("Blues", "Box Shuffle", "Country", "Chicken Pick"), shown(again));
		row(again, "Chicken Pick").performLongClick();
		pick(R.string.popup_clearfavorite);
		assertToast(R.string.removed_favorites);
		// Removing a category's only favorite drops that category row too.
		assertEquals(Arrays.asList("Blues", "Box Shuffle"), shown(again));
		// Favorites are stored as a string set of lick ids under favorites in the SETTINGS
		// preferences; only "1" is left.
		assertEquals(new HashSet<>(Arrays.asList("1")), again.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getStringSet("favorites", null));
	}

	static MediaPlayer player(Activity activity) throws Exception {
		// The fragment's player is private, so it is read by reflection from the fragment in
		// fragment_container.
		Field field = SongListFragment.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container));
	}

	static int image(ImageButton button) {
		// The drawable's source resource id shows whether the button currently shows play or
		// pause.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void previewPlaysAndStops() throws Exception {
		// Every data source reports 3000 ms, so a preview ends within the 4 s idled below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		MainActivity activity = start();
		ImageButton first = row(activity, "Box Shuffle").findViewById(R.id.previewButton);
		ImageButton second = row(activity, "Slow Bend").findViewById(R.id.previewButton);

		first.performClick();
		idle();
		assertEquals(R.drawable.pausebutton, image(first));
		assertTrue(player(activity).isPlaying());
		// Another lick's preview takes over.
		second.performClick();
		idle();
		assertEquals(R.drawable.playbutton, image(first));
		assertEquals(R.drawable.pausebutton, image(second));
		// The shared player has been switched to the second row's preview.
		assertEquals(DataSource.toDataSource("http://www.downloads.example/lgpl_downloads/previewlicks/3_preview.mp3"), shadowOf(player(activity)).getDataSource());
		assertTrue(player(activity).isPlaying());
		// A second press stops it.
		second.performClick();
		idle();
		assertEquals(R.drawable.playbutton, image(second));
		assertFalse(player(activity).isPlaying());
		// Played to its end, the button shows play again.
		first.performClick();
		// Advancing the clock 4 s runs the 3000 ms preview to completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(R.drawable.playbutton, image(first));
		assertFalse(player(activity).isPlaying());

		// Offline, a press only shows no_internet and the button stays on play.
		LickDownloadTest.setOnline(false);
		first.performClick();
		idle();
		assertToast(R.string.no_internet);
		assertEquals(R.drawable.playbutton, image(first));
	}
}
