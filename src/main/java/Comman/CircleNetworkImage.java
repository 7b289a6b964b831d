/*
 * Volley NetworkImageView whose drawing is clipped to the largest circle centred in the view.
 */
package Comman;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形的网络图片（Volley NetworkImageView），用于医生头像、科室图标。
 */
public class CircleNetworkImage extends NetworkImageView {

	private final Path mClipPath = new Path();

	public CircleNetworkImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 只在圆内画图片
		mClipPath.reset();
		// The radius is half the shorter side, e.g. a 120x90 view gets a 45 radius circle at (60,
		// 45), so wide views show a centred disc.
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}

}
