/*
 * Shows a tempo editor where the user sets a playback speed in beats per minute, either by typing
 * a number and pressing enter or by tapping buttons. Some buttons pick a fraction of a base tempo
 * and others step the current value up or down. The host activity supplies both numbers through
 * setTempos before the view is built. It receives each new speed through OnSpeedChangedListener,
 * which it must implement when the fragment attaches. bpm is shared state that the text field and
 * every button overwrite, and the button paths go through updateViews to refresh the screen and
 * notify the host.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SpeedFragment extends Fragment {

    /**
     * Set in onAttach and called on every tempo change, so it must be set before any view event
     * fires.
     */
    OnSpeedChangedListener listener;
    View rootView;
    /**
     * Current tempo: starts from setTempos, then is replaced by typed values and button presses.
     */
    int bpm;
    /**
     * Reference tempo that the percentage buttons scale from; only setTempos changes it.
     */
    int baseTempo;

    /**
     * Must run before onCreateView, which copies both values into the views; a later call changes
     * only the fields, and the screen stays stale until a button calls updateViews.
     */
    public void setTempos(int bpm, int baseTempo) {
        this.bpm = bpm;
        this.baseTempo = baseTempo;
    }

    /**
     * Receives the new tempo after every accepted change, whether typed or from a button.
     */
    public interface OnSpeedChangedListener {
        void onSpeedChanged(int bpm);
    }

    /**
     * Looks the views up again through rootView, so it needs onCreateView to have run. It rewrites
     * the label and text field from the fields and then reports bpm, which gives each button press
     * exactly one callback.
     */
    private void updateViews() {

        TextView textView = rootView.findViewById(R.id.speedsTextView);
        EditText bpmEdit = rootView.findViewById(R.id.bpmEditText);

        //fixme StringFormat
        textView.setText("BPM. Base Tempo " + baseTempo);
        bpmEdit.setText(String.valueOf(bpm));
        listener.onSpeedChanged(bpm);

    }

    /**
     * The host context must be an Activity implementing OnSpeedChangedListener; a failed cast is
     * rethrown with a message naming the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity=null;
        if (context instanceof Activity)
            activity=(Activity) context;
        try {
            listener = (OnSpeedChangedListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSpeedChangedListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(
                R.layout.speedlayout, container, false);

        TextView textView = rootView.findViewById(R.id.speedsTextView);
        //fixme: string format
        textView.setText("BPM. Base Tempo " + baseTempo);

        final EditText bpmEdit = rootView.findViewById(R.id.bpmEditText);
        bpmEdit.setText(String.valueOf(bpm));
        // Acts only on the key-down of the enter key, so the key-up of the same press does not
        // fire the callback a second time.
        bpmEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    try {
                        // Empty, non-numeric or overflowing text throws and is swallowed, so
                        // nothing is reported. A valid value is stored in bpm without a range
                        // check, so later step buttons start from it.
                        int actualBPM = Integer.valueOf(((EditText) v).getText().toString());
                        bpm = actualBPM;
                        Log.d(getResources().getString(R.string.app_name), "onkey " + actualBPM);
                        // Typed values skip updateViews, so the host is called directly here and
                        // the text already shows the value.
                        listener.onSpeedChanged(actualBPM);
                    } catch (Exception e) {
                        //DO NOTHING
                    }

                    // Returning true consumes the enter press; every other key returns false and
                    // is handled by the field as usual.
                    return true;

                }
                return false;


            }

        });

        Button button = rootView.findViewById(R.id.button50p);
        button.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Integer division rounds down: a base of 125 gives 62.
                                          bpm = baseTempo / 2;
                                          updateViews();
                                      }
                                  });



        button = rootView.findViewById(R.id.button75p);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast truncates: a base of 90 gives 67.5, stored as 67.
                bpm = (int) (baseTempo * 0.75);
                updateViews();
            }
        });

        button = rootView.findViewById(R.id.button100p);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bpm = baseTempo;
                updateViews();
            }
        });

        button = rootView.findViewById(R.id.button125p);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Truncated like the 75% case: a base of 90 gives 112.5, stored as 112.
                bpm = (int) (baseTempo * 1.25);
                updateViews();
            }
        });

        button = rootView.findViewById(R.id.buttonminus10);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down only from 40 or more, so the result stays at 30 or above: 40 becomes
                // 30, while 39 is left as is but still reported.
                if (bpm >= 40)
                   bpm -= 10;
                updateViews();
            }
        });

        button = rootView.findViewById(R.id.buttonminus5);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down only from 35 or more: 35 becomes 30, while 34 is unchanged but still
                // reported.
                if (bpm >= 35)
                    bpm -= 5;
                updateViews();
            }
        });

        button = rootView.findViewById(R.id.buttonplus5);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up only from 295 or less, capping at 300: 295 becomes 300, while 296 is
                // unchanged.
                if (bpm <= 295)
                    bpm += 5;
                updateViews();
            }
        });

        button = rootView.findViewById(R.id.buttonplus10);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up only from 290 or less: 290 becomes 300, while 291 is unchanged.
                if (bpm <= 290)
                    bpm += 10;
                updateViews();
            }
        });


        // Keeps the soft keyboard closed when the screen opens; any exception here, such as from a
        // missing activity, is swallowed so the view is still returned.
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(rootView.getWindowToken(),
                    0);
            // This mode applies to the whole activity window, not only to this fragment's views.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {

        }
        return rootView;
    }


}
