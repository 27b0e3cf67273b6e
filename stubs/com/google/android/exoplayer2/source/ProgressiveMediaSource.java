// Stand-in for the media player library's media source (ExoPlayer's ProgressiveMediaSource) and
// its Factory, which are not served. It hands an asset:/// or file:/// Uri on to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ProgressiveMediaSource {

	public static class Factory {
		private final DefaultDataSourceFactory factory;

		public Factory(DefaultDataSourceFactory factory) {
			this.factory = factory;
		}

		public ProgressiveMediaSource createMediaSource(Uri uri) {
			return new ProgressiveMediaSource(factory, uri);
		}
	}

	private final DefaultDataSourceFactory factory;
	private final Uri uri;

	ProgressiveMediaSource(DefaultDataSourceFactory factory, Uri uri) {
		this.factory = factory;
		this.uri = uri;
	}

	// asset:/// is read from the app's assets, or from that path as a plain file if it cannot be
	// opened there; file:/// is a plain file.
	public void open(MediaPlayer mp) throws IOException {
		// Any other scheme, such as http, passes only the Uri's path to setDataSource, whereas the
		// library reads it through its data source factory.
		String path = uri.getPath();
		if ("asset".equals(uri.getScheme())) {
			path = path.substring(1);
			try (AssetFileDescriptor fd = factory.context.getAssets().openFd(path)) {
				mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				return;
			} catch (IOException e) {
			}
		}
		mp.setDataSource(path);
	}
}
