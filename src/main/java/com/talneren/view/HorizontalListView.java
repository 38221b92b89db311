/*
 * Builds a row of adapter views on every layout pass, placing each child right after the previous
 * one and routing taps to the AdapterView item-click callback; selection is not supported.
 */
package com.talneren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** An AdapterView that lays its items out in one row. */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Old children are dropped and a layout is requested, since onLayout is where children are
		// created.
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		removeAllViewsInLayout();
		int x = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// No convert view is passed, so each layout inflates fresh views.
			View child = adapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			// Children sit edge to edge from x 0: widths 50 and 80 give spans 0-50 and 50-130.
			x += child.getMeasuredWidth();
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
}
