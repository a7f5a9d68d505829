/*
 * Draws a round countdown that other code drives through CountDownTarget: setProgress stores a
 * fraction and redraws, and finish sets it to 0. Each frame paints a white disc, a grey
 * full-circle track, and a theme-coloured arc in proportion to the progress.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obdatix.common.R;
import com.obdatix.common.widget.CountDownTarget;

import app.client.common.util.DensityUtil;

/**
 * A round countdown: a white disc whose ring is coloured for the share of the time left.
 */
public class CircleCountDownView extends View implements CountDownTarget {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float stroke;
    /**
     * The fraction of the ring to colour, starting full. Values are used as given: 1 is a whole
     * turn and 0 an empty ring.
     */
    private float progress = 1f;

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke = DensityUtil.dp2px(context, 3);
        discPaint.setColor(0xFFFFFFFF);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.qts_ui_theme_color));
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void finish() {
        setProgress(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = stroke / 2;
        // Insets the oval by half the stroke so the ring's outer edge meets the view's bounds
        // instead of being clipped. A 3 dp stroke insets 1.5 dp on each side.
        ring.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(ring, discPaint);
        canvas.drawOval(ring, trackPaint);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise. Progress 0.25 sweeps 90
        // degrees, a quarter of the ring.
        canvas.drawArc(ring, -90f, 360f * progress, false, progressPaint);
    }
}
