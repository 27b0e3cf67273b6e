/*
 * Serves the bundled song list and one downloadable lick over FTP, starts MainActivity and lets it
 * run for about five seconds. It then prints the visible texts as an indented tree and draws the
 * whole window into a PNG.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command: runs MainActivity in Robolectric against an FTP server on 127.0.0.1,
 * prints what the screen shows and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestFtpServer ftp = new TestFtpServer();
		ftp.start();
		ftp.addFile("songlist.json", Files.readAllBytes(Paths.get("src/main/assets/songs/songlist.json")));
		// Makes lick003 downloadable, with lick001's files as its content.
		ftp.addLick("lick001", "lick003");
		// Every media source reports a 3000 ms duration and no preparation delay, so players can
		// prepare under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Fifty rounds of idling the looper and sleeping 100 ms give background threads about five
		// seconds to finish and their posted results time to run.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		print(root, "");
		System.out.println("Last message: " + ShadowToast.getTextOfLatestToast());
		// NATIVE graphics mode makes the draw produce real pixels; the target folder must already
		// exist for the file to open.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ftp.stop();
	}

	private static void print(View view, String indent) {
		// An invisible or gone view hides its whole subtree, so the dump shows only what the
		// screen shows; the indent grows by one space per level.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + " ");
	}
}
