/*
 * Lets the user set an audio sync offset in milliseconds and turn on a smooth cursor. It stores
 * both in the default shared preferences and forwards each change to the host activity through
 * OnSyncChangedListener. Both controls are filled from the stored values when the view is built,
 * using 0 and false when nothing is stored, so the host does not pass them in.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class SyncFragment extends Fragment {

    /**
     * The host gets one call per confirmed offset and one per checkbox change.
     */
    public interface OnSyncChangedListener

    {
        void onSyncMsChanged(int syncOffset);
        void onSmoothCursorChanged(boolean makeCursorSmooth);
    }
    OnSyncChangedListener listener;


    /**
     * The host context must be an Activity implementing OnSyncChangedListener, or the cast failure
     * is rethrown with a message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity=null;
        if (context instanceof Activity)
            activity=(Activity) context;
        try {
            listener = (OnSyncChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " +
                    "onAudioSyncChangedListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.sync, container, false);
         EditText syncEditText = rootView.findViewById(R.id.syncEditText);
         CheckBox checkBox = rootView.findViewById(R.id.smoothCheckBox);

        // The key "syncms" is shared with the enter handler below; 0 is used when nothing has been
        // saved yet.
        int loadedMs=PreferenceManager.getDefaultSharedPreferences(syncEditText.getContext()).getInt("syncms",0);
        syncEditText.setText(""+loadedMs);
        syncEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    try {
                        // Any whole number is accepted, including negative ones such as -20, with
                        // no range check. Text that does not parse throws and is swallowed, so
                        // nothing is saved or reported.
                        int ms= Integer.valueOf(((EditText) v).getText().toString());
                        // Saved before notifying, so the stored value already matches when the
                        // host reacts.
                        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putInt("syncms",ms).commit();
                        listener.onSyncMsChanged(ms);
                    } catch (Exception e) {
                        //DO NOTHING
                    }

                    return true;

                }
                return false;


            }

        });

        // Restored before the listener is attached, so loading the saved state neither rewrites it
        // nor notifies the host.
        checkBox.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("smoothcursor",false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persisted first, then reported, in the same order as the offset field.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("smoothcursor",isChecked).commit();
                listener.onSmoothCursorChanged(isChecked);
            }
        });


        return rootView;
    }
}
