/*
 * Holds one zoom for both axes and a pan per axis; getZoomX and getZoomY derive each axis's zoom
 * from that zoom and an aspect quotient, and for a positive zoom at most one of them falls below
 * it. The sizes, offset and loop flag are stored for readers and do not affect those values.
 */
package app.practice;

import java.util.Observable;

/**
 * Observable view state. Zoom and pan setters mark it changed only when the value differs. Nothing
 * here calls notifyObservers, so callers must. Size, offset and loop setters never mark it
 * changed.
 */
public class ZoomState extends Observable {
    /**
     * Starts at 0 until setZoom is called.
     */
    private float zoom;
    private float panX;
    private float panY;
    private int offset=0;
    /**
     * Sizes start at 1 rather than 0, so any ratio taken from them before setSizes is finite.
     */
    private int contentWidth=1;
    private int contentHeight=1;
    private int viewWidth=1;
    private int viewHeight=1;
    private float aspectQuotient=1f;
    private boolean loopEnabled=true;

    public ZoomState()
    {

    }

    public float getAspectQuotient() {
        return aspectQuotient;
    }

    public int getContentWidth() {
        return contentWidth;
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

    public int getViewWidth() {
        return viewWidth;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * The zoom across: the smaller of the zoom and the zoom times the aspect quotient, never above
     * the zoom for positive values. For example, zoom 3 with quotient 2 gives 3, and with quotient
     * 0.5 gives 1.5.
     */
    public float getZoomX(float aspectQuotient)
    {
        return(Math.min(zoom, aspectQuotient*zoom));
    }

    /**
     * The zoom down: same bound, but dividing. For example, zoom 3 with quotient 2 gives 1.5, and
     * with quotient 0.5 gives 3.
     */
    public float getZoomY(float aspectQuotient)
    {
        // With quotient 0 the division is infinite and the zoom itself is returned; a NaN quotient
        // makes the result NaN.
        return(Math.min ( zoom, (zoom/aspectQuotient)));
    }


    public boolean isLoopEnabled()
    {

        return(loopEnabled);
    }

    /**
     * The quotient given here is a copy kept apart from AspectQuotient; ZoomPanView's
     * getAspectQuotient returns this copy.
     */
    public void setSizes(int contentWidth, int contentHeight, int viewWidth, int viewHeight, float aspectQuotient)
    {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.aspectQuotient = aspectQuotient;
    }

    public void setPanX(float panX)
    {
        // Comparing first reserves setChanged for real changes, so a notifyObservers after an
        // unchanged value reaches no observer.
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
