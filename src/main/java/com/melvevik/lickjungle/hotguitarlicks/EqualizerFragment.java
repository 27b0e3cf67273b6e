/*
 * Presents three seek bars for low, mid and high gain and reports each committed change to the
 * host activity through OnEqualizerChangedListener. Gains are stored as floats, where progress 100
 * means a gain of 1.0. setGains must run before the view is created for the bars to start at those
 * values. The clear button resets all three gains to 1. Every report carries all three gains, not
 * only the one that moved.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class EqualizerFragment extends Fragment {

    public interface OnEqualizerChangedListener {
        public void onEqualizerChanged(float lowGain, float midGain, float highGain);
    }

    OnEqualizerChangedListener listener;
    /**
     * The default gain of 1 shows as progress 100 and as the text 1.00.
     */
    float lowGain = 1;
    float midGain = 1;
    float highGain = 1;

    /**
     * Only stores the values. The bars take them up only when onCreateView runs, so views that
     * already exist are not updated.
     */
    public void setGains(float lowGain, float midGain, float highGain) {
        this.lowGain = lowGain;
        this.midGain = midGain;
        this.highGain = highGain;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A context that is not an Activity leaves listener null, because casting null never
        // throws.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        try {
            this.listener = (OnEqualizerChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnEQChangedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.equalizer, container, false);
        SeekBar lowSeekBar = view.findViewById(R.id.lowEQSeekBar);
        SeekBar midSeekBar = view.findViewById(R.id.midEQSeekBar);
        SeekBar highSeekBar = view.findViewById(R.id.highEQSeekBar);
        TextView lowText = view.findViewById(R.id.lowEQTextView);
        TextView midText = view.findViewById(R.id.midEQTextView);
        TextView highText = view.findViewById(R.id.highEQTextView);

        ImageButton clearButton = view.findViewById(R.id.clearButton);

        // Progress is the gain times 100, truncated toward zero. For example, 0.755 gives 75 and
        // 1.5 gives 150.
        lowSeekBar.setProgress((int)(lowGain*100));
        midSeekBar.setProgress((int)(midGain*100));
        highSeekBar.setProgress((int)(highGain*100));

        // Formats with the default locale, so the decimal separator may be a comma, as in 1,00.
        lowText.setText(String.format("%.2f", lowGain));
        midText.setText(String.format("%.2f", midGain));
        highText.setText(String.format("%.2f", highGain));

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowGain = 1;
                midGain = 1;
                highGain = 1;

                // The listener is told before the bars move. Setting progress from code does not
                // call onStopTrackingTouch, so a reset sends exactly one notification.
                listener.onEqualizerChanged(lowGain, midGain, highGain);

                lowSeekBar.setProgress((int)(lowGain*100));
                midSeekBar.setProgress((int)(midGain*100));
                highSeekBar.setProgress((int)(highGain*100));
                lowText.setText(String.format("%.2f", lowGain));
                midText.setText(String.format("%.2f", midGain));
                highText.setText(String.format("%.2f", highGain));
            }
        });

        lowSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            // Left empty, so the gain and the listener change only when the user lifts the finger,
            // not while dragging.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is scaled back by 0.01, so 150 becomes 1.5. The other two gains are
                // sent unchanged from their fields.
                lowGain = seekBar.getProgress() * 0.01f;
                listener.onEqualizerChanged(lowGain, midGain, highGain);
                lowText.setText(String.format("%.2f", lowGain));
            }
        });

        midSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Follows the same scaling as the low band. The text is updated after the listener
                // call.
                midGain = seekBar.getProgress() * 0.01f;
                listener.onEqualizerChanged(lowGain, midGain, highGain);
                midText.setText(String.format("%.2f", midGain));
            }
        });

        highSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Follows the same scaling as the low band, applied to the high gain.
                highGain = seekBar.getProgress() * 0.01f;
                listener.onEqualizerChanged(lowGain, midGain, highGain);
                highText.setText(String.format("%.2f", highGain));

            }
        });

        return view;

    }

}
