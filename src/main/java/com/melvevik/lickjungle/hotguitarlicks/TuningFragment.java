/*
 * Lets the user shift pitch with two seek bars, one for whole semitones and one for cents, plus a
 * clear button that resets both to zero. The host sets the starting values through setOffsets
 * before the view is built. It is told of each committed change through OnTuningChangedListener.
 * While a bar is dragged only its label follows the thumb, and the field and host are updated when
 * the drag ends. This gives the host one call per gesture rather than one per progress step.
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

public class TuningFragment extends Fragment {

    /**
     * Signed semitone offset; stored in the seek bar shifted by 12.
     */
    int semitones=0;
    int cents=0;

    /**
     * Must run before onCreateView, which copies these values into the bars and labels.
     */
    public void setOffsets(int semitones,int cents) {
        this.semitones=semitones;
        this.cents=cents;
    }


    public interface OnTuningChangedListener {
        void onTuningChanged(int semitones,int cents);
    }

    OnTuningChangedListener listener;




    /**
     * The host context must be an Activity implementing OnTuningChangedListener, or the cast
     * failure is rethrown with a message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity=null;
        if (context instanceof Activity)
            activity=(Activity) context;
        try {
            listener = (OnTuningChangedListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSpeedChangedListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.tuninglayout, container, false);

        final SeekBar semitonesSeekBar = rootView.findViewById(R.id.semitonesSeekBar);
        final SeekBar centsSeekBar = rootView.findViewById(R.id.centsSeekBar);

        final TextView semitonesTextView = rootView.findViewById(R.id.semitonesTextView);
        final TextView centsTextView=rootView.findViewById(R.id.centsTextView);
        final ImageButton clearButton = rootView.findViewById(R.id.clearButton);

        // Seek bar progress starts at zero, so semitones are shifted up by 12: -3 is shown at
        // progress 9 and 0 at progress 12.
        semitonesSeekBar.setProgress(semitones+12);

        semitonesTextView.setText(""+semitones);
        centsTextView.setText(""+cents);
        // Cents map one to one onto progress, with no shift.
        centsSeekBar.setProgress(cents);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    semitones=0;
                    cents=0;
                    // setProgress fires onProgressChanged, which resets the labels, but not
                    // onStopTrackingTouch, so the host is notified explicitly below.
                    semitonesSeekBar.setProgress(semitones+12);
                    centsSeekBar.setProgress(cents);
                    listener.onTuningChanged(semitones,cents);
            }
        });

        /////////////////////////
        //Seekbars
        /////////////////////////


        semitonesSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Label only: subtracting 12 shows the signed value, so progress 9 reads -3, while
                // the field waits for the drag to end.
                semitonesTextView.setText(""+(progress-12));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Commits the offset on release using the same shift, then reports it with the
                // current cents.
                semitones=seekBar.getProgress()-12;
                semitonesTextView.setText(""+semitones);
                listener.onTuningChanged(semitones,cents);
            }
        });

        centsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                centsTextView.setText(""+(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                centsTextView.setText(""+(seekBar.getProgress()));
                // Commits the cents on release and reports them with the current semitone offset.
                cents=seekBar.getProgress();
                listener.onTuningChanged(semitones,cents);
            }
        });



        return rootView;
    }
}
