/*
 * Holds the shared state and touch handling for an editor that places movable bitmap objects over
 * a main picture. Subclasses load the pictures and views and decide selection in actionDown and
 * actionUp. This class turns drags into moves, scales or rotations of the object whose
 * IS_CURRENT_OBJECT flag is set, draws objects and the icon frame around that object, and saves
 * through a background task. Touch points become main bitmap pixels by subtracting the SampleView
 * interval and dividing by oldMainScaleX and oldMainScaleY; drawing multiplies by the same scale.
 */
package com.lanleria.android.imagecommon.canvas.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanleria.android.imagecommon.activity.ImageCommonActivity;
import com.lanleria.android.imagecommon.adapter.ImageListAdapter;
import com.lanleria.android.imagecommon.canvas.staff.SimpleObject;
import com.lanleria.android.imagecommon.database.IMagicDbAdapter;
import com.lanleria.android.imagecommon.operations.bitmap.BitmapParamHelper;
import com.lanleria.android.imagecommon.operations.bitmap.MemoryHelper;
import com.lanleria.android.imagecommon.operations.bitmap.PaintHelper;
import com.lanleria.faceincard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas of movable objects over a main bitmap. Touches on the SampleView set evX, evY (main
 * bitmap pixels) and realCoordinatesX, realCoordinatesY (view pixels), then go to actionDown,
 * actionMove and actionUp. MOD is what the touch does: 34 nothing, 35 scale, 36 move, 37 rotate,
 * 38 up, 39 down, 40 cancel, 41 reflect. STATE 45 means an object is selected, 46 none. STATUS 42
 * means the touch went down on an icon, 43 not.
 */
public abstract class AddCanvasWithMovementObjectActivity extends ImageCommonActivity {

	/**
	 * The bar runs from 0 to 100, and setAdaptorFont puts the thumb at 50, which leaves two
	 * octaves each way.
	 */
	private static final int SIZE_BAR_MAX = 100;
	/**
	 * Size bar steps that double the scale.
	 */
	private static final float SIZE_BAR_OCTAVE = 25f;

	protected boolean IS_IN_CASE_STATE = false;
	protected Dialog listDialog;
	protected ImageListAdapter adapter;
	protected List<SimpleObject> SimpleObjectList;
	/**
	 * Metric of the selected object when the size bar was taken; the bar scales from it.
	 */
	protected SimpleObject tempObject;
	/**
	 * Starts at 34, so actionMove does nothing with a drag until a handler picks a mode.
	 */
	protected int MOD = 34;
	/**
	 * Stays 46 until a subclass selects an object; actionMove and onBackPressed act only on 45.
	 */
	protected int STATE = 46;
	/**
	 * Set to 42 by actionInCaseScaleArea, which then keeps identificationOfTouchObjectArea from
	 * switching the touch to a move.
	 */
	protected int STATUS = 43;
	protected boolean THERE_IS_NO_OBJECT_IDENTIFIED = true;
	protected boolean TOUCH_AREA_IS_IDENTIFIED = false;
	protected boolean OBJECT_FROM_GALLERY = false;
	protected ImageCommonActivity.SampleView sampleView;
	/**
	 * Scale from main bitmap to view: touch points are divided by it and drawing multiplies by it,
	 * so 1 means the pixels match.
	 */
	protected float oldMainScaleX = 1;
	protected float oldMainScaleY = 1;
	/**
	 * Previous touch point in main bitmap pixels, written after every event.
	 */
	protected float corX;
	protected float corY;
	protected float evX;
	protected float evY;
	/**
	 * Raw view coordinates, the same space the icons are drawn in.
	 */
	protected float realCoordinatesX;
	protected float realCoordinatesY;
	protected boolean formConstructor;
	protected int MAX_CANVAS_NAMBER;
	protected float mainBitmapWidth;
	protected float mainBitmapHeight;
	protected float sizeXofDisplay;
	protected float sizeYofDisplay;
	protected Bitmap mainBitmap;
	protected Bitmap tempBitmap;
	protected Bitmap sampleViewBitmap;
	protected float currentScale;
	protected boolean isProVersion;
	protected IMagicDbAdapter mDbHelper;
	protected LayoutInflater controlInflater;
	protected int mainlayout;
	protected int stepAdd;
	protected int stepAddDescription;
	protected int downloadDialogTitle;
	protected int downloadDialogMessage;
	protected long CONTENT_CONST;
	protected float sampleViewIntervalX;
	protected float sampleViewIntervalY;
	protected Matrix newMatrix;
	protected Bitmap canselBitmap;
	protected Bitmap upBitmap;
	protected Bitmap downBitmap;
	protected Bitmap rotationBitmap;
	protected Bitmap reflectionBitmap;
	protected Bitmap scaleBitmap;
	protected Bitmap canselBitmapActive;
	protected Bitmap upBitmapActive;
	protected Bitmap downBitmapActive;
	protected Bitmap rotationBitmapActive;
	protected Bitmap reflectionBitmapActive;
	protected Bitmap scaleBitmapActive;
	protected int NOT_ACTIVE_OBJECT_VISIBILITY = 255;
	protected int ACTIVE_OBJECT_VISIBILITY = 255;
	protected int METRIC_VISIBILITY = 255;
	protected SeekBar sizeBar;
	protected View doneButton;
	protected View unDoneButton;
	protected View okButton;
	protected View cancelButton;
	protected android.widget.Gallery gallery;
	protected RelativeLayout topLayout;
	protected TextView stepNameTextView;
	protected TextView stepDescriptionTextView;
	protected float oldRotation;
	protected ProgressDialog progressDialog;

	protected abstract void showdialog();

	public abstract void saveCanvasTranslation(View view);

	public abstract void canselCanvasTranslation(View view);

	protected abstract void upCurrentSimpleObject();

	protected abstract void downCurrentSimpleObject();

	protected abstract void showPopUpDialogToDeleteObject();

	protected abstract void actionDown();

	protected abstract void actionUp();

	protected abstract void identificationOfIconArea(SimpleObject listObject, float realX, float realY, float scaleFactor);

	protected abstract void initStrings();

	protected abstract void init();

	public abstract void initMainBitmap();

	protected abstract void operationsWithBitmaps();

	protected abstract void findView();

	protected abstract void drawObjects(Canvas canvas, Paint paint);

	protected abstract void drawMetrics(Canvas canvas, Paint paint, SimpleObject listObject);

	protected abstract void uniteAllCanvas();

	public abstract void AsyncTaskSaveStateDoInBackground();

	protected abstract void saveStateOnPostExecute();

	protected abstract void onDestroyViewCash();

	/**
	 * The list of the canvas's objects, and the object that keeps a selected one's metric.
	 */
	protected void initListOfEffects() {
		// Replaces any earlier list, so it must run before objects are added.
		SimpleObjectList = new ArrayList<SimpleObject>();
		tempObject = new SimpleObject();
	}

	protected void getDisplayMetric() {
		sizeXofDisplay = MemoryHelper.getDisplayWidth(this);
		sizeYofDisplay = MemoryHelper.getDisplayHeight(this);
	}

	protected float findBitmapPreScale(Bitmap bitmap) {
		// Reads sizeXofDisplay and sizeYofDisplay, so getDisplayMetric has to run first; until it
		// does, both are 0.
		return BitmapParamHelper.calculateScale(bitmap, sizeXofDisplay, sizeYofDisplay);
	}

	/**
	 * Finds the views, then lets OK and Cancel end the edit of an object, done save the picture,
	 * un-done leave without saving, and the size bar scale the selected object.
	 */
	protected void initView() {
		// findView must assign sizeBar and the four buttons, or the listener calls below throw
		// NullPointerException.
		findView();
		sizeBar.setMax(SIZE_BAR_MAX);
		sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private int startProgress;

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The progress at grab time is the zero point, so a drag scales relative to where
				// the thumb was, not to 50.
				startProgress = seekBar.getProgress();
				SimpleObject object = getCurrentSimpleObject();
				if (object != null) {
					// Each change scales from this snapshot rather than from the last step, so
					// rounding does not build up.
					tempObject.copyMetrics(object);
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				SimpleObject object = getCurrentSimpleObject();
				// Changes made in code, such as setAdaptorFont's, are not from the user and leave
				// the object alone.
				if (fromUser && object != null) {
					// 2 to the power of steps divided by 25: +25 doubles the size, -50 quarters
					// it, and +10 gives about 1.32.
					float factor = (float) Math.pow(2, (progress - startProgress) / SIZE_BAR_OCTAVE);
					object.scaleX = tempObject.scaleX * factor;
					object.scaleY = tempObject.scaleY * factor;
					sampleView.invalidate();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveCanvasTranslation(view);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				canselCanvasTranslation(view);
			}
		});
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new SaveStateTask().execute();
			}
		});
		unDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Leaves without saving; onDestroy then releases the caches and the database.
				finish();
			}
		});
	}

	/**
	 * The banner stand-in shows in the free version only.
	 */
	protected void showAdsIfIsFreeVersion() {
		// Reads isProVersion as it is at the time of the call, so it has to be set first.
		findViewById(R.id.ad).setVisibility(isProVersion ? View.GONE : View.VISIBLE);
	}

	/**
	 * Draws the canvas once the template is loaded. MOD, STATE and STATUS still hold their
	 * starting values: no touch reaches the canvas before it exists.
	 */
	protected void onCreateAddCanvasWithMovement() {
		sampleView.invalidate();
	}

	/**
	 * Shows the size bar and the OK and Cancel buttons while an object is edited.
	 */
	protected void progressBarAnable() {
		sizeBar.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	protected void progressBarDisable() {
		// INVISIBLE rather than GONE, so the layout keeps their space and nothing shifts when they
		// return.
		sizeBar.setVisibility(View.INVISIBLE);
		okButton.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Adapts the size bar to the object just selected: it starts from the middle, so the object
	 * can grow or shrink.
	 */
	protected void setAdaptorFont() {
		sizeBar.setProgress(SIZE_BAR_MAX / 2);
	}

	protected void disableAllObjects() {
		for (SimpleObject object : SimpleObjectList) {
			// Clears the selection, touch-area and up and down flags on every object; STATE and
			// MOD are left as they are.
			object.IS_CURRENT_OBJECT = false;
			object.IS_IN_CURRENT_AREA = false;
			object.UP = false;
			object.DOWN = false;
		}
	}

	protected SimpleObject getCurrentSimpleObject() {
		// Returns the first flagged object in list order, or null when none is selected.
		for (SimpleObject object : SimpleObjectList) {
			if (object.IS_CURRENT_OBJECT) {
				return object;
			}
		}
		return null;
	}

	protected void identificationOfTouchArea(SimpleObject object) {
		// A hit test in main bitmap pixels, using the point from the last onTouchSampleView call.
		object.IS_IN_CURRENT_AREA = object.isCurrentObjectArea(evX, evY);
	}

	/**
	 * A touch on the object itself, not on one of its icons, moves it.
	 */
	protected void identificationOfTouchObjectArea(SimpleObject object, float evX, float evY) {
		// A touch that actionInCaseScaleArea already took as an icon keeps MOD 35 even when it
		// also lies over the object.
		if (STATUS != 42 && object.isCurrentObjectArea(evX, evY)) {
			MOD = 36;
		}
	}

	protected void actionInCaseScaleArea(SimpleObject object) {
		STATUS = 42;
		MOD = 35;
	}

	/**
	 * Touches on the SampleView. corX, corY keep the last point, which a move goes on from.
	 */
	@Override
	protected boolean onTouchSampleView(MotionEvent event) {
		realCoordinatesX = event.getX();
		realCoordinatesY = event.getY();
		// A touch at x 150 with an interval of 30 and a scale of 0.5 gives evX (150 - 30) / 0.5 =
		// 240 bitmap pixels.
		evX = (event.getX() - sampleViewIntervalX) / oldMainScaleX;
		evY = (event.getY() - sampleViewIntervalY) / oldMainScaleY;
		// The action is masked, so the down or up of a second finger reaches none of the three
		// handlers.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			actionDown();
			break;
		case MotionEvent.ACTION_MOVE:
			actionMove();
			break;
		case MotionEvent.ACTION_UP:
			actionUp();
			break;
		}
		// Stored after the handlers, so actionMove sees the previous point in corX, corY and the
		// new one in evX, evY.
		corX = evX;
		corY = evY;
		sampleView.invalidate();
		// Always claims the event, so the view keeps receiving the moves and the up of the
		// gesture.
		return true;
	}

	/**
	 * Moves, scales or rotates the selected object by the step from corX, corY to evX, evY.
	 */
	protected void actionMove() {
		SimpleObject object = getCurrentSimpleObject();
		if (STATE != 45 || object == null) {
			return;
		}
		if (MOD == 36) {
			// The step is in bitmap pixels: going from (100,100) to (110,95) moves the centre by
			// (10,-5).
			object.centerX += evX - corX;
			object.centerY += evY - corY;
		} else if (MOD == 35) {
			// Distances from the centre before and after the step; their ratio scales both axes,
			// so going from 50 to 75 scales by 1.5.
			double from = Math.hypot(corX - object.centerX, corY - object.centerY);
			double to = Math.hypot(evX - object.centerX, evY - object.centerY);
			// A point on the centre gives a zero distance, which would divide by zero or shrink
			// the object to nothing, so that step is skipped.
			if (from > 0 && to > 0) {
				object.scaleX *= (float) (to / from);
				object.scaleY *= (float) (to / from);
			}
		} else if (MOD == 37) {
			// The change in angle about the centre: going from directly right of it to directly
			// below adds 90 degrees, since y grows downward.
			object.rotation += (float) Math.toDegrees(Math.atan2(evY - object.centerY, evX - object.centerX)
					- Math.atan2(corY - object.centerY, corX - object.centerX));
		}
	}

	/**
	 * Back while an object is edited asks whether to delete the change.
	 */
	@Override
	public void onBackPressed() {
		// Back leaves the activity only when no object is selected.
		if (STATE == 45) {
			showPopUpDialogToDeleteObject();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Draws one object with its centre, scale, rotation and reflection at the main scale.
	 */
	protected void drawSipleObject(SimpleObject object, Canvas canvas, Paint paint, boolean flag) {
		drawObject(object, canvas, paint, oldMainScaleX, oldMainScaleY);
	}

	private void drawObject(SimpleObject object, Canvas canvas, Paint paint, float mainScaleX, float mainScaleY) {
		Matrix matrix = new Matrix();
		// Order matters: centre the bitmap on the origin, scale it (negated on x to mirror when
		// REFLECTION_MOD is 39), rotate about that centre, move it to the object's centre in
		// bitmap pixels, and finally apply the main scale.
		matrix.postTranslate(-object.bitmap.getWidth() / 2f, -object.bitmap.getHeight() / 2f);
		matrix.postScale(object.REFLECTION_MOD == 39 ? -object.scaleX : object.scaleX, object.scaleY);
		matrix.postRotate(object.rotation);
		matrix.postTranslate(object.centerX, object.centerY);
		matrix.postScale(mainScaleX, mainScaleY);
		canvas.drawBitmap(object.bitmap, matrix, paint);
	}

	protected void drawMainBitmapWithMetric(Canvas canvas, Paint paint) {
		Matrix matrix = new Matrix();
		// Only scaled, because the SampleView translation already puts the origin at the picture's
		// corner.
		matrix.setScale(oldMainScaleX, oldMainScaleY);
		canvas.drawBitmap(mainBitmap, matrix, paint);
	}

	/**
	 * The icons around the selected object; the one touched shows its active picture.
	 */
	protected void findCurrentObjectAndDrawMetric(Canvas canvas, Paint paint) {
		SimpleObject object = getCurrentSimpleObject();
		if (object == null) {
			return;
		}
		// drawMetrics comes first, so the icons are drawn over it.
		drawMetrics(canvas, paint, object);
		canvas.save();
		// Undoes the SampleView offset, so the icon positions are used as view coordinates, the
		// space realCoordinatesX and realCoordinatesY are in.
		canvas.translate(-sampleViewIntervalX, -sampleViewIntervalY);
		// Cancel, up and rotate sit on row 0 and reflect, down and scale on row 2, in columns 0 to
		// 2; each shows its active picture while MOD names its action.
		drawIcon(canvas, paint, object, MOD == 40 ? canselBitmapActive : canselBitmap, 0, 0);
		drawIcon(canvas, paint, object, MOD == 38 ? upBitmapActive : upBitmap, 1, 0);
		drawIcon(canvas, paint, object, MOD == 37 ? rotationBitmapActive : rotationBitmap, 2, 0);
		drawIcon(canvas, paint, object, MOD == 41 ? reflectionBitmapActive : reflectionBitmap, 0, 2);
		drawIcon(canvas, paint, object, MOD == 39 ? downBitmapActive : downBitmap, 1, 2);
		drawIcon(canvas, paint, object, MOD == 35 ? scaleBitmapActive : scaleBitmap, 2, 2);
		canvas.restore();
	}

	private void drawIcon(Canvas canvas, Paint paint, SimpleObject object, Bitmap icon, int column, int row) {
		// Centred on the icon point by half its width and half its height.
		canvas.drawBitmap(icon, object.getIconX(column) - icon.getWidth() / 2f,
				object.getIconY(row) - icon.getHeight() / 2f, paint);
	}

	/**
	 * Every object at main bitmap resolution.
	 */
	protected void drawCanvasToFinalBitmap(Canvas canvas) {
		Paint paint = PaintHelper.getOrdinaryPaint();
		for (SimpleObject object : SimpleObjectList) {
			// A main scale of 1, so the objects land at their bitmap-pixel centres on a canvas the
			// size of the main bitmap.
			drawObject(object, canvas, paint, 1, 1);
		}
	}

	@Override
	protected void onDestroy() {
		// sampleView is null if the activity ends before the view is built; the view caches are
		// released only once it exists.
		if (sampleView != null) {
			onDestroyViewCash();
		}
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		super.onDestroy();
	}

	/**
	 * Runs AsyncTaskSaveStateDoInBackground off the UI thread, then saveStateOnPostExecute.
	 */
	class SaveStateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Indeterminate, and shown on the UI thread before the work starts.
			progressDialog = ProgressDialog.show(AddCanvasWithMovementObjectActivity.this,
					getString(R.string.progressDialogSavingStateTitle),
					getString(R.string.progressDialogSavingStateText), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; changes to views belong in saveStateOnPostExecute, which
			// runs on the UI thread.
			AsyncTaskSaveStateDoInBackground();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Cleared before the hook runs, so saveStateOnPostExecute finds no dialog left.
			progressDialog = null;
			saveStateOnPostExecute();
		}
	}
}
