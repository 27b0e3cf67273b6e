// Stand-in for the media player library's data source factory (ExoPlayer's
// DefaultDataSourceFactory), which is not served. It holds the context that media sources read the app's assets through.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
	public final Context context;

	/**
	 * The user agent is ignored; the library passes it on to its HTTP data source.
	 */
	public DefaultDataSourceFactory(Context context, String userAgent) {
		this.context = context;
	}
}
