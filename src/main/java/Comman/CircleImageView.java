/*
 * ImageView that reads a border width and colour from XML attributes in its constructor. On each
 * draw it clips the image to the largest centred circle and, if a width was given, strokes a ring
 * over the circle's edge.
 */
package Comman;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.quanguodaozhen.R;

/**
 * 圆形头像：图片裁成圆形显示，可加一圈边框（属性 border_width、border_color）。
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth = 0;
	private int mBorderColor = Color.BLACK;

	private final Path mClipPath = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// Width defaults to 0 pixels, which turns the ring off; colour defaults to black.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();

		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;

		// 只在圆内画图片
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		// restore removes the clip so the border below is drawn without it.
		canvas.restore();

		// 边框
		if (mBorderWidth > 0) {
			// The stroke is centred on its circle, so pulling the radius in by half the width
			// keeps the ring inside; e.g. a 100x80 view with border 4 gives radius 40, circle 38,
			// and a ring from 36 to 40.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

}
