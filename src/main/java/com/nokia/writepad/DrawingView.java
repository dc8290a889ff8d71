/*
 * Abstract view that draws pen strokes as dots into an offscreen alpha-only bitmap sized to the
 * view, which onDraw paints in bitmapPaint's color. dispatchTouchEvent drives each stroke. A down
 * resets the position, velocity tracker and width. Moves and the up interpolate along each segment
 * with low-pass smoothing and a speed-dependent radius. After the drawing work, each action calls
 * a protected hook that subclasses override, and a hook can end the stroke with stopAndClear.
 */
package com.nokia.writepad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public abstract class DrawingView extends View {
	private Paint penPaint;
	private Paint bitmapPaint;
	/**
	 * Package-visible so InvalidateTask can erase it; being ALPHA_8, it stores only coverage and
	 * the paint supplies the color.
	 */
	Bitmap bitmap = null;
	private Canvas canvas = null;

	/**
	 * Last raw touch position; drawSegment interpolates from here to the next sample.
	 */
	private final PointF lastPoint = new PointF(0, 0);

	/**
	 * Filtered pen position; each interpolated dot moves it 2.5% of the way toward the raw point.
	 */
	private final PointF smoothedPoint = new PointF(0, 0);

	private VelocityTracker velocityTracker = null;

	/**
	 * Current dot radius, eased by 0.05 per dot and then held between 10 and 35.
	 */
	private float strokeWidth = 0;

	private boolean drawing = false;

	public DrawingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new InvalidateTask(this);
		penPaint = new Paint();
		bitmapPaint = new Paint();

		penPaint.setAntiAlias(true);
		penPaint.setARGB(255, 255, 255, 255);

		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setARGB(255, 0, 255, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		// The bitmap is rebuilt only when the size changes, which also drops everything drawn so
		// far.
		if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
			canvas = new Canvas(bitmap);
		}
		invalidate();
	}

	private void drawStrokeDot(float x, float y, float speed) {
		// Speed is in px per second, because the tracker was computed over 1000 ms. For example,
		// 5000 px/s scales to 0.5 and gives a target of 17.5, and anything from 10000 px/s up caps
		// at 1.
		speed *= 0.0001f;
		if (speed > 1)
			speed = 1;

		// The dot radius eases towards a target that grows with the pen speed
		float targetWidth = speed * 35.0f;
		if (strokeWidth < targetWidth)
			strokeWidth += 0.05f;
		else if (strokeWidth > targetWidth)
			strokeWidth -= 0.05f;

		// The clamp overrides the easing, so a stroke that starts at width 1 is drawn at 10 from
		// its first dot.
		if (strokeWidth < 10)
			strokeWidth = 10;
		else if (strokeWidth > 35) {
			strokeWidth = 35;
		}
		canvas.drawCircle(x, y, strokeWidth, penPaint);
	}

	private void processMotion(MotionEvent me) {
		velocityTracker.addMovement(me);
		// One speed is computed per event and used for every segment in it, including its batched
		// historical samples.
		velocityTracker.computeCurrentVelocity(1000);
		float speed = (float) Math.hypot(velocityTracker.getXVelocity(),
				velocityTracker.getYVelocity());
        final int historySize = me.getHistorySize();

        for (int i = 0; i < historySize; i++) {
                float px = me.getHistoricalX(i);
                float py = me.getHistoricalY(i);
                drawSegment(px, py, speed);
        }
        drawSegment(me.getX(), me.getY(), speed);
        invalidate();
    }

	private void drawSegment(float rawX, float rawY, float speed) {
        float px = lastPoint.x;
        float py = lastPoint.y;

        final float dx = rawX - px;
        final float dy = rawY - py;

        // Dots are placed every 2 px, so a 9 px segment gets dots at 0, 2, 4, 6 and 8. Segments
        // under 4 px return before lastPoint is moved, so short moves add up into the next
        // segment.
        float length = (float) Math.ceil(Math.hypot(dx, dy));
        if (length < 4) return;       //no need to draw very small segments
        for (float i=0; i<length; i+=2) {

                float dotX = i/length;
                if (dotX > 1) dotX = 1;
                dotX = (dotX*dx + px);

                float dotY = i/length;

                if (dotY > 1) dotY = 1;
                dotY = (dotY*dy + py);

                float sx = smoothedPoint.x;
                float sy = smoothedPoint.y;

                // Low-pass filter the pen position
                smoothedPoint.x = (0.025f*dotX + 0.975f*smoothedPoint.x);
                smoothedPoint.y = (0.025f*dotY + 0.975f*smoothedPoint.y);

                drawStrokeDot(smoothedPoint.x, smoothedPoint.y, speed);
        }
        lastPoint.set(rawX, rawY);
    }

	public final void clear() {
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
			invalidate();
		}
	}

	public final void setStrokeColor(int color) {
		bitmapPaint.setColor(color);
	}

	protected void onTouchDown(DrawingView view, MotionEvent me){
        
    }

	/**
	 * Clearing drawing makes the current down return false and ignores later moves and ups until
	 * the next down.
	 */
	public final void stopAndClear() {
		drawing = false;
		clear();
	}

	protected void onTouchMove(DrawingView view, MotionEvent me){
        
    }

	protected void onTouchUp(DrawingView view, MotionEvent me){
        
    }

	protected void onTouchCancel(DrawingView view, MotionEvent me){
        
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {

		if (!isEnabled()) {
			return false;
		}

			int action = me.getActionMasked();

			if (action == MotionEvent.ACTION_MOVE) {
				if (drawing) {
					processMotion(me);
					onTouchMove(this, me);
				}
				return true;
			} else if (action == MotionEvent.ACTION_DOWN) {
				if (!drawing) {
					float x = me.getX();
					float y = me.getY();
					smoothedPoint.set(x, y);
					lastPoint.set(x, y);
					// A stroke cancelled or stopped mid-way leaves its tracker to be recycled here.
					if (velocityTracker != null) {
						velocityTracker.recycle();
					}
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(me);
					strokeWidth = 1.0f;
					drawing = true;
					// The first dot is drawn before onTouchDown runs, so a subclass that calls
					// stopAndClear there erases it again.
					if (bitmap != null) {
						drawStrokeDot(x, y, 0);
					}
					invalidate();
					onTouchDown(this, me);
				}
				// A touch down that onTouchDown dropped (an edge zone) goes on to the views below.
				return drawing;
			} else if (action == MotionEvent.ACTION_UP) {
				// The last samples are drawn before drawing is cleared, and onTouchUp then runs
				// with drawing already false.
				if (drawing) {
					processMotion(me);
					drawing = false;
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
					onTouchUp(this, me);
				}
				return true;
			} else if (action == MotionEvent.ACTION_CANCEL) {
				// Cancel ends the stroke but keeps the velocity tracker, which the next down
				// recycles.
				drawing = false;
				onTouchCancel(this, me);
				return true;
			}
		// Other actions, such as secondary pointers going down or up, are not consumed.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0.0f, 0.0f, bitmapPaint);
		}
	}

}
