/*
 * The gesture methods expect onTouchDown first: it stops a running fling and records the zoom that
 * zoomBy scales. zoomBy and panBy write the pan straight into the shared ZoomState, while setZoom
 * and setPan clamp it at once. fling seeds one MotionBase subclass per axis with the current pan,
 * a velocity in content units and the allowed pan range, then a Runnable on the main looper steps
 * both every 16 ms until they settle, writing each position into the model and notifying its
 * observers.
 */
package app.practice;

import android.os.Handler;
import android.os.Looper;

/**
 * Zoom and pan controller of the score. It changes the ZoomState that TabZoomView draws from
 * and notifies the model's observers after each change. Pan is the content point at the view
 * centre in fractions of the content (0..1). The zoom on screen is, as TabZoomView draws it,
 * getZoomX(quotient) across and getZoomY(quotient) down, so 1/zoom of the content is visible.
 * Create it on the main thread: flings step on the main looper.
 */
public class ZoomPanView {
    /** At rest or under a finger. */
    public static final int STATE_IDLE = 0;
    /** A fling is moving the pan. */
    public static final int STATE_FLINGING = 3;

    /**
     * One frame at about 60 per second; used both as the step length given to the motions and as
     * the repost delay.
     */
    private static final int FRAME_MS = 16;
    private static final float FRICTION = 4f;
    private static final float STIFFNESS = 60f;
    private static final float DAMPING_RATIO = 1f;
    /**
     * A fling ends once both axes move slower than this (content per second) and lie this close
     * to the content.
     */
    private static final float REST_VELOCITY = 0.01f;
    private static final float REST_DISPLACEMENT = 0.001f;

    private final ZoomState model = new ZoomState();
    private final SpringAnimation motionX = new SpringAnimation();
    private final SpringAnimation motionY = new SpringAnimation();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May stay null; quotient then uses 1, so both axes take the plain zoom.
     */
    private AspectQuotient aspect;
    private int state = STATE_IDLE;
    /** The zoom at the last onTouchDown, when a finger touched; zoomBy scales it. */
    private float touchDownZoom;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // A step queued before the state left STATE_FLINGING ends here without reposting,
            // which stops the chain.
            if (state != STATE_FLINGING)
                return;
            motionX.step(FRAME_MS);
            motionY.step(FRAME_MS);
            if (isAtRest(motionX) && isAtRest(motionY)) {
                // Snaps the last fraction of the spring-back onto the content edge.
                model.setPanX(clamp(motionX.getPosition(), zoomX()));
                model.setPanY(clamp(motionY.getPosition(), zoomY()));
                state = STATE_IDLE;
            } else {
                model.setPanX(motionX.getPosition());
                model.setPanY(motionY.getPosition());
                handler.postDelayed(this, FRAME_MS);
            }
            // Runs on every step, including the last, so observers also see the final clamped pan;
            // it reports only if a setter above marked a change.
            model.notifyObservers();
        }
    };

    public ZoomPanView()
    {
        motionX.setFriction(FRICTION);
        motionX.setSpring(STIFFNESS, DAMPING_RATIO);
        motionY.setFriction(FRICTION);
        motionY.setSpring(STIFFNESS, DAMPING_RATIO);
    }

    public ZoomState getZoomState() {
        return model;
    }

    /**
     * The same model as getZoomState.
     */
    public ZoomState getModel() {
        return model;
    }

    public void setAspect(AspectQuotient aspect)
    {
        this.aspect = aspect;
    }

    public int getState() {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    /**
     * Content and view widths in pixels, and the aspect quotient, as TabZoomView last passed them
     * to ZoomState.setSizes.
     */
    public int getContentWidth() {
        return model.getContentWidth();
    }

    public int getViewWidth() {
        return model.getViewWidth();
    }

    public float getAspectQuotient() {
        return model.getAspectQuotient();
    }

    /**
     * A zoom of 0 or less keeps the current one. The pan is kept inside the content, so (0, 0)
     * shows the top left corner.
     */
    public void setZoom(float zoom, float panX, float panY)
    {
        // NaN fails this test as well.
        if (zoom > 0)
            model.setZoom(zoom);
        setPan(panX, panY);
    }

    public void setPan(float panX, float panY)
    {
        model.setPanX(clamp(panX, zoomX()));
        model.setPanY(clamp(panY, zoomY()));
        model.notifyObservers();
    }

    /**
     * Sets the zoom to the one kept at onTouchDown times factor, so repeated calls with the same
     * factor give the same zoom. The content point under the anchor (fractions of the view) stays
     * there. The pan may leave the content; fling springs it back.
     */
    public void zoomBy(float factor, float anchorX, float anchorY)
    {
        // Written as a negated comparison so NaN is rejected along with zero and negatives; before
        // any onTouchDown touchDownZoom is 0 and the call does nothing.
        if (!(touchDownZoom * factor > 0))
            return;
        float oldZoomX = zoomX();
        float oldZoomY = zoomY();
        model.setZoom(touchDownZoom * factor);
        // Keeps the content point under the anchor fixed. For example, with quotient 1, pan 0.5,
        // zoom going from 1 to 2 and anchorX 1: the pan becomes 0.5 + 0.5 x (1 - 0.5) = 0.75, and
        // the right edge shows content 0.75 + 0.5 / 2 = 1, as before.
        model.setPanX(model.getPanX() + (anchorX - 0.5f) * (1 / oldZoomX - 1 / zoomX()));
        model.setPanY(model.getPanY() + (anchorY - 0.5f) * (1 / oldZoomY - 1 / zoomY()));
        model.notifyObservers();
    }

    /**
     * dx and dy are fractions of the view. The pan may leave the content; fling springs it back.
     */
    public void panBy(float dx, float dy)
    {
        // Dividing by the axis zoom turns view fractions into content fractions: dx 0.1 at zoom 2
        // moves the pan by 0.05.
        model.setPanX(model.getPanX() + dx / zoomX());
        model.setPanY(model.getPanY() + dy / zoomY());
        model.notifyObservers();
    }

    /**
     * vx and vy are in views per second. The motion slows by friction and springs back inside the
     * content; fling(0, 0) only springs back.
     */
    public void fling(float vx, float vy)
    {
        // Removes any queued step first so only one chain of steps ever runs.
        cancelFling();
        startMotion(motionX, model.getPanX(), vx, zoomX());
        startMotion(motionY, model.getPanY(), vy, zoomY());
        state = STATE_FLINGING;
        // Posted rather than run directly, so the first step runs on a later pass of the main
        // looper.
        handler.post(flingStep);
    }

    public void cancelFling()
    {
        handler.removeCallbacks(flingStep);
        state = STATE_IDLE;
    }

    public void onTouchDown()
    {
        cancelFling();
        // Recorded per touch so zoomBy always scales from the zoom at the start of the gesture
        // instead of compounding.
        touchDownZoom = model.getZoom();
    }

    private void startMotion(SpringAnimation motion, float pan, float velocity, float zoom)
    {
        motion.setPosition(pan);
        // Views per second divided by the zoom gives content per second: 2 views per second at
        // zoom 4 is 0.5.
        motion.setVelocity(velocity / zoom);
        // The range is the clamp interval of the axis; at zoom 1 or less both ends are 0.5, so the
        // spring pulls the content back to the centre.
        motion.setRange(clamp(0, zoom), clamp(1, zoom));
    }

    private static boolean isAtRest(MotionBase motion)
    {
        return Math.abs(motion.getVelocity()) < REST_VELOCITY
                && Math.abs(motion.getDisplacement()) < REST_DISPLACEMENT;
    }

    /**
     * Keeps the visible 1/zoom of an axis inside the content. When it covers the whole content, the
     * content is centred. For example, zoom 4 allows 0.125..0.875.
     */
    private static float clamp(float pan, float zoom)
    {
        float half = 0.5f / zoom;
        // Covers a zoom of 1 or less, and a zoom of 0, for which half is infinite; ZoomState's
        // zoom is 0 until setZoom.
        if (half >= 0.5f)
            return 0.5f;
        return Math.max(half, Math.min(1 - half, pan));
    }

    private float quotient()
    {
        // NaN, zero and negatives all fail the > 0 test, so a view without a size falls back to 1.
        return aspect != null && aspect.getQuotient() > 0 ? aspect.getQuotient() : 1;
    }

    private float zoomX()
    {
        return model.getZoomX(quotient());
    }

    private float zoomY()
    {
        return model.getZoomY(quotient());
    }
}
