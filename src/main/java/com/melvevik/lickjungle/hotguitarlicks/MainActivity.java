/*
 * onCreate builds the BillingManager and hands it to each screen as that screen is created: as
 * feature flags to the list, as purchase state to the add-features screen and as callbacks to the
 * about screen. A back-stack listener points the manager's purchase listener at whichever fragment
 * now fills the container. The activity forwards its pause, resume and destroy to the manager and
 * answers the fragments' snackbar and message callbacks.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import app.practice.HelpFragment;
import practice.PurchaseRefresher;

/**
 * Launcher. Shows the lick list, owns the BillingManager that the screens share, and switches to
 * the add-features, about and help screens from the options menu.
 */
public class MainActivity extends AppCompatActivity implements SongListFragment.SnackBarListener,
		AddFeaturesFragment.OnSnackBarMessageListener, PurchaseRefresher {

	BillingManager billingManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		billingManager = new BillingManager(this);
		billingManager.setRefreshListener(this);
		SongListFragment songListFragment = new SongListFragment();
		songListFragment.setFeatureFlags(billingManager);
		// Added without the back stack, so the list is the bottom screen and Back from it leaves
		// the activity.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, songListFragment).commit();
		// Purchases go to the add-features screen while it shows, else to refreshPurchases.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				// Fires after every push and pop, so returning to the list with Back clears the
				// add-features listener again.
				billingManager.setListener(shown instanceof AddFeaturesFragment ? (AddFeaturesFragment) shown : null);
			}
		});
	}

	private void showScreen(Fragment fragment) {
		// Each menu screen is pushed onto the back stack, so Back returns to the screen shown
		// before.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
				.addToBackStack(null).commit();
	}

	void showAddFeatures() {
		AddFeaturesFragment addFeatures = new AddFeaturesFragment();
		addFeatures.setPurchaseState(billingManager);
		showScreen(addFeatures);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_addfeatures) {
			showAddFeatures();
		} else if (id == R.id.action_about) {
			AboutFragment about = new AboutFragment();
			about.setCallbacks(billingManager);
			showScreen(about);
		} else if (id == R.id.action_help) {
			showScreen(new HelpFragment());
		} else if (id == R.id.action_rate) {
			AppUtils.rateApp(this, getPackageName());
		} else {
			// Unknown items go to the superclass, whose result is returned; handled ones return
			// true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Actions 1 (unlock) and 8 (subscription ended) lead to the add-features screen.
	 */
	@Override
	public void showSnackBar(Context context, View parentView, int titleId, int messageId, int duration, int actionId) {
		// Every action id shows the message; any id other than 1 or 8 gets no button.
		Snackbar snackbar = Snackbar.make(parentView, messageId, duration);
		if (actionId == 1 || actionId == 8) {
			snackbar.setAction(titleId, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddFeatures();
				}
			});
		}
		snackbar.show();
	}

	/**
	 * Message 5 carries the number of licks seen, read back by the list to find new ones. Message
	 * 4 (a lick opened while ads are on) needs no action: this build has no ads.
	 */
	@Override
	public void showMessage(Context context, int id, int value) {
		if (id == 5) {
			// Stored in the private SETTINGS preferences under numberoflicks; apply makes the
			// value readable in this process at once and writes it to disk later.
			getSharedPreferences("SETTINGS", MODE_PRIVATE).edit().putInt("numberoflicks", value).apply();
		}
	}

	/**
	 * Type 3 follows a purchase.
	 */
	@Override
	public void showSnackBar(Context context, int type, int messageId) {
		// Any other type is ignored.
		if (type == 3)
			refreshPurchases();
	}

	@Override
	public void refreshPurchases() {
		// Anchored to the fragment container, so it shows over whichever screen is current.
		Snackbar.make(findViewById(R.id.fragment_container), R.string.purchase_thanks, Snackbar.LENGTH_LONG).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle step calls the superclass first and then the matching BillingManager
		// method.
		billingManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		billingManager.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		billingManager.destroy();
	}
}
