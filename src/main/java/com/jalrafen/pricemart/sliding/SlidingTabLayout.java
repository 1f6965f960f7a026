/*
 * Builds one TextView tab per pager page inside a TabStrip and installs its own PageListener on
 * the pager. That listener moves the strip's selection and scroll as pages move, then forwards
 * each event to the optional outside listener. The TabStrip draws the dividers and the indicator
 * itself in onDraw, and draws nothing until a colorizer is set. Scrolling centres the selected
 * tab, both on layout and while paging.
 */
package com.jalrafen.pricemart.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, titled with the adapter's page title. Tapping a tab
 * shows its page. The selected tab carries an indicator line and dividers stand between the tabs,
 * in the colours of the TabColorizer; the strip follows paging and keeps the selected tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private TabStrip tabStrip;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer colorizer) {
		tabStrip.colorizer = colorizer;
		tabStrip.invalidate();
	}

	// Passes the pager's events on; call it after setViewPager.
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		tabStrip.removeAllViews();
		viewPager = pager;
		// This replaces any listener already on the pager, so outside code should listen through
		// setOnPageChangeListener instead.
		pager.setOnPageChangeListener(new PageListener());
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setText(adapter.getPageTitle(i));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabStrip.addView(tab);
		}
		tabStrip.select(pager.getCurrentItem(), 0f);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (viewPager != null) {
			scrollToTab(tabStrip.selectedPosition, 0);
		}
	}

	private void scrollToTab(int position, int offset) {
		View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			// Centres the tab. For a tab at left 300 and width 100 in a view 500 wide, scrollX is
			// 300 - (500 - 100) / 2 = 100, which places the tab at 200..300 on screen.
			scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		private int scrollState;

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			tabStrip.select(position, positionOffset);
			View tab = tabStrip.getChildAt(position);
			// Mid-swipe, the offset is the fraction of the tab's width already passed, so the
			// scroll glides toward the next tab.
			scrollToTab(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		public void onPageSelected(int position) {
			// During a drag or settle, onPageScrolled already moves the selection. A selection
			// reported while idle gets no scroll callbacks to follow, so it is applied here.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.select(position, 0f);
				scrollToTab(position, 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}

	private static class TabStrip extends LinearLayout {
		TabColorizer colorizer;
		int selectedPosition;
		private float selectionOffset;
		private Paint paint = new Paint();
		private int indicatorHeight;
		private int dividerWidth;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			float density = getResources().getDisplayMetrics().density;
			indicatorHeight = (int) (3 * density);
			// At least one pixel, so the divider still shows on a density below 1.
			dividerWidth = Math.max(1, (int) density);
		}

		void select(int position, float offset) {
			selectedPosition = position;
			selectionOffset = offset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int count = getChildCount();
			// Also covers a strip with no tabs yet, where selectedPosition 0 equals the count 0.
			if (colorizer == null || selectedPosition >= count) {
				return;
			}
			int height = getHeight();
			for (int i = 0; i < count - 1; i++) {
				View tab = getChildAt(i);
				paint.setColor(colorizer.getDividerColor(i));
				canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + dividerWidth, height * 3 / 4, paint);
			}
			View selected = getChildAt(selectedPosition);
			float left = selected.getLeft();
			float right = selected.getRight();
			// Interpolates both edges toward the next tab. At offset 0.5, between a tab at 0..100
			// and one at 100..250, the line spans 50..175.
			if (selectionOffset > 0f && selectedPosition < count - 1) {
				View next = getChildAt(selectedPosition + 1);
				left += selectionOffset * (next.getLeft() - left);
				right += selectionOffset * (next.getRight() - right);
			}
			paint.setColor(colorizer.getIndicatorColor(selectedPosition));
			canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		}
	}
}
