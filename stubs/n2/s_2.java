// Stand-in for the media player library's media source (n2.s_2) and its factory (s_2.a_2), which
// are not served. It hands an asset:/// or file:/// Uri on to android.media.MediaPlayer.
package n2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import z2.q_2;

public class s_2 {

	public static class a_2 {
		private final q_2 factory;

		public a_2(q_2 factory) {
			this.factory = factory;
		}

		public s_2 a(Uri uri) {
			return new s_2(factory, uri);
		}
	}

	private final q_2 factory;
	private final Uri uri;

	s_2(q_2 factory, Uri uri) {
		this.factory = factory;
		this.uri = uri;
	}

	// asset:/// is read from the app's assets, or from that path as a plain file if it cannot be
	// opened there; file:/// is a plain file.
	public void open(MediaPlayer mp) throws IOException {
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
