/*
 * Edits the settings of a speed trainer: an on/off switch, a start and end tempo, a repeat count
 * and a step count. The on/off state comes from setSettings, while the four numbers are reloaded
 * from the default shared preferences each time the view is built, replacing whatever setSettings
 * stored for them. Each number field commits on enter. It parses the text, swaps out-of-range
 * values for a fixed fallback that it also shows, saves the result under the field's own
 * preference key and sends the full current set to the host. The checkbox only updates the enabled
 * flag and notifies the host; it is not saved here.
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

public class SpeedTrainerFragment extends Fragment {

    /**
     * The four numbers mirror the preference values; each is replaced on view creation and again
     * on each accepted enter press.
     */
    int startTempo;
    int endTempo;
    int repeat;
    int steps;
    /**
     * Held only in memory: it comes from setSettings and the checkbox and is never written to
     * preferences.
     */
    boolean trainerEnabled;
    EditText startTempoEditText;
    EditText endTempoEditText;
    EditText stepsEditText;
    EditText repeatEditText;
    CheckBox speedTrainerCheckBox;
    /**
     * Set in onAttach; gets all five settings after every change.
     */
    OnSpeedTrainerChangedListener listener;

    /**
     * Call before the view is built. Only trainerEnabled survives onCreateView, because the four
     * numbers are then reloaded from preferences (defaults 50, 100, 2 and 1).
     */
    public void setSettings(boolean trainerEnabled, int startTempo, int endTempo, int repeat, int steps) {

        this.trainerEnabled = trainerEnabled;
        this.startTempo = startTempo;
        this.endTempo = endTempo;
        this.repeat = repeat;
        this.steps = steps;
    }


    /**
     * Always receives all five values, so the host does not need to track which field changed.
     */
    public interface OnSpeedTrainerChangedListener {
        void onSpeedTrainerChanged(boolean enabled,int startTempo, int endTempo, int repeat, int steps);
    }




    /**
     * The host context must be an Activity implementing OnSpeedTrainerChangedListener, or the cast
     * failure is rethrown with a clearer message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        if (context instanceof Activity)
            activity = (Activity) context;
        try {
            listener = (OnSpeedTrainerChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSpeedTrainerChangedListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.speedtrainer, container, false);

        startTempoEditText=rootView.findViewById(R.id.editStartTempo);
        endTempoEditText=rootView.findViewById(R.id.editEndTempo);
        repeatEditText=rootView.findViewById(R.id.editRepeat);
        stepsEditText=rootView.findViewById(R.id.editSteps);
        speedTrainerCheckBox=rootView.findViewById(R.id.checkBoxSpeedTrainer);

        // The defaults apply only when a key has never been saved; the keys must match the ones
        // the enter handlers write.
        startTempo=PreferenceManager.getDefaultSharedPreferences(startTempoEditText.getContext()).getInt("st_starttempo",50);
        endTempo=PreferenceManager.getDefaultSharedPreferences(endTempoEditText.getContext()).getInt("st_endtempo",100);
        repeat=PreferenceManager.getDefaultSharedPreferences(repeatEditText.getContext()).getInt("st_repeat",2);
        steps=PreferenceManager.getDefaultSharedPreferences(stepsEditText.getContext()).getInt("st_steps",1);

        startTempoEditText.setText(""+startTempo);
        endTempoEditText.setText(""+endTempo);
        repeatEditText.setText(""+repeat);
        stepsEditText.setText(""+steps);
        // Set before the change listener is attached further down, so restoring the state does not
        // trigger a callback.
        speedTrainerCheckBox.setChecked(trainerEnabled);

        startTempoEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    try {
                        // Text that does not parse throws and is swallowed, leaving the text in
                        // place with nothing saved or reported. Zero is kept, a negative value
                        // such as -5 becomes 10, and the value is not compared with the end tempo.
                        startTempo= Integer.valueOf(((EditText) v).getText().toString());
                        if (startTempo<0) {
                            startTempo=10;
                            startTempoEditText.setText(""+startTempo);
                        }
                        // commit writes synchronously on the UI thread, so the value is on disk
                        // before the host is told.
                        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putInt("st_starttempo",startTempo).commit();
                        // The other fields pass their last committed values, so text typed into
                        // another box without pressing enter is not included.
                        listener.onSpeedTrainerChanged(trainerEnabled,startTempo,endTempo,repeat,steps);
                    } catch (Exception e) {
                        //DO NOTHING
                    }

                    return true;

                }
                return false;


            }

        });

        endTempoEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    try {
                        // Same rules as the start tempo: a negative value becomes 10, and zero or
                        // any larger number is kept.
                        endTempo= Integer.valueOf(((EditText) v).getText().toString());
                        if (endTempo<0) {
                            endTempo=10;
                            endTempoEditText.setText(""+endTempo);
                        }

                        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putInt("st_endtempo",endTempo).commit();
                        listener.onSpeedTrainerChanged(trainerEnabled,startTempo,endTempo,repeat,steps);
                    } catch (Exception e) {
                        //DO NOTHING
                    }

                    return true;

                }
                return false;


            }

        });

        repeatEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    try {
                        repeat= Integer.valueOf(((EditText) v).getText().toString());
                        // Accepts 0 through 1000; for example -1 or 1001 is replaced by 1 and that
                        // value is shown.
                        if (repeat<0 || repeat> 1000) {
                            repeat=1;
                            repeatEditText.setText(""+repeat);
                        }

                        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putInt("st_repeat",repeat).commit();
                        listener.onSpeedTrainerChanged(trainerEnabled,startTempo,endTempo,repeat,steps);
                    } catch (Exception e) {
                        //DO NOTHING
                    }

                    return true;

                }
                return false;


            }

        });


        stepsEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    try {
                        steps= Integer.valueOf(((EditText) v).getText().toString());
                        // Accepts 0 through 100; for example 101 is replaced by 5 and that value
                        // is shown.
                        if (steps<0 || steps> 100) {
                            steps = 5;
                            stepsEditText.setText(""+steps);
                        }
                        PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putInt("st_steps",steps).commit();
                        listener.onSpeedTrainerChanged(trainerEnabled,startTempo,endTempo,repeat,steps);
                    } catch (Exception e) {
                        //DO NOTHING
                    }

                    return true;

                }
                return false;


            }

        });


        // Reports the new state together with the current numbers; since the flag is not saved,
        // only setSettings restores it when the view is built.
        speedTrainerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trainerEnabled=isChecked;
                listener.onSpeedTrainerChanged(isChecked,startTempo,endTempo,repeat,steps);
            }
        });


        return rootView;
    }
}
