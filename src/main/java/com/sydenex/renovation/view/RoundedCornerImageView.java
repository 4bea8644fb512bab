/*
 * An ImageView whose content is clipped to a rounded rectangle covering the whole view, with an 8
 * dp corner radius converted to pixels through DisplayUtil on every draw. The path and rect are
 * reused across draws, and save/restore confines the clip to the image drawing so anything drawn
 * afterwards is unclipped.
 */
package com.sydenex.renovation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydenex.renovation.tools.DisplayUtil;

/**
 * 圆角ImageView
 */
public class RoundedCornerImageView extends ImageView {
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundedCornerImageView(Context context) {
		super(context);
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = DisplayUtil.dip2px(getContext(), 8);
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
