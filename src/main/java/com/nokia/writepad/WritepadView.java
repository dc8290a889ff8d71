/*
 * Handwriting pad built on DrawingView. Moves buffer the stroke's points, and each touch up
 * commits them to the structured input and posts recognizeTask after strokeGapDelay. A new down or
 * move cancels that post, so strokes written close together are recognized as one character.
 * recognizeStroke takes the best acceptable candidate and turns it into text, or turns a dash into
 * clear, backspace or space. Short, undrifted touches are passed to the listener as taps, and edge
 * touches either erase or fall through. The view starts disabled while a background thread started
 * in the constructor sets up the engine.
 */
package com.nokia.writepad;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zensatro.myscript.engine.FloatStructuredInput;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class WritepadView extends DrawingView {
    /**
     * Milliseconds of pen-up before the collected strokes are recognized.
     */
    private int strokeGapDelay = 450;
    private Handler handler;
    private Handler timerHandler;
    private Runnable tapTimeoutTask;
    private Runnable recognizeTask;

    private float lastX = 0;

    private float lastY = 0;
    private float initialX;
    private float initialY;
    /**
     * Set once the pointer moves more than 15 px from the stroke's origin; until then moves are
     * forwarded to the listener as possible taps.
     */
    private Boolean strokeDrifted;
    /**
     * Limit on buffered stroke points and on committed points; exceeding either cancels the
     * gesture.
     */
    private int maxPoints = 256;
    /**
     * What-code of the empty message that marks a double tap; while it is pending, resetWriting
     * keeps tapCount.
     */
    private int tapMessage = 358;

    private GestureListener listener;
    StructuredInputRecognizer recognizer;

    /**
     * Touch ups since the last reset; a value of 2 together with a short stroke marks a double
     * tap.
     */
    private int tapCount = 0;
    /**
     * Summed stroke path length in px since the last reset; below 20 the touch is treated as a
     * tap.
     */
    private int totalDistance = 0;
    /**
     * Horizontal direction of the last stroke: 1 is left to right, 2 is right to left, which tells
     * backspace from space.
     */
    private short direction = 0;
    FloatStructuredInput input;
    private boolean inEraseZone = false;
    /**
     * Points of the stroke in progress, moved into input on touch up.
     */
    private ArrayList<StrokePoint> points;

    private int animationDuration;

    String tag = "NEXTUI::Writepad";

    Context context;
    WritepadView self;

    final private Runnable initTask;

    /**
     * Reports a stroke start to the listener; it is separate from DrawingView's private method of
     * the same name.
     */
    private void processMotion(MotionEvent me) {
        if (listener != null) {
            listener.onStrokeBegin(me);
        }
    }

    /**
     * Abandons the whole gesture: wipes the ink, tells the listener to clear, cancels pending
     * recognition and the double-tap marker, then resets.
     */
    private void cancelGesture(DrawingView v, MotionEvent me) {
            v.stopAndClear();
            v.clear();
            listener.onClear();
            handler.removeCallbacks(recognizeTask);
            timerHandler.removeCallbacks(tapTimeoutTask);
            timerHandler.removeMessages(tapMessage);
            processMotion(me);
            resetWriting();
    }

    static byte[] getKeyBytes() {
        return new byte[]{0};
    }

    /**
     * Animates the color from pressed to released through ColorAnimationListener, then empties the
     * points, recognizer and input and zeroes the counters.
     */
    private void resetWriting(){
        Integer startColor = getResources().getColor(R.color.EditTextPressed);
        Integer endColor = getResources().getColor(R.color.EditTextReleased);

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.addUpdateListener(new ColorAnimationListener(this));
        colorAnimation.setDuration(animationDuration);
        colorAnimation.start();

        // A pending double-tap message keeps the tap count alive
        if (!timerHandler.hasMessages(tapMessage)){
            tapCount = 0;
        }
        points.clear();
        recognizer.clear(false);
        input.clear(false);

        pointCount = 0;
        totalDistance = 0;
    }

    public WritepadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        timerHandler = new Handler();
        tapTimeoutTask = new WritepadRedrawTask(this);
        recognizeTask = new WritepadRecognizeTask(this);
        strokeDrifted = false;
        initialX = 0;
        initialY = 0;
        viewHeight = 0;
        viewWidth = 0;
        listener = null;
        lastX = 0;
        lastY = 0;
        strokeGapDelay = 450;
        maxPoints = 256;
        tapMessage = 358;
        pointCount = 0;
        tapCount = 0;
        totalDistance = 0;
        direction = 0;
        inEraseZone = false;

        initTask =  new WritepadEngineInitializer(this);

        self = this;
        this.setEnabled(false);

        this.context = context;
        animationDuration = getResources().getInteger(2131361793);
        points = new ArrayList<StrokePoint>();
        // While this thread sets up the engine the view stays disabled, and DrawingView ignores
        // touches until it is enabled.
        Thread engineinitThread = new Thread(initTask);
        engineinitThread.start();


    }

    /**
     * Points committed to input since the last reset; recognition needs at least 4.
     */
    private int pointCount = 0;

    /**
     * Size captured at each touch down for the edge-zone tests.
     */
    int viewHeight;

    int viewWidth;

    @Override
    public final void onTouchDown(DrawingView v, MotionEvent me) {

        setStrokeColor(getResources().getColor(R.color.ComposingText));
        inEraseZone = false;
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Touches within 10 px of the left, right or bottom edge are handled separately. The right
        // edge starts an erase swipe with an invisible stroke. Left and bottom call stopAndClear,
        // so DrawingView leaves that touch to the pager below.
        if (me.getX() < 10 || me.getX() > this.viewWidth - 10 || me.getY() > viewHeight - 10 )
        {
            if (me.getX() > this.viewWidth - 10) {
                setStrokeColor(getResources().getColor(android.R.color.transparent));
                inEraseZone = true;
            } else {
                v.stopAndClear();
            }
        }
        // A new touch cancels pending recognition, so this stroke joins the earlier ones.
        handler.removeCallbacks(recognizeTask);
        timerHandler.removeCallbacks(tapTimeoutTask);
        timerHandler.removeMessages(tapMessage);
    }

    public final void setGestureListener(GestureListener l) {
        listener = l;
    }

    @Override
    public final void onTouchMove(DrawingView v, MotionEvent me) {
            // A touch that starts in the right-edge zone and leaves it cancels everything written,
            // so a swipe in from that edge erases.
            if (inEraseZone && me.getX() < this.viewWidth - 10) {
                cancelGesture(v, me);
            } else {


                if (!strokeDrifted && totalDistance < 20 ) {
                    if (listener != null)
                        listener.onTouchEvent(me);

                }
                handler.removeCallbacks(recognizeTask);
                timerHandler.removeCallbacks(tapTimeoutTask);
                timerHandler.removeMessages(tapMessage);

                int size = me.getHistorySize();
                int pointers = me.getPointerCount();
                StrokePoint p;

                lastX = me.getX();
                lastY = me.getY();

                // The first move of a stroke records its origin, taken from the oldest batched
                // sample when there is one.
                if (pointers > 0 && points.size() == 0) {
                    if (size > 0) {
                        initialX = me.getHistoricalX(0, 0);
                        initialY = me.getHistoricalY(0, 0);
                    } else {
                        initialX = me.getX();
                        initialY = me.getY();
                    }

                } else if (points.size() > 2 && !strokeDrifted) {
                    float x = me.getX();
                    float y = me.getY();

                    float deltaX = x - initialX;
                    float deltaY = y - initialY;

                    double distance = (float) Math.sqrt(Math.pow(deltaX, 2)
                            + Math.pow(deltaY, 2));

                    // Drift is measured from the origin to the current point. For example, moving
                    // from (100,100) to (110,112) is about 15.6 px, which counts as drift and
                    // reports the stroke start.
                    if (distance > 15) {
                        processMotion(me);
                        strokeDrifted = true;
                    }
                }

                // Historical samples of every pointer are added, but only the primary pointer's
                // current position is appended.
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < pointers; j++) {
                        p = new StrokePoint();
                        p.x = me.getHistoricalX(j, i);
                        p.y = me.getHistoricalY(j, i);
                        points.add(p);
                    }
                }

                p = new StrokePoint();
                p.x = me.getX();
                p.y = me.getY();
                points.add(p);

                if (points.size() > maxPoints || pointCount > maxPoints) {
                    cancelGesture(this, me);

                }
            }
    }

    /**
     * Runs as recognizeTask after the stroke gap; fewer than 4 committed points count as no
     * writing and only reset.
     */
    public final void recognizeStroke() {
        if (pointCount < 4) {
            resetWriting();
            return;
        };

        try {
            recognizer.run();
            RecognitionResult result = recognizer.getResult();
            CandidateIterator candidates = result.getCandidates();
            String text = "";
            String composed = "";
            text = candidates.getLabel();
            text = text.toUpperCase(Locale.getDefault());
            text.trim();
            for (int i = 0; i < text.length(); i++)
            {
                if ("ABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ0123456789-=".contains(Character.toString(text.charAt(i)))) {
                    composed += text.charAt(i);
                }
            }

            // Keys are 1 minus resemblance, so the TreeMap iterates best first; candidates with
            // equal scores keep only the later label.
            TreeMap<Float, String> resemblanceMap = new TreeMap<Float, String>();
            while (!candidates.isAtEnd()) {
                resemblanceMap.put(1-candidates.getResemblanceScore(), candidates.getLabel());
                candidates.next();
            }
            // Take the best candidate made only of accepted characters with a score of at least 0.5
            text = "";
            Iterator<Map.Entry<Float, String>> iterator = resemblanceMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Float, String> entry = iterator.next();
                String label = entry.getValue();
                float score = 1-entry.getKey();
                iterator.remove();
                boolean accepted = false;
                String txt = label;
                txt = txt.toUpperCase(Locale.getDefault());
                for (int i = 0; i < txt.length(); i++)
                {
                    if ("ABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ0123456789-=".contains(Character.toString(txt.charAt(i)))) {
                        // A label is accepted only if every character is in the set and its score
                        // is at least 0.5. For example, "A1" at 0.7 passes, while "A?" fails at
                        // '?'.
                        if (score >= 0.5f) {
                            accepted = true;
                        }
                    }
                    else {
                        accepted = false;
                        break;
                    }
                }
                if (accepted){
                    text = txt;
                    break;
                }
            }

            if (pointCount > 3 && text.length() > 0){

                // A dash becomes a command: after a second tap it clears, drawn right to left it
                // is a backspace, and otherwise it is a space.
                if (text.charAt(0) == '-' && tapCount == 2)
                {
                    listener.onClear();
                } else if (text.charAt(0) == '-') {
                    if (listener != null && this.direction == 2) {
                        listener.onBackspace();
                    } else {
                        listener.onTextRecognized(" ");
                    }

                } else if (listener != null) {
                    listener.onTextRecognized(text);
                }


            }

            result.dispose();
            candidates.dispose();

        } catch (Exception e) {
            // A failed recognition is dropped; the pad is reset below
        }
        // The pad resets whether recognition succeeded or threw.
        resetWriting();
    }

    @Override
    public final void onTouchUp(DrawingView v, MotionEvent me) {

        // Touches that stayed short and undrifted go to the listener as taps, and their ink is
        // wiped.
        if (!strokeDrifted && totalDistance < 20 ) {
            if (listener != null) {
                v.clear();
                listener.onTouchEvent(me);
            }
        }
        strokeDrifted = false;
        float[] x, y;
        tapCount++;
        lastX = me.getX();
        lastY = me.getY();
        int size = points.size();
        // With no moves recorded, a tap under 20 px total is replayed to the listener as a down
        // and an up. Otherwise a one-point stroke is committed.
        if (size == 0) {
            if (totalDistance < 20 ) {
                me.setAction(MotionEvent.ACTION_DOWN);
                listener.onTouchEvent(me);
                me.setAction(MotionEvent.ACTION_UP);
                listener.onTouchEvent(me);

            } else {
                x = new float[1];
                y = new float[1];

                x[0] =  me.getX();
                y[0] =  me.getY();

                pointCount +=1;
                input.addStroke(x, y);
                handler.postDelayed(recognizeTask, strokeGapDelay);
            }

            return;
        }

        x = new float[size];
        y = new float[size];

        // Direction compares the first and last x of this stroke; equal x counts as right to left.
        lastX = points.get(0).x;
        lastY = points.get(0).y;

        if (points.size() > 0) {
            if (lastX < points.get(points.size() - 1).x) {
                direction = 1;
            } else {
                direction = 2;
            }
        }

        StrokePoint p;

        float prevX = lastX;
        float prevY = lastY;
        float dx, dy;
        double distance;
        int totalTapDistance;

        totalTapDistance = 0;

        // Path length adds each step's length truncated to an int, so steps of 3.9 and 4.1 px add
        // 3 + 4 = 7.
        for (int i = 0; i < points.size(); i++) {
            p = points.get(i);
            x[i] = p.x;
            y[i] = p.y;
            dx = prevX - p.x;
            dy = prevY - p.y;

            distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
            totalTapDistance += (int) distance;

            prevX = p.x;
            prevY = p.y;
        }

        totalDistance += totalTapDistance;

        pointCount += size;

        // A short second tap counts as a double tap
        if (pointCount < 10 && tapCount == 2 && totalTapDistance < 50) {
            // pointCount already includes this stroke and earlier ones since the reset, so this
            // fires only on a short second tap early in a gesture.
            v.stopAndClear();
            v.clear();
            timerHandler.sendEmptyMessage(tapMessage);
        }

        // The stroke is committed and recognition is scheduled; another touch within
        // strokeGapDelay cancels it.
        input.addStroke(x, y);
        points.clear();
        handler.postDelayed(recognizeTask, strokeGapDelay);
    }

    public final void resetAll() {
        resetWriting();
    }

    @Override
    public final void onTouchCancel(DrawingView v, MotionEvent me) {
        if (listener != null) {
            v.clear();
            listener.onTouchEvent(me);
        }
    }

    @Override
    public void onMeasure(int widthSize, int heightSize) {

        setMeasuredDimension(widthSize, heightSize);
    }
}
