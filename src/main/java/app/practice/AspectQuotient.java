/*
 * Observable holder of one ratio; ZoomPanView reads it through getQuotient to split its single
 * zoom into a zoom across and a zoom down.
 */
package app.practice;

import java.util.Observable;

/**
 * The content's aspect ratio divided by the view's. Above 1 the content is relatively wider than
 * the view. It is 1 until setSize is called, and NaN when the view has no size yet. setSize marks
 * it changed only when the value differs; callers call notifyObservers.
 */
public class AspectQuotient extends Observable {
    private float quotient = 1;

    public float getQuotient() {
        return quotient;
    }

    /**
     * For example, a 2000x400 content in a 1000x400 view gives 5/2.5 = 2.
     */
    public void setSize(int viewWidth, int viewHeight, int contentWidth, int contentHeight)
    {
        // Both ratios are computed in float, so integer sizes are not truncated; a zero view
        // height with a positive view width makes the view ratio infinite and the result 0.
        float quotient = ((float) contentWidth / contentHeight) / ((float) viewWidth / viewHeight);
        if (quotient != this.quotient) {
            this.quotient = quotient;
            setChanged();
        }
    }
}
