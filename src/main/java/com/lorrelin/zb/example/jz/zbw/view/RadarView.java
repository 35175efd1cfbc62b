/*
 * onDraw uses three inputs, each set through a setter that triggers a redraw: the value paint
 * (label chips and the data shape), the text paint and the data list. polygon rebuilds the one
 * shared Path for both the grid rings and the data shape, so each path is drawn before the next
 * polygon call.
 */
package com.lorrelin.zb.example.jz.zbw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Five-axis radar chart: grid, axis labels on chips of the value colour, and the value polygon
 * (values 0-100, in label order).
 */
public class RadarView extends View {
    private static final String[] LABELS = {"健康", "语言", "社会", "科学", "艺术"};
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Paint valuePaint = new Paint();
    private Paint textPaint = new Paint();
    private List<Double> data;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0xFFDDDDDD);
    }

    /**
     * The caller's Paint is kept and changed in place, and onDraw switches its style and alpha on
     * every frame, so any other user of it sees those changes.
     */
    public void setValuePaint(Paint valuePaint) {
        this.valuePaint = valuePaint;
        valuePaint.setAntiAlias(true);
        valuePaint.setStrokeWidth(3);
        invalidate();
    }

    public void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint;
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        invalidate();
    }

    public void setData(List<Double> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius leaves room for a chip on every side. Example: a 400x300 view with chips 80
        // by 32 gives r = min(200-80, 150-32) - 8 = 110.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, gap = 8;
        // The chip width is the first label's width plus one text size of padding, and it is used
        // for all five labels.
        float labelW = textPaint.measureText(LABELS[0]) + textPaint.getTextSize();
        float labelH = textPaint.getTextSize() * 1.6f;
        float r = Math.min(cx - labelW, cy - labelH) - gap;
        // A view too small for the chips draws nothing.
        if (r <= 0) {
            return;
        }
        // Four rings are drawn, at a quarter, half, three quarters and all of the radius.
        for (int level = 1; level <= 4; level++) {
            polygon(cx, cy, r * level / 4, null);
            canvas.drawPath(path, gridPaint);
        }
        // The chips are filled at full opacity; the data shape below sets style and alpha again
        // for itself.
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAlpha(255);
        for (int i = 0; i < 5; i++) {
            double a = angle(i);
            canvas.drawLine(cx, cy, cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), gridPaint);
            // The chip centre sits at the radius, plus the gap, plus half the chip's extent along
            // the axis, so the chips clear the outer ring. Example: the top axis (cos 0, sin -1)
            // adds labelH/2, while a horizontal axis would add labelW/2.
            float d = r + gap + (float) (Math.abs(Math.cos(a)) * labelW + Math.abs(Math.sin(a)) * labelH) / 2;
            float lx = cx + d * (float) Math.cos(a), ly = cy + d * (float) Math.sin(a);
            canvas.drawRoundRect(lx - labelW / 2, ly - labelH / 2, lx + labelW / 2, ly + labelH / 2, labelH / 2, labelH / 2, valuePaint);
            // Subtracting half of ascent plus descent centres the text vertically on ly.
            canvas.drawText(LABELS[i], lx, ly - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        if (data != null) {
            polygon(cx, cy, r, data);
            // The shape is drawn twice: a translucent fill at alpha 120 out of 255, then a solid
            // outline.
            valuePaint.setAlpha(120);
            canvas.drawPath(path, valuePaint);
            valuePaint.setStyle(Paint.Style.STROKE);
            valuePaint.setAlpha(255);
            canvas.drawPath(path, valuePaint);
        }
    }

    private double angle(int i) {
        // Axis 0 points straight up at -90°, since y grows downward, and each next axis is 72°
        // further clockwise.
        return Math.toRadians(-90 + 72 * i);
    }

    private void polygon(float cx, float cy, float r, List<Double> values) {
        path.reset();
        for (int i = 0; i < 5; i++) {
            // Each value maps from 0-100 onto the radius. The list needs at least five items, and
            // values above 100 reach past the outer ring.
            float v = values == null ? r : (float) (r * values.get(i) / 100);
            float x = cx + v * (float) Math.cos(angle(i)), y = cy + v * (float) Math.sin(angle(i));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
