/*
 * An ImageView drawn as a circle with an optional ring: each draw clips to the largest circle
 * centred in the view, lets ImageView draw inside it, then strokes the border. Width and colour
 * come from the CircleImageView styleable; a view built in code has width 0 and no ring.
 */
package com.sydenex.renovation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydenex.renovation.R;

/**
 * 圆形ImageView，border_width/border_color为边框
 */
public class CircleImgView extends ImageView {
	private int borderWidth;
	private int borderColor = Color.WHITE;
	private Path path = new Path();
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImgView(Context context) {
		super(context);
	}

	public CircleImgView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The smaller half-side keeps the circle inside both edges of a non-square view.
		float radius = Math.min(cx, cy);
		path.reset();
		path.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			// A stroke is centred on its circle, so shrinking the radius by half the width keeps
			// the ring inside the clip; e.g. a 100×60 view gives radius 30, and a 4 px border
			// strokes radius 28, covering 26 to 30.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
