/*
 * Dialog with a tab strip of settings pages for equalizer, speed, tuning, sync and the speed
 * trainer. Callers store values with the setters before the dialog is shown. onCreateView then
 * builds each page fragment, passes it those values and adds it to a pager adapter, so setters
 * called later do not reach pages already built. The equalizer and sync tabs are added only when
 * their static flags mark the feature as supported, which shifts the index of every later tab.
 */
package app.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.melvevik.lickjungle.hotguitarlicks.EqualizerFragment;
import com.melvevik.lickjungle.hotguitarlicks.R;
import com.melvevik.lickjungle.hotguitarlicks.SpeedFragment;
import com.melvevik.lickjungle.hotguitarlicks.SpeedTrainerFragment;
import com.melvevik.lickjungle.hotguitarlicks.SyncFragment;
import com.melvevik.lickjungle.hotguitarlicks.TuningFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SettingsDialogFragment extends AppCompatDialogFragment{

	/**
	 * Static, so one call to setEqualizerUnsupported affects every instance; it defaults to true,
	 * which hides the equalizer tab until cleared.
	 */
	public static boolean equalizerUnsupported=true;
	/**
	 * Defaults to false, so the sync tab shows unless this is set.
	 */
	public static boolean syncUnsupported;
	ViewPager viewPager;
	TabLayout tabLayout;
	// settings
	int speedFrom=100;
	int speedTo=100;
		/**
		 * Index into the tabs actually added; an index out of range leaves the pager on its first
		 * tab.
		 */
		int startTab=0;
	int tuningSemitones=0;
	int tuningCents=0;
	/**
	 * Each gain defaults to 1; they reach EqualizerFragment only when that tab is built.
	 */
	float bassGain=1, midGain=1, trebleGain=1;
	int trainerStartSpeed=50;
	int trainerTargetSpeed=100;
	int trainerStepSize=5;
	int trainerStepBars=5;
	boolean trainerEnabled=false;

	public SettingsDialogFragment()
	{

	}

	public static void setEqualizerUnsupported ( boolean _equalizerUnsupported ){
		equalizerUnsupported = _equalizerUnsupported;
	}

	public static void setSyncUnsupported ( boolean _syncUnsupported ){
		syncUnsupported = _syncUnsupported;
	}

	public boolean isEqualizerUnsupported (){
		return( equalizerUnsupported );
	}

	public void setSpeedRange(int from, int to)
	{
		speedTo=to;
		speedFrom=from;
	}

	public void setStartTab(int tabIndex)
	{
		startTab=tabIndex;
	}


    public void setEqualizerGains ( float bassGain, float midGain, float trebleGain) {
        this.bassGain = bassGain;
        this.midGain = midGain;
        this.trebleGain = trebleGain;
    }

	public void setTuning ( int semitones, int cents )
	{
		this.tuningSemitones = semitones;
		this.tuningCents = cents;
	}

	public void setSpeedTrainer(boolean enabled, int startSpeed, int targetSpeed,
							   int stepSize, int stepBars) {
		this.trainerEnabled   = enabled;
		this.trainerStartSpeed = startSpeed;
		this.trainerTargetSpeed = targetSpeed;
		this.trainerStepSize  = stepSize;
		this.trainerStepBars  = stepBars;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View v= inflater.inflate(R.layout.effectsdialog, container, false);
		tabLayout=v.findViewById(R.id.tabLayout);
		viewPager = v.findViewById(R.id.masterViewPager);	
		Button closeButton = v.findViewById(R.id.closeDialogButton);
		// The child fragment manager makes the pages belong to this dialog rather than to the
		// activity.
		TabPagerAdapter tabAdapter= new TabPagerAdapter(getChildFragmentManager());
		// Tab order is Equalizer (optional), Speed, Tuning, Sync (optional), Speed trainer.
		if (!equalizerUnsupported) {
			EqualizerFragment eq=new EqualizerFragment();
			eq.setGains(bassGain, midGain, trebleGain);
            tabAdapter.addFragment(requireContext().getString(R.string.Equalizer), eq);
		}
		SpeedFragment sp=new SpeedFragment();
		sp.setTempos(speedFrom, speedTo);
			tabAdapter.addFragment(requireContext().getString(R.string.Speed), sp);

		TuningFragment tf=new TuningFragment();
		tf.setOffsets ( tuningSemitones, tuningCents );
		tabAdapter.addFragment(requireContext().getString(R.string.Tuning), tf);

		if (!syncUnsupported)
				tabAdapter.addFragment(requireContext().getString(R.string.Sync), new SyncFragment());

		SpeedTrainerFragment stf = new SpeedTrainerFragment();
		stf.setSettings(trainerEnabled, trainerStartSpeed, trainerTargetSpeed,
						trainerStepSize, trainerStepBars);
		tabAdapter.addFragment(requireContext().getString(R.string.speedtrainer), stf);

		viewPager.setAdapter(tabAdapter);		
		tabLayout.setupWithViewPager(viewPager);
		// Only an existing index is selected: with both optional tabs hidden there are three tabs,
		// so a startTab of 3 or more leaves the first tab showing.
		if (startTab<viewPager.getAdapter().getCount())
			viewPager.setCurrentItem(startTab);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return v;
	}
	
	private class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
		 
		/**
		 * addFragment keeps titles and fragments in step, so position i in each list refers to the
		 * same tab.
		 */
		List<Fragment> fragments = new ArrayList<Fragment>();
		List<String> titles = new ArrayList<String>();
	    public TabPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	 
	    @Override
	    public int getCount() {
	        return( fragments.size() );
	    }
	 
	    @Override
	    public CharSequence getPageTitle(int position) {
	        return( titles.get(position) );
	    }
	 
	    @Override
	    public Fragment getItem(int position) {
	        return( fragments.get(position) );
	    }
	    
	    public void addFragment(String title, Fragment f)
	    {
	    	titles.add(title);
	    	fragments.add(f);	    	
	    }
	}


	
}
