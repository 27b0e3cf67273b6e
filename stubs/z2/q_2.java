// Stand-in for the media player library's data source factory (z2.q_2), which is not served. It
// holds the context that media sources read the app's assets through.
package z2;

import android.content.Context;

public class q_2 {
	public final Context context;

	public q_2(Context context, String userAgent) {
		this.context = context;
	}
}
