package com.melvevik.lickjungle.hotguitarlicks;

import android.view.View;
import android.widget.ProgressBar;

import app.practice.FtpDownloadTask;

/**
 * Downloads one lick's zip. On success it marks the lick downloaded and opens it immediately.
 */
class LickDownloadTask extends FtpDownloadTask {
	SongListFragment fragment;
	View view;
	Song song;
	ProgressBar progressBar;

	LickDownloadTask(SongListFragment fragment, View view, Song song, ProgressBar progressBar) {
		this.fragment = fragment;
		this.view = view;
		this.song = song;
		this.progressBar = progressBar;
	}

	@Override
	protected void onPostExecute(Integer code) {
		super.onPostExecute(code);
		// Success is read from getResult(), not from the code argument.
		if (getResult() == 0) {
			// The row may show another song by now, if the list was scrolled meanwhile.
			boolean sameRow = ((SongAdapter.SongViewHolder) fragment.songList.getChildViewHolder(view)).song.getCode().equals(song.getCode());
			if (sameRow)
				view.findViewById(R.id.cacheImageView).setVisibility(View.GONE);
			// 2 is the storage-dir cache status, so future opens read from there.
			song.cacheStatus = 2;
			fragment.onSongClick(song, progressBar, view);
			// Later clicks on the row open the downloaded lick
			if (sameRow)
				view.setOnClickListener(new LickClickListener(this));
		}
	}
};
