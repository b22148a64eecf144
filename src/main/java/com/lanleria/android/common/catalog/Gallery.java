/*
 * Builds its whole view tree in code in onCreate: a top image above a horizontal scroll view whose
 * row of vertical columns holds one slot per child of the root. Subclasses supply the data source,
 * the layout numbers and the target activity. createDataSource is called once, and its result is
 * kept in dataSource for createSlot. Clicks come back through getActivityOnClick and fillIntent
 * with the item's id.
 */
package com.lanleria.android.common.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the children of the data source's root in a grid that scrolls sideways: each column
 * holds getMaxRowsInGrid slots, getGridSpacingY apart, and getDeltaXForSlot shifts a slot. A pick
 * starts the class that getActivityOnClick gives, with the extras of fillIntent; null starts
 * nothing.
 */
public abstract class Gallery extends Activity {

	protected DataSource dataSource;

	protected abstract DataSource createDataSource();

	protected abstract int getTopPanelImage();

	protected abstract Class<? extends Activity> getActivityOnClick(long itemId);

	public abstract int getMaxRowsInGrid(int position);

	public abstract float getDeltaXForSlot(int position);

	public abstract float getGridSpacingY();

	/**
	 * Empty by default; subclasses override it to put extras into the intent before it starts.
	 */
	protected void fillIntent(Intent intent, long itemId) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataSource = createDataSource();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView topPanel = new ImageView(this);
		topPanel.setImageResource(getTopPanelImage());
		layout.addView(topPanel);

		HorizontalScrollView scrollView = new HorizontalScrollView(this);
		LinearLayout columns = new LinearLayout(this);
		scrollView.addView(columns);
		layout.addView(scrollView);

		// A root without children gives null here, and the loop condition then adds no slots.
		List<CatalogItem> items = dataSource.getRoot().getChildren();
		LinearLayout column = null;
		for (int position = 0; items != null && position < items.size(); position++) {
			// A new column starts when none exists yet or the current one is full. The limit is
			// asked for each position: with a limit of 3, positions 0 to 2 fill the first column
			// and position 3 opens the second.
			if (column == null || column.getChildCount() >= getMaxRowsInGrid(position)) {
				column = new LinearLayout(this);
				column.setOrientation(LinearLayout.VERTICAL);
				columns.addView(column);
			}
			View slot = createSlot(items.get(position));
			// Translation moves only where the slot draws, not its layout place in the column.
			slot.setTranslationX(getDeltaXForSlot(position));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The cast truncates, so a spacing of 7.9 gives a 7 pixel margin above every slot, the
			// first one included.
			params.topMargin = (int) getGridSpacingY();
			column.addView(slot, params);
		}
		setContentView(layout);
	}

	/**
	 * The item's preview with its icon type in the top right corner, and its name below.
	 */
	private View createSlot(final CatalogItem item) {
		LinearLayout slot = new LinearLayout(this);
		slot.setOrientation(LinearLayout.VERTICAL);
		FrameLayout frame = new FrameLayout(this);
		ImageView preview = new ImageView(this);
		// A null preview, such as one for an item without a preview resource, leaves the ImageView
		// empty.
		preview.setImageBitmap(dataSource.getPreview(item));
		frame.addView(preview);
		if (item.getIconType() != null) {
			ImageView icon = new ImageView(this);
			// The icon type is used directly as a drawable resource id.
			icon.setImageResource(item.getIconType());
			frame.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		slot.addView(frame);
		if (item.getName() != null) {
			TextView name = new TextView(this);
			name.setText(item.getName());
			slot.addView(name);
		}
		slot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Class<? extends Activity> clazz = getActivityOnClick(item.getId());
				if (clazz != null) {
					Intent intent = new Intent(Gallery.this, clazz);
					fillIntent(intent, item.getId());
					startActivity(intent);
				}
			}
		});
		return slot;
	}
}
