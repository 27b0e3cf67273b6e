/*
 * Renders a crop of a tab bitmap that a ZoomState pans and zooms, then overlays 5-pixel-wide
 * vertical bars for the A and B markers and the accent trace. The A and B markers appear only on
 * their own page. AspectQuotient is sized from the view and bitmap dimensions in setBitmap and
 * onLayout, and feeds the zoom factors read from ZoomState. setZoomState must run before
 * setBitmap, which calls zoomState without a null check. While the ZoomState offset is positive,
 * drawing can re-pan the ZoomState to keep the trace in view.
 */
package com.melvevik.lickjungle.hotguitarlicks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.practice.AspectQuotient;
import app.practice.ZoomState;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a tab bitmap scaled and panned by a ZoomState, plus two marker lines (A and B) and a
 * moving accent trace, and redraws whenever the model notifies it.
 */
public class TabZoomView extends View implements Observer {

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint accentPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint aTracePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint bTracePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Shared scratch rectangles reused by updateZoomState and onDraw: src is in bitmap pixels, dst
	 * in view pixels.
	 */
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	private final AspectQuotient aspectQuotient = new AspectQuotient();

	/**
	 * All three positions are bitmap x coordinates, mapped to the screen as pos*zoomX -
	 * panX*bWidth*zoomX + vWidth/2; a value of 0 hides the A and B markers.
	 */
	private int tracePos = 0;
	private int aTracePos = 0;
	private int bTracePos = 0;
	private Bitmap bitmap;
	private int accentColor = 0xBB00BB00;
	private int aTraceColor = 0x800001FF;
	private int bTraceColor = -R.anim.abc_fade_in;
	private ZoomState zoomState;
	private int page = 1;
	/**
	 * -1 keeps a marker hidden until setATrace or setBTrace gives it a page equal to the current
	 * page.
	 */
	private int aTracePage = -1;
	private int bTracePage = -1;
	/**
	 * Quotient as it stood before the latest setBitmap; starts at 1.
	 */
	private float lastAspectQuotient = 1;

	public TabZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		accentPaint.setColor(0xBB00BB00);
		aTracePaint.setColor(aTraceColor);
		bTracePaint.setColor(bTraceColor);
	}

	/**
	 * Repeats onDraw's crop math without drawing. Its only lasting effect is the re-pan when
	 * offset > 0, which places the trace 80 bitmap pixels from the visible left edge. Example with
	 * bWidth 2000, vWidth 1000 and zoomX 1: tracePos 500 centers the view on 920 (window
	 * 420..1420), while tracePos 1500 would overrun the bitmap, so the center becomes 1500 and the
	 * window ends at 2000.
	 */
	public void updateZoomState(){
		if (bitmap != null && zoomState != null) {
			float quotient = aspectQuotient.getQuotient();

			int vWidth = getWidth();
			int vHeight = getHeight();
			int bWidth = bitmap.getWidth();
			int bHeight = bitmap.getHeight();
			float panX = zoomState.getPanX();
			float panY = zoomState.getPanY();
			// View pixels per bitmap pixel: a ZoomState zoom of 1 with vWidth 1000 and bWidth 2000
			// gives 0.5.
			float zoomX = zoomState.getZoomX(quotient) * vWidth / bWidth;
			float zoomY = zoomState.getZoomY(quotient) * vHeight / bHeight;

			// Setup source and destination rectangles
			srcRect.left = (int) (panX * bWidth - vWidth / (zoomX * 2));
			srcRect.top = (int) (panY * bHeight - vHeight / (zoomY * 2));
			// Adding 1 makes the crop cover the last partial bitmap pixel left by the int
			// truncation.
			srcRect.right = (int) (srcRect.left + vWidth / zoomX)+1;
			srcRect.bottom = (int) (srcRect.top + vHeight / zoomY)+1;
			dstRect.left = 1;
			dstRect.top = 1;
			dstRect.right = vWidth;
			dstRect.bottom = vHeight;
			// Adjust source rectangle so that it fits within the source image.
			if (srcRect.left < 0) {
				// A crop starting before the bitmap is clipped, and the destination shifts right
				// by the same amount in screen pixels: left -100 at zoomX 0.5 moves dst.left from
				// 1 to 51.
				dstRect.left += -srcRect.left * zoomX;
				srcRect.left = 0;
			}
			if (srcRect.right > bWidth) {
				dstRect.right -= (srcRect.right - bWidth) * zoomX;
				srcRect.right = bWidth;
			}
			if (srcRect.top < 0) {
				dstRect.top += -srcRect.top * zoomY;
				srcRect.top = 0;
			}
			if (srcRect.bottom > bHeight) {
				dstRect.bottom -= (srcRect.bottom - bHeight) * zoomY;
				srcRect.bottom = bHeight;
			}
			if (zoomState.getOffset()>0){
				srcRect.left = (int) (tracePos*zoomX - panX*bWidth*zoomX+vWidth/2);  //in the center of the screen
				float widthWithOneSideBlank=((tracePos-80+vWidth/zoomX)/bWidth);
				if (widthWithOneSideBlank>1) {  //Do not center. Pan until the last chord is at the right edge of the screen.
					panX=(bWidth-vWidth/(2*zoomX));
				}else {
					panX=(tracePos-80+vWidth/(2*zoomX));
				}
					float normalizedPanX = panX / bWidth;
					// Disables the loop and stores the pan as a 0..1 fraction of bitmap width,
					// then asks ZoomState to notify its observers, which include this view.
					zoomState.setLoopEnabled(false);
					zoomState.setPanX(normalizedPanX);
					zoomState.notifyObservers();
			}
		}
	}
	public void setATrace(int pos, int page){
		aTracePos=pos;
		this.aTracePage=page;
	}
	public void setBTrace(int pos, int page){
		bTracePos=pos;
		bTracePage=page;
	}

	/**
	 * Keeps the old quotient for getLastAspectQuotient, resizes AspectQuotient and passes the new
	 * quotient into zoomState. Before layout getWidth is 0, so onLayout repeats this sizing.
	 */
	public void setBitmap(Bitmap bitmap, int page) {
		this.bitmap = bitmap;
		lastAspectQuotient=aspectQuotient.getQuotient();
		aspectQuotient.setSize(getWidth(), getHeight(), this.bitmap.getWidth(), this.bitmap.getHeight());
		aspectQuotient.notifyObservers();
		zoomState.setSizes(this.bitmap.getWidth(), this.bitmap.getHeight(), getWidth(), getHeight(), aspectQuotient.getQuotient());
		this.page=page;
		invalidate();
	}
	/**
	 * Offsets 1, 2 and 3 set the accent alpha by masking: with 0xBB00BB00, offset 1 gives alpha
	 * 0x80, offset 2 keeps 0xBB and offset 3 gives 0x20. Other values keep the previous color, and
	 * a new setAccentColor shows only after this runs.
	 */
	public  void setZoomLevel(int position, boolean resetTrace) {
			zoomState.setOffset(position);
			if (resetTrace){tracePos=0;}
		if (zoomState.getOffset()==1){
			accentPaint.setColor(accentColor& 0x80FFFFFF);
		}
		if (zoomState.getOffset()==2){
			accentPaint.setColor(accentColor);
		}
		if (zoomState.getOffset()==3){
			accentPaint.setColor(accentColor&0x60FFFFFF);
		}
		invalidate();
	}

	public int getATracePage() {
		return aTracePage;
	}
	public int getATracePos(){
		return aTracePos;
	}
	public AspectQuotient getAspectQuotient() {
		return aspectQuotient;
	}

	public int getBTracePage() {
		return bTracePage;
	}
	public int getBTracePos(){
		return bTracePos;
	}
	public float getLastAspectQuotient() {
		return lastAspectQuotient;
	}
	/**
	 * Returns the ZoomState offset; 0 means no trace is drawn.
	 */
	public int getShowPosition() {
		return zoomState.getOffset();
	}

	public int getTracePos() {
		return tracePos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null && zoomState != null) {
			float quotient = aspectQuotient.getQuotient();

			int vWidth = getWidth();
			int vHeight = getHeight();
			int bWidth = bitmap.getWidth();
			int bHeight = bitmap.getHeight();
			float panX = zoomState.getPanX();
			float panY = zoomState.getPanY();
			float zoomX = zoomState.getZoomX(quotient) * vWidth / bWidth;
			float zoomY = zoomState.getZoomY(quotient) * vHeight / bHeight;

			// Setup source and destination rectangles
			srcRect.left = (int) (panX * bWidth - vWidth / (zoomX * 2));
			srcRect.top = (int) (panY * bHeight - vHeight / (zoomY * 2));
			srcRect.right = (int) (srcRect.left + vWidth / zoomX)+1;
			srcRect.bottom = (int) (srcRect.top + vHeight / zoomY)+1;
			dstRect.left = 1;
			dstRect.top = 1;
			dstRect.right = vWidth;
			dstRect.bottom = vHeight;
			// Adjust source rectangle so that it fits within the source image.
			if (srcRect.left < 0) {
				dstRect.left += -srcRect.left * zoomX;
				srcRect.left = 0;
			}
			if (srcRect.right > bWidth) {
				dstRect.right -= (srcRect.right - bWidth) * zoomX;
				srcRect.right = bWidth;
			}
			if (srcRect.top < 0) {
				dstRect.top += -srcRect.top * zoomY;
				srcRect.top = 0;
			}
			if (srcRect.bottom > bHeight) {
				dstRect.bottom -= (srcRect.bottom - bHeight) * zoomY;
				srcRect.bottom = bHeight;
			}
			canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);

				// Markers use the same bitmap-to-screen mapping as the trace and span the drawn
				// bitmap's height.
				if (aTracePos>0 && page==aTracePage){
					int pos=(int) (aTracePos*zoomX - panX*bWidth*zoomX+vWidth/2);
					canvas.drawRect(pos, dstRect.top, pos+5, dstRect.bottom, aTracePaint);
				}
				if (bTracePos>0 && page==bTracePage){
					int pos=(int) (bTracePos*zoomX - panX*bWidth*zoomX+vWidth/2);
					canvas.drawRect(pos, dstRect.top, pos+5, dstRect.bottom, bTracePaint);
				}

			if (zoomState.getOffset()>0) {


				// srcRect.left is reused as scratch for the trace's screen x once the bitmap has
				// been drawn.
				srcRect.left = (int) (tracePos*zoomX - panX*bWidth*zoomX+vWidth/2);  //in the center of the screen
				// Re-pans only for offsets 1 and 2, when the trace is left of the view or within
				// 70/zoomX of its right edge; here the margin is 40 bitmap pixels rather than the
				// 80 used in updateZoomState.
				if ((zoomState.getOffset()>0) &&
						//Handle trace reaching the edge of the view
						(zoomState.getOffset()<3 && (srcRect.left>vWidth-70/zoomX || srcRect.left < 0))) {
					float widthWithOneSideBlank=((tracePos-40+vWidth/zoomX)/bWidth);
					if (widthWithOneSideBlank>1) {  //Do not center. Pan until the last chord is at the right edge of the screen.
						panX=(bWidth-vWidth/(2*zoomX));
					}else {
						panX=(tracePos-40+vWidth/(2*zoomX));
					}
					float normalizedPanX = panX / bWidth;
					zoomState.setPanX(normalizedPanX);
					zoomState.notifyObservers();
					zoomState.setLoopEnabled(false);
				}
				// Skipped when the trace is off-screen to the left or within 5 pixels of the
				// bitmap's right end.
				if (srcRect.left >= 0 && (tracePos+5<bWidth)) {
					//Draw the trace only when it won't be out of bounds
					canvas.drawRect(srcRect.left, dstRect.top, srcRect.left + 5, dstRect.bottom, accentPaint);
				}
			}
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// r - l and b - t give the new view size, so zoom factors follow size changes; the catch
		// swallows the null dereference when the bitmap or ZoomState is missing.
		super.onLayout(changed, l, t, r, b);
		try {

			aspectQuotient.setSize(r - l, b - t, bitmap.getWidth(), bitmap.getHeight());
			aspectQuotient.notifyObservers();
			zoomState.setSizes(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight(), aspectQuotient.getQuotient());
		} catch (Exception ex){
			//Can be called before the bitmap or zoom state is set
		}
	}
	public void setAccentColor(int accentColor){
		this.accentColor=accentColor;
	}
	/**
	 * Only invalidates; any re-pan needed to follow the trace happens in the next onDraw.
	 */
	public void setTracePos(final int tracePos) {
		this.tracePos=tracePos;

		invalidate();

	}

	/**
	 * Unregisters from the previous model so it no longer triggers redraws; a null argument throws
	 * at addObserver.
	 */
	public void setZoomState(ZoomState panZoomState) {
		if (this.zoomState != null){
			this.zoomState.deleteObserver(this);
		}

		this.zoomState = panZoomState;
		this.zoomState.addObserver(this);
		invalidate();
	}

	/**
	 * Ignores the arguments; any model change just schedules a redraw.
	 */
	@Override public void update(Observable observable, Object data) {
		invalidate();
	}
}
