/*
 * Fragment showing the static help layout, inflated without attaching to the container so the
 * fragment manager can add it.
 */
package app.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melvevik.lickjungle.hotguitarlicks.R;

public class HelpFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.help, container, false);
	}
}
