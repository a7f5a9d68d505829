/*
 * Adds centred reward text to the ring countdown and passes each progress change and the finish to
 * an optional CountDownCallback. The text is drawn on top of the parent's disc and arc.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.obdatix.common.widget.CountDownTarget;

import app.client.common.util.DensityUtil;

/**
 * The browse-for-a-reward countdown: the ring with the reward in its middle, telling a callback
 * of each step.
 */
public class CircleCountDownNewView extends CircleCountDownView {

    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CountDownTarget.CountDownCallback callback;
    private String value;

    public CircleCountDownNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuePaint.setColor(0xFF1A1A1A);
        valuePaint.setTextSize(DensityUtil.dp2px(context, 12));
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDoDurationCallback(CountDownTarget.CountDownCallback callback) {
        this.callback = callback;
    }

    /**
     * The reward shown in the middle.
     */
    public void setValue(String money) {
        value = money;
        invalidate();
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        if (callback != null) {
            callback.onTick(progress);
        }
    }

    @Override
    public void finish() {
        // Calls super.setProgress directly rather than this.setProgress. Finishing then empties
        // the ring without also sending onTick(0) just before onFinish.
        super.setProgress(0f);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (value != null) {
            // Centres the text vertically. Ascent is negative, so subtracting half of (descent +
            // ascent) moves the baseline down from the middle. For example, ascent -11 and descent
            // 3 on a 100-px view give 50 + 4 = 54.
            float baseline = getHeight() / 2f - (valuePaint.descent() + valuePaint.ascent()) / 2;
            canvas.drawText(value, getWidth() / 2f, baseline, valuePaint);
        }
    }
}
