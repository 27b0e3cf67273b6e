/*
 * Sends a click on a row whose lick has finished downloading back to the fragment's onSongClick,
 * with the task's song, progress bar and row.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.view.View;

class LickClickListener implements View.OnClickListener {
	LickDownloadTask task;

	LickClickListener(LickDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.fragment.onSongClick(task.song, task.progressBar, v);
	}
}
