/*
 * Frame that wraps a scrolling view and turns an over-pull at either end into a refresh request.
 * onInterceptTouchEvent feeds each move to onTouchEvent. Once a pull starts it returns true and
 * takes the gesture from the held view. release then either holds the frame at the threshold and
 * calls the listener, or snaps it back. While a refresh is running no new pull starts until
 * onRefreshComplete.
 */
package com.quaviro.fangarden.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a scrolling view. Pulled down at its top or up at its end past the threshold and let go, it
 * stays scrolled (getScrollY() < 0 at the top, > 0 at the end) and calls onRefresh();
 * onRefreshComplete() scrolls it back.
 */
public abstract class PullToLoadBase<T extends View> extends FrameLayout
{
	public interface OnRefreshListener
	{
		void onRefresh();
	}

	private T mRefreshableView;
	private OnRefreshListener mOnRefreshListener;
	private int mThreshold;
	private int mTouchSlop;
	private float mDownY;
	private boolean mPulling;
	private boolean mFromTop;
	private boolean mRefreshing;

	public PullToLoadBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 60 dp in pixels. At density 2 that is 120 px, which takes a 240 px drag because the
		// frame moves half the finger's distance.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView()
	{
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete()
	{
		mRefreshing = false;
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			mDownY = ev.getY();
			mPulling = false;
		}
		else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE)
		{
			onTouchEvent(ev);
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int dy = (int) (ev.getY() - mDownY);
		switch (ev.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// reached only when the held view does not take the touch
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mPulling && !mRefreshing)
				{
					// A pull starts only past the touch slop and only when the held view can't
					// scroll further that way. Its direction then stays fixed for the rest of the
					// gesture.
					mFromTop = dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1);
					mPulling = mFromTop || (dy < -mTouchSlop && !mRefreshableView.canScrollVertically(1));
				}
				if (mPulling)
				{
					// The clamp stops a top pull from scrolling toward the end when the finger
					// goes back above its start, and stops an end pull the other way.
					scrollTo(0, mFromTop ? Math.min(-dy / 2, 0) : Math.max(-dy / 2, 0));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPulling)
				{
					mPulling = false;
					release();
				}
				break;
		}
		return true;
	}

	private void release()
	{
		// Without a listener the frame always snaps back. With one and a threshold of 120, a
		// scroll of -150 holds at -120 and refreshes, while -100 snaps back to 0.
		if (Math.abs(getScrollY()) >= mThreshold && mOnRefreshListener != null)
		{
			mRefreshing = true;
			scrollTo(0, mFromTop ? -mThreshold : mThreshold);
			mOnRefreshListener.onRefresh();
		}
		else
		{
			scrollTo(0, 0);
		}
	}
}
