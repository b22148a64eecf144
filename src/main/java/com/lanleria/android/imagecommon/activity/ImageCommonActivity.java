/*
 * Forwards onCreate and onActivityResult to abstract hooks after the platform's own calls. It also
 * provides SampleView, an ImageView that casts its context to this activity, draws the activity's
 * content shifted by a fixed interval at zoom 1, and passes every touch to the activity. A
 * SampleView must therefore be created with an ImageCommonActivity as its context.
 */
package com.lanleria.android.imagecommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Common image-editing activity: onCreate and onActivityResult go on to onCreateImageCommon and
 * onActivityResultImageCommon, and its SampleView draws through drawCanvas and hands its
 * touches to onTouchSampleView.
 */
public abstract class ImageCommonActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateImageCommon(savedInstanceState);
	}

	public abstract void onCreateImageCommon(Bundle savedInstanceState);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResultImageCommon(requestCode, resultCode, data);
	}

	protected abstract void onActivityResultImageCommon(int requestCode, int resultCode, Intent data);

	/**
	 * Draws the picture; the canvas already starts where the picture does.
	 */
	protected abstract void drawCanvas(Canvas canvas, float zoom);

	protected abstract boolean onTouchSampleView(MotionEvent event);

	/**
	 * The editing canvas. The picture is drawn intervalX, intervalY from its top left corner.
	 */
	public static class SampleView extends ImageView {

		private final ImageCommonActivity activity;
		private final float intervalX;
		private final float intervalY;

		public SampleView(Context context, float intervalX, float intervalY, float mainBitmapWidth,
				float mainBitmapHeight) {
			super(context);
			// Throws ClassCastException if the context is not an ImageCommonActivity.
			this.activity = (ImageCommonActivity) context;
			this.intervalX = intervalX;
			this.intervalY = intervalY;
		}

		/**
		 * The canvas keeps its place and size, so the zoom button is not shown.
		 */
		public void disableCanvasMovementAndZoom(ImageView zoomButton) {
			zoomButton.setVisibility(View.GONE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// save and restore keep the translation from affecting later drawing on the same
			// canvas.
			canvas.save();
			canvas.translate(intervalX, intervalY);
			activity.drawCanvas(canvas, 1f);
			canvas.restore();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The activity's return value decides whether the rest of the gesture still reaches
			// this view.
			return activity.onTouchSampleView(event);
		}
	}
}
