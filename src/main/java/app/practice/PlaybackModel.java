package app.practice;

import java.util.Observable;

/**
 * Observable view state. Zoom and pan setters mark it changed only when the value differs. Nothing
 * here calls notifyObservers, so callers must. Timing, offset and loop setters never mark it
 * changed.
 */
public class PlaybackModel extends Observable {
    /**
     * Starts at 0 until setZoom is called.
     */
    private float zoom;
    private float panX;
    private float panY;
    private int offset=0;
    private int beatsPerBar=1;
    private int beatUnit=1;
    private int subdivision=1;
    private int countInBeats=1;
    private float speed=1f;
    private boolean loopEnabled=true;

    public PlaybackModel()
    {

    }

    public float getSpeed() {
        return speed;
    }

    public int getBeatsPerBar() {
        return beatsPerBar;
    }

    public float getPanX() {
        return panX;
    }

    public float getPanY() {
        return panY;
    }

    public int getOffset() {
        return offset;
    }

    public int getSubdivision() {
        return subdivision;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * The smaller of the current and the scaled zoom, never above the current one for positive
     * values. For example, zoom 3 with scale 2 gives 3, and with scale 0.5 gives 1.5.
     */
    public float maxZoomIn(float requestedScale)
    {
        return(Math.min(zoom, requestedScale*zoom));
    }

    /**
     * Same bound, but dividing. For example, zoom 3 with scale 2 gives 1.5, and with scale 0.5
     * gives 3.
     */
    public float maxZoomOut(float requestedScale)
    {
        return(Math.min ( zoom, (zoom/requestedScale)));
    }


    public boolean isLoopEnabled()
    {

        return(loopEnabled);
    }

    public void setTiming(int beatsPerBar, int beatUnit, int subdivision, int countInBeats, float speed)
    {
        this.beatsPerBar = beatsPerBar;
        this.beatUnit = beatUnit;
        this.subdivision = subdivision;
        this.countInBeats = countInBeats;
        this.speed = speed;
    }

    public void setPanX(float panX)
    {
        if (panX!=this.panX) {
            this.panX = panX;
            setChanged();
        }
    }

    public void setPanY(float panY)
    {
        if (panY!=this.panY) {
            this.panY = panY;
            setChanged();
        }
    }

    public void setLoopEnabled(boolean loopEnabled)
    {
        this.loopEnabled=loopEnabled;
    }

    public void setOffset(int offset)
    {
        this.offset=offset;
    }

    public void setZoom(float zoom)
    {
        if (zoom!=this.zoom) {
            this.zoom = zoom;
            setChanged();
        }
    }
}
