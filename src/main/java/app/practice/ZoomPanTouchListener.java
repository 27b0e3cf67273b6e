/*
 * Turns touches on a ZoomPanView into pan, pinch zoom, fling and long-press seek. A gesture starts
 * UNDEFINED; moving past the touch slop makes it PAN, and a second finger makes it ZOOM. A held,
 * unmoved touch runs a delayed task that maps the touch point to a content x and passes it to the
 * SeekListener. Lifting the last finger turns a pan into a fling using the tracked velocity, and
 * any other ending action resets the mode. setTarget must be called before touches arrive.
 */
package app.practice;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class ZoomPanTouchListener implements View.OnTouchListener {
	private enum Mode
	{
		UNDEFINED,
		PAN,
		ZOOM
	};
    private Mode mode=Mode.UNDEFINED;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * lastX and lastY are the previous event's coordinates, used for pan deltas; downX and downY
     * are where the first finger landed, used for the slop, the zoom pivot and the seek point.
     */
    private float lastX, lastY, downX, downY;
    private SeekListener seekListener;
    
    
    private ZoomPanView zoomPanView;
    /**
     * Finger distance in pixels when the second finger went down.
     */
    private float pinchStart=0;
    private final Runnable longPressRunnable=new Runnable()
    		{
			@Override
			public void run() {
				if (mode == Mode.UNDEFINED && seekListener!=null) {
					// could be a long click so set to seek
					float absoluteX = zoomPanView.getContentWidth()*(downX/zoomPanView.getViewWidth())/zoomPanView.getModel().getZoom();
					absoluteX += zoomPanView.getContentWidth()*zoomPanView.getModel().getPanX();
					absoluteX=absoluteX - zoomPanView.getContentWidth() * 0.5f/zoomPanView.getModel().getZoom() ;
					Log.d("debug","mode_undef. action_down -click. X="+downX+",panx="+zoomPanView.getModel().getPanX()+",zoom="+zoomPanView.getModel().getZoom()+" ratio="+zoomPanView.getAspectQuotient()+",VW="+zoomPanView.getViewWidth());
					seekListener.onSeek(absoluteX);
				}
				
			}};
	
	private final int longPressTimeout;
    
    public ZoomPanTouchListener( Context context)
    {
        touchSlop= ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity= ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        // Half the system long-press time, so a seek fires sooner than a regular long click.
        longPressTimeout=ViewConfiguration.getLongPressTimeout()/2;        
    }
    
    
    public void  setSeekListener (SeekListener listener)
    {
    	this.seekListener=listener;
    }
    public void setTarget (ZoomPanView target)
    {
    	zoomPanView=target;
    }
    
    @Override
    public boolean onTouch( View v, MotionEvent event)
    {
        float x=event.getX();
        float y=event.getY();

        // The tracker is created lazily and recycled at the end of each gesture, so a new one is
        // obtained after every up or cancel.
        if (velocityTracker==null) 
        {
            velocityTracker=VelocityTracker.obtain();
        }
        
        velocityTracker.addMovement(event);
        
        switch( event.getAction() & MotionEvent.ACTION_MASK){
        case MotionEvent.ACTION_DOWN://0
        	zoomPanView.onTouchDown();
        	downX=x;
        	downY=y;
        	lastX=x;
        	lastY=y;

        	if (mode==Mode.UNDEFINED)
        	{
        		// Queued only for a fresh gesture; moving past the slop, lifting or cancelling
        		// removes it.
        		v.postDelayed(longPressRunnable, longPressTimeout);
        		
        	}
        	break;
        case MotionEvent.ACTION_MOVE://2
        	// Pan deltas are fractions of the view size, so a 50 px move in a 500 px wide view is
        	// 0.1.
        	float deltaX=(x-lastX)/ v.getWidth();
        	float deltaY=(y-lastY)/ v.getHeight();
            if (mode== Mode.ZOOM)
            {
            	float currentDistance=pointerDistance(event);
            	// Requiring both distances above 10 px keeps near-coincident fingers from
            	// producing a huge ratio.
            	if (pinchStart>10 && currentDistance>10)
            	{
                	float ratio=currentDistance-pinchStart;
                	// The growth in finger distance is scaled by the view's geometric mean size
                	// and turned into a factor of 20^ratio. In a 400 by 900 view, spreading the
                	// fingers 300 px gives 300*0.1/600 = 0.05, a factor of about 1.16. The pivot
                	// is the first finger's down point.
                	ratio=ratio*0.1f/(float)Math.sqrt(v.getHeight()*v.getWidth());
                	zoomPanView.zoomBy((float) Math.pow(20,ratio), downX / v.getWidth(), downY / v.getHeight());

            	}
            }
            else
            {
            	if (mode==Mode.PAN)
	        	{
	        		// A new drag stops any fling still running.
	        		if (zoomPanView.getState()==ZoomPanView.STATE_FLINGING)
	        			zoomPanView.setState(ZoomPanView.STATE_IDLE);

	        		// Below the threshold (20 px a move), the parent is kept from intercepting, so a
	        		// scrolling container does not take over the pan.
	        		if (Math.abs(y-lastY)>20)
	        		{
	            		v.getParent().requestDisallowInterceptTouchEvent(false);
	        		}
	        		else
	        		{
	            		v.getParent().requestDisallowInterceptTouchEvent(true);	
	            		zoomPanView.panBy(-deltaX,-deltaY);
	        		}
	        	}
	        	else
	        	{
	        		deltaX=downX-x;
	        		deltaY=downY-y;
	        		// The slop is measured from the down point, not from the last event.
	        		if((float) Math.sqrt(deltaX*deltaX+deltaY*deltaY) >= touchSlop)
		            {	        			
		                //slop changing states, cancel the long click
		                v.removeCallbacks(longPressRunnable);			    
		                
		        		mode=Mode.PAN;
		            }	        		
	        	}
            }
            lastX=x;
            lastY=y;
            break;
        case MotionEvent.ACTION_POINTER_DOWN: //5
        	mode=Mode.ZOOM;
        	pinchStart=pointerDistance(event);
        	// A pinch scales the zoom it starts from, also when an earlier pinch of this gesture
        	// changed it.
        	zoomPanView.onTouchDown();
        	break;

        case MotionEvent.ACTION_UP://1
            
            if (mode==Mode.PAN)
            {
            	// Velocity per second, capped at the system maximum, is divided by the view size
            	// and negated to match the panBy direction.
            	velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            	zoomPanView.fling(-velocityTracker.getXVelocity()/v.getWidth(),-velocityTracker.getYVelocity()/v.getHeight());

            }
            else // mode=undefined
            {	
            	// Any other lift, including the end of a pinch, calls fling with zero velocity.
            	zoomPanView.fling(0,0);            	
            }
            
        	
            velocityTracker.recycle();
            velocityTracker=null;
            v.removeCallbacks( longPressRunnable);            
        	mode=Mode.UNDEFINED;
            
            break;        	
        default:
            // Cancel, a second finger lifting and other actions end the gesture the same way; a
            // finger still down continues in UNDEFINED mode.
            velocityTracker.recycle();
            velocityTracker=null;
            v.removeCallbacks( longPressRunnable);
        	mode=Mode.UNDEFINED;
            break;
        }
        // Every event is consumed, so this view receives the whole gesture.
        return( true); 
    }
    


    /**
     * Needs at least two pointers and reads the first two by index.
     */
    protected float pointerDistance(MotionEvent event)
    {
    	float xDiff=event.getX(0)-event.getX(1);
    	float yDiff=event.getY(0)-event.getY(1);
    	return( (float)Math.sqrt( xDiff*xDiff+yDiff*yDiff));
    }

	
}
