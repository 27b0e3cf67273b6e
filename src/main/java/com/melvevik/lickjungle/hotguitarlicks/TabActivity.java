package com.melvevik.lickjungle.hotguitarlicks;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.practice.AudioPlayer;
import app.practice.SeekListener;
import app.practice.SettingsDialogFragment;
import practice.TracePoint;
import app.practice.ZoomPanTouchListener;
import app.practice.ZoomPanView;

import midi.MidiFile;
import midi.MidiTrack;
import midievent.ChannelEvent;
import midievent.MidiEvent;
import midievent.NoteEvent;
import midimeta.TempoEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabActivity extends AppCompatActivity 
	implements SpeedFragment.OnSpeedChangedListener,
			   SyncFragment.OnSyncChangedListener,
               TuningFragment.OnTuningChangedListener,
               EqualizerFragment.OnEqualizerChangedListener,
               AudioManager.OnAudioFocusChangeListener,
               SpeedTrainerFragment.OnSpeedTrainerChangedListener {

	/**
	 * Used for MIDI and for tracks the engine does not serve; startPlayback releases it and
	 * creates a new one on each start, and stopMusic releases it.
	 */
	private MediaPlayer mediaPlayer = null;
	/**
	 * Holds 8-bit mono clicks at 11025 Hz. In static mode one beat is written and looped; in
	 * stream mode SpeedTrainerTask keeps writing beats into it.
	 */
	private static AudioTrack metronomeTrack;
	private final Handler handler = new Handler();
	private TabZoomView tabView;
	/**
	 * Length in song time. It stays -1 until loadTracePoints extrapolates it from the trace
	 * points, or until the engine or MediaPlayer reports a duration.
	 */
	private static long audioDuration = -1;
	/**
	 * Resume position in the active source's units, as returned by seekPosition; getCurrentTime
	 * clamps negative values to 0.
	 */
	private long startTime = 0;
	/**
	 * Loop ends in song time, that is a trace point time plus offsetMs; 0 means the end is not
	 * set.
	 */
	private long loopATime = 0;
	private long loopBTime = 0;
	/**
	 * Current song time computed by traceRunnable; the speed trainer's marker listener reads it to
	 * carry overshoot past the loop end back into the loop.
	 */
	private static long playbackTime = 0;
	static BillingManager unlockInfo = null;
	/**
	 * mediaPosition is the last position read from the engine or MediaPlayer, in the source's
	 * milliseconds.
	 */
	private static long traceStart = 0, mediaPosition =0,traceOffset = 0;
	private long lastUpdateTime = 0;
	private ImageButton youtubeButton;
	/**
	 * elapsedRealtime reference from which clock-based playback time is measured; seekPosition,
	 * startTracing, the seek bar and playMusic all move it.
	 */
	private long syncBase = 0;
	private boolean traceStarted = false, pendingTrace = false;
	private boolean metronomeOn = false;
	/**
	 * Trace points in time order; searches walk forward from index 0 and stop at the first null
	 * slot or the first exception.
	 */
	private TracePoint[] tracePoints = null;
	/**
	 * songBpm is the tempo the trace point times are written at, and trackBpm is the tempo of the
	 * selected recording; speedMultiplier times songBpm gives the tempo shown to the user.
	 */
	private double lastSpeed = 0, songBpm = 120, trackBpm = 120;
	private String trackType = "midi", shortText = "",longText = "",category = "";
	private String genre = "",key = "C",youtubeUrl="";
	private int difficulty = 5;
	/**
	 * offsetMs is added to each trace point time before it is compared with playback time;
	 * audioLatency is the user's sync correction in ms, read from the "syncms" preference.
	 */
	private int offsetMs = 0, audioLatency = 0;
	/**
	 * currentPage is 1-based and stays -1 until loadPage decodes a page; pageCount is the highest
	 * page number seen in the trace points.
	 */
	private int currentPage = -1,pageCount = 1;
	/**
	 * Page image file names from song.json, with page n stored at index n-1.
	 */
	private String[] pageFiles =  new String[50];
	private final float defaultZoom = 0.75f;
	private float zoomLevel = defaultZoom;
    private float eqLow = 1.0f,eqMid = 1.0f,eqHigh = 1.0f;
    static String songRoot = "assets";
	static String songFolder;
	private String audioFileName = "empty.mp3";
	private Bitmap pageBitmap;
	/**
	 * A beat at bpm takes floor(60*11025)/bpm bytes, so at 30 bpm, the lowest onSpeedChanged
	 * accepts, a beat is 22050 bytes and fits in these 30000-byte buffers.
	 */
	private byte[] metronomeHigh = new byte[30000];
	private byte[] metronomeLow = new byte[30000];
	private ZoomPanTouchListener touchListener;
	private ZoomPanView zoomController;
    private TextView bpmTextView;
	private ImageButton playbutton;
    private ScalableSurfaceView videoView;
    private SurfaceHolder videoHolder;
    private TextView titleTextView,subTitleTextView,pageNumberTextView;
	private ProgressBar waitProgressBar;
	private Button toggleAButton, toggleBButton;
	private SeekBar navigationSeekBar;
	private Spinner trackSpinner;
	private CheckBox speedTrainerCheckBox;
	/**
	 * The trace array gets one extra slot, so index nup+1 still exists when a search reaches nup =
	 * maxTraceCount - 1.
	 */
	private final int maxTraceCount = 3000;
	private boolean midiReady = false;
	/**
	 * While nothing is playing, records which source pausePlayback paused (1 MediaPlayer, 2
	 * metronome, 3 engine). 0 means stopped or running. The seek bar sets 33 after a drag, and
	 * traceRunnable brings it back down to 0.
	 */
	private int playState = 0;
	private double speedMultiplier;
	private int pitchCents = 0,pitchSemitones = 0;
    /**
     * Starts at -100 so the first MidiBuildThread run differs from any real transposition and
     * builds the MIDI file.
     */
    private int lastMidiPitch = -100;
    private AudioPlayer audioEngine;
    /**
     * Start and end tempos are percentages of songBpm; speedRepeat is the number of loops played
     * at each tempo and speedSteps the bpm change between tempos.
     */
    private int speedStartTempo = 50, speedEndTempo = 100, speedRepeat = 2, speedSteps = 1, speedBeatCount = 0;
    private SpeedTrainerTask speedTrainerTask;
    /**
     * 1 while a speed trainer run is in progress and 0 once it has ended or been stopped; the
     * MediaPlayer completion listener steps the tempo only while it is above 0.
     */
    private int speedTrainerStep = 0;
    private boolean speedTrainerOn = false;
    private AudioManager audioManager;
    private boolean smoothCursor = false;
    /**
     * Tells the SpeedTrainerTask write loop to stop; the task clears it when it starts and sets it
     * itself when a write fails.
     */
    private boolean stopRequested = false;
    /**
     * AudioTrack frame at which the next loop ends; the marker listener moves it forward by one
     * loop at the new tempo.
     */
    private int notificationMarker = 0;
    private int beatsPerLoop = 1;

	/**
	 * Decodes one page image either from the assets song directory (root "assets") or from root
	 * with the path appended as is, with no separator added. It hands the bitmap to the view and
	 * resets zoom and pan. currentPage is left unchanged here.
	 */
	private void loadSongImage(String root, String bitmapLocation)
	{
		// The first call finds pageBitmap null and the exception is swallowed; later calls free
		// the old page before decoding the next one.
		try {
			pageBitmap.recycle();
			pageBitmap = null;
		} catch (Exception ex)  {  }

        InputStream istr;

        try {
        	if (root.compareTo("assets") == 0) {
                istr = getResources().getAssets().open(getResources().getString(R.string.songsdir) + "/" + bitmapLocation);
            } else {
                istr = new FileInputStream(root + bitmapLocation);
            }
			pageBitmap = BitmapFactory.decodeStream(istr);
			istr.close(); 
		}
		catch(Exception e){
			pageBitmap = null;
			e.printStackTrace();
		}	
		
		// Runs even when decoding failed, so the view receives a null bitmap in that case.
		try{ 
			tabView.setTracePos(0);
            tabView.setZoomState(zoomController.getZoomState());
			tabView.setBitmap(pageBitmap, currentPage); 
		}
		catch(Exception e){
		}
		
		// Zoom and pan are reset only for a decoded bitmap, keeping the zoom relative to the
		// previous aspect through resetZoom(true).
		try {
			if (pageBitmap != null) {			    
				tabView.setTracePos(0);
				resetZoom(true);
				zoomController.setPan(0, 0);
				tabView.setZoomLevel(0,true); 
			}
		}
		catch(Exception e){
		}

        // Runs whether or not decoding succeeded, so the controller takes the view's current
        // aspect quotient.
        zoomController.setAspect(tabView.getAspectQuotient());
        tabView.setZoomState(zoomController.getZoomState());
	}

    /**
     * Loads page pageNumber (1-based) from pageFiles. currentPage changes only after a successful
     * decode, so callers that compare currentPage with the page they want call this again on their
     * next pass.
     */
    private void loadPage(String root, int pageNumber)
    {
        try {
            pageBitmap.recycle();
            pageBitmap = null;
        } catch (Exception ex)  {  }

        InputStream istr;

        try {
            String bitmapLocation = songFolder + "/" + pageFiles[pageNumber-1];
            if (root.compareTo("assets") == 0) {
                istr = getResources().getAssets().open(getResources().getString(R.string.songsdir) + "/" + bitmapLocation);
            } else {
                istr = new FileInputStream(root + bitmapLocation);
            }
            pageBitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            currentPage = pageNumber;
        }
        catch(Exception e){
            pageBitmap = null;
            e.printStackTrace();
        }

        try{
            tabView.setTracePos(0);
            tabView.setBitmap(pageBitmap, pageNumber);
        }
        catch(Exception e){
        }

    }

	/**
	 * Reads the MIDI file and sets each tempo event in track 0 to speedMultiplier*songBpm, for
	 * example 0.8*100 = 80. It adds pitchSemitones to every note outside the percussion channel
	 * and writes the result to output.mid in the cache directory. midiReady tells MidiBuildThread
	 * whether the build succeeded.
	 */
	private void createMidiFile(String assetsDir, String midLocation)
	{		
		MidiFile midiFile;		
		try {
			if (assetsDir.compareTo("assets") == 0) {
                midiFile = new MidiFile(getAssets().open(getResources().getString(R.string.songsdir) + "/" + midLocation));
            } else {
                File src = new File(assetsDir + midLocation);
                midiFile = new MidiFile(src);
            }

			for(int nTrack = 0; nTrack < midiFile.getTrackCount(); nTrack++) {
				MidiTrack curTrack = midiFile.getTracks().get(nTrack);
				for (MidiEvent event : curTrack.getEvents()) {
					// Tempo events are looked for only in the first track, so tempo changes stored
					// in other tracks keep their values.
					if(nTrack == 0)
                        if (event instanceof TempoEvent) 
                            ((TempoEvent)event).setTempo((float)(speedMultiplier * songBpm));                    
					if (event instanceof ChannelEvent) {
						if (event instanceof NoteEvent) {
                            NoteEvent noteEvent = (NoteEvent) event;
                            // channel 10 (index 9) is percussion and must not be transposed
                            if (noteEvent.getChannel() != 9)
                                noteEvent.setPitch(noteEvent.getPitch() + pitchSemitones);
                        }
                    }
				}
			}
		
		// startPlayback reads this exact path, so both places must name the same file.
		midiFile.write(new File(AppUtils.getCanonicalCachePath(getBaseContext()) + "/output.mid"));
		midiReady = true;
		}
		catch (Exception ex) {
			Log.d(getResources().getString(R.string.app_name),"Failed to create " + AppUtils.getCanonicalCachePath(getBaseContext()) + "/output.mid");
			midiReady = false;
		}
	}
	
	/**
	 * For the metronome track the clock is moved back by startTime, so a syncBase taken from it
	 * makes elapsed time begin at the seek position. For example, startTime 16000 at speed 0.5
	 * gives traceRunnable (16000-60)*0.5 = 7970 ms of song time.
	 */
	private long getCurrentTime()
	{
		if(startTime < 0) startTime = 0;
		if(trackType.equals(getResources().getString(R.string.typetrack_metronome)))
			return SystemClock.elapsedRealtime() - (startTime - 0);
		return SystemClock.elapsedRealtime();
	}
	
	/**
	 * Scans for the segment on the given page whose x range [x(n), x(n+1)) holds x and takes the
	 * nearer end. It returns {time + offsetMs, x} of that point, or {0, 0} when no segment
	 * matches. For points at x 100 and 160, a tap at 140 is 20 from the second, so that point is
	 * used.
	 */
	private double[] findTracePoint(float x, int page)
	{
		int nup;
		double d[] = new double[2];
		
		// A negative page means no page is loaded yet, so the first page is searched.
		if(page < 0) page = 1;
		
		{
			for(nup = 0;nup < maxTraceCount;nup++) {
				try {
					if(tracePoints[nup].getPage() == page)
						if(x >= tracePoints[nup].getX())
						     if(x < tracePoints[nup+1].getX()) {
                                 float diff1 = x - tracePoints[nup].getX();
                                 float diff2 = tracePoints[nup + 1].getX() - x;
                                 if (diff2 < diff1)
                                     nup += 1;
                                 break;
                             }
				} catch (Exception ex) {
					// A null slot past the last trace point throws here; setting nup to the limit
					// ends the scan and the method returns zeros.
					Log.d(getResources().getString(R.string.app_name),"findtimeintrace at " + nup + ", page "+page);
					nup = maxTraceCount;
				}
			}			
		}
		
		if(nup < maxTraceCount) {
			d[0] = tracePoints[nup].getTime()+offsetMs;
			d[1] = tracePoints[nup].getX();
		} else { 
			// Callers take a time of 0 to mean that no trace point matched.
			d[0] = d[1] = 0;
		}
		
		return d;
	}
	
	/**
	 * Moves the active clock to a song-time position (ms at songBpm, the trace point scale).
	 * Returns the matching time in the active source's own units, which callers keep in startTime.
	 * The seek bar gets the position in thousandths of the length. Media is only moved when
	 * playMedia is true.
	 */
	private long seekPosition(double position, boolean playMedia)                            
	{
        // Stays 0 when the metronome is selected but its length is unknown.
        long timeEstimate = 0;

		if(trackType.compareTo(getResources().getString(R.string.typetrack_metronome)) == 0) {
			if(audioDuration > 0) {
				double currentTime;
				// syncBase is placed so that wall time since syncBase, times speedMultiplier,
				// equals position; playbackTime is then set to about position.
				syncBase = SystemClock.elapsedRealtime() - (long)(position/speedMultiplier - 0);
				currentTime = (SystemClock.elapsedRealtime() - syncBase - 0);
				playbackTime = (long)(currentTime * speedMultiplier);
				// The seek bar spans 0 to 1000; position 30000 of 120000 gives 250.
				navigationSeekBar.setProgress((int)(1000*position/audioDuration));
				// Returned as wall-clock ms: at speed 0.5, song time 30000 becomes 60000.
				timeEstimate = (long)((position - 0*offsetMs)/speedMultiplier);
			}
		}
		else {
		    // The engine plays the recording at its own tempo, so song time goes to track time
		    // through the latency correction and songBpm/trackBpm. With position 10000, latency
		    // 50, speed 1, songBpm 120 and trackBpm 100 it becomes (10000-50)*1.2 = 11940.
		    if(audioEngine.isReady() && !(trackType.contains("midi"))) {
                audioDuration = (long)audioEngine.getDuration();
                double newPosition = position - audioLatency * speedMultiplier;
		        newPosition = newPosition * songBpm/trackBpm;
                navigationSeekBar.setProgress((int)(1000*newPosition/audioEngine.getDuration()));
		        timeEstimate = (long)newPosition;
		        // The engine is moved only when asked and when it is playing; otherwise the caller
		        // keeps the estimate in startTime and startPlayback seeks to it.
		        if(playMedia && getPlayState() == 3) {
		            audioEngine.seekTo(newPosition); // we are seeking in waveform buffer directly
					Log.d(getResources().getString(R.string.app_name), "newposition  = " + newPosition + ", actual = " + audioEngine.getPosition());
				}
            } else {
				try{
					double seekTarget, progress;
					// From API 23 non-MIDI media keeps its own timeline and is sped up through
					// PlaybackParams, so it takes the same bpm-ratio mapping as the engine. MIDI
					// was rewritten at the new tempo, so song time divided by speedMultiplier
					// gives media time.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (!trackType.contains("midi")) {
							seekTarget = Math.ceil((position - audioLatency * speedMultiplier) * songBpm / trackBpm);
							progress = Math.ceil(1000 * (position / speedMultiplier) / audioDuration);
						}
						else {
							seekTarget = Math.ceil((position / speedMultiplier) - audioLatency);
							progress = Math.ceil(1000 * position / audioDuration);
						}
					} else {
						seekTarget = Math.ceil((position / speedMultiplier) - audioLatency); //compensate ontime timing of mediaplayer by latency
						progress = Math.ceil(1000 * position / audioDuration);
					}
					navigationSeekBar.setProgress((int) progress);
					// Media is moved only when playMedia is true; the estimate is returned either
					// way.
					if (mediaPlayer != null) {
						if(mediaPlayer.isPlaying()) {
							Log.d(getResources().getString(R.string.app_name), "mpplaying");
							if(getPlayState() == 1) {
								Log.d(getResources().getString(R.string.app_name), "playing is mediaplayer");
								timeEstimate = (int) seekTarget;
								if (playMedia) mediaPlayer.seekTo((int) seekTarget);
							}
						} else {
							Log.d(getResources().getString(R.string.app_name), "mp not playing");
							timeEstimate = (int) seekTarget;
							if (playMedia) mediaPlayer.seekTo((int) timeEstimate);
						}
					} else {
						// With no MediaPlayer the estimate falls back to song time scaled by
						// speed, with no latency correction.
						timeEstimate = (int) (position / speedMultiplier);
					}
				} catch (Exception e) {
					Log.d(getResources().getString(R.string.app_name),"Exception: " + e);
					timeEstimate = (int) (position / speedMultiplier);
				}
			}
		}

		return timeEstimate;
	}

	/**
	 * Finds the root note from the first letter and adjusts it by one step for a 'b' or '#' second
	 * character. It shifts the root by semitones, wraps it into 0..11 and keeps one recognised
	 * suffix. Empty input or a first letter that is not a note name gives "". For example, "Bb" up
	 * 2 is B(11) - 1 = 10, plus 2 is 12, which wraps to "C".
	 */
	private String transposeChordName(String chord, int semitones){
	    int rootNum = 0;
	    String[] sharpArray = new String[] {"C","C#","D","D#","E","F","F#","G","G#","A","A#","B"};
        String[] flatArray = new String[] {"C","Db","D","Eb","E","F","Gb","G","Ab","A","Bb","B"};
        String[] chosenChromaticArray;

        String chordSuffix = "";

	    if(chord.length() == 0)
	        return "";

        while(rootNum < 12) {
            if(chord.toCharArray()[0] == sharpArray[rootNum].toCharArray()[0]) break;
            rootNum  += 1;
        }

        if(rootNum == 12 ) return "";

        // The suffix checks run in order and a later match replaces an earlier one, so "min7" wins
        // over "m" and "7", and "m7sus4" wins over all of them.
        if(chord.length() > 1) {
            if(chord.contains("m") && !chord.contains("mixolydian")) {
                chordSuffix = "m";
            }

            if(chord.contains("7")) {
                chordSuffix = "7";
            }

            if(chord.contains("maj7")) {
                chordSuffix = "maj7";
            }

            if(chord.contains("min7")) {
                chordSuffix = "min7";
            }

            if(chord.contains("m7sus4")) {
                chordSuffix = "m7sus4";
            }

            chosenChromaticArray = sharpArray;
            // A flat root keeps flat spelling in the result: "Eb" up 1 is E(4) - 1 + 1 = 4, giving
            // "E" from the flat list.
            if(chord.toCharArray()[1] == 'b') {
                chosenChromaticArray = flatArray;
                rootNum -= 1;
                if(rootNum < 0) rootNum = 11;
            }
            if(chord.toCharArray()[1] == '#') {
                chosenChromaticArray = sharpArray;
                rootNum += 1;
                if(rootNum > 11) rootNum = 0;
            }
        } else {
            chosenChromaticArray = sharpArray;
        }

        rootNum = rootNum + semitones;

	    // The loop wraps shifts of any size, so -14 from C becomes index 10.
	    while(rootNum < 0 || rootNum > 11) {
	        if(rootNum < 0) rootNum = rootNum + 12;
	        if(rootNum > 11) rootNum = rootNum - 12;
        }

	    return "" + chosenChromaticArray[rootNum] + chordSuffix;
    }

	/**
	 * Checks the sources in a fixed order and returns 1 for a playing MediaPlayer, 2 for a playing
	 * or paused metronome track, and 3 for a playing engine. Otherwise it returns the stored
	 * playState, which holds the source pausePlayback paused. A null or released player throws,
	 * and the exception moves the check on to the next source.
	 */
	private int getPlayState() {
	    try {
	        if(mediaPlayer.isPlaying())
	            return 1;
        } catch (Exception ex) {};

	    try {
	    	if(metronomeTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ||
                metronomeTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)
	            return 2;
        } catch (Exception ex) {};

        try {
            if(audioEngine.isReady() && audioEngine.isPlaying() )
                return 3;
        } catch (Exception ex) {};

	    return playState;    // 0 when playing is stopped
    }

	/**
	 * At newBpm 90 and songBpm 120 the text is "90 BPM 75%".
	 */
	public void updateBpmText(double newBpm){		
		String bpmText = (int)newBpm+" BPM";
	    if( songBpm > 0 )
	    	bpmText += String.format(" %.0f",newBpm*100/songBpm) + "%";
		bpmTextView.setText(bpmText);
	}
	
	/**
	 * Places the cursor for a song time without interpolation. It uses the segment whose time
	 * range holds the time, loads the page of the segment's end point when that page differs, and
	 * puts the cursor on the start point when x grows across the segment. Otherwise it uses the
	 * end point, which marks a jump to a new line or page.
	 */
	private void moveCursorTo(int time) {
		int nup = 0;
		double dx, dt;
		int px;
		int npage;
		
		try {
			// Reaching a null slot throws, and the search falls back to the first segment.
			while((nup < maxTraceCount) && (time < tracePoints[nup].getTime()+offsetMs || time >= tracePoints[nup+1].getTime()+offsetMs)) {
				nup++;
			}	
		}
		catch (Exception ex) { nup = 0; }

        npage = tracePoints[nup+1].getPage();
        // Pages outside 1..100 are ignored, so a null or zero page number does not trigger a load.
        if (currentPage != npage && npage > 0 && npage <=100) {
            loadPage(songRoot, npage);
            tabView.setTracePos(0);
            resetZoom(true);
            zoomController.cancelFling();
            tabView.updateZoomState();
            tabView.setZoomLevel(0,true);
            pageNumberTextView.setText(npage+"/"+pageCount);
        }

		tabView.setZoomLevel(2,false);
		try {
            dx = (int)(tracePoints[nup+1].getX() - tracePoints[nup].getX());
            dt = tracePoints[nup+1].getTime() - tracePoints[nup].getTime();
            if (dx/dt>0)
                px = tracePoints[nup].getX();
            else
                px = tracePoints[nup+1].getX();
            tabView.setTracePos(px);
        } catch (Exception ex) { }
	}

	/**
	 * Pauses whichever source is running and stores its number in playState so playMusic can
	 * resume the same source. A paused metronome still reports 2, and a paused engine reports 3
	 * through the stored playState, so the later checks in this method do not pause it twice.
	 */
	private void pausePlayback() {
	    if( getPlayState() == 3){
            playState = 3;
            audioEngine.setPlaying(false);
            playbutton.setImageResource(R.drawable.playpausebutton);
        }
		if( getPlayState() == 1){
			playbutton.setImageResource(R.drawable.playpausebutton);
			playState = 1;
			if(mediaPlayer != null)
				mediaPlayer.pause();
		}
		
		if( getPlayState() == 2){
			playState = 2;
			try {
				metronomeTrack.pause();
				playbutton.setImageResource(R.drawable.playpausebutton);				
		    }
			catch(Exception ex) {}
		}
	}

    /**
     * Centres the pan. With lastAspect false it starts from zoom 1 and applies zoomLevel to the
     * current aspect. With true it keeps the zoom relative to the previous aspect: a zoom of 1.5
     * at an old quotient of 1.0 becomes 1.8 at a new quotient of 1.2.
     */
    private void resetZoom(boolean lastAspect)
    {
        zoomController.getZoomState().setPanX(0.5f);
        zoomController.getZoomState().setPanY(0.5f);
        if(lastAspect == false) {
            zoomController.getZoomState().setZoom(1);
            applyZoomAspect(zoomLevel);
        } else {
            float previousZoom, rvPanX, rvPanY;
            previousZoom = zoomController.getZoomState().getZoom();
            rvPanX = 0.0f;
            rvPanY = 0.0f;
            zoomController.getZoomState().setZoom(1);

            try {
                float relativeScale = previousZoom / tabView.getLastAspectQuotient();
                float aspect = tabView.getAspectQuotient().getQuotient();
                // When the new aspect is NaN the zoom stays at the 1 set above.
                if (!Float.isNaN(aspect))
                    zoomController.setZoom(aspect * relativeScale, rvPanX, rvPanY);
            } catch (Exception ex) {
                // If the aspect values cannot be read, the earlier zoom is restored unchanged.
                zoomController.setZoom(previousZoom, rvPanX, rvPanY);
            }
            zoomController.getZoomState().setPanY(0.5f);
            zoomController.getZoomState().notifyObservers();
        }
    }

    private void applyZoomAspect(float zoom)
    {
        // With the default zoomLevel of 0.75, the zoom is three quarters of the view's aspect
        // quotient.
        zoomController.setZoom(tabView.getAspectQuotient().getQuotient() * zoom, 0.0f, 0.0f);
        zoomController.getZoomState().setPanY(0.5f);
        zoomController.getZoomState().notifyObservers();
    }

    private String formatSemitoneOffset(int semitones, String direction)
    {
        if(semitones == 0)
            return "same position";
        else if(semitones == 1)
            return "1 " + getString(R.string.semitone) + " " + direction;

        return "" + semitones + " " + getString(R.string.semitones) + " " + direction;
    }

	/**
	 * Static, so it must be set before this activity is created; onCreate reads both values.
	 * songDir "assets" selects bundled songs, and any other value is used as a filesystem prefix.
	 */
	public static void setSongLocation(String songDir, String theSong) {
		songRoot = songDir;
		songFolder = theSong;
	}

	/**
	 * onSpeedTrainerChanged reads hasSpeedTrainer from this object, so it must be set before the
	 * speed trainer is toggled.
	 */
	public static void setUnlockInfo(BillingManager unlockStuff) {
		unlockInfo = unlockStuff;
	}

    /**
     * Reads song.json whole and sets the song tempo, texts, key, difficulty and YouTube link. From
     * the audio entry whose type matches selectedTrackType it takes the tempo, file, offset and
     * trace points, then fills pageFiles. A missing required field throws, and the catch then
     * skips every step after it. With keepSpeed false the speed is reset to the selected track's
     * native tempo.
     */
    private void loadSongJson(String songRoot, String jsonLocation, String selectedTrackType, boolean keepSpeed)
    {
        JSONObject songjson;
        InputStream istr;
        try {
            if (songRoot.compareTo("assets") == 0) {
                istr = getResources().getAssets().open(getResources().getString(R.string.songsdir) + "/" + jsonLocation);
            } else {
                istr = new FileInputStream(songRoot + jsonLocation);
            }
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(istr));

            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();

            songjson = new JSONObject(builder.toString());

            // trackBpm starts equal to songBpm, and only a matching audio entry changes it.
            songBpm = trackBpm = songjson.getInt("bpm");
            if (!keepSpeed)
                speedMultiplier = 1.0;
            String songName = songjson.getString("songname");
            titleTextView.setText(songName);
            String author = songjson.getString("autor");
            subTitleTextView.setText(getString(R.string.inthestyleof)+" "+author);
            shortText = songjson.getString("shorttext");
            longText = songjson.getString("longtext");
            category = songjson.getString("category");
            genre = songjson.getString("genre");
            // key, difficulty and youtube are optional and fall back to "C", 5 and a hidden link
            // button.
            try{
                key = songjson.getString("key");
            } catch(Exception ex) { key = "C"; }
            try{
                difficulty = songjson.getInt("difficulty");
            } catch(Exception ex) { difficulty = 5; }
            try{
                youtubeUrl = songjson.getString("youtube");
                youtubeButton.setVisibility(View.VISIBLE);
            } catch(Exception ex) { youtubeUrl = ""; youtubeButton.setVisibility(View.GONE); }
            JSONArray audios = songjson.getJSONArray("audios");
            for (int loop = 0; loop < audios.length(); loop++) {
                JSONObject entry = audios.getJSONObject(loop);
                String audioType = entry.getString("type");
                Log.d(getResources().getString(R.string.app_name), "type "+audioType);
                if( audioType.compareTo(selectedTrackType) == 0) {
                    trackBpm = entry.getInt("bpm");
                    if (!keepSpeed)
                        speedMultiplier = trackBpm/songBpm;
                    audioFileName = entry.getString("filename");
                    // The entry's offset is scaled to song time: an offset of 200 with trackBpm 90
                    // and songBpm 120 becomes 150.
                    offsetMs = (int)(entry.getDouble("offset")*(trackBpm/songBpm));
                    loadTracePoints(songRoot,jsonLocation,entry);
                } else {
                    // For the metronome the first non-matching entry loads the top-level trace
                    // points with no offset, and the loop stops there. An empty audios array loads
                    // nothing.
                    if(selectedTrackType.compareTo(getResources().getString(R.string.typetrack_metronome)) == 0) {
                        offsetMs = 0;
                        loadTracePoints(songRoot,jsonLocation,null);
                        break;
                    }
                }
            }
            JSONArray pages = songjson.getJSONArray("pages");
            for (int loop = 0; loop < pages.length(); loop++) {
                JSONObject entry = pages.getJSONObject(loop);
                pageFiles[loop] = entry.getString("file");
            }
            updateBpmText((int)Math.round(songBpm*speedMultiplier));

          Log.d("ipracticemymusic", "JSON loaded compatible file");
        } catch (Exception e) {
            Log.d("ipraticemymusic", "Error Parsing JSON file, probably not a compatible file");
        }
    }

    /**
     * Describes the transposition both ways around the octave and then appends the transposed key.
     * For pitchSemitones 3 it reads "3 semitones up, or 9 semitones down", followed by the
     * tonality.
     */
    private void updateTonalityText() {
        TextView txtOffset = findViewById(R.id.tonalityOffsetTextView);

        if(pitchSemitones > 0){
            txtOffset.setText(" * "+formatSemitoneOffset(pitchSemitones,getString(R.string.up))+", "+
                    getString(R.string.or)+" "+formatSemitoneOffset(12-pitchSemitones,getString(R.string.down)));
        }
        if(pitchSemitones < 0) {
            txtOffset.setText(" * "+formatSemitoneOffset(-pitchSemitones,getString(R.string.down))+", "+
                    getString(R.string.or)+" "+formatSemitoneOffset(12+pitchSemitones,getString(R.string.up)));
        }

        if(pitchSemitones == 0){
            txtOffset.setText("");
        }

        txtOffset.setText(txtOffset.getText().toString()+". "+getString(R.string.tonality)+
                transposeChordName(key,pitchSemitones));
    }

	/**
	 * Takes trace points from the audio entry or, when it has none or entry is null, from the
	 * file's top-level "tracepoints". x and y are truncated; y is a time in ms at songBpm. The
	 * array is allocated once; later loads overwrite entries in place and empty the slots past
	 * their end. pageCount only grows.
	 */
	private void loadTracePoints(String songRoot,String jsonLocation,JSONObject entry)
	{
	    // Stays null when the entry is null or has no "tracepoints" array, which sends the code to
	    // read the file's top-level array.
	    JSONArray jsonTracePoints = null;
	    JSONObject songjson,point;
	    InputStream istr;
	    
		if(tracePoints == null)
			tracePoints = new TracePoint[maxTraceCount+1];

		if(entry != null)
		    try {
		        jsonTracePoints = entry.getJSONArray("tracepoints");
            } catch (Exception e) {
		        jsonTracePoints = null;
            }

		try {
		    if (jsonTracePoints == null){
                if (songRoot.compareTo("assets") == 0) {
                    istr = getResources().getAssets().open(getResources().getString(R.string.songsdir) + "/" + jsonLocation);
                } else {
                    istr = new FileInputStream(songRoot + jsonLocation);
                }
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(istr));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();

                songjson = new JSONObject(builder.toString());
                jsonTracePoints = songjson.getJSONArray("tracepoints");
            }

			Log.d(getResources().getString(R.string.app_name),"json array len = "+jsonTracePoints.length()+" "+trackType);
			long lastTime = 0, time;
			int x;
			int page;
            for (int i = 0; i < jsonTracePoints.length(); i++) {
                point = jsonTracePoints.getJSONObject(i);
                x = (int)point.getDouble("x");
    			time = (long)point.getDouble("y");
    			// At the second-to-last point the length is set to one more interval past it:
    			// times 9000 and then 10000 give 11000. With fewer than two points audioDuration
    			// is left unchanged.
    			if( i == jsonTracePoints.length()-2)
    				audioDuration = time - lastTime + time;
    			lastTime = time;
                page = point.getInt("p");
                if(page > pageCount)
                    pageCount = page;
                // TracePoint objects are reused across loads, so earlier references see the new
                // values.
                if(tracePoints[i] == null)
                    tracePoints[i] = new TracePoint(x,time,page);
                else
                    tracePoints[i].update(x,time,page);
            }
            // Points left from a longer track are dropped: searches end at the first empty slot.
            Arrays.fill(tracePoints, jsonTracePoints.length(), tracePoints.length, null);
		} 
		catch (Exception ex) {
			Log.d("ipraticemymusic", "Error Parsing JSON file, probably not a compatible file "+jsonLocation);
			Log.d("ipraticemymusic",ex.getMessage());
		}
	}

    /**
     * Fills the track spinner with the metronome entry first and then each audio type in file
     * order; if the file cannot be read, only the metronome entry is listed. onCreate selects
     * index 1, the first audio entry.
     */
    private void loadTrackList(String songRoot, String jsonLocation){
        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.typetrack_metronome));
        JSONObject songjson;
        InputStream istr;
        try {
            if (songRoot.compareTo("assets") == 0) {
                istr = getResources().getAssets().open(getResources().getString(R.string.songsdir) + "/" + jsonLocation);
            } else {
                istr = new FileInputStream(songRoot + jsonLocation);
            }
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(istr));

            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();

            songjson = new JSONObject(builder.toString());
            JSONArray audios = songjson.getJSONArray("audios");
            for (int loop = 0; loop < audios.length(); loop++) {
                JSONObject entry = audios.getJSONObject(loop);
                String audioType = entry.getString("type");
                Log.d(getResources().getString(R.string.app_name), "type "+audioType);
                list.add(audioType);
            }
        } catch (Exception e) {
            Log.d("ipraticemymusic", "Error Parsing JSON file, probably not a compatible file");
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        trackSpinner.setAdapter(dataAdapter);

    }
	
	/**
	 * Puts the cursor at x 50 and posts traceRunnable once; the runnable posts itself again while
	 * a source plays or is paused. syncBase is reset only when setsyncbase is true.
	 */
	private void startTracing(boolean traceOn, boolean setsyncbase) {
		Log.d("ipracticewithmymusic","Started Tracing");	
		if(setsyncbase)	syncBase = getCurrentTime();
				
		traceOffset = traceStart = 0;	traceStarted = false;
		
		try {
				tabView.setTracePos(50);
				if(traceOn)	handler.post(traceRunnable);
		}
		catch (Exception e) { }	
	}

    public void openYoutube(View view){
        AppUtils.openInBrowser(this,youtubeUrl);
    }
	
	/**
	 * Zero means an unset end, so the engine receives an empty range and traceRunnable stops
	 * wrapping at B.
	 */
	public void clearLoops(View view)
	{
		loopATime = 0;
		loopBTime = 0;
		try {
            if (audioEngine.isReady())
                audioEngine.setLoopRange(loopATime, loopBTime);
        } catch (Exception ex) { }
		tabView.setATrace(0,0);
		tabView.setBTrace(0,0);	 
		tabView.invalidate();
	}
		
	/**
	 * Starts the selected track at startTime. The engine is used when it is ready and the track is
	 * not MIDI; otherwise a new MediaPlayer plays the cached MIDI build, the asset or the file.
	 * Metronome, old player and tracing are stopped first so only one source drives the cursor.
	 */
	private void startPlayback(String songRoot, String audioLocation)
	{
		stopMetronome();
		metronomeOn = false;
		try {
			if(mediaPlayer!=null) mediaPlayer.release();				
			} catch (Exception ex) {}

        try {
            handler.removeCallbacks(traceRunnable);
        } catch (Exception e) {}

	    if(audioEngine.isReady() && !(trackType.contains("midi"))) {
	        // Speed 0.8 at songBpm 120 and trackBpm 100 plays the recording at 0.96 of its speed.
	        double tempoRatio = speedMultiplier * songBpm / trackBpm;

            audioEngine.setEqualizer(eqLow,eqMid,eqHigh);
            audioEngine.setTempo(tempoRatio);
            audioEngine.setPitch(pitchSemitones,pitchCents);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            audioDuration = (long) audioEngine.getDuration();
            // startTime is already in track ms, because seekPosition converted it.
            audioEngine.seekTo(startTime);
            audioEngine.setPlaying(true);
            playState = 0;
            syncBase = getCurrentTime();
            // Tracing starts 400 ms after playback begins, with syncBase taken at the moment of
            // starting.
            tabView.postDelayed(new Runnable() {
                public void run() {
                    startTracing(true, false);
                }
            }, 400);
            waitProgressBar.setVisibility(View.GONE);
        } else {
            try {
                playState = 0;
                mediaPlayer = new MediaPlayer();
                boolean bUseMediaPlayer = true;
                // MIDI already has tempo and pitch built in by createMidiFile, so no
                // PlaybackParams are applied to it.
                if (trackType.contains("midi")) {
                    bUseMediaPlayer = false;
                    String abs =  AppUtils.getCanonicalCachePath(getBaseContext()) + "/output.mid";
                    Log.d(getResources().getString(R.string.app_name), "midi: " + AppUtils.getCanonicalCachePath(getBaseContext()) + "/output.mid");
                    FileInputStream ins =  new FileInputStream(abs);
                    mediaPlayer.setDataSource(ins.getFD());
                    ins.close();
                    mediaPlayer.setVolume(1, 1);
                } else {
                    if (songRoot.compareTo("assets") == 0) {
                        AssetFileDescriptor descriptor = null;

                        descriptor = getAssets().openFd(getResources().getString(R.string.songsdir) + "/" + audioLocation);
                        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        descriptor.close();
                    } else {
                        mediaPlayer.setDataSource(songRoot + audioLocation);
                    }
                    if(trackType.contains("video")) {
                        videoView.setVisibility(View.VISIBLE);
                        mediaPlayer.setDisplay(videoHolder);
                    }
                }

                if (bUseMediaPlayer) {
                    // Before API 23 MediaPlayer cannot change speed, so the speed is forced to the
                    // track's native tempo and the displayed bpm follows it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        speedMultiplier = trackBpm/songBpm;
                        updateBpmText(trackBpm);
                    } else {
                        float newSpeed = (float) (speedMultiplier * songBpm / trackBpm);
                        PlaybackParams params = mediaPlayer.getPlaybackParams();
                        params.setSpeed(newSpeed);
                        // The pitch ratio is 2^(semitones/12) times 2^(cents/1200); +12 semitones
                        // gives 2.0 and -100 cents about 0.944.
                        double pow1 = Math.pow(2.0, pitchSemitones / 12.0);
                        double pow2 = Math.pow(2.0, pitchCents / 1200.0);
                        double pitch = pow1 * pow2;
                        Log.d(getResources().getString(R.string.app_name), "pitch = " + pitch);
                        params.setPitch((float) pitch);
                        mediaPlayer.setPlaybackParams(params);
                    }
                }

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // While a speed trainer run is active, the tempo steps and the start moves
                        // back to loop A. playMusic(null) skips applySpeedTrainerTempo, so the new
                        // tempo is kept on restart.
                        if (speedTrainerOn && speedTrainerStep > 0) {
                            advanceSpeedTrainer();
                           startTime = seekPosition(loopATime, true);
                        } else {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            playbutton.setImageResource(R.drawable.playbutton);
                        }
                        stopMusic(null);
                        playMusic(null);
                    }
                });

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // The length is scaled from media time into song time by speedMultiplier.
                        audioDuration = (long) (mediaPlayer.getDuration() * speedMultiplier);
                        if (startTime < 0) startTime = 0;
                        Log.d(getResources().getString(R.string.app_name), "new starttime = " + startTime);
                        // The seek comes after start, and tracing begins 100 ms later with
                        // syncBase taken here.
                        mediaPlayer.start();
                        if (startTime > 0)
                            mediaPlayer.seekTo((int) startTime);

                        playbutton.setImageResource(R.drawable.pausebutton);
                        syncBase = getCurrentTime();
                        tabView.postDelayed(new Runnable() {
                            public void run() {
                                startTracing(true, false);
                            }
                        }, 100);
                        waitProgressBar.setVisibility(View.GONE);
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false reports the error as unhandled, and MediaPlayer then
                        // calls the completion listener above.
                        return false;
                    }
                });


                // Preparation runs asynchronously; playback begins in onPrepared.
                mediaPlayer.prepareAsync();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (IOException ex) {
                Toast.makeText(this, getString(R.string.filenotfound), Toast.LENGTH_LONG).show();
                // Clearing midiReady makes the next MidiBuildThread rebuild the file.
                if (trackType.contains("midi"))
                    midiReady = false;
            } catch (Exception e) {
                Toast.makeText(this, "ERROR!", Toast.LENGTH_LONG).show();
            }
        }
	}
	
	/**
	 * Safe to call with no track: the exception from a null or already released track is swallowed
	 * after the flag and screen flag are cleared.
	 */
	private void stopMetronome()
	{
		try {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			metronomeOn = false;
			metronomeTrack.stop();
			metronomeTrack.release();
		}
		catch(Exception ex) { }
	}

	/**
	 * Steps the tempo by one bpm through onSpeedChanged, keeping it within 30..300.
	 */
	public void DecBPM(View view) {
		double currentBpm = speedMultiplier * this.songBpm;
		if( currentBpm > 30)
			onSpeedChanged((int)Math.round(currentBpm-1));
	}

	public void IncBPM(View view) {
		double currentBpm = speedMultiplier * this.songBpm;
		if( currentBpm < 300)
			onSpeedChanged((int)Math.round(currentBpm+1));
	}
	
	/**
	 * Returns the bytes per beat at bpm, floor(60*11025)/bpm truncated, so 120 bpm gives 5512. The
	 * buffer is filled with 127 first so bytes past the end of the click sample keep that level,
	 * and then the click is read over its start.
	 */
	int buildMetronomeHigh( int bpm )
	{
		double sampleDuration = Math.floor(1.0f * 60 * 11025);
        sampleDuration = sampleDuration / bpm;
		for(int ax =0;ax < metronomeHigh.length; ax++) {
			metronomeHigh[ax] = 127;				 
		}
		
		try {
			InputStream istream = getResources().getAssets().open("metronome1.raw");
			istream.read(metronomeHigh);
			istream.close();
		} 
		catch (IOException e) { e.printStackTrace(); }

		return (int)sampleDuration;
	}

    /**
     * Same as buildMetronomeHigh but with the second click sample, which SpeedTrainerTask plays on
     * the first beat of a group.
     */
    int buildMetronomeLow( int bpm )
    {
        double sampleDuration = Math.floor(1.0f * 60 * 11025);
        sampleDuration = sampleDuration / bpm;
        for(int ax =0;ax < metronomeLow.length; ax++) {
            metronomeLow[ax] = 127;
        }

        try {
            InputStream istream = getResources().getAssets().open("metronome2.raw");
            istream.read(metronomeLow);
            istream.close();
        }
        catch (IOException e) { e.printStackTrace(); }

        return (int)sampleDuration;
    }

	/**
	 * Rebuilds the metronome track at the current tempo and starts it from loop A. offsetMs is
	 * cleared because the click has no recorded offset, and any MediaPlayer and tracing are
	 * stopped first.
	 */
	public void playMetronome(View view) {
		int sampleDuration;

        try {
            offsetMs = 0;
            if(mediaPlayer!=null) mediaPlayer.release();
            if(tabView.getShowPosition() > 0) {
                tabView.setZoomLevel(0,true);
                resetZoom(true);
            }
			zoomController.setPan(0, 0);
            handler.removeCallbacks(traceRunnable);
		} catch (Exception ex) {}

		try {
			metronomeTrack.stop();
			metronomeTrack.release();
		}
		catch(Exception ex) { }

	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sampleDuration = buildMetronomeHigh((int)(speedMultiplier*this.songBpm));

		// Without the speed trainer one beat is written and looped indefinitely (loop count -1).
		// With it, a stream buffer of ten beats is filled by SpeedTrainerTask.
		if( speedTrainerOn == false)
			metronomeTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 11025, AudioFormat.CHANNEL_OUT_MONO,
	                AudioFormat.ENCODING_PCM_8BIT, sampleDuration, AudioTrack.MODE_STATIC);
		else
			metronomeTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 11025, AudioFormat.CHANNEL_OUT_MONO,
	                AudioFormat.ENCODING_PCM_8BIT, sampleDuration*10, AudioTrack.MODE_STREAM);

		metronomeTrack.setStereoVolume(1.0f,1.0f);
		if( speedTrainerOn == false) {
			metronomeTrack.write(metronomeHigh, 0, sampleDuration);
			metronomeTrack.setLoopPoints(0, sampleDuration-1, -1);
		}

		// The running check is taken before the task is cancelled. cancel(false) lets
		// doInBackground finish its current write.
		boolean trThreadExists = false;
		try { trThreadExists = speedTrainerTask.getStatus() == AsyncTask.Status.RUNNING; }
		catch (Exception e) {}

		if( speedTrainerOn == true) {
			try {
                Log.d(getResources().getString(R.string.app_name), "status "+speedTrainerTask.getStatus());
				speedTrainerTask.cancel(false);
				speedTrainerTask = null;
			} catch (Exception e) {}

			// A new task starts only when none was running; otherwise stopRequested ends the
			// running one, so a second call while the trainer runs stops the clicks.
			if( trThreadExists == false ) {
				speedTrainerTask = new SpeedTrainerTask();
				speedTrainerTask.execute(0);
			} else {
                stopRequested = true;
			}
		}

		// seekPosition sets startTime, and getCurrentTime then subtracts it from the clock so
		// tracing starts at loop A.
		startTime = seekPosition(loopATime,false);
		syncBase = getCurrentTime();
		metronomeTrack.play();
		startTracing(true,false);
	}

	/**
	 * Replaces any open dialog tagged "dialog" with a fresh settings dialog. The equalizer is
	 * offered only when the engine plays a non-MIDI track, and the start tab depends on that.
	 */
	public void SetBPM(View view) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);
        if(audioEngine.isReady() && !(trackType.contains("midi")))
          SettingsDialogFragment.setEqualizerUnsupported(false);
        else SettingsDialogFragment.setEqualizerUnsupported(true);
        SettingsDialogFragment.setSyncUnsupported(false);
        SettingsDialogFragment settingsDialog = new SettingsDialogFragment();
        settingsDialog.setSpeedRange((int)(songBpm * speedMultiplier),(int)(trackBpm));
        settingsDialog.setTuning(pitchSemitones, pitchCents);
        settingsDialog.setEqualizerGains(eqLow, eqMid, eqHigh);
        settingsDialog.setSpeedTrainer(speedTrainerOn, speedStartTempo, speedEndTempo, speedRepeat, speedSteps);
        if(settingsDialog.isEqualizerUnsupported()) settingsDialog.setStartTab(0);
        else settingsDialog.setStartTab(1);
        settingsDialog.show(ft, "dialog");
	}

	/**
	 * If building the metronome throws, the flag is turned back off.
	 */
	public void SwitchMetronome(View view)
	{
		metronomeOn = !metronomeOn;
		try { playMetronome(view);  } catch (Exception e) { metronomeOn = false;	}
	}

    /**
     * Runs only for a user press (view is not null) while the trainer is on. It sets the speed to
     * the start percentage, so 50 gives 0.5 and 60 bpm at songBpm 120, and then rewinds to loop A.
     */
    void applySpeedTrainerTempo(View view) {
        if( view == null || speedTrainerOn == false )
            return;

        speedMultiplier = speedStartTempo;
        speedMultiplier = speedMultiplier/100.0;
        int newTempo = (int) Math.round(speedMultiplier * songBpm);
        speedBeatCount = 0;
        speedTrainerStep = 1;
        startTime = seekPosition(loopATime, false);
        updateBpmText(newTempo);
    }

	@Override
	public void onEqualizerChanged(float newLow, float newMid, float newHigh) {
	    // For other sources the new gains are neither stored nor saved.
	    if(audioEngine.isReady() && !(trackType.contains("midi"))) {
            eqLow = newLow;
            eqMid = newMid;
            eqHigh = newHigh;
            audioEngine.setEqualizer(eqLow, eqMid, eqHigh);
        }
	}

	@Override
	public void onSpeedChanged(int newBpm) {
		Log.d(getResources().getString(R.string.app_name), "newbpm in activiy : "+newBpm);
		if(newBpm < 30 ) return;
		if(newBpm > 300 ) return;
		speedMultiplier = newBpm/songBpm;
		boolean bMediaRestart = true;

		if(this.trackType.equals(getString(R.string.typetrack_metronome))) {
            // With the trainer on, the stream task writes beats at its own tempo, so the metronome
            // keeps running.
            if( speedTrainerOn == true )
                bMediaRestart = false;
        } else if (audioEngine.isReady() && !(trackType.contains("midi"))) {
            double tempoRatio = speedMultiplier * songBpm / trackBpm;
            audioEngine.setTempo(tempoRatio);
            bMediaRestart = false;
        } else if (!trackType.contains("midi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // speed and pitch can be changed while playing, no restart needed
            try {
                float newSpeed = (float)(speedMultiplier * songBpm / trackBpm);
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed( newSpeed );

                double pow1 = Math.pow(2.0, pitchSemitones/12.0);
                double pow2 = Math.pow(2.0, pitchCents/1200.0);
                double pitch = pow1 * pow2;
                Log.d(getResources().getString(R.string.app_name), "pitch = " + pitch);
                params.setPitch((float) pitch);
                mediaPlayer.setPlaybackParams(params);
                bMediaRestart = false;
            } catch (Exception ex) { }
        }

		startTime = seekPosition(loopATime,false);
        int AudioPlaying = getPlayState();
		// The engine (state 3) changed tempo above and is never restarted; a stopped player is
		// left alone.
		if( AudioPlaying > 0 && (AudioPlaying != 3) && bMediaRestart == true )  {
            stopMusic(null);
            playMusic(null);
        }
		updateBpmText(newBpm);
	}

	@Override
	public void onSyncMsChanged(int latencyMs) {
	    // Takes effect at the next seek or trace tick, where the latency is added or subtracted.
	    audioLatency = latencyMs;
        Log.d(getResources().getString(R.string.app_name), "New Audio Latency Fix "+audioLatency);
    }

	/**
	 * Engine and MediaPlayer on API 23+ change pitch live. MIDI picks up the new pitch at its next
	 * start, because lastMidiPitch no longer matches and the file is rebuilt.
	 */
	@Override
	public void onTuningChanged(int newSemiTones, int newCents) {
        pitchCents = newCents;
        pitchSemitones = newSemiTones;
        if(audioEngine.isReady() && !(trackType.contains("midi")))
            audioEngine.setPitch(pitchSemitones,pitchCents);
        updateTonalityText();
        boolean bMediaPlaying = (getPlayState() == 1);
	    if(bMediaPlaying && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            double pow1 = Math.pow(2.0, pitchSemitones/12.0);
            double pow2 = Math.pow(2.0, pitchCents/1200.0);
            double pitch = pow1 * pow2;
            Log.d(getResources().getString(R.string.app_name), "pitch = " + pitch);
            params.setPitch((float) pitch);
            mediaPlayer.setPlaybackParams(params);
	    }
    }

    @Override
    public void onSmoothCursorChanged (boolean newSmoothCursor) {
        smoothCursor = newSmoothCursor;
    }

    @Override
    public void onAudioFocusChange (int focusChange) {
        Log.d(getResources().getString(R.string.app_name), "new audio focus " + focusChange);
        // Only a permanent focus loss stops playback; transient losses are ignored.
        if(focusChange == AudioManager.AUDIOFOCUS_LOSS )
            stopMusic(null);
    }

    @Override
    public void onSpeedTrainerChanged(boolean OnCheckOff, int starttempo, int endtempo, int inrepeats, int insteps)
    {
        // Playback stops only when the on/off state really changes.
        if( OnCheckOff != speedTrainerOn )
            stopMusic(null);
        if (unlockInfo.hasSpeedTrainer || AppUtils.isLiteBuild() )
            speedTrainerOn = OnCheckOff;
        else {
            speedTrainerOn = false;
            Toast.makeText(this, R.string.unlock_speedtrainer, Toast.LENGTH_LONG).show();
        }

        // setChecked calls the checkbox listener only when the state changes. When a locked user
        // checks the box, the second call passes false, which equals speedTrainerOn, so playback
        // is not stopped again and the calls end.
        speedTrainerCheckBox.setChecked(speedTrainerOn);
        speedStartTempo = starttempo;
        speedEndTempo = endtempo;
        speedRepeat = inrepeats;
        speedSteps = insteps;
        Log.d(getResources().getString(R.string.app_name), "speedtrainer: " + speedTrainerOn + "," + speedStartTempo + "," + speedEndTempo + "," + speedRepeat + "," + speedSteps);
    }

    /**
     * Counts a finished loop and, after speedRepeat loops, moves the tempo by speedSteps toward
     * the end percentage. It stops playback when the next tempo would pass that end. It returns
     * the tempo now in use. With songBpm 120, start 50, end 100, steps 5 and repeat 2, tempos go
     * 60, 65, and so on to 120, and then 125 > 120 stops the run.
     */
    private int advanceSpeedTrainer() {
        int newTempo = (int)Math.round(speedMultiplier * songBpm);
        if( !speedTrainerOn )
            return newTempo;
        int nextTempo = newTempo + ( (speedEndTempo > speedStartTempo)?1:-1)*speedSteps;
        double newSpeedMultiplier = speedEndTempo;
        newSpeedMultiplier = newSpeedMultiplier/100.0;
        int newTempoEnd = (int)Math.round(newSpeedMultiplier*songBpm);

        speedBeatCount += 1;
        if( speedBeatCount >= speedRepeat) {
            speedBeatCount = 0;
            if(speedEndTempo > speedStartTempo ) {
                if( nextTempo > newTempoEnd ) {
                    speedTrainerStep = 0;
                    stopMusic(null);
                } else {
                    onSpeedChanged(nextTempo);
                    newTempo = nextTempo;
                }
            } else {
                if( newTempoEnd > nextTempo ) {
                    speedTrainerStep = 0;
                    stopMusic(null);
                } else {
                    onSpeedChanged(nextTempo);
                    newTempo = nextTempo;
                }
            }
        }
        return newTempo;
    }

    /**
     * Background writer for the stream-mode metronome. It fills the track beat by beat, one loop
     * of beatsPerLoop beats at a time. Tempo steps follow the trainer settings, and a marker on
     * the track rewinds the cursor to loop A at each loop end.
     */
    public class SpeedTrainerTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            int sampleDuration = 0,bpm,chunkSize,bytesWritten;

            Log.d(getResources().getString(R.string.app_name), "Running ASync thread");
            int minBufferSize = AudioTrack.getMinBufferSize (11025, AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_8BIT);
            int nBytes, count = 0;
            stopRequested = false;
            // The tempo here is floored and kept in a local counter, separate from the tempo that
            // advanceSpeedTrainer applies on the main thread.
            bpm = (int)Math.floor(speedMultiplier * songBpm);
            sampleDuration = buildMetronomeHigh(bpm);
            buildMetronomeLow(bpm);
            // Without a B marker the loop runs over the whole song length.
            double newA = 0, newB = audioDuration/1000.0;

            if(loopATime > 0)
                newA = 1.0*loopATime/1000.0;
            if(loopBTime > 0)
                newB = 1.0*loopBTime/1000.0;

            // Loop length in samples at the current speed: A 0 and B 8000 ms at speed 1 give 88200
            // samples, and at 5512 bytes per beat that rounds to 16 beats.
            double loopSamples = (newB-newA)/speedMultiplier*11025;
            beatsPerLoop = (int)Math.round(loopSamples/sampleDuration);
            // The marker sits on the last frame of the loop, 16*5512 - 1 = 88191 in that example.
            notificationMarker = beatsPerLoop*sampleDuration - 1;
            Log.d(getResources().getString(R.string.app_name), "new notification marker: " + notificationMarker);
            metronomeTrack.setNotificationMarkerPosition(notificationMarker);
            // Marker callbacks arrive on the thread that created the AudioTrack, which is the
            // thread that ran playMetronome.
            metronomeTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack track) {
                    Log.d(getResources().getString(R.string.app_name), "Marker reached!");

                    long theLoopB = loopBTime, previousSync = playbackTime;
                    if( metronomeOn == true && theLoopB == 0 ) theLoopB = audioDuration;
                    // Carries any overshoot past the loop end back into the loop, so time past B
                    // continues from A.
                    startTime = seekPosition(loopATime+(previousSync-theLoopB), true);
                    playState = 0;
                    int newtempo = advanceSpeedTrainer();
                    double beatSamples = Math.floor(1.0f * 60 * 11025);
                    beatSamples = beatSamples/newtempo;
                    // Moves the marker forward by one loop at the tempo advanceSpeedTrainer now
                    // reports.
                    notificationMarker += ((int)beatSamples) * beatsPerLoop - 1;
                    metronomeTrack.setNotificationMarkerPosition(notificationMarker);
                    Log.d(getResources().getString(R.string.app_name), "new notification marker: " + notificationMarker);
                }

                @Override
                public void onPeriodicNotification(AudioTrack track) { }
            });

            Log.d(getResources().getString(R.string.app_name), "nbeats in loop: " + beatsPerLoop + ", audioduration " + audioDuration);

            startTime = seekPosition(loopATime, false);
            syncBase = getCurrentTime();
            // Runs until the metronome is turned off, the trainer is disabled, a stop is requested
            // or a write fails.
            while( metronomeOn == true && speedTrainerOn == true && stopRequested == false ) {

                    bytesWritten = 0;
                    // count is the number of loops written at the current tempo and resets to 0
                    // when the tempo steps, so the second click starts the first loop of each
                    // tempo step.
                    for(int countloops = 0; countloops < beatsPerLoop; countloops++) {
                        bytesWritten = 0;
                        nBytes = 0;
                        while (bytesWritten < sampleDuration && metronomeOn == true && stopRequested == false && nBytes >= 0 ) {
                            chunkSize = sampleDuration - bytesWritten;
                            // Beats are written in chunks no larger than the track's minimum
                            // buffer, so a stop request is seen between chunks.
                            if (chunkSize > minBufferSize) chunkSize = minBufferSize;
                            try {
                                // the first beat of each loop uses the accented click
                                if ((countloops == 0) && (count == 0)) {
                                    nBytes = metronomeTrack.write(metronomeLow, bytesWritten, chunkSize);
                                } else {
                                    nBytes = metronomeTrack.write(metronomeHigh, bytesWritten, chunkSize);
                                }
                            } catch(Exception e) { nBytes = -3; stopRequested = true; }

                            // Stream-mode write blocks until the data is queued, which paces this
                            // loop to playback; a negative result is an error code and stops the
                            // task.
                            bytesWritten += nBytes;
                            if (nBytes < 0 || metronomeOn == false)
                                stopRequested = true;
                        }

                        if (nBytes < 0 || metronomeOn == false) {
                            stopRequested = true;
                        }

                        if (stopRequested == true) {
                            break;
                        }
                    }

                Log.d(getResources().getString(R.string.app_name), "trackwrite: " + bytesWritten + " of " + sampleDuration);

                    // Mirrors advanceSpeedTrainer on the local tempo: after speedRepeat loops the
                    // tempo steps, or the task stops once it would pass the end tempo.
                    if (stopRequested == false) {
                        double newTempo = speedStartTempo;
                        if (speedEndTempo > speedStartTempo)
                            newTempo = bpm + 1 * speedSteps;
                        else
                            newTempo = bpm - 1 * speedSteps;
                        double newSpeedMultiplier = speedEndTempo;
                        newSpeedMultiplier = newSpeedMultiplier / 100.0;
                        double endTempo = Math.round(newSpeedMultiplier * songBpm);
                        count += 1;

                        if (count >= speedRepeat) {
                            count = 0;
                            if (speedEndTempo > speedStartTempo) {
                                if (newTempo > endTempo) {
                                    speedTrainerStep = 0;
                                    stopRequested = true;
                                } else
                                    bpm = (int) newTempo;
                            } else {
                                if (endTempo > newTempo) {
                                    speedTrainerStep = 0;
                                    stopRequested = true;
                                } else
                                    bpm = (int) newTempo;
                            }
                        }

                        // Click buffers are rebuilt only when a new tempo group begins.
                        if (count == 0) {
                            sampleDuration = buildMetronomeHigh(bpm);
                            buildMetronomeLow(bpm);
                        }
                    }
                }

        return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.d(getResources().getString(R.string.app_name), "Finished speed trainer tempos");
            speedTrainerStep = 0;
        }

        @Override
        protected void onCancelled(Integer i) {
            Log.d(getResources().getString(R.string.app_name), "task was cancelled");
            stopMetronome();
        }

        /**
         * Runs on the main thread before doInBackground and puts the clock at loop A.
         */
        @Override
        protected void onPreExecute() {
            startTime = seekPosition(loopATime,false);
            syncBase = getCurrentTime();
        }
    }

	/**
	 * Reads the per-song file "SongConfig" plus the song key. Each value falls back to the current
	 * field, so missing keys keep what loadSongJson set. The A and B cursor positions go to the
	 * view, and the loop times are derived from them when a track is selected.
	 */
	protected void loadSongPreferences(String songKey) {
        SharedPreferences songPrefs = getSharedPreferences("SongConfig"+songKey, MODE_PRIVATE);
        Log.d(getResources().getString(R.string.app_name), "Reading preferences " + songKey);

        speedMultiplier = songPrefs.getFloat("speedmultiplier", (float)speedMultiplier);
        pitchCents = songPrefs.getInt("pitchShift_cents", pitchCents);
        pitchSemitones = songPrefs.getInt("pitchShift_semitones", pitchSemitones);
        updateTonalityText();
        eqLow = songPrefs.getFloat("EQ_low", eqLow);
        eqMid = songPrefs.getFloat("EQ_mid", eqMid);
        eqHigh = songPrefs.getFloat("EQ_high", eqHigh);
        tabView.setATrace(songPrefs.getInt("ATracePos",tabView.getATracePos()),songPrefs.getInt("ATracePage",tabView.getATracePage()));
        tabView.setBTrace(songPrefs.getInt("BTracePos",tabView.getBTracePos()),songPrefs.getInt("BTracePage",tabView.getBTracePage()));
	}

    /**
     * Each value is written with its own asynchronous apply(); onStop calls this with the song
     * folder as the key.
     */
    protected void saveSongPreferences(String songKey) {
        SharedPreferences songPrefs = getSharedPreferences("SongConfig"+songKey, MODE_PRIVATE);
        Log.d(getResources().getString(R.string.app_name), "Saving preferences " + songKey);

        songPrefs.edit().putFloat("speedmultiplier",(float)speedMultiplier).apply();
        songPrefs.edit().putInt("pitchShift_cents", pitchCents).apply();
        songPrefs.edit().putInt("pitchShift_semitones", pitchSemitones).apply();
        songPrefs.edit().putFloat("EQ_low", eqLow).apply();
        songPrefs.edit().putFloat("EQ_mid", eqMid).apply();
        songPrefs.edit().putFloat("EQ_high", eqHigh).apply();
        songPrefs.edit().putInt("ATracePos",tabView.getATracePos()).apply();
        songPrefs.edit().putInt("ATracePage",tabView.getATracePage()).apply();
        songPrefs.edit().putInt("BTracePos",tabView.getBTracePos()).apply();
        songPrefs.edit().putInt("BTracePage",tabView.getBTracePage()).apply();
    }

	@Override protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);		
		// Both StrictMode policies only log violations.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectNonSdkApiUsage().penaltyLog().build());
		}

        // Created before any call that checks audioEngine.isReady().
        audioEngine = new AudioPlayer(getBaseContext());

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		setContentView(R.layout.activity_tab);
		zoomController = new ZoomPanView();
		touchListener = new ZoomPanTouchListener(getApplicationContext());
        // A tap on the score moves the cursor to the nearest trace point on the current page and
        // seeks the active source there.
        touchListener.setSeekListener(new SeekListener() {
            @Override
            public void onSeek(float x) {
                double eventresult[] = findTracePoint(x,currentPage);
                double newPosition = eventresult[0];
                Log.d(getResources().getString(R.string.app_name),"eventresult = "+x+", new time = "+newPosition+",page = "+currentPage);
                tabView.setZoomLevel(3,false);
                tabView.setTracePos((int)eventresult[1]);
                startTime = seekPosition(newPosition, true);
            }
        });
		touchListener.setTarget(zoomController);
		tabView = findViewById(R.id.TabView);
		tabView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		titleTextView = findViewById(R.id.titleTextView);
		subTitleTextView = findViewById(R.id.subTitleTextView);
		trackSpinner = findViewById(R.id.spinnerTracks);
		navigationSeekBar = findViewById(R.id.navigationSeekBar);
        LinearLayout playbackBar = findViewById(R.id.playbacklayout);

        bpmTextView = playbackBar.findViewById(R.id.BPMTextView);		
		playbutton = playbackBar.findViewById(R.id.playbutton);

		youtubeButton = playbackBar.findViewById(R.id.youtubebutton);
		pageNumberTextView = findViewById(R.id.pageNumberTextView);
		toggleAButton = findViewById(R.id.toggleAButton);
		toggleBButton = findViewById(R.id.toggleBButton);
		waitProgressBar = findViewById(R.id.waitbar);
		speedTrainerCheckBox = findViewById(R.id.speedtrainerCheckBox);

        videoView = findViewById(R.id.videoView);
        videoHolder = videoView.getHolder();
        videoView.setAspectRatio(177,100);


        speedTrainerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSpeedTrainerChanged(isChecked,speedStartTempo,speedEndTempo,speedRepeat,speedSteps);
            }
        });

        // The list is filled and index 1 selected before the selection listener is attached.
        loadTrackList(songRoot, songFolder+"/song.json");
        trackSpinner.setSelection(1);
		
		  trackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			    @Override
			    public void onItemSelected(AdapterView<?> parent, View view, 
			            int pos, long id) {

		          // Any selection stops playback. A different track type reloads song.json with
		          // the speed kept, the engine reloads its file, and the saved A and B cursor
		          // positions are turned back into loop times.
		          String selected = parent.getItemAtPosition(pos).toString();
                    stopMusic(null);
                    if (selected.compareTo(trackType)!=0) {
                           trackType = selected;
                            loadSongJson(songRoot, songFolder + "/song.json", trackType, true);
                    }

                     if(audioEngine.isReady() && !(trackType.contains("midi"))) {
                        audioEngine.load(songRoot,songFolder+"/"+audioFileName, false,(trackType.contains("video"))?videoHolder:null);
                        playState = 0;
                     }
                   if(trackType.contains("video"))  videoView.setVisibility(View.VISIBLE);
                   else videoView.setVisibility(View.GONE);

                    double eventresult[] = findTracePoint(tabView.getATracePos(), tabView.getATracePage());
                    // An unset or unmatched cursor gives time 0, which leaves that loop end unset.
                    loopATime = (long) eventresult[0];
                    eventresult = findTracePoint(tabView.getBTracePos(), tabView.getBTracePage());
                    loopBTime = (long) eventresult[0];

				    startTime = loopATime; Log.d(getResources().getString(R.string.app_name),"New starttime = "+startTime);
					moveCursorTo((int)loopATime);
                    tabView.updateZoomState();
					zoomController.setPan(0, 0);
					tabView.setZoomLevel(0,false);
					startTime = seekPosition(loopATime, false);
		          
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> parent) {
			    }
			});
		  
		navigationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {     
			 
		       // Progress changes made by code while the user is not dragging are ignored.
		       boolean isdragging = false;
		       
	           public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {		        

		           if( isdragging == false) return; 
		           
                   // During a drag the cursor previews the new position only when nothing is
                   // playing or a paused source is recorded: progress 250 of duration 120000 gives
                   // 30000.
                   if( getPlayState() == 0 || playState > 0) {
                       double newTime = progress * audioDuration;
                       newTime = newTime / 1000.0;
                       startTime = (int) newTime;
                       moveCursorTo((int) newTime);
                       tabView.setZoomLevel(1, false);
                   }
	           }

	           // Dragging pauses the running source and stops tracing until the drag ends.
	           public void onStartTrackingTouch(SeekBar seekBar) {
		           isdragging = true;
		           pausePlayback();
		           try {
					   handler.removeCallbacks(traceRunnable);
		           } catch (Exception ex) {}
	           }
	         
	           // Resumes the paused source at the dropped position and sets playState to 33.
	           // traceRunnable lowers that to 23 and then 0, which keeps the seek bar from being
	           // overwritten and holds loop wrapping back for two ticks.
	           public void onStopTrackingTouch(SeekBar seekBar) {
		           isdragging = false; 		           
		           int mediaplayerstate = getPlayState();

                   if(mediaplayerstate == 3) {
                       audioDuration = (long)audioEngine.getDuration();
                       double newTime = seekBar.getProgress() * audioDuration;
                       newTime = newTime / 1000.0;
                       audioEngine.seekTo(newTime);
                       audioEngine.setPlaying(true);
                       playbutton.setImageResource(R.drawable.pausebutton);
                       playState = 33;
                   }

		           // Progress 250 on a 200000 ms media on API 23+ seeks to 50000; otherwise the
		           // song time is divided by speedMultiplier.
		           if(mediaplayerstate == 1) {
		        	   audioDuration = (long)(mediaPlayer.getDuration() * speedMultiplier);
		        	   double newTime = seekBar.getProgress();
		        	   newTime = audioDuration*newTime;
		        	   // From API 23, non-MIDI media seeks to the fraction of its own length;
		        	   // otherwise song time is divided by speedMultiplier into media time.
		        	   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&!(trackType.contains("midi")))
		        	      newTime = seekBar.getProgress() * mediaPlayer.getDuration() / 1000.0;
		        	   else
		        	      newTime = newTime/(1000 * speedMultiplier);

		        	   mediaPlayer.start();
		        	   playbutton.setImageResource(R.drawable.pausebutton);
		        	   startTime = (int)newTime;
		        	   mediaPlayer.seekTo((int)newTime);
                       playState = 33;
		           }

                   if(mediaplayerstate == 2 && audioDuration > 0 ) {
                       double newTime = seekBar.getProgress() * audioDuration;
                       newTime = newTime / 1000.0;
                       playState = 33;
                       // syncBase is placed so traceRunnable's clock formula, (now - syncBase -
                       // 60)*speedMultiplier, yields newTime.
                       syncBase = SystemClock.elapsedRealtime() - (long)(newTime/speedMultiplier - 60 );
                       metronomeTrack.play();
                   }

					// Tracing resumes whenever a source was running; otherwise the view takes zoom
					// level 3.
					if(mediaplayerstate > 0 || playState > 0 )
                   		handler.post(traceRunnable);
                    else tabView.setZoomLevel(3,false);
	           }
	    });

		
		// Sets loop A from the cursor's nearest trace point. Time 0 means no point was found, and
		// A may not lie after an existing B. The engine receives A converted to track time, as in
		// seekPosition, with -1 leaving its B end as it was.
		toggleAButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				double eventresult[] = findTracePoint(tabView.getTracePos(),currentPage);
				double newPosition = eventresult[0];
				Log.d(getResources().getString(R.string.app_name),"eventresult = "+tabView.getTracePos()+", new time = "+newPosition);

				if (newPosition == 0) {
					Toast.makeText(TabActivity.this, "Tap on the score to place cursor", Toast.LENGTH_LONG).show();
				}
				else if (loopBTime > 0 && (newPosition > loopBTime)) {
					Toast.makeText(TabActivity.this, R.string.ABeforeB, Toast.LENGTH_LONG).show();
				}
				else {
					tabView.setATrace((int)eventresult[1],currentPage);
					tabView.invalidate();
					loopATime = (long)newPosition;
                    if (audioEngine.isReady())
                        audioEngine.setLoopRange((loopATime - audioLatency * speedMultiplier) * songBpm / trackBpm, -1);
				}
			}
			
		});
		
		// Sets loop B the same way; B may not lie before A, and the engine gets -1 for its A end
		// so only B changes.
		toggleBButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double eventresult[] = findTracePoint(tabView.getTracePos(),currentPage);
				double newPosition = eventresult[0];
				Log.d(getResources().getString(R.string.app_name),"eventresult = "+tabView.getTracePos()+", new time = "+newPosition);
				if (newPosition == 0){
					Toast.makeText(TabActivity.this, "Tap on the score to place cursor", Toast.LENGTH_LONG).show();
				}
				else if (newPosition < loopATime) {
					Toast.makeText(TabActivity.this, R.string.BAfterA, Toast.LENGTH_LONG).show();
				}
				else {
					tabView.setBTrace((int)eventresult[1],currentPage);
					tabView.invalidate();
					loopBTime = (long)newPosition;
                    if (audioEngine.isReady())
                        audioEngine.setLoopRange(-1, (loopBTime - audioLatency * speedMultiplier) * songBpm / trackBpm);
				}
			}
		
		});

        tabView.setAccentColor(ContextCompat.getColor(getBaseContext(), R.color.black));
		tabView.setOnTouchListener(touchListener);
		// Order matters: the json sets the defaults, saved preferences then override speed, tuning
		// and equalizer, and the bpm text and first page are drawn afterwards.
		loadSongJson(songRoot, songFolder + "/song.json", trackType, false);
		loadSongPreferences(songFolder);
        updateBpmText((int)Math.round(songBpm*speedMultiplier));
        loadSongImage(songRoot,songFolder+"/"+pageFiles[0]);

        // When the selected track is not played by the engine, it loads the bundled empty.mp3
        // instead.
        if(audioEngine.isReady() && !(trackType.contains("midi")))
            audioEngine.load(songRoot,songFolder+"/"+audioFileName, false,(trackType.contains("video"))?videoHolder:null);
        else
            audioEngine.load("assets","empty.mp3", false,(trackType.contains("video"))?videoHolder:null);

        // These app-wide settings come from the default preferences, not from the per-song file.
        audioLatency = PreferenceManager.getDefaultSharedPreferences(this).getInt("syncms", 0);
        smoothCursor =  PreferenceManager.getDefaultSharedPreferences(this).getBoolean("smoothcursor", false);
        speedStartTempo = PreferenceManager.getDefaultSharedPreferences(this).getInt("st_starttempo", 50);
        speedEndTempo = PreferenceManager.getDefaultSharedPreferences(this).getInt("st_endtempo", 100);
        speedRepeat = PreferenceManager.getDefaultSharedPreferences(this).getInt("st_repeat", 2);
        speedSteps = PreferenceManager.getDefaultSharedPreferences(this).getInt("st_steps", 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		
		try{
			pageBitmap.recycle();	
		} 
		catch(Exception ex) {  } 
		try {
			metronomeHigh = null;
			metronomeLow = null;
			mediaPlayer = null;
		} catch (Exception ex){  } 
        try {
            handler.removeCallbacks(traceRunnable);
        } catch (Exception ex) {}
        // Releases focus in case playback was still holding it.
        audioManager.abandonAudioFocus(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    stopMusic(null);
	}

    @Override
    public void onStop(){
        super.onStop();
        saveSongPreferences(songFolder);
    }

	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		// Runs on both focus gain and loss and resets to the default zoom and pan.
		resetZoom(false);
		zoomController.setPan(0, 0);
	}
	
	/**
	 * Builds output.mid off the main thread when the MIDI track is selected and the pitch or speed
	 * changed since the last build, or the last build failed. It then posts startSongRunnable so
	 * playback starts on the main thread.
	 */
	class MidiBuildThread extends Thread {
		
		String fileName;
		
		MidiBuildThread(String input) {
			fileName = input;
        }
		
		public void run() {
			if(trackType.contains("midi") && ((lastMidiPitch != pitchSemitones) || (lastSpeed != speedMultiplier) || midiReady == false)) { 
				createMidiFile(songRoot,fileName);
				lastMidiPitch = pitchSemitones;
				lastSpeed = speedMultiplier;
			}
			waitProgressBar.post(startSongRunnable);
        }
    }

    public void showLongText(View view) {
        final AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.setContentView(R.layout.longtextdialog);
        Button closeButton = dialog.findViewById(R.id.closeButton);
        TextView longTextView = dialog.findViewById(R.id.longtextTextView);
        dialog.setTitle(getResources().getString(R.string.Download));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            longTextView.setText(Html.fromHtml(longText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            longTextView.setText(Html.fromHtml(longText));
        }
        dialog.setCancelable(true);


        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();
    }

    /**
     * Same dialog as SetBPM, with the start tab chosen the other way round.
     */
    public void showEffects(View view) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        if(audioEngine.isReady() && !(trackType.contains("midi")))
            SettingsDialogFragment.setEqualizerUnsupported(false);
        else SettingsDialogFragment.setEqualizerUnsupported(true);
        SettingsDialogFragment.setSyncUnsupported(false);
        SettingsDialogFragment settingsDialog = new SettingsDialogFragment();
        settingsDialog.setSpeedRange((int)(songBpm * speedMultiplier),(int)(trackBpm));
        settingsDialog.setTuning(pitchSemitones, pitchCents);
        settingsDialog.setEqualizerGains(eqLow, eqMid, eqHigh);
        settingsDialog.setSpeedTrainer(speedTrainerOn, speedStartTempo, speedEndTempo, speedRepeat, speedSteps);
        if(settingsDialog.isEqualizerUnsupported()) settingsDialog.setStartTab(1);
        else settingsDialog.setStartTab(0);
        settingsDialog.show(ft, "dialog");
    }

	private final Runnable startSongRunnable = new Runnable() {
        public void run()  {
            startPlayback(songRoot, songFolder+"/"+audioFileName);
        }
    };
	
	/**
	 * Resumes the recorded paused source, or toggles play and pause. For non-metronome tracks,
	 * pausePlayback pauses what runs, and only when nothing ran does a fresh start go through
	 * MidiBuildThread. For the metronome the first call starts it, and later calls pause it or
	 * resume it from the paused state.
	 */
	public void playMusic(View view)
	{
        audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		zoomController.cancelFling();
		if( !trackType.equals(getString(R.string.typetrack_metronome))) {
            if( playState == 3) {
                audioEngine.setPlaying(true);
            } else {
                if(playState == 1) {
                    if (mediaPlayer != null)
                        mediaPlayer.start();
                } else {
                    pausePlayback();
                    if (playState == 0) {
                        applySpeedTrainerTempo(view);
                        playbutton.setImageResource(R.drawable.pausebutton);
                        waitProgressBar.setVisibility(View.VISIBLE);
                        new MidiBuildThread(songFolder + "/" + audioFileName).start();
                    }
                    // The fresh start returns here; the play button is switched when onPrepared or
                    // the engine path runs.
                    return;
                }
            }
            playState = 0;
            playbutton.setImageResource(R.drawable.pausebutton);
		} else {
			if( metronomeOn == false ) {
				metronomeOn = true;
				applySpeedTrainerTempo(view);
                playMetronome(null);
				playbutton.setImageResource(R.drawable.pausebutton);
			} else {
				if( playState == 2) {
					playbutton.setImageResource(R.drawable.pausebutton);
					metronomeTrack.play();
					syncBase -= 60;
					playState = 0;
				} else {
					pausePlayback();
				}
			}
		}
	}
	
	/**
	 * Stops every source and rewinds to loop A: the engine is rewound, the MediaPlayer released,
	 * and the cursor and zoom reset. One try covers these steps, so an exception in one of them
	 * skips the rest, while the metronome stop, screen flag and focus release below run
	 * regardless.
	 */
	public void stopMusic(View view)
	{
		try {
			handler.removeCallbacks(traceRunnable);
		} catch (Exception ex) {}

		try {
            startTime = seekPosition(loopATime, false);
            if (audioEngine.isReady())
                audioEngine.rewind();
			if (mediaPlayer != null)
				mediaPlayer.release();
            moveCursorTo((int)loopATime);
            tabView.updateZoomState();
            zoomController.setPan(0, 0);
            tabView.setZoomLevel(0,false);
			playbutton.setImageResource(R.drawable.playbutton);
            playState = 0;
		} catch (Exception ex) {}
		stopMetronome();
		waitProgressBar.setVisibility(View.GONE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioManager.abandonAudioFocus(this);
	}

	/**
	 * Polled every 16 ms while a source plays or is paused. It turns the source's clock into song
	 * time in playbackTime, finds the trace segment that holds it, loads the page, places the
	 * cursor, and wraps the A-B loop with overshoot carried over.
	 */
	private final Runnable traceRunnable = new Runnable() {
		public void run() {
			int nup, px, page, mediaplayerstate;
			double dx, dt, playrate;
            if (metronomeOn == true) {
				// While the metronome is paused, syncBase moves with the clock so playbackTime
				// stays where it was.
				if( playState > 0 && playState < 20 ) { // 0 when playing is stopped
					syncBase = SystemClock.elapsedRealtime() - (long)(playbackTime/speedMultiplier - 60);
				} else {
					// 10000 ms after syncBase at speed 0.5 gives (10000-60)*0.5 = 4970 ms of song
					// time.
					playbackTime = (long)((SystemClock.elapsedRealtime() - syncBase - 60) * speedMultiplier);
				}
				if( playbackTime < 0 )
					playbackTime = 0;
			} else {
                mediaplayerstate = getPlayState();
                // Starts from a clock estimate at the engine's play rate; the position read from
                // the engine replaces it further down.
                if( mediaplayerstate == 3 ){
                    playrate = speedMultiplier * songBpm/trackBpm;
                    playbackTime = (long)((SystemClock.elapsedRealtime() - syncBase) * playrate);
                    mediaPosition = (long) audioEngine.getPosition();
                    if( playState == 0 )
                        navigationSeekBar.setProgress((int)(mediaPosition*1000.0/audioEngine.getDuration()));
                } else {
                    playbackTime = SystemClock.elapsedRealtime() - syncBase;
                }
				try {
					if (mediaPlayer != null) {
						mediaPosition = mediaPlayer.getCurrentPosition();
                        if( playState == 0 )
                            navigationSeekBar.setProgress((int)(mediaPosition*1000.0/mediaPlayer.getDuration()));
                    }
				} catch (Exception e) { }

                // Inverts seekPosition: engine or API 23+ audio maps media ms by trackBpm/songBpm
                // and adds latency, so 12000 ms at trackBpm 100 and songBpm 120 is 10000 plus
                // latency. MIDI adds the latency and multiplies by speed.
                if(getPlayState() == 3 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !trackType.contains("midi"))) {
                    playbackTime = (long)( mediaPosition * trackBpm/songBpm + audioLatency * speedMultiplier );
                } else playbackTime = (long)( ( mediaPosition + audioLatency ) * speedMultiplier );
			}

                  // Same segment search as moveCursorTo; a null slot sends the search back to
                  // segment 0.
                  nup = 0;
			try{
			    while(nup < maxTraceCount && (playbackTime < (tracePoints[nup].getTime() + offsetMs ) || playbackTime >= (tracePoints[nup+1].getTime() + offsetMs ) ) ) {
				    nup++;
                }
            }
            catch (Exception ex) { nup = 0; }

			page = tracePoints[nup+1].getPage();
			if (currentPage != page  && page > 0 && page <=100) {
                loadPage(songRoot, page);
                tabView.setTracePos(0);
                resetZoom(true);
                zoomController.setPan(0, 0);
                tabView.setZoomLevel(0,true);
                pageNumberTextView.setText(page+"/"+pageCount);
            }

			// Zoom level 1 is used before the first segment and 3 or 2 afterwards, depending on
			// whether a paused state is recorded.
			if (nup == 0) {
                tabView.setZoomLevel(1, true);
            } else {
                if (playState > 0)
                    tabView.setZoomLevel(3, true);
                else
                    tabView.setZoomLevel(2, true);
            }

			try {
				dx = tracePoints[nup+1].getX() - tracePoints[nup].getX();
				dt = tracePoints[nup+1].getTime() - tracePoints[nup].getTime();
				// A backward x step marks a jump to a new line or page, so the cursor waits at the
				// next point. With points at x 100 (1000 ms) and 200 (2000 ms), smooth mode at
				// 1500 ms gives x 150.
				if (dx/dt > 0){
					if(smoothCursor && (nup > 0)) {
                        // interpolate the cursor between the two trace points
                        px = (int)(tracePoints[nup].getX() + (playbackTime - tracePoints[nup].getTime() - offsetMs) * (dx/dt));
                    } else {
                        px = tracePoints[nup].getX();
                    }
                }
				else {
					px = tracePoints[nup+1].getX();
				}
			}
			catch (Exception ex) { px = 0; }

            // Lowers the post-seek marker: 33 becomes 23, then 13, which the next line turns into
            // 0.
            if(playState >= 20) playState -= 10;
            if(playState >= 10 && playState < 20) playState = 0;
			// The runnable posts itself again only while a source plays or is paused; stopMusic
			// removes it.
			if (getPlayState() > 0)	{
				if (pageBitmap != null) {
					// Within 20 px of the page's right edge the cursor goes back to 0 and the zoom
					// resets, unless this is the last page.
					if (px > pageBitmap.getWidth()-20 && currentPage < pageCount){
						tabView.setTracePos(0);
                        resetZoom(true);
                        zoomController.setPan(0, 0);
                        tabView.setZoomLevel(0,true);
					}
					else tabView.setTracePos(px);
				}
				handler.postDelayed(traceRunnable, 16);
			}

            // Without a B end and outside the metronome, the only wrap is an engine that reached
            // its end, which restarts at A. MediaPlayer ends are handled by its completion
            // listener.
            if(loopBTime <= 0 && metronomeOn == false) {
                if (getPlayState() != 3 || !audioEngine.isEnded())
                    return;
                startTime = seekPosition(loopATime, true);
            } else {
                long playbackstop = loopBTime;
                // For the metronome an unset B means the loop ends at the song length.
                if( metronomeOn == true && playbackstop == 0 ) playbackstop = audioDuration;

                // with the speed trainer the metronome loop is handled by the marker listener
                if (playState != 0 || playbackTime < playbackstop || (speedTrainerOn && metronomeOn))
                    return;
                // Overshoot is carried: A 4000, B 12000 and playbackTime 12030 seek to 4030.
                startTime = seekPosition(loopATime + (playbackTime - playbackstop), true);
                playState = 0;
            }

            // Reached only after a wrap, so the trainer counts one loop for each pass.
            advanceSpeedTrainer();
		}
	};
}
