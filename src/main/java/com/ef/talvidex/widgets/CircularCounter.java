/*
 * Draws three concentric arcs, each with its own stroke width and colour, nested inward from the
 * view's edge, and writes the first value in the centre. The width and colour setters return the
 * view so they can be chained. setValues replaces the whole array, and onDraw reads it once, so a
 * single draw never mixes old and new values.
 */
package com.ef.talvidex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three rings that drain as a countdown runs: the first ring shows the first value out of 60,
 * the second out of 120, the third out of 180, and the first value is written in the middle.
 * setValues may be called from any thread.
 */
public class CircularCounter extends View {

	private static final int[] MAX = { 60, 120, 180 };

	private final float[] widths = new float[3];
	private final int[] colors = { Color.GRAY, Color.GRAY, Color.GRAY };
	/**
	 * Starting at the maxima means all three rings are drawn full until the first setValues.
	 */
	private volatile int[] values = { 60, 120, 180 };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircularCounter(Context context) {
		this(context, null);
	}

	public CircularCounter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularCounter setFirstWidth(float width) {
		widths[0] = width;
		return this;
	}

	public CircularCounter setFirstColor(int color) {
		colors[0] = color;
		return this;
	}

	public CircularCounter setSecondWidth(float width) {
		widths[1] = width;
		return this;
	}

	public CircularCounter setSecondColor(int color) {
		colors[1] = color;
		return this;
	}

	public CircularCounter setThirdWidth(float width) {
		widths[2] = width;
		return this;
	}

	public CircularCounter setThirdColor(int color) {
		colors[2] = color;
		return this;
	}

	public void setValues(int first, int second, int third) {
		values = new int[] { first, second, third };
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] current = values;
		float inset = 0;
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < 3; i++) {
			// Each ring is centred half its stroke width in from the previous ring and separated
			// from it by 2 pixels. With widths 10, 10 and 10 the ring centres lie 5, 17 and 29
			// pixels in from the edge.
			inset += widths[i] / 2;
			oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
			paint.setStrokeWidth(widths[i]);
			paint.setColor(colors[i]);
			// The sweep starts at the top (-90 degrees) and runs clockwise in proportion to the
			// value; a second value of 60 out of 120 draws a half circle. Values above the maximum
			// sweep past a full turn.
			canvas.drawArc(oval, -90, 360f * current[i] / MAX[i], false, paint);
			inset += widths[i] / 2 + 2;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colors[0]);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getHeight() / 4f);
		// Subtracting half of descent plus ascent (ascent is negative) moves the baseline so the
		// digits sit centred vertically, not just start at the centre line.
		canvas.drawText(String.valueOf(current[0]), getWidth() / 2f,
				getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
