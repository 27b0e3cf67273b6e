/*
 * Lists guitar licks from a JSON song list kept in the cache directory, downloads that list and
 * missing licks over FTP, opens licks in TabActivity and plays online previews. onCreateView wires
 * the filter box and the sort spinner. The first spinner selection in a process runs
 * refreshSongList; later selections and typing run filterAndShowLicks, which rebuilds visibleLicks
 * and hands it to SongAdapter. Row actions come back through SongActionListener, where onSongClick
 * chooses between an unlock snackbar, the download dialog and launchSongTab. One downloadTask
 * field is shared by list refreshes and lick downloads. The host activity must implement
 * SnackBarListener, and setFeatureFlags must be called before the first refresh or click, because
 * featureFlags is dereferenced unchecked.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.practice.FtpDownloadTask;

public class SongListFragment extends Fragment implements SongAdapter.SongActionListener, AudioManager.OnAudioFocusChangeListener {

	/**
	 * Lick track ids as strings. They are copied out of the "favorites" entry in SETTINGS prefs in
	 * onCreateView and written back after each change from the popup menu.
	 */
	Set<String> favoriteLicks;
	/**
	 * waitLayout covers the list during a refresh. suggestLayout replaces the list when a
	 * non-favorites filter matches nothing.
	 */
	LinearLayout waitLayout, suggestLayout;
	RecyclerView songList;
	SongAdapter adapter;
	TextInputEditText filterInput;
	TextView resultText;

	BillingManager featureFlags;
	SnackBarListener snackBarListener;

	/**
	 * Holds either the anonymous list-refresh task or a LickDownloadTask. Each new task overwrites
	 * it, onPause cancels it and onDestroy clears it.
	 */
	public FtpDownloadTask downloadTask = null;
	/**
	 * At most one preview player at a time. onPreviewClick replaces it, and onPause releases it.
	 */
	private MediaPlayer mediaPlayer = null;
	private AudioManager audioManager;
	/**
	 * While this thread is alive, launchSongTab ignores further clicks, so quick repeated taps
	 * open one tab.
	 */
	private SongOpenThread openThread = null;
	/**
	 * Button of the preview that was started last. It is reset to the play icon whenever playback
	 * stops or is replaced.
	 */
	private ImageButton previewButton = null;
	private PopupMenu popupMenu = null;
	private Button sendEmailButton = null;
	private EditText suggestEditText = null;

	/**
	 * Scratch fields that filterAndShowLicks overwrites for every row before building each Song.
	 * After a parse error, lickNumber still holds the last number that parsed.
	 */
	String songName = "song name";
	String author = "autor";
	String description = "";
	String videoUrl = "";
	String genre = "";
	String difficulty = "";
	String youtubeLink = "";
	String previewUrl = "";
	int lickNumber = 0;
	/**
	 * Set from the spinner. Groups are "genre", "author" or "noorder"; criteria are "licknumber",
	 * "downloaded", "favorites", "random" or "free".
	 */
	private String orderGroup = "genre";
	private String orderCriteria = "licknumber";
	/**
	 * The list given to the adapter. In grouped modes it mixes header Songs coded "CATEGORY" with
	 * lick Songs.
	 */
	ArrayList<Song> visibleLicks = new ArrayList<>();
	/**
	 * Spinner position from 0 to 6, saved as "sortcriteria" in onStop.
	 */
	int sortCriteria = 0;
	/**
	 * Number of lick rows, recorded the first time the stored lick count differs from the list.
	 * onStop reports it when it is positive.
	 */
	private int lickCount = 0;
	ProgressBar updateProgressBar;
	private long lastKeystrokeTime = 0;
	/**
	 * Mirrors the "alwaysdownload" preference. When true, the download dialog starts fetching as
	 * soon as it opens.
	 */
	public boolean alwaysDownload = false;
	/**
	 * Static, so it outlives this fragment instance. It stays false until a refresh task reaches
	 * onPostExecute, and until then each spinner selection refreshes again.
	 */
	private static boolean listRefreshed = false;

	public SongListFragment() {
	}

	/**
	 * Static, and true until the user toggles the always-download box. While it is true, onResume
	 * turns alwaysDownload off on a mobile network.
	 */
	static private boolean firstRun = true;

	/**
	 * Implemented by the host activity and obtained in onAttach. The int arguments are ids that
	 * the implementer interprets.
	 */
	public interface SnackBarListener {
		public void showSnackBar(Context context, View parentView, int titleId, int messageId, int duration, int actionId);
		public void showMessage(Context context, int id, int value);
	}

	/**
	 * Opens a lick off the UI thread. TabActivity receives the song through static setters, so
	 * both setters must run before startActivity.
	 */
	class SongOpenThread extends Thread {

		String folder, songName;
		ProgressBar progressBar;

		SongOpenThread(String folder, String songName, ProgressBar progressBar) {
			this.folder = folder;
			this.songName = songName;
			this.progressBar = progressBar;
		}

		@Override
		public void run() {
			// The 800 ms wait keeps the progress bar from launchSongTab visible before the tab
			// opens.
			try { Thread.sleep(800);} catch (InterruptedException e) { e.printStackTrace();}
			// Nothing opens once the list has left its activity during the sleep.
			if (getActivity() == null)
				return;
			TabActivity.setSongLocation(folder, songName);
			TabActivity.setUnlockInfo(featureFlags);
			startActivity(new Intent(getActivity(), TabActivity.class));
			Log.d(getResources().getString(R.string.app_name), "Opening tab for song " + songName);

			// postDelayed runs this on the progress bar's UI thread, since views and messages must
			// not be touched from this worker thread.
			progressBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.GONE);
					if (!featureFlags.hasNoAds) {
						snackBarListener.showMessage(getContext(), 4, 0);
					}
				}
			}, 10);
		}
	}

	/**
	 * Builds the download dialog and binds a new LickDownloadTask to the row's view, song and
	 * progress bar. When that task finishes with result 0, it sets cacheStatus to 2 and calls
	 * onSongClick again, which then opens the lick. A download starts from the button, from
	 * checking the box, or at once when alwaysDownload is set. Each starts the same download of
	 * <code>.zip from "/hotguitarlicks" into the cache path.
	 */
	private void showDownloadDialog(Song song, ProgressBar progressBar, View view) {
		final AppCompatDialog downloadDialog = new AppCompatDialog(getContext());

		downloadDialog.setContentView(R.layout.downloaddialog);
		downloadDialog.setTitle(getResources().getString(R.string.Download));
		downloadDialog.setCancelable(true);
		final ProgressBar progress = downloadDialog.findViewById(R.id.progressBar1);
		final Button downloadButton = downloadDialog.findViewById(R.id.downloadbutton);
		final Button cancelButton = downloadDialog.findViewById(R.id.btbutton);
		final CheckBox alwaysDownloadCheck = downloadDialog.findViewById(R.id.alwaysdownloadcheck);
		alwaysDownloadCheck.setChecked(alwaysDownload);

		final TextView warningText = downloadDialog.findViewById(R.id.warningText);
		// The warning is shown on a mobile network, before any data is fetched.
		if (AppUtils.isMobileNetworkConnected(getContext())) {
			warningText.setVisibility(View.VISIBLE);
		}
		else {
			warningText.setVisibility(View.GONE);
		}

		// INVISIBLE rather than GONE keeps the dialog's layout the same size when the bar appears.
		progress.setVisibility(View.INVISIBLE);
		downloadButton.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v) {
				progress.setVisibility(View.VISIBLE);
				// Hiding the button after the first press stops the same task from being started
				// again from it.
				v.setVisibility(View.INVISIBLE);
				try {
					runDownload(AppUtils.getCanonicalCachePath(getContext()) + "/", "/hotguitarlicks", song.getCode() + ".zip");
				}
				catch (Exception e) {
					Toast.makeText(getContext(), R.string.error_cache, Toast.LENGTH_LONG).show();
					Log.d("ipracticemymusic", getContext().getResources().getString(R.string.error_cache));
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v) {
				// downloadTask is assigned before the dialog is shown, so the else branch runs
				// only after onDestroy has cleared the field.
				if(downloadTask != null) {
					downloadTask.abort();
					downloadTask.cancel(false);
					downloadTask.onCancelled(0);
				}
				else downloadDialog.cancel();
			}
		});

		// Each toggle saves the preference and clears firstRun, so onResume stops overriding the
		// choice. Checking the box also starts the download at once; unchecking it only saves.
		alwaysDownloadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				alwaysDownload = isChecked;
				firstRun = false;
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("alwaysdownload", alwaysDownload);
				editor.apply();
				if (alwaysDownload) {
					progress.setProgress(1);
					progress.setVisibility(View.VISIBLE);
					try {
						runDownload(AppUtils.getCanonicalCachePath(getContext()) + "/", "/hotguitarlicks", song.getCode() + ".zip");
					} catch (Exception e) {
						Toast.makeText(getContext(), R.string.error_cache, Toast.LENGTH_LONG).show();
						Log.d("ipracticemymusic", getContext().getResources().getString(R.string.error_cache));
					}
				}
			}

		});

		// A single downloadTask field serves both list refreshes and lick downloads. A new
		// download cancels an earlier one; a list refresh runs on to its end.
		if (downloadTask instanceof LickDownloadTask) {
			// A refresh task is not cancelled here, so a list refresh can finish while a lick
			// downloads.
			downloadTask.cancel(true);
		}

		// The previous task is dropped from the field here, and every later cancel or runDownload
		// acts on this one.
		downloadTask = new LickDownloadTask(this, view, song, progressBar);

		downloadTask.setProgressBar(progress);
		downloadTask.setDialog(downloadDialog);
		downloadTask.setActivity(getActivity());
		downloadDialog.show();
		// With alwaysDownload set, the download starts right after the dialog opens, so no button
		// press is needed.
		if (alwaysDownload) {
			progress.setVisibility(View.VISIBLE);
			try {
				runDownload(AppUtils.getCanonicalCachePath(getContext()) + "/", "/hotguitarlicks", song.getCode() + ".zip");
			}
			catch (Exception e) {
				Toast.makeText(getContext(), R.string.error_cache, Toast.LENGTH_LONG).show();
				Log.d("ipracticemymusic", getContext().getResources().getString(R.string.error_cache));
			}
		}
	}

	/**
	 * Starts whatever task is in downloadTask, so callers must assign the field first. The params
	 * are the remote directory and then the file name; the local directory is set separately.
	 * Exceptions are swallowed, so a failed start shows no message.
	 */
	private void runDownload(String targetDir, String dirName, String fileName) {
		String[] downloadParams = {dirName, fileName};
		try {
			downloadTask.setLocalDir(targetDir);
			downloadTask.execute(downloadParams);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Cancels any running task, lick download included, and shows waitLayout. It then fetches the
	 * song list file into the cache directory. On completion the task toasts on code 0, reruns the
	 * filter with the current text and order, and hides waitLayout.
	 */
	private void refreshSongList() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}

		waitLayout.setVisibility(View.VISIBLE);
		resultText.setText("");

		downloadTask = new FtpDownloadTask(){
			@Override
			protected void onPostExecute(Integer code) {
				super.onPostExecute(code);
				if (code.intValue() == 0) {
					listRefreshed = true;
					Toast.makeText(getContext(), getContext().getResources().getString(R.string.list_refreshed), Toast.LENGTH_SHORT).show();
				}
				// Set whatever the code is, so after a failed fetch the spinner stops retrying.
				// The filter then shows the cached or asset copy.
				listRefreshed = true;

				filterAndShowLicks(filterInput.getText().toString(), orderGroup, orderCriteria);
				waitLayout.setVisibility(View.GONE);
			}
		};
		downloadTask.setContext(getContext());

		try {
			runDownload(AppUtils.getCanonicalCachePath(getContext()) + "/", "/hotguitarlicks", getResources().getString(R.string.songlist_file));
		}
		catch (Exception e) {
			Toast.makeText(getContext(), R.string.error_cache, Toast.LENGTH_LONG).show();
			Log.d("ipracticemymusic", getContext().getResources().getString(R.string.error_cache));
		}

		// The snackbar is shown when full content was held once but is not held now.
		if (featureFlags.hasOnceHadAllContent && !featureFlags.hasAllContent) {
			snackBarListener.showSnackBar(getContext(), getView(), R.string.snackbar_subs_action, R.string.snackbar_subsinfo, 30000, 8);
		}
	}

	/**
	 * The folder "assets" reads from the songsdir asset folder; any other value is read as a file
	 * path. Lines are joined without separators, which is harmless for JSON. Any failure, such as
	 * a missing file, bad JSON or a missing "songlist" key, returns null, and the caller then
	 * shows nothing.
	 */
	private JSONArray loadSongListJson(final String folder, final String jsonFileName) {
		String tag = "ipracticemymusic";
		JSONArray list = null;

		try {
			InputStream is;
			if(folder.compareTo("assets") == 0) {
				is = getResources().getAssets().open(getResources().getString(R.string.songsdir) + "/" + jsonFileName);
			}
			else {
				is = new FileInputStream(folder + "/" + jsonFileName);
			}

			StringBuilder sbuilder = new StringBuilder();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));

			String nextLine = "";

			while ((nextLine = reader.readLine()) != null) {

				sbuilder.append(nextLine);
			}
			reader.close();

			JSONObject songlist = new JSONObject(sbuilder.toString());
			list = songlist.getJSONArray("songlist");
			Log.d(tag, "JSON songlist loaded");
		}
		catch (Exception e) {
			Log.d(tag, "Error reading songlist " + jsonFileName);
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * cacheStatus 2 opens from the cache directory with a trailing slash. 0 cannot be opened. Any
	 * other value, such as 1 for licks bundled in assets, passes the literal "assets" as the
	 * folder.
	 */
	private void launchSongTab(Song song, ProgressBar progressBar) {
		if (openThread != null && openThread.isAlive())
			return;

		String songName = song.getCode();
		int	cacheStatus = song.getCacheStatus();
		String folder;

		if (cacheStatus == 0) {
			Toast.makeText(getContext(), "Lick doesn't not exist!! ", Toast.LENGTH_SHORT).show();
			return;
		}
		else if (cacheStatus == 2) {
			folder = AppUtils.getCanonicalCachePath(getContext()) + "/";
		}
		else {
			folder = "assets";
		}

		// Hidden again by the runnable that SongOpenThread posts after starting the tab.
		progressBar.setVisibility(View.VISIBLE);
		openThread = new SongOpenThread(folder, songName, progressBar);
		openThread.start();
	}

	/**
	 * Rebuilds visibleLicks from the cached song list. It copies the asset list in if the cache
	 * lacks it, keeps rows whose text matches the filter, then either sorts a flat list or builds
	 * groups with header Songs. It updates the result text and suggestion form and hands the list
	 * to the adapter. It returns the new-lick count, which the callers here ignore.
	 */
	private int filterAndShowLicks(String filter, String orderGroup, String orderCriteria) {
		// An empty filter matches every row, since contains("") is true.
		final String acceptedFilter = filter.toLowerCase();
		JSONArray songRows = null;
		ArrayList<Song> songs = new ArrayList<>();
		ArrayList<String> groups = new ArrayList<>();
		int newLicks = 0;
		LayoutInflater linflater;

		Context context = songList.getContext();
		linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		songList.removeAllViews();

		visibleLicks.clear();

		try {
			double duration = 0;
			Log.d("hotguitarlicks", "Using songlistfile: " + getResources().getString(R.string.songlist_file));
			// Copying the bundled list into the cache lets the first run show licks before any
			// refresh succeeds.
			if (!AppUtils.isFileAvailable(getContext(), AppUtils.getCanonicalCachePath(getContext()), getResources().getString(R.string.songlist_file))) {
				AppUtils.copyAsset(getContext(), getResources().getString(R.string.songlist_file), AppUtils.getCanonicalCachePath(getContext()) + "/" + getResources().getString(R.string.songlist_file));
			}
			songRows = loadSongListJson(AppUtils.getCanonicalCachePath(getContext()), getResources().getString(R.string.songlist_file));

			if (songRows != null) {
				Log.d("ipracticemymusic", "Found: " + songRows.length() + " songs");
				SharedPreferences preferences = getContext().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
				// Row 0 is a header, so length()-1 is the number of licks. Example: 121 rows and a
				// stored 115 give 5 new licks.
				newLicks = songRows.length() - 1 - preferences.getInt("numberoflicks", 0);
				// lickCount is nonzero after the first detection, so the toast shows only once
				// per fragment instance.
				if (newLicks > 0 && lickCount == 0) {
					Toast.makeText(getContext(), newLicks + " " + getContext().getResources().getString(R.string.newlicksfound), Toast.LENGTH_SHORT).show();
				}
				// A negative difference also records lickCount, but onStop reports only positive
				// values.
				if (newLicks != 0) {
					lickCount = songRows.length() - 1;
				}

				// Columns used: 0 number, 1 code, 2 name, 3 author, 5 genre, 6 difficulty, 8 video
				// id, 9 length, 10 description.
				for (int i = 1; i < songRows.length(); i++) {
					JSONArray song = songRows.getJSONArray(i);
					String code = song.getString(1);
					int cacheLocation = 0;

					// A lick found in assets gets 1 even if the cache also has it. Only otherwise
					// is the cache checked for 2, and 0 means a download is needed.
					if (AppUtils.isFileAvailable(getContext(), "assets", code + "/song.json")) {
						cacheLocation = 1;
					}
					if (cacheLocation == 0 && AppUtils.isFileAvailable(getContext(), AppUtils.getCanonicalCachePath(getContext()), code + "/song.json")) {
						cacheLocation = 2;
					}

					// A row that fails to parse here throws into the outer catch, which ends the
					// whole load with visibleLicks empty.
					lickNumber = Integer.parseInt(song.getString(0));
					songName = song.getString(2);
					author = song.getString(3);
					genre = song.getString(5);
					difficulty = song.getString(6);
					youtubeLink = "https://www.youtube.com/watch?v=" + song.getString(8);
					previewUrl = "http://www.downloads.example/lgpl_downloads/previewlicks/" + lickNumber + "_preview.mp3";
					try {
						// An empty or unparseable length column counts as 0, which the
						// free-version check below treats as listable.
						String length = song.getString(9);
						duration = 0;
						if (length.length() > 0) {
							duration = Double.parseDouble(length);
						}
					}
					catch (Exception e) {
						duration = 0;
					}
					description = song.getString(10);

					boolean isNew = false;
					// The newLicks highest numbers are marked new. Example: 120 licks with 5 new
					// mark numbers 116 to 120.
					if (newLicks > 0 && lickNumber > songRows.length() - 1 - newLicks) {
						isNew = true;
					}

					// In the free version only licks with a zero value are listed
					if(!AppUtils.isFreeVersion() || AppUtils.isFreeVersion() && duration == 0) {
						// A row matches when any of five fields contains the filter, ignoring
						// case.
						if (songName.toLowerCase().contains(acceptedFilter) || author.toLowerCase().contains(acceptedFilter)
								|| difficulty.toLowerCase().contains(acceptedFilter) || genre.toLowerCase().contains(acceptedFilter)
								|| description.toLowerCase().contains(acceptedFilter)) {
							songs.add(new Song(lickNumber, code, songName, author, genre, difficulty,
									youtubeLink, previewUrl, duration, description, cacheLocation, isNew));
						}
					}
				}

				// Time the grouping and sorting
				long starttime = SystemClock.elapsedRealtime();

				// Build unique list of grouping criteria
				for (Song s : songs) {
					// Only "author" and "genre" collect group names. For "noorder" the default
					// case skips every song, so groups stays empty.
					String g = "";
					switch (orderGroup) {
						case "author":
							g = s.getAuthor();
							break;
						case "genre":
							g = s.getCategoryName();
							break;
						default:
							continue;
					}
					if (!groups.contains(g)) {
						groups.add(g);
					}
				}
				// Headers come out in alphabetical order ignoring case. Names that differ only in
				// case still form separate groups, because contains() compares exactly.
				Collections.sort(groups, new Comparator<String>() {
					@Override
					public int compare(String listItem1, String listItem2) {
						return listItem1.compareToIgnoreCase(listItem2);
					}
				});

				if (orderGroup.compareTo("noorder") == 0) {
					if (orderCriteria.compareTo("name") == 0) {
						Collections.sort(songs, new Comparator<Song>() {
							@Override
							public int compare(Song s1, Song s2) {
								return s1.getTitle().compareToIgnoreCase(s2.getTitle());
							}
						});
					}
					if (orderCriteria.compareTo("licknumber") == 0) {
						Collections.sort(songs, new Comparator<Song>() {
							@Override
							public int compare(Song s1, Song s2) {
								// Descending track id, so the highest numbers come first.
								return Integer.valueOf(s2.getTrackId()).compareTo(Integer.valueOf(s1.getTrackId()));
							}
						});
					}
					if (orderCriteria.compareTo("free") == 0) {
						Collections.sort(songs, new Comparator<Song>() {
							@Override
							public int compare(Song s1, Song s2) {
								// The key is trackId minus getProgress times the list size,
								// compared in descending order. Example: with 100 songs, id 50 at
								// progress 0 has key 50, and id 90 at progress 1 has key -10.
								// Progress-0 licks, which onSongClick opens without full content,
								// therefore lead, each band in descending id order.
								Double p1 = (double) s2.getTrackId() - s2.getProgress() * (double) songs.size();
								;
								Double p2 = (double) s1.getTrackId() - s1.getProgress() * (double) songs.size();
								;
								return p1.compareTo(p2);
							}
						});
					}
					if (orderCriteria.compareTo("favorites") == 0) {
						// Same order as licknumber; the loop below drops songs that are not
						// favorites.
						Collections.sort(songs, new Comparator<Song>() {
							@Override
							public int compare(Song s1, Song s2) {
								return Integer.valueOf(s2.getTrackId()).compareTo(Integer.valueOf(s1.getTrackId()));
							}
						});
					}
					if (orderCriteria.compareTo("random") == 0) {
						// The list is reshuffled on every call, including each debounced
						// keystroke.
						Collections.shuffle(songs);
					}

					for (Song s : songs) {
						if (orderCriteria.compareTo("favorites") == 0) {
							boolean found = false;
							for (String id : favoriteLicks) {
								if (id.compareTo(String.valueOf(s.getTrackId())) == 0) {
									found = true;
									break;
								}
							}
							if (!found) continue;
						}

						visibleLicks.add(s);
					}
					// groups is empty in noorder mode, so this subtraction counts every visible
					// song.
					resultText.setText(getContext().getResources().getString(R.string.found) + " " + (visibleLicks.size() - groups.size()) + " licks ");

				} else	{
					// Each group's header is added only before its first kept song, so a group
					// with no kept songs gets no header. The header carries the group name in its
					// genre slot.
					int categoryCount = 0;
					for (String s : groups) {
						Song cat = new Song(0, "CATEGORY", "", "", s, "", "", "", 0, "", 0, false);
						boolean catAdded = false;

						for (Song ss : songs) {
							boolean match = false;
							switch (orderGroup) {
								case "author":
									match = ss.getAuthor().compareTo(s) == 0;
									break;
								// "genre" falls into an empty default, which changes nothing.
								case "genre":
									match = ss.getCategoryName().compareTo(s) == 0;
								default:
							}
							if (match) {
								// favorites keeps ids found in favoriteLicks; downloaded keeps
								// cacheStatus above 0, which covers assets and cache; any other
								// criterion keeps all.
								if (orderCriteria.compareTo("favorites") == 0) {
									boolean found = false;
									for (String id : favoriteLicks) {
										if (id.compareTo(String.valueOf(ss.getTrackId())) == 0) {
											found = true;
											break;
										}
									}
									if (!found) continue;
									else if (!catAdded) {
										visibleLicks.add(cat);
										categoryCount++;
										catAdded = true;
									}
								}
								else if (orderCriteria.compareTo("downloaded") == 0) {
									if (ss.getCacheStatus() <= 0)
										continue;
									else if (!catAdded) {
										visibleLicks.add(cat);
										categoryCount++;
										catAdded = true;
									}
								}
								else if (!catAdded) {
									visibleLicks.add(cat);
									categoryCount++;
									catAdded = true;
								}
								visibleLicks.add(ss);
							}
						}
					}
					// categoryCount is subtracted so that header rows are not counted as licks.
					resultText.setText(getContext().getResources().getString(R.string.found) + " " + (visibleLicks.size() - categoryCount) + " licks ");
				}

				Log.d("ipracticemymsic", "time elapsed = " + (SystemClock.elapsedRealtime() - starttime));
			}
		}
		catch (Exception e) {
			Log.d("ipracticemymusic", "Crashed at licknumber: " + lickNumber + ". " + e.getMessage());
		}

		// An empty result outside favorites mode shows the suggestion form, prefilled with the
		// filter text. Its button sends only with hasAllFeatures, and otherwise shows the unlock
		// snackbar.
		if (orderCriteria.compareTo("favorites") != 0 && visibleLicks.size() < 1) {
			suggestLayout.setVisibility(View.VISIBLE);
			suggestEditText.setText(getString(R.string.suggest_message) + "\n" + acceptedFilter + "\n\n" + getString(R.string.thanks));
			sendEmailButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(featureFlags.hasAllFeatures) {
						String[] addresses = {getString(R.string.mail_adddress)};
						AppUtils.sendEmail(getContext(), addresses, getString(R.string.suggest_subject), suggestEditText.getText().toString());
					}
					else {
						snackBarListener.showSnackBar(getActivity(), songList, R.string.unlock_features, R.string.snackbar_featuretext, 6000, 1);
					}
				}
			});
		}
		else {
			suggestLayout.setVisibility(View.GONE);
		}
		// Runs even after a caught error, so the adapter then shows what was built before the
		// failure.
		adapter.replaceSongs(visibleLicks);
		return newLicks;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (downloadTask != null)
			downloadTask.cancel(true);

		if (mediaPlayer != null) {
			if (previewButton != null) {
				previewButton.setImageResource(R.drawable.playbutton);
			}
			mediaPlayer.release();
		}
	}

	@Override
	public void onResume() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		alwaysDownload = sharedPref.getBoolean("alwaysdownload", false);

		try {
			if (firstRun && AppUtils.isMobileNetworkConnected(getContext())) {
				alwaysDownload = false;
			}
		}
		catch (Exception e) {
		}

		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (lickCount > 0) {
			snackBarListener.showMessage(getContext(), 5, lickCount);
		}
		SharedPreferences sharedPref = getContext().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("sortcriteria", sortCriteria);
		editor.apply();
	}


	@Override
	public void onSongClick(final Song song, ProgressBar progressBar, View view) {

		if(song.getProgress() > 0 && !featureFlags.hasAllContent) {
			snackBarListener.showSnackBar(getActivity(), songList, R.string.unlock_features, R.string.snackbar_buytext, 6000, 1);
		}
		else if (song.getCacheStatus() == 0) {
			showDownloadDialog(song, progressBar, view);
		}
		else {
			launchSongTab(song, progressBar);
		}
	}

	@Override
	public void onSongLongClick(final Song song, final ProgressBar progressBar, final View view) {
		popupMenu = new PopupMenu(getContext(), view);

		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				popupMenu = null;
			}
		});

		popupMenu.getMenu()
				.add(R.string.popup_open)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						onSongClick(song, progressBar, view);
						return true;
					}
				});

		popupMenu.getMenu()
				.add(R.string.popup_redownload)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Status 1 means bundled in assets, so there is nothing in the cache to
						// delete.
						if (song.cacheStatus == 1) {
							Toast.makeText(getContext(), R.string.cantdelete, Toast.LENGTH_SHORT).show();
						}
						else {
							if (!AppUtils.isOnline(getContext())) {
								Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
								return true;
							}
							// The lick's cache folder is removed and its status reset to 0 before
							// onSongClick, which therefore opens the download dialog unless the
							// lick is locked.
							String location = AppUtils.getCanonicalCachePath(getContext()) + "/" + song.getCode();
							AppUtils.deleteDirectory(location);
							song.cacheStatus = 0;
							onSongClick(song, progressBar, view);
						}
						return true;
					}
				});

		popupMenu.getMenu()
				.add(R.string.popup_delete)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if (song.cacheStatus == 1) {
							Toast.makeText(getContext(), R.string.cantdelete, Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(getContext(), R.string.deleting, Toast.LENGTH_SHORT).show();
							String location = AppUtils.getCanonicalCachePath(getContext()) + "/" + song.getCode();
							AppUtils.deleteDirectory(location);
							// With status 0, the next click on this row offers a download again,
							// and the reshown icon marks it as not downloaded.
							song.cacheStatus = 0;
							ImageView imageView = view.findViewById(R.id.cacheImageView);
							imageView.setVisibility(View.VISIBLE);
						}
						return true;
					}
				});

		// In favorites mode the same item removes the lick instead of adding it.
		int id = R.string.popup_favorite;
		if (orderCriteria.compareTo("favorites") == 0) {
			id = R.string.popup_clearfavorite;
		}
		popupMenu.getMenu()
				.add(id)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						String id = String.valueOf(song.getTrackId());

						if (orderCriteria.compareTo("favorites") != 0) {
							boolean found = false;
							for (String s : favoriteLicks) {
								if (s.compareTo(id) == 0) {
									found = true;
								}
							}
							if (!found) {
								favoriteLicks.add(id);
								Toast.makeText(getContext(), R.string.add_favorites, Toast.LENGTH_SHORT).show();
							}
							else {
								Toast.makeText(getContext(), R.string.exists_favorites, Toast.LENGTH_SHORT).show();
							}
						}
						else {
							favoriteLicks.remove(id);
							filterAndShowLicks(filterInput.getText().toString(), orderGroup, orderCriteria);
							Toast.makeText(getContext(), R.string.removed_favorites, Toast.LENGTH_SHORT).show();
						}
						Log.d("ipracticemymusic", "favoritelicks " + favoriteLicks);
						Log.d("ipracticemymusic", "Saving favorites #" + favoriteLicks.size());
						SharedPreferences sharedPref = getContext().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPref.edit();
						// Saves favoriteLicks, the private copy made in onCreateView, not the set
						// from getStringSet, which SharedPreferences forbids modifying.
						editor.putStringSet("favorites", favoriteLicks);
						editor.apply();
						filterAndShowLicks(filterInput.getText().toString(), orderGroup, orderCriteria);
						return true;
					}
				});

		popupMenu.setGravity(Gravity.TOP + Gravity.RIGHT);
		popupMenu.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { // Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.content_song_list2, container, false);

		songList = view.findViewById(R.id.list);
		filterInput = view.findViewById(R.id.filterInput);
		Spinner sortBySpinner = view.findViewById(R.id.orderBySpinnner);
		updateProgressBar = view.findViewById(R.id.updateSongsProgressBar);
		ImageView clearInputButton = view.findViewById(R.id.clearInputImageView);
		waitLayout = view.findViewById(R.id.waitLayout);
		resultText = view.findViewById(R.id.searchResultTextView);
		suggestLayout = view.findViewById(R.id.suggestentry);
		sendEmailButton = view.findViewById(R.id.sendEmailButton);
		suggestEditText = view.findViewById(R.id.suggestEditText);
		LinearLayout contentLayout = view.findViewById(R.id.contentLayout);

		Context context = songList.getContext();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		if (songList instanceof RecyclerView) {
			context = songList.getContext();
			// Returning false keeps the list from scrolling to a child that gains focus.
			LinearLayoutManager llManager = new LinearLayoutManager(context) {
				@Override
				public boolean requestChildRectangleOnScreen(RecyclerView recyclerView, View view, Rect rect, boolean immediate) {
					return false;
				}
			};
			songList.setLayoutManager(llManager);
			adapter = new SongAdapter(visibleLicks, this);
			songList.setAdapter(adapter);
		}

		clearInputButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				View cf = getActivity().getCurrentFocus();
				if (cf == null) {
					cf = new View(getActivity());
				}
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				filterInput.setText("");
			}
		});

		// Run filter after a short pause in typing
		final Runnable filterRunnable = new Runnable() {
			@Override
			public void run() {
				String filter = filterInput.getText().toString();
				filterAndShowLicks(filter, orderGroup, orderCriteria);
				Log.d("hotguitarlicks", "keystroke timer on");
			}
		};

		filterInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Debounce: a keystroke within 300 ms of the previous one cancels the pending
				// filter run, and each keystroke posts a new run 300 ms later. Example: keys at 0,
				// 100 and 250 ms filter once, at 550 ms.
				if (System.currentTimeMillis() - lastKeystrokeTime > 0 && System.currentTimeMillis() - lastKeystrokeTime < 300) {
					songList.removeCallbacks(filterRunnable);
				}
				lastKeystrokeTime = System.currentTimeMillis();
				songList.postDelayed(filterRunnable, 300);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		SharedPreferences sharedPref = getContext().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

		// Defaults to 6, the free order, and out-of-range values fall back to 6 so that they match
		// the spinner's cases.
		sortCriteria = sharedPref.getInt("sortcriteria", 6);
		if (sortCriteria < 0 || sortCriteria > 6) {
			sortCriteria = 6;
		}
		// The selection is set before the listener is attached, and the spinner still reports it
		// to that listener when it is laid out.
		sortBySpinner.setSelection(sortCriteria);

		sortBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long id) {
				// An unknown position leaves the previous order but still stores the position.
				sortCriteria = position;
				switch (position) {
					case 0:
						orderGroup = "noorder";
						orderCriteria = "licknumber";
						break;
					case 1:
						orderGroup = "genre";
						orderCriteria = "downloaded";
						break;
					case 2:
						orderGroup = "author";
						orderCriteria = "licknumber";
						break;
					case 3:
						orderGroup = "genre";
						orderCriteria = "licknumber";
						break;
					case 4:
						orderGroup = "genre";
						orderCriteria = "favorites";
						break;
					case 5:
						orderGroup = "noorder";
						orderCriteria = "random";
						break;
					case 6:
						orderGroup = "noorder";
						orderCriteria = "free";
						break;
					default:
				}

				// Once a refresh has completed, selections only refilter. Before that they fetch,
				// and the fetch refilters when it completes.
				if (listRefreshed)
					filterAndShowLicks(filterInput.getText().toString(), orderGroup, orderCriteria);
				else
					refreshSongList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		try {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		catch (Exception e) {
		}

		try {
			// Copied into a new HashSet because the set from getStringSet must not be changed, and
			// favoriteLicks is edited later.
			favoriteLicks = new HashSet<>();
			Set<String> set = getContext().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getStringSet("favorites", new HashSet<String>());
			favoriteLicks.clear();
			for (String id : set) {
				favoriteLicks.add(id);
			}

			Log.d("ipracticemymusic", "Loading favorites #" + favoriteLicks.size());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Shows the list in the default genre/licknumber order before the spinner's callback
		// applies the saved order.
		filterAndShowLicks(filterInput.getText().toString(), orderGroup, orderCriteria);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The task is dropped here but not cancelled; cancelling happens in onPause.
		downloadTask = null;
		previewButton = null;
	}

	@Override
	public void onPreviewClick(final ImageButton btn, String url) {

		Log.d(getResources().getString(R.string.app_name), "Preview Link: " + url);

		if (url.length() < 1)
			return;

		try {
			if (mediaPlayer != null) {
				if (previewButton != null) {
					previewButton.setImageResource(R.drawable.playbutton);
				}
				if (mediaPlayer.isPlaying()) {
					audioManager.abandonAudioFocus(this);
					mediaPlayer.stop();
					// The same button that was playing only stops, leaving the old player
					// unreleased in the field.
					if (previewButton == btn) {
						return;
					}
				}
				mediaPlayer.release();
			}
		}
		catch (Exception e) {
		}

		try {
			if (URLUtil.isValidUrl(url)) {
				if (AppUtils.isOnline(getContext())) {
					// Focus is requested before the player is created, and it is abandoned again
					// on completion or error.
					audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
					mediaPlayer = new MediaPlayer();

					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(url);
					btn.setImageResource(R.drawable.pausebutton);
					// Playback starts in onPrepared, once the async prepare finishes.
					mediaPlayer.prepareAsync();
					previewButton = btn;
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						public void onPrepared(MediaPlayer mediaPlayer) {
							mediaPlayer.start();
						}
					});

					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							btn.setImageResource(R.drawable.playbutton);
							audioManager.abandonAudioFocus(SongListFragment.this);
						}
					});

					mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError (MediaPlayer mp, int what, int extra){
							btn.setImageResource(R.drawable.playbutton);
							Log.d("ipracticemymusic", "mediaplayer error " + what);
							audioManager.abandonAudioFocus(SongListFragment.this);
							// Returning false makes MediaPlayer also call the completion listener,
							// which resets the icon and abandons focus as well.
							return false;
						}
					});

					mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							Log.d("ipracticemymusic", "mediaplayer buffering " + percent);
						}
					});
				}
				else {
					Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e) {
			btn.setImageResource(R.drawable.playbutton);
			e.printStackTrace();
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		Log.d("cmetronome", "new audio focus " + focusChange);
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
				// Lost focus: stop playback
				try {
					if (previewButton != null) {
						previewButton.setImageResource(R.drawable.playbutton);
					}
					mediaPlayer.stop();
				}
				catch (Exception e) {
				}
				break;
		}
	}

	/**
	 * Must be called before any refresh, click or preview, since featureFlags is read without a
	 * null check.
	 */
	public void setFeatureFlags(BillingManager fl) {
		featureFlags = fl;
	}

	@Override
	public void onAttach(Context context) {
		Activity activity = null;
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}

		try {
			snackBarListener = (SnackBarListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSnackBarMessageListener");
		}
	}
}
