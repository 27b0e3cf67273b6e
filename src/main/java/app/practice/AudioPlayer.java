/*
 * Wraps an ExoPlayer instance for practice playback of one audio or video file at a time. load
 * tears down any previous player and builds a fresh one bound to the given surface. It attaches a
 * listener that keeps the ended flag in step with the playback state, then prepares a progressive
 * source from the app assets or a file path. Transport getters and setters swallow exceptions, so
 * before the first load they return 0 or false and do nothing. The tempo, pitch, equalizer and
 * surface setters call the player directly and need load to have run. Tempo, pitch and the three
 * gains share one PlaybackParameters object, so each setter copies the other fields from the
 * current one.
 */
package app.practice;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.melvevik.lickjungle.hotguitarlicks.R;

public class AudioPlayer {

    /**
     * Start of the loop in milliseconds, the unit passed to seekTo; rewind returns here.
     */
    double loopStart=0;
    /**
     * Starts at -1; setLoopRange only replaces it with a non-negative value.
     */
    double loopEnd=-1;
    /**
     * ready is set once in the constructor and is never cleared in this class; ended is written by
     * the player listener, setPlaying and rewind.
     */
    private boolean ready, ended=false;
    Context context;
	SimpleExoPlayer player;
    public AudioPlayer(Context context)
    {
    	this.context=context;
    	this.ready=true;

    }
    /**
     * Player duration in milliseconds; 0 when no player has been loaded yet.
     */
    public double getDuration() {
        try {
            return player.getDuration();
        } catch (Exception e) {
        }
        return 0;
    }
    public boolean isPlaying(){
        try
        {
    	    if (player.isPlaying())
    		    return(true);
        }
        catch(Exception e){}
    	return(false);
    }

    public void setPlaying(boolean value)
    {
    	Log.d ( context.getResources().getString(R.string.app_name),"Play "+value);
    	// Clearing ended here makes isEnded report false until the listener sees the ended state
    	// again.
    	ended=false;
    	try
    	{
    		// Only sets playWhenReady; the player starts once it reaches the ready state.
    		if (value)
    	    	player.setPlayWhenReady(true);
    		else
    	    	player.setPlayWhenReady(false);
    		
    	}
    	catch (Exception e){}
    }

    
    public double getPosition() {
        try {
                return player.getCurrentPosition();
        } catch (Exception e) {
        }
        return 0;
    }

    public void setEqualizer ( float bass, float mid, float treble ) {
	    PlaybackParameters currentParams = player.getPlaybackParameters();
	    // Keeps the current speed and pitch and puts the three gains in the remaining slots before
	    // the flag.
	    PlaybackParameters newParams = new PlaybackParameters ( currentParams.speed, currentParams.pitch, bass, mid, treble, false );
	    player.setPlaybackParameters(newParams);
    }

    public void setPitch ( int semitones, int cents) {
	    // Converts the offset to a frequency ratio of 2^(semitones/12) times 2^(cents/1200). For
	    // example, 12 semitones gives 2.0, and -2 semitones with 50 cents gives 2^(-150/1200),
	    // about 0.917.
	    double pitch=Math.pow( 2, semitones/12.0);
	    double pitch2=Math.pow( 2, cents/1200.0);
	    pitch *= pitch2;
	    android.util.Log.d ( context.getResources().getString(R.string.app_name),"pitch = "+pitch );
		PlaybackParameters currentParams = player.getPlaybackParameters();
	    // Only pitch changes; speed and the three gains are copied, so an earlier setTempo or
	    // setEqualizer survives.
	    PlaybackParameters newParams = new PlaybackParameters ( currentParams.speed, (float)pitch, currentParams.bass, currentParams.mid, currentParams.treble, false );
	    player.setPlaybackParameters(newParams);
    }

    public void seekTo(double time) {
        try {
            // Truncates the position to whole milliseconds; any error, including having no player
            // yet, is ignored.
            player.seekTo((long)time);
        } catch (Exception e) {}
    }

    public void setLoopRange(double start, double end)
    {
    	// A negative argument leaves that bound as it was, so setLoopRange(-1, 5000) changes only
    	// the end.
    	if (start>=0)
        	loopStart=start;
    	if (end>=0)
    		loopEnd=end;
    }
    
    public double setTempo ( double tempo ) {
    	PlaybackParameters currentParams = player.getPlaybackParameters();
        // tempo is the speed factor, so 0.5 plays at half speed; pitch and gains are kept from the
        // current parameters.
        PlaybackParameters newParams = new PlaybackParameters ( (float)tempo, currentParams.pitch, currentParams.bass, currentParams.mid, currentParams.treble, false);
        player.setPlaybackParameters(newParams);
        android.util.Log.d(context.getResources().getString(R.string.app_name),"tempo = "+tempo);
        // Returns 1 whatever tempo was passed.
        return 1;
    }

    public void rewind()
    {
    	ended=false;
    	
    	try{
    		// Pauses before seeking, so a rewind leaves playback stopped at loopStart.
    		player.setPlayWhenReady(false);
	    	player.seekTo((long)loopStart);
    	}
    	catch (Exception e)
    	{}

    }

    public int addNumbers( int x, int y)
    {
    	return( x+y);
    }

    public boolean isEnded()
    {
    	return( ended);
    }
    
    public boolean isReady()
    {
    	return( ready );
    }
    


    public void setVideoSurface(SurfaceHolder surfaceHolder) {
        player.setVideoSurfaceHolder(surfaceHolder);
    }

    
    /**
     * A dir equal to "assets" loads fileName from the app's song asset folder; any other dir is
     * put directly in front of fileName, so it needs its own trailing slash.
     */
    public void load(String dir, String fileName, boolean videoLoaded, SurfaceHolder surfaceHolder)
    {
    	try{
	    	if(isPlaying())
	    	{
	    		player.stop();
	
	    	}
    		// The old player is released and replaced on each load, so listeners, parameters and
    		// the surface do not carry over from the previous file. A failure here, such as having
    		// no player on the first call, is ignored.
    		player.release();
	    	player=null;
    	}
    	catch(Exception e){}
    	player = new SimpleExoPlayer.Builder(this.context).build();
        // The new player must be given the surface again, because the surface was bound to the
        // released player.
        setVideoSurface(surfaceHolder);
    	player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                // 4: playback ended; 1-3: idle, buffering or ready
                switch (state) {
                    case 4:
	    				Log.d ( context.getResources().getString(R.string.app_name),"Player Ended");
	                    // ended is the value isEnded reports; states 1 to 3 reset it.
	                    ended= true;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        ended = false;

                        break;
                }
            }
        });
        
    	DefaultDataSourceFactory dataSourceFactory= new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, "IntuitiveGuitarModes"));
    	try{
            ProgressiveMediaSource audioSource;
        	if (dir.compareTo("assets")==0) {
        		
        		audioSource=new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse("asset:///" + this.context.getResources().getString(R.string.songsdir) + "/" + fileName));
        	}
        	else
        	{
        		audioSource=new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse("file:///"+dir+fileName));
        	}
            // Preparing starts loading asynchronously; playback then waits for setPlaying, since a
            // new player's playWhenReady defaults to false.
            player.prepare(audioSource);

    	}
    	catch (Exception e )
    	{
    		// Errors building the source are only logged; the player stays created but unprepared.
    		Log.e ( context.getResources().getString(R.string.app_name),"Issue opening audiosource "+dir+"filename" + e.getMessage());
    	}
    	
    	Log.d ( context.getResources().getString(R.string.app_name),"Result from testcpp "+addNumbers(100,30));

    	
	}
}
