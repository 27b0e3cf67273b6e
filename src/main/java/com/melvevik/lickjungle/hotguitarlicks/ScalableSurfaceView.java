/*
 * Width comes from the parent's measure spec and the height is computed from it in integer
 * arithmetic, which truncates.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that takes the width it is given and sets its height to keep the aspect ratio from
 * setAspectRatio. Until then it measures as a plain SurfaceView.
 */
public class ScalableSurfaceView extends SurfaceView {
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public ScalableSurfaceView(Context context)
    {
        super(context);
    }

    public ScalableSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * For example, 177 by 100 is about 16:9.
     */
    public void setAspectRatio(int width, int height)
    {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A zero or negative part keeps the default measuring, which also keeps the division below
        // away from zero.
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height spec is not consulted. For example, width 1080 at 177 by 100 gives 108000 /
        // 177 = 610, with the fraction dropped; the product is an int, so very large ratio parts
        // overflow it.
        setMeasuredDimension(width, width * ratioHeight / ratioWidth);
    }
}
