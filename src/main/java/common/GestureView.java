/*
 * Animates a fixed handwritten stroke. play builds the path from the position and scale set
 * earlier, and a 1.2-second value animator reports its progress to onAnimationUpdate. Each update
 * copies the leading part of the path into drawn, moves the track image to the pen's current point
 * and invalidates the view, so onDraw paints only what is drawn so far. setGesturePosition is read
 * only in play, so it takes effect on the next play.
 */
package common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** Draws a handwriting stroke bit by bit, with the track image as the pen's tip. */
public class GestureView extends View implements ValueAnimator.AnimatorUpdateListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path drawn = new Path();
    private ImageView trackView;
    private Animator.AnimatorListener listener;
    private float left;
    private float top;
    private float scale = 1f;
    private PathMeasure measure;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
    }

    public void setTrackView(ImageView trackView) {
        this.trackView = trackView;
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        this.listener = listener;
    }

    public void setGesturePosition(float x, float y, float scale) {
        left = x;
        top = y;
        this.scale = scale;
    }

    /** Draws the stroke of an "a" over 1.2 seconds, then tells the listener. */
    public void play() {
        // s is a 100-pixel base size times scale. With scale 1.5, s is 150 and the last segment
        // ends at (left + 180, top + 180).
        float s = 100f * scale;
        Path stroke = new Path();
        stroke.moveTo(left + s, top + s * 0.4f);
        stroke.cubicTo(left, top, left, top + s * 1.4f, left + s, top + s * 0.9f);
        stroke.lineTo(left + s, top + s * 0.3f);
        stroke.lineTo(left + s * 1.2f, top + s * 1.2f);
        // Passing false for forceClosed keeps the open stroke open, so the measured length covers
        // only the stroke itself.
        measure = new PathMeasure(stroke, false);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1200);
        animator.addUpdateListener(this);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated fraction times the total length gives the length drawn so far; at 0.5, half
        // of the stroke shows.
        float length = measure.getLength() * (Float) animation.getAnimatedValue();
        drawn.reset();
        // Passing true for startWithMoveTo makes the copied segment begin at the stroke's first
        // point instead of joining an earlier point.
        measure.getSegment(0, length, drawn, true);
        float[] tip = new float[2];
        measure.getPosTan(length, tip, null);
        if (trackView != null) {
            // Adding this view's left and top turns the tip's view-local point into its parent's
            // coordinates, which become the track image's translation.
            trackView.setTranslationX(getLeft() + tip[0]);
            trackView.setTranslationY(getTop() + tip[1]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(drawn, paint);
    }
}
