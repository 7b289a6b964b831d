/*
 * A ListView with a text header that turns a pull at the top of the list into a refresh callback.
 * onTouchEvent adds up the downward drag in mPullDistance and updates the hint through showHint.
 * On release past mRefreshDistance it sets mPullRefreshing and calls onRefresh. While that flag is
 * set, new pulls are ignored until the caller calls stopRefresh. Every event is still passed to
 * ListView, so normal scrolling keeps working.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新的列表：在列表顶部下拉并松开（超过一定距离）时回调 IXListViewListener.onRefresh()，
 * 刷新完成后由调用者 stopRefresh() 收起提示。
 */
public class XListView extends ListView {

	/**
	 * 下拉刷新监听
	 */
	public interface IXListViewListener {
		void onRefresh();
	}

	private IXListViewListener mListViewListener;
	private TextView mHeaderTextView;// 下拉提示
	private String mRefreshTime = "";// 上次更新时间
	private boolean mPullRefreshing = false;// 正在刷新
	private float mLastY = -1;
	private float mPullDistance = 0;
	private int mRefreshDistance;// 松开即刷新的下拉距离

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The threshold is 60 dp in pixels; for example, 180 px at density 3.0.
		mRefreshDistance = (int) (60 * density);
		// 外层容器在提示隐藏时高度为 0
		LinearLayout headerLayout = new LinearLayout(context);
		mHeaderTextView = new TextView(context);
		mHeaderTextView.setGravity(Gravity.CENTER);
		int padding = (int) (10 * density);
		mHeaderTextView.setPadding(padding, padding, padding, padding);
		mHeaderTextView.setTextColor(0xFF666666);
		mHeaderTextView.setVisibility(View.GONE);
		headerLayout.addView(mHeaderTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The header is added as non-selectable, so it takes position 0, and
		// getFirstVisiblePosition() is 0 only while it is on screen.
		addHeaderView(headerLayout, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 刷新完成，收起提示
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置上次更新时间
	 */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	/**
	 * The last refresh time is added on a second line only when one has been set and is non-empty.
	 */
	private void showHint(String hint) {
		if (mRefreshTime != null && mRefreshTime.length() > 0) {
			hint = hint + "\n上次更新时间：" + mRefreshTime;
		}
		mHeaderTextView.setText(hint);
		mHeaderTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE that arrives after a release reset mLastY, with no DOWN in between, starts
			// from the current point, so its delta is zero.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 只在列表顶部下拉时计算
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (deltaY > 0 || mPullDistance > 0)) {
				// After a pull has started, upward moves still count, so dragging back up shrinks
				// the distance, which is clamped at zero. Example with a 180 px threshold: +100
				// then +90 gives 190 and the release hint; a further -50 gives 140 and the pull
				// hint again.
				mPullDistance = Math.max(0, mPullDistance + deltaY);
				if (mPullDistance >= mRefreshDistance) {
					showHint("松开刷新数据");
				} else if (mPullDistance > 0) {
					showHint("下拉刷新");
				} else {
					mHeaderTextView.setVisibility(View.GONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开
			mLastY = -1;
			if (!mPullRefreshing) {
				// CANCEL never starts a refresh. Only an UP at or past the threshold does, and any
				// other release hides the hint.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& mPullDistance >= mRefreshDistance) {
					mPullRefreshing = true;
					showHint("正在加载...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					mHeaderTextView.setVisibility(View.GONE);
				}
			}
			// The distance is reset on every release, so the next gesture starts from zero.
			mPullDistance = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
