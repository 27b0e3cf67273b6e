package app.practice;

import a3.i0_2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melvevik.lickjungle.hotguitarlicks.R;

import s1.m0_2;
import s1.o0_2;
import s1.x0_2;

/**
 * Wraps a player created in load(). Most calls catch exceptions and return 0 or false, or do
 * nothing, before load. setEqualizer, setPitch, setTempo and setVideoSurface do not catch and need
 * a loaded player.
 */
public class AudioPlayer {

    /**
     * Loop bounds in the player's time units, where an end of -1 means not set. Only loopStart is
     * read here, by rewind.
     */
    double loopStart=0;
    double loopEnd=-1;
    private boolean ready, ended=false;
    Context context;
	x0_2 player;
    public AudioPlayer(Context context)
    {
    	this.context=context;
    	this.ready=true;

    }
    public double getPosition() {
        try {
            return (double) player.Q();
        } catch (Exception e) {
        }
        return (double) 0;
    }
    public boolean isPlaying(){
        try
        {
    	    if (player.c())
    		    return(true);
        }
        catch(Exception e){}
    	return(false);
    }

    public void setPlaying(boolean value)
    {
    	Log.d ( context.getResources().getString(R.string.app_name),"Play "+value);
    	ended=false;
    	try
    	{
    		if (value)
    	    	player.Y(true);
    		else
    	    	player.Y(false);
    		
    	}
    	catch (Exception e){}
    }

    
    public double getDuration() {
        try {
                return (double) player.l();
        } catch (Exception e) {
        }
        return (double) 0;
    }

    public void setEqualizer ( float bass, float mid, float treble ) {
	    m0_2 tparams = player.R();
	    // Keeps tparams' first two values and puts the three gains in the remaining slots before
	    // the flag.
	    m0_2 pparams = new m0_2 ( tparams.a, tparams.b, bass, mid, treble, false );
	    player.Z(pparams);
    }

    public void setPitch ( int semitones, int cents) {
	    // The pitch factor is 2^(semitones/12) * 2^(cents/1200). For example, 12 semitones gives
	    // 2.0, and 1 semitone with 0 cents gives about 1.0595.
	    double pitch=Math.pow( 2, ((double) semitones)/12.0);
	    double pitch2=Math.pow( 2, ((double) cents)/1200.0);
	    pitch *= pitch2;
	    android.util.Log.d ( context.getResources().getString(R.string.app_name),"pitch = "+pitch );
		m0_2 tparams = player.R();
	    m0_2 pparams = new m0_2 ( tparams.a, (float)pitch, tparams.g, tparams.f, tparams.e, false );
	    player.Z(pparams);
    }

    public void seekTo(double time) {
        try {
            player.o((long)time);
        } catch (Exception e) {}
    }

    public void setLoopRange(double start, double end)
    {
    	// A negative argument leaves that bound unchanged, so -1 sets only the other end.
    	if (start>=0)
        	loopStart=start;
    	if (end>=0)
    		loopEnd=end;
    }
    
    public double setTempo ( double tempo ) {
    	m0_2 tparams = player.R();
        m0_2 pparams = new m0_2 ( (float)tempo, tparams.b, tparams.g, tparams.f, tparams.e, false);
        player.Z(pparams);
        android.util.Log.d(context.getResources().getString(R.string.app_name),"tempo = "+tempo);
        // Returns 1 whatever the tempo.
        return (double) 1;
    }

    public void rewind()
    {
    	// Clearing ended lets a finished track play again. The state listener may set it again.
    	ended=false;
    	
    	try{
    		player.Y(false);
	    	player.o((long)loopStart);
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
        player.b0(surfaceHolder);
    }

    
    /**
     * Releases any previous player before building a new one. The surface and listener are
     * attached before the source is set. videoLoaded is not read.
     */
    public void load(String dir, String fileName, boolean videoLoaded, SurfaceHolder surfaceHolder)
    {
    	try{
	    	if(isPlaying())
	    	{
	    		player.p();
	
	    	}
    		player.V();
	    	player=null;
    	}
    	catch(Exception e){}
    	player = new x0_2.b_2(this.context).a();
        setVideoSurface(surfaceHolder);
    	player.M(new o0_2.a_2() {
            @Override
            public void z(boolean z, int state) {
                // 4: playback ended; 1-3: idle, buffering or ready
                switch (state) {
                    case 4:
	    				Log.d ( context.getResources().getString(R.string.app_name),"Player Ended");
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
        
    	z2.q_2 dataSourceFactory= new z2.q_2(this.context, i0_2.T(this.context, "IntuitiveGuitarModes"));
    	try{
            n2.s_2 audioSource;
        	// "assets" selects the songs directory packaged in the app. Any other dir is a path
        	// prefix and must end with a separator.
        	if (dir.compareTo("assets")==0) {
        		
        		audioSource=new n2.s_2.a_2(dataSourceFactory).a(Uri.parse("asset:///" + this.context.getResources().getString(R.string.songsdir) + "/" + fileName));
        	}
        	else
        	{
        		audioSource=new n2.s_2.a_2(dataSourceFactory).a(Uri.parse("file:///"+dir+fileName));
        	}
            player.T(audioSource);

    	}
    	catch (Exception e )
    	{
    		Log.e ( context.getResources().getString(R.string.app_name),"Issue opening audiosource "+dir+"filename" + e.getMessage());
    	}
    	
    	// Logs 100+30, which is 130.
    	Log.d ( context.getResources().getString(R.string.app_name),"Result from testcpp "+addNumbers(100,30));

    	
	}
}
