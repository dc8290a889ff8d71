/*
 * Draws totalSteps dots centred in the view, with currentStep opaque and slightly larger; each
 * setter invalidates so the row repaints.
 */
package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per step; the current one is filled. */
public class StepIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalSteps;
    private int currentStep;

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
        invalidate();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        // Centres the row. Height 40 gives radius 10 and gap 40, so four dots in width 300 start
        // at x=(300-120)/2=90, with centres at 90, 130, 170 and 210.
        float x = (getWidth() - gap * (totalSteps - 1)) / 2f;
        for (int i = 0; i < totalSteps; i++) {
            // A currentStep outside 0..totalSteps-1 leaves every dot unhighlighted.
            paint.setColor(i == currentStep ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, i == currentStep ? radius * 1.4f : radius, paint);
        }
    }
}
