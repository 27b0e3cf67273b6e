/*
 * Runs MainActivity against a BillingClient whose products and purchases the tests load through
 * static calls, and against the ConsentInformation singleton, then checks BillingManager's flags
 * and the screens that show them. Both stores keep state across activities, so setUp and tearDown
 * reset them along with SongListFragment's static listRefreshed flag. A test builds the activity
 * with start(), acts on menu items or buttons, and idles the main looper so that billing and
 * consent callbacks land; then it reads the flags, button texts, toasts or saved preferences.
 * open() reaches TabActivity from the list by catching the started intent and building that
 * activity from it.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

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

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * The application-wide consent singleton; its EEA flag and status persist between tests until
	 * tearDown resets them.
	 */
	ConsentInformation consent;

	/** Set, the first spinner selection does not fetch the list over FTP. */
	static Field listRefreshed() throws Exception {
		Field f = SongListFragment.class.getDeclaredField("listRefreshed");
		f.setAccessible(true);
		return f;
	}

	@Before
	public void setUp() throws Exception {
		// Set through reflection because the field is private and static, before any MainActivity
		// is built.
		listRefreshed().setBoolean(null, true);
		consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		listRefreshed().setBoolean(null, false);
		// Products and purchases are added statically, so they stay in place for the next test
		// unless cleared here.
		BillingClient.clear();
		consent.setInEea(false);
		consent.setConsentStatus(ConsentStatus.UNKNOWN);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ActivityController<MainActivity> start() {
		// setup runs create through resume; the idle afterwards delivers the callbacks posted
		// during those steps.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return c;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search for a TextView with exactly this text anywhere under the view, used to
	 * detect snackbars in the decor view.
	 */
	static boolean shows(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(s))
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), s))
				return true;
		return false;
	}

	static void filter(MainActivity a, String s) {
		((EditText) a.findViewById(R.id.filterInput)).setText(s);
		// The filter is applied after a delay, so 400 ms of looper time pass before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Types the filter, presses the first row and waits for the lick to open (null: it did not). */
	static TabActivity open(MainActivity a, String s) throws Exception {
		filter(a, s);
		((RecyclerView) a.findViewById(R.id.list)).getChildAt(0).performClick();
		// Polls for at most 30 rounds of 100 ms in real time, stopping early once the buy snackbar
		// shows, since a locked lick starts no activity.
		for (int i = 0; i < 30 && !shows(a.getWindow().getDecorView(), a.getString(R.string.snackbar_buytext)); i++) {
			Thread.sleep(100);
			idle();
			// Each round takes the next started intent; the first one found is used to build and
			// set up the TabActivity.
			Intent intent = shadowOf(a).getNextStartedActivity();
			if (intent != null)
				return Robolectric.buildActivity(TabActivity.class, intent).setup().get();
		}
		return null;
	}

	/** Prices from the store, again after About and Back; unpaid presses and not connected; a held purchase found by the screen's own query. */
	@Test
	public void addFeaturesShowsPricesAndBuys() {
		// Products come in as inapp or subs, and their price strings are expected on the buttons
		// unchanged.
		BillingClient.addProduct(new ProductDetails("lifetime", "inapp", "Lifetime", "9,99 €"));
		BillingClient.addProduct(new ProductDetails("yearly_member", "subs", "Yearly", "19,99 €"));
		ActivityController<MainActivity> c = start();
		MainActivity a = c.get();
		shadowOf(a).clickMenuItem(R.id.action_addfeatures);
		idle();
		assertEquals("9,99 €", text(a, R.id.buttonBuyFeature4));
		assertEquals("19,99 €", text(a, R.id.buttonBuyFeature3));
		// The store answers unpaid: presses, even of an offered product, unlock nothing.
		for (int id : new int[] {R.id.buttonBuyFeature5, R.id.buttonBuyFeature1, R.id.buttonBuyFeature4})
			a.findViewById(id).performClick();
		idle();
		// No purchase was added, so neither flag is set even after pressing the lifetime button.
		assertFalse(a.billingManager.hasAllContent || a.billingManager.hasSpeedTrainer);
		// About, then Back: the screen hears the store again.
		shadowOf(a).clickMenuItem(R.id.action_about);
		idle();
		// Going back from About must query the store again, since the prices are checked afresh
		// below.
		a.getOnBackPressedDispatcher().onBackPressed();
		idle();
		assertEquals("9,99 €", text(a, R.id.buttonBuyFeature4));
		assertEquals("19,99 €", text(a, R.id.buttonBuyFeature3));
		// The store drops the connection: a press tells the user.
		a.billingManager.billingClient.c();
		a.findViewById(R.id.buttonBuyFeature4).performClick();
		assertEquals(a.getString(R.string.feature_failedconnection), ShadowToast.getTextOfLatestToast());
		idle();
		// A purchase held in the store reaches the screen through its own query when it resumes.
		BillingClient.addPurchase(new Purchase("lifetime", "inapp"));
		// The purchase is added after the activity is running; pausing and resuming is what brings
		// it to the screen.
		c.pause().resume();
		idle();
		assertTrue(a.billingManager.hasAllContent && a.billingManager.hasSpeedTrainer);
		assertEquals(a.getString(R.string.feature_done), text(a, R.id.buttonBuyFeature4));
		assertEquals(a.getString(R.string.feature_done), text(a, R.id.buttonBuyFeature5));
		assertEquals(a.getString(R.string.feature_on), text(a, R.id.buttonBuyFeature1));
		// With lifetime held, the yearly button is disabled.
		assertFalse(a.findViewById(R.id.buttonBuyFeature3).isEnabled());
		c.pause();
		// has_allcontent is in the activity's private preferences once it has paused.
		assertTrue(a.getPreferences(Activity.MODE_PRIVATE).getBoolean("has_allcontent", false));
	}

	/** Unpaid, lick002, the speed trainer and the suggestion mail ask for the unlock; with lifetime held they work. */
	@Test
	public void entitlementsUnlockLickSpeedTrainerAndMail() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ComponentName mail = new ComponentName("org.mail", "org.mail.Compose");
		// Registers a mail activity with a SENDTO filter for mailto, so the app's mail intent has
		// a handler.
		IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
		sendTo.addCategory(Intent.CATEGORY_DEFAULT);
		sendTo.addDataScheme("mailto");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, sendTo);
		// Runs the same steps twice: first with nothing bought, then with lifetime added before
		// the activity starts.
		for (boolean paid : new boolean[] {false, true}) {
			if (paid)
				BillingClient.addPurchase(new Purchase("lifetime", "inapp"));
			// Cleared each round so that the toast check reads only this round's toasts.
			ShadowToast.reset();
			MainActivity a = start().get();
			// Box Shuffle opens in both rounds; only the speed trainer on its screen is locked.
			TabActivity tab = open(a, "Box Shuffle");
			((CheckBox) tab.findViewById(R.id.speedtrainerCheckBox)).performClick();
			assertEquals(paid, ((CheckBox) tab.findViewById(R.id.speedtrainerCheckBox)).isChecked());
			assertEquals(!paid, ShadowToast.showedToast(a.getString(R.string.unlock_speedtrainer)));
			// Minor Run opens only when paid; unpaid, the buy snackbar shows instead.
			assertEquals(paid, open(a, "Minor Run") != null);
			assertEquals(!paid, shows(a.getWindow().getDecorView(), a.getString(R.string.snackbar_buytext)));
			// Filters to text no lick matches before pressing the suggestion mail button.
			filter(a, "no such lick");
			a.findViewById(R.id.sendEmailButton).performClick();
			idle();
			Intent sent = shadowOf(a).getNextStartedActivity();
			// Paid, the mail button starts a SENDTO intent; unpaid, it starts nothing and the
			// feature snackbar shows.
			assertEquals(paid, sent != null && sent.getAction().equals(Intent.ACTION_SENDTO));
			assertEquals(!paid, shows(a.getWindow().getDecorView(), a.getString(R.string.snackbar_featuretext)));
		}
	}

	/** Consent known, ads allowed; in the EEA the about screen offers revoke, which asks again. */
	@Test
	public void consentRevokedFromAbout() {
		consent.setConsentStatus(ConsentStatus.PERSONALIZED);
		MainActivity a = start().get();
		assertTrue(a.billingManager.adsAllowed);
		shadowOf(a).clickMenuItem(R.id.action_about);
		idle();
		// Outside the EEA, About hides the revoke option.
		assertEquals(View.GONE, a.findViewById(R.id.revokeconsentTextView).getVisibility());
		// The user is now found in the EEA.
		consent.setInEea(true);
		shadowOf(a).clickMenuItem(R.id.action_about);
		idle();
		View revoke = a.findViewById(R.id.revokeconsentTextView);
		assertEquals(View.VISIBLE, revoke.getVisibility());
		// Revoking turns ads off and builds a consent form to ask again.
		revoke.performClick();
		assertFalse(a.billingManager.adsAllowed);
		assertNotNull(a.billingManager.consentForm);
	}

	/** Consent at start: UNKNOWN in the EEA shows the form and blocks ads; known or outside allows; no-ads asks nothing. */
	@Test
	public void consentOutcomes() {
		// Each row is the EEA flag, the consent status, and whether ads are then allowed.
		Object[][] cases = {{true, ConsentStatus.UNKNOWN, false}, {true, ConsentStatus.NON_PERSONALIZED, true},
				{false, ConsentStatus.UNKNOWN, true}};
		for (Object[] k : cases) {
			consent.setInEea((Boolean) k[0]);
			consent.setConsentStatus((ConsentStatus) k[1]);
			ActivityController<MainActivity> c = start();
			BillingManager m = c.get().billingManager;
			assertEquals(k[2], m.adsAllowed);
			// A consent form exists exactly when ads are not allowed.
			assertEquals(!(Boolean) k[2], m.consentForm != null);
			// Once the store answers, no ads in the EEA regardless.
			assertEquals(k[0], m.hasNoAds);
			// Each activity is torn down before the next case, so the cases do not share an
			// activity.
			c.pause().stop().destroy();
		}
		// A lifetime purchase stores no-ads; at the next start in the EEA consent is not asked.
		BillingClient.addPurchase(new Purchase("lifetime", "inapp"));
		// The first start with the purchase runs through pause, which stores the flags; the second
		// start reads them.
		start().pause().stop().destroy();
		MainActivity a = start().get();
		assertTrue(a.billingManager.adsAllowed);
		// With no-ads held, the second start builds no consent form and About hides revoke.
		assertNull(a.billingManager.consentForm);
		shadowOf(a).clickMenuItem(R.id.action_about);
		idle();
		assertEquals(View.GONE, a.findViewById(R.id.revokeconsentTextView).getVisibility());
	}

	/** Flags per product held in the store, saved on pause, loaded at the next start, cleared when the store holds nothing. */
	@Test
	public void entitlementFlagsPerProductAndKeptAcrossStarts() {
		// "nosuchproduct" must unlock nothing; the member ids are sold as subs and the rest as
		// inapp.
		String[] ids = {"speedtrainer", "nosuchproduct", "monthly_member", "semester_member", "yearly_member", "lifetime"};
		for (String id : ids) {
			BillingClient.clear();
			BillingClient.addPurchase(new Purchase(id, id.endsWith("member") ? "subs" : "inapp"));
			ActivityController<MainActivity> c = start();
			BillingManager m = c.get().billingManager;
			// Any member plan or lifetime sets every flag; speedtrainer sets only hasSpeedTrainer.
			boolean all = id.endsWith("member") || id.equals("lifetime");
			assertEquals(id, all || id.equals("speedtrainer"), m.hasSpeedTrainer);
			for (boolean flag : new boolean[] {m.hasAllContent, m.hasAllFeatures, m.hasNoAds, m.hasOnceHadAllContent})
				assertEquals(id, all, flag);
			c.pause().stop().destroy();
			// Read after destroy: the flags were saved when the activity paused.
			SharedPreferences prefs = c.get().getPreferences(Activity.MODE_PRIVATE);
			assertEquals(id, all, prefs.getBoolean("has_allcontent", false));
			assertEquals(id, all || id.equals("speedtrainer"), prefs.getBoolean("has_speedtrainer", false));
			// Lifetime's saved flags are kept for the check below; every other id's are wiped so
			// they do not carry over to the next id.
			if (!id.equals("lifetime"))
				prefs.edit().clear().commit();
		}
		BillingClient.clear();
		// create only, with the store now empty, so the flags can only have come from lifetime's
		// saved preferences.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		BillingManager m = c.get().billingManager;
		assertTrue(m.hasAllContent && m.hasAllFeatures && m.hasNoAds && m.hasSpeedTrainer);
		c.start().resume();
		idle();
		// After resume and idle the store answers with no purchase, and every flag is cleared
		// except hasOnceHadAllContent.
		assertFalse(m.hasAllContent || m.hasAllFeatures || m.hasNoAds || m.hasSpeedTrainer);
		assertTrue(m.hasOnceHadAllContent);
	}
}
