/*
 * Runs a three-page swipeable intro. A pager adapter inflates each layout in PAGES on demand, and
 * a page-change listener selects the matching dot in DOTS. The two arrays are matched by index, so
 * they must keep the same length and order.
 */
package com.fch.android.guides;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.example.quanguodaozhen.R;

/**
 * 欢迎页：可左右滑动的引导页，下方圆点标出当前页
 */
public class GuideActivity1 extends Activity
{
	private static final int[] PAGES = { R.layout.fragment_1,
			R.layout.fragment_2, R.layout.fragment_3 };
	private static final int[] DOTS = { R.id.dot01, R.id.dot02, R.id.dot03 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				// The inflated page view is itself the key object returned by instantiateItem, so
				// an identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// The page is inflated with attachToRoot false and then added by hand, because
				// instantiateItem must add the view to the container itself.
				View page = getLayoutInflater().inflate(PAGES[position],
						container, false);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object)
			{
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				markDot(position);
			}
		});
		// onPageSelected is not called for the starting page, so the first dot is marked here.
		markDot(0);
	}

	// 圆点：只有当前页的为选中
	private void markDot(int position)
	{
		for (int i = 0; i < DOTS.length; i++)
		{
			// Exactly one dot ends up selected when position is in range; setSelected lets a
			// state-list drawable change its look.
			findViewById(DOTS[i]).setSelected(i == position);
		}
	}
}
