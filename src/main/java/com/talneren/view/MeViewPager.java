/*
 * Pages banners as a ViewPager but treats a tap as a request to open the current banner. The
 * caller sets the context, id and type beforehand; onTouchEvent detects a tap from the down and up
 * points, and openBanner builds the Intent for the type.
 */
package com.talneren.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.valnoren.app.Activity_Audio_play;
import com.valnoren.app.Activity_BookDetails;
import com.valnoren.app.Activity_Details;
import com.valnoren.app.Activity_PlayVideo;

/**
 * The banner pager: a tap (not a swipe) opens the current banner's target, by type:
 * 0 a video course, 2 a book, 4 an article, 5 an audio course, 3 nothing. Id 0 opens nothing.
 */
public class MeViewPager extends ViewPager {

	private Context myContext;
	private int courseId;
	private int type;
	private float downX, downY;

	public MeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// A tap means the finger moved less than the touch slop on both axes between down and
			// up; anything longer is a swipe.
			if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
				openBanner();
			}
		}
		// The event still goes to ViewPager, so swiping keeps working after a tap.
		return super.onTouchEvent(event);
	}

	private void openBanner() {
		if (myContext == null || courseId == 0) {
			return;
		}
		Intent intent;
		switch (type) {
		case 0:
			// The extra key differs by target: courseId here, sellId for books and audio, id for
			// articles.
			intent = new Intent(myContext, Activity_PlayVideo.class).putExtra("courseId", courseId);
			break;
		case 2:
			intent = new Intent(myContext, Activity_BookDetails.class).putExtra("sellId", courseId);
			break;
		case 4:
			intent = new Intent(myContext, Activity_Details.class).putExtra("id", courseId);
			break;
		case 5:
			intent = new Intent(myContext, Activity_Audio_play.class).putExtra("sellId", courseId);
			break;
		default:
			return;
		}
		myContext.startActivity(intent);
	}
}
