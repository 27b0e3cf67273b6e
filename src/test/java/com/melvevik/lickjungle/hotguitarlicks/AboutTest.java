/*
 * Robolectric tests of the about screen's links, the help screen and the rate menu item. Installed
 * apps are faked by registering intent filters on the shadow package manager, so whether a link
 * opens depends on what viewer has registered. The main looper is advanced by hand because the
 * about links open only after a delay. getNextStartedActivity removes the intent it returns, so
 * each check sees only the starts since the previous one.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.PatternMatcher;

import app.practice.HelpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	MainActivity a;
	ShadowPackageManager pm;

	@Before
	public void setUp() throws Exception {
		// Set before the activity is built so the activity sees it, and cleared in tearDown
		// because a static outlives the test.
		PurchaseTest.listRefreshed().setBoolean(null, true);
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Shadow of the activity's package manager, where viewer installs its fake apps.
		pm = shadowOf(a.getPackageManager());
	}

	@After
	public void tearDown() throws Exception {
		PurchaseTest.listRefreshed().setBoolean(null, false);
	}

	/** Registers an app that views https pages of www.example.com (under pathPrefix if given). */
	void viewer(String pkg, String pathPrefix) {
		ComponentName app = new ComponentName(pkg, pkg + ".View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme("https");
		filter.addDataAuthority("www.example.com", null);
		// With a prefix, only URLs whose path starts with it resolve to this app.
		if (pathPrefix != null)
			filter.addDataPath(pathPrefix, PatternMatcher.PATTERN_PREFIX);
		pm.addActivityIfNotPresent(app);
		pm.addIntentFilterForActivity(app, filter);
	}

	Intent press(int id) {
		a.findViewById(id).performClick();
		// 200 ms of simulated time lets the delayed open run; the result is null when nothing was
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return shadowOf(a).getNextStartedActivity();
	}

	/** Each about link opens its page after the delay; Instagram prefers its app; help shows. */
	@Test
	public void aboutLinksOpenPagesAndHelpShows() {
		shadowOf(a).clickMenuItem(R.id.action_about);
		shadowOf(Looper.getMainLooper()).idle();
		// No browser installed: the press opens nothing.
		assertNull(press(R.id.layoutYoutube));
		viewer("org.browser", null);
		int[] links = {R.id.layoutAndroid, R.id.layoutDesktop, R.id.layoutYoutube, R.id.layoutFacebook,
				R.id.layoutTwitter, R.id.layoutGPlus, R.id.layoutMerch, R.id.layoutInstagram};
		int[] urls = {R.string.webmoreapps_fallback, R.string.webamparosoft, R.string.webyoutube, R.string.webfacebook,
				R.string.webtwitter, R.string.webgoogleplus, R.string.webmerch, R.string.webinstagram};
		for (int i = 0; i < links.length; i++) {
			a.findViewById(links[i]).performClick();
			// Nothing starts at the moment of the click; the page opens only once the looper has
			// advanced.
			assertNull(shadowOf(a).getNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(a.getString(urls[i]), intent.getDataString());
		}
		viewer("com.instagram.android", null);
		// Once an app of that package handles the URL, the intent is aimed at it by package.
		assertEquals("com.instagram.android", press(R.id.layoutInstagram).getPackage());
		// A link pressed just before Back opens nothing once the screen has gone.
		a.findViewById(R.id.layoutYoutube).performClick();
		// Back comes before the 200 ms have passed, so the pending open must be dropped along with
		// the screen.
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNull(shadowOf(a).getNextStartedActivity());
		shadowOf(a).clickMenuItem(R.id.action_help);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HelpFragment);
	}

	/** Rating: with no store the rate page does not resolve and more apps opens; with the store its rate page. */
	@Test
	public void rateAppFallsBackToMoreApps() {
		viewer("org.browser", "/moreapps");
		shadowOf(a).clickMenuItem(R.id.action_rate);
		// No idling is needed here: the activity is started within the menu click.
		assertEquals(a.getString(R.string.webmoreapps_fallback), shadowOf(a).getNextStartedActivity().getDataString());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		pm.installPackage(store);
		// With the store installed and handling /rate paths, rating opens the rate page followed
		// by the app's package name.
		viewer("com.android.vending", "/rate");
		shadowOf(a).clickMenuItem(R.id.action_rate);
		assertEquals(a.getString(R.string.webrateus_google) + a.getPackageName(),
				shadowOf(a).getNextStartedActivity().getDataString());
	}
}
