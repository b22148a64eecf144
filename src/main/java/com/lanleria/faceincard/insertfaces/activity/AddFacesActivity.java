/*
 * Lets the user fill each face rectangle of a downloaded template with a picture, then merges the
 * pictures and the template into one image. DownloadTemplateTask fetches the template off the main
 * thread. On success, onPostExequteDownloadTemplateTask builds the view, and initFaces turns the
 * '#'-separated rectangle string from the intent into one FaceObject per face in SimpleObjectList.
 * A touch selects a face, directly in actionDown or through showdialog when several faces overlap.
 * Its picture then comes from the gallery, the camera, an extra image passed in the intent, or an
 * external app started by SendImageToIMagicHelper, all handled in onActivityResultImageCommon. The
 * shared flags STATE, MOD, STATUS, NEW_IMAGE_OBJECT and OBJECT_FROM_GALLERY carry the interaction
 * state between these handlers, and tempFaceObject holds the backup used to undo an edit.
 */
package com.lanleria.faceincard.insertfaces.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanleria.android.common.apps.SendImageToIMagicHelper;
import com.lanleria.android.common.helper.DialogHelper;
import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.common.settings.ApplicationSettings;
import com.lanleria.android.common.settings.ApplicationSettingsFactory;
import com.lanleria.android.common.version.VersionAnalyzerFactory;
import com.lanleria.android.imagecommon.ChoosePhotoActivity;
import com.lanleria.android.imagecommon.activity.ImageCommonActivity;
import com.lanleria.android.imagecommon.adapter.ImageListAdapter;
import com.lanleria.android.imagecommon.canvas.activity.AddCanvasWithMovementObjectActivity;
import com.lanleria.android.imagecommon.canvas.staff.SimpleObject;
import com.lanleria.android.imagecommon.database.IMagicDbAdapter;
import com.lanleria.android.imagecommon.graphics.panel.NavigatorPanelHelper;
import com.lanleria.android.imagecommon.operations.bitmap.BitmapParamHelper;
import com.lanleria.android.imagecommon.operations.bitmap.MemoryHelper;
import com.lanleria.android.imagecommon.operations.bitmap.PaintHelper;
import com.lanleria.android.imagecommon.settings.TrialPreferencesHelper;
import com.lanleria.faceincard.R;
import com.lanleria.faceincard.activity.FinalActivity;
import com.lanleria.faceincard.activity.StartActivity;
import com.lanleria.faceincard.settings.FaceInCardApplicationParams;

import java.io.File;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

public class AddFacesActivity extends AddCanvasWithMovementObjectActivity {
	/**
	 * Intent extra keys; FACES_PARAM and TEMPLATE_ID_PARAM are read in initMainBitmap.
	 */
	public static final String IMAGE_PARAM = "prevewId";
	public static final String FACES_PARAM = "facesString";
	public static final String TEMPLATE_ID_PARAM = "templateId";
	/**
	 * Filled by initFaces from facesString; namberOfFace is always the array length.
	 */
	public Rect faces[];
	public int namberOfFace;
	/**
	 * Faces in Rect.flattenToString form joined by '#'; when null, initFaces uses the whole
	 * template bitmap as a single face.
	 */
	private String facesString;
	private long currentTemplateId;
	protected AlertDialog replaceObjectDialog;
	/**
	 * Request codes that onActivityResultImageCommon uses to tell the gallery result from the
	 * camera result.
	 */
	private final int REPLASE_OBJECT_PHOTO = 21;
	private final int REPLASE_OBJECT_LOAD_IMAGE = 22;
	private final int SEND_TO_IMAGIC = 23;
	/**
	 * Fill colour of the placeholder bitmap that initFaces draws for each face that has no picture
	 * yet.
	 */
	private final int COLOR_OF_CURRENT_FACE = Color.parseColor("#9EFD04");
	/**
	 * Bound applied to loaded pictures relative to the display, e.g. a 480x800 display loads
	 * images bounded by 576x960.
	 */
	protected float PRESCALE_BITMAP_CONSTANT = 1.2f;
	/**
	 * Set when the current face has received an uncropped picture, so saveCanvasTranslation knows
	 * to crop it to the face rectangle.
	 */
	protected boolean NEW_IMAGE_OBJECT = false;
	/**
	 * MediaStore row created before the camera starts; the camera writes its image here, so this
	 * URI is read back when REPLASE_OBJECT_PHOTO returns.
	 */
	protected Uri photoUri;
	/**
	 * Base name of the merged image file that constructFile builds.
	 */
	protected String tempImageName = "temp";
	/**
	 * Passed to and returned from runOrDownloadAnotherApp; the result handler loads the edited
	 * picture from it.
	 */
	protected Uri imageUriObjectTemp;
	/**
	 * Snapshot of the selected face taken before editing; canselCanvasTranslation and deleteObject
	 * restore the face from it.
	 */
	protected FaceObject tempFaceObject = null;
	/**
	 * Returned by getMinimalVersionOfIMagic, which subclasses can override.
	 */
	private int minVersionOfImagic = 1;
	//extra image
	private String imageUriExtras = null;
	/**
	 * Thumbnail of the extra image shown in replaceObjectWithExtraImage; recycleBitmap releases
	 * it.
	 */
	protected Bitmap b = null;
	
	/**
	 * Lets the user pick one face when a touch hits more than one. The adapter is built on the
	 * whole SimpleObjectList, so a row position matches a list index. Only a row whose object lies
	 * under the touch (IS_IN_CURRENT_AREA) is accepted; taps on other rows do nothing and leave
	 * the dialog open.
	 */
	@Override
	protected void showdialog() {
		IS_IN_CASE_STATE = true;
		listDialog = new Dialog(this);
		listDialog.setTitle("Select Item");
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.list, null, false);
		listDialog.setContentView(v);
		listDialog.setCancelable(true);
		ListView list1 = (ListView) listDialog.findViewById(R.id.listview);
		adapter = new ImageListAdapter(this, SimpleObjectList);
		list1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg) {
				// Index of the current list element, compared with the tapped row position.
				int count = 0;
				boolean objectIsCurrent = false;
				for (Iterator<SimpleObject> iterator = SimpleObjectList
						.iterator(); iterator.hasNext();) {
					SimpleObject listObject = iterator.next();
					if (listObject.IS_IN_CURRENT_AREA && count == position) {
						listObject.IS_CURRENT_OBJECT = true;
						tempObject.copyMetrics(listObject);
						// As on a single hit, the backup is taken before restoreBitmap.
						tempFaceObject = new FaceObject((FaceObject)listObject);
						objectIsCurrent = true;
						// MOD 34 makes drawMetrics use ACTIVE_OBJECT_VISIBILITY; a single hit in
						// actionDown sets MOD to 36 instead.
						MOD = 34;
						STATE = 45;
						progressBarAnable();
						THERE_IS_NO_OBJECT_IDENTIFIED = false;
						TOUCH_AREA_IS_IDENTIFIED = true;
						STATUS = 43;
						// A face with no picture yet gets the dialog from restoreBitmap.
						if (((FaceObject)listObject).uriOld != null) replaceOrDeleteDialog();
						listDialog.dismiss();
						ImageListAdapter.recycle();
						IS_IN_CASE_STATE = false;
					}
					count++;
				}
				// The object is moved and reloaded only after the loop ends, because
				// tobottomCurrentSimpleObject restructures the list that the iterator is walking.
				if(objectIsCurrent){
					tobottomCurrentSimpleObject(); 
				    restoreBitmap();
				}
			}
		});
		list1.setAdapter(adapter);
		listDialog.show();
	}
	
	/**
	 * Picks the picture-source dialog: the plain one when the intent carried no extra image URI,
	 * otherwise the variant that shows a thumbnail of that image.
	 */
	protected void replaceOrDeleteDialog(){
		if(imageUriExtras == null)
			replaceObject();
		else replaceObjectWithExtraImage();
	}
	
	/**
	 * Moves the object flagged IS_CURRENT_OBJECT to index 0; if several are flagged, the last one
	 * wins. drawObjects paints in list order, so index 0 is drawn first, while actionDown
	 * hit-tests from the end. Example: [A, B, C] with C current becomes [C, A, B]. The list is
	 * unchanged when nothing is current or the current object is already first.
	 */
	protected void tobottomCurrentSimpleObject() {
		int i = -1;
		int deleteItemIndex = 0;
		for (ListIterator<SimpleObject> iterator = SimpleObjectList
				.listIterator(); iterator.hasNext();) {
			SimpleObject listObject = iterator.next();
			i++;
			if (listObject.IS_CURRENT_OBJECT) {
				deleteItemIndex = i;
			}
		}
		// remove returns the removed element, so the same object is reinserted at the front.
		if (deleteItemIndex > 0)
			SimpleObjectList.add(0, SimpleObjectList.remove(deleteItemIndex));
	}

	/**
	 * Shows the dialog for choosing a picture source for the current face. Cancel and the back key
	 * both go through saveCanvasTranslation, so the face leaves editing mode either way. The
	 * dialog is kept in replaceObjectDialog so that insertImageCamera and insertImageSDCard can
	 * dismiss it.
	 */
	protected void replaceObject() {
		Log.e("IMAGIC", "createNewWallpaper");
		Builder helpBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.TextAppearance_Theme_Dialog));
		helpBuilder.setTitle("Create new object");
		helpBuilder
				.setMessage("You can take photo, choose picture from gallery or use current image");

		LayoutInflater inflater = getLayoutInflater();

		View layout1 = inflater.inflate(R.layout.pop_up_create_user_wallpaper,
				null);
		helpBuilder.setView(layout1);
		
		
		
		helpBuilder.setNeutralButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	
						saveCanvasTranslation(null);
					}
				});
		replaceObjectDialog = helpBuilder.create();
		replaceObjectDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {						
						saveCanvasTranslation(null);
						replaceObjectDialog.dismiss();
					}
				});
		replaceObjectDialog.show();
	}

	@Override
	public void saveCanvasTranslation(View view) {
		if(NEW_IMAGE_OBJECT){
			// cutImage only touches objects that still have IS_CURRENT_OBJECT set, so the crop
			// runs before disableAllObjects.
			cutImage();
			OBJECT_FROM_GALLERY = false;
			NEW_IMAGE_OBJECT = false;
			tobottomCurrentSimpleObject();
		}
		progressBarDisable();
		disableAllObjects();
		TOUCH_AREA_IS_IDENTIFIED = false;
		STATE = 46;
		OBJECT_FROM_GALLERY = false;
		THERE_IS_NO_OBJECT_IDENTIFIED = true;
		sampleView.invalidate();		
	}
	
	/**
	 * Runs cutCurrentObject on every object; only the current one is changed.
	 */
	protected void cutImage(){
		for (Iterator<SimpleObject> iterator = SimpleObjectList
				.iterator(); iterator.hasNext();) {
			SimpleObject listObject = iterator.next();
			cutCurrentObject(listObject);
		}
	}

	/**
	 * Renders the current face's picture, with its scale, rotation and reflection, into a bitmap
	 * exactly the size of the face rectangle, then makes that bitmap the face's picture with plain
	 * geometry. Example: face Rect(40,60,240,310) gives a 200x250 bitmap with centre (140,185),
	 * scale 1, rotation 0 and REFLECTION_MOD 38.
	 */
	protected void cutCurrentObject(SimpleObject listObject){
		if (listObject.IS_CURRENT_OBJECT) {
			float oldX = oldMainScaleX;
			float oldY = oldMainScaleY;
			Rect face = ((FaceObject) listObject).face;
			int width = face.width();
			int height = face.height();
			
			Bitmap b = Bitmap.createBitmap(width,
					height,Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.save();
			// Shifts the canvas so the face's top-left corner lands at the bitmap origin.
			c.translate(-face.left, -face.top);
			// Draws at scale 1 instead of the display prescale, so the crop keeps bitmap pixels;
			// the saved scales are put back right after.
			oldMainScaleX = 1;
			oldMainScaleY = 1;
			drawSipleObject(listObject, c,
					PaintHelper.getOrdinaryPaint(), false);
			oldMainScaleX = oldX;
			oldMainScaleY = oldY;
			c.restore();
			listObject.bitmap.recycle();
			((FaceObject)listObject).copyMetricToOld();
			listObject.bitmap = b;
			listObject.centerX = face.left + width/2;
			listObject.centerY = face.top + height/2;
			listObject.lenghX = width;
			listObject.lenghY = height;
			listObject.scaleX = 1;
			listObject.scaleY = 1;
			listObject.REFLECTION_MOD = 38;
			listObject.rotation = 0;
		}
	}
	
	/**
	 * The up icon opens the gallery picker, and the down icon below opens the camera.
	 */
	@Override
	protected void upCurrentSimpleObject() {
		insertImageSDCard(null);
	}

	@Override
    protected void downCurrentSimpleObject() {
    	insertImageCamera(null);
    }
	
	@Override
	protected void onActivityResultImageCommon(int requestCode, int resultCode, Intent data) {
		if ((requestCode == REPLASE_OBJECT_LOAD_IMAGE	|| requestCode == REPLASE_OBJECT_PHOTO)
				&& resultCode == Activity.RESULT_OK) {
			Uri tempUri = null;
			if(requestCode == REPLASE_OBJECT_PHOTO)
				tempUri = photoUri;
			else tempUri = data.getData();
			createObjectFromUri(tempUri);
			tobottomCurrentSimpleObject(); 
		} else if (requestCode == SendImageToIMagicHelper.getRunAppConst()) {
			for (Iterator<SimpleObject> iterator = SimpleObjectList
					.iterator(); iterator.hasNext();) {
				SimpleObject listObject = iterator.next();
				if (listObject.IS_CURRENT_OBJECT) {
					try {
						Bitmap bitmap = BitmapParamHelper.getBitmap(this, imageUriObjectTemp);
						if(bitmap != null){
							if(((FaceObject)listObject).bitmap != null) ((FaceObject)listObject).bitmap.recycle();
							((FaceObject)listObject).bitmap = bitmap;
							((FaceObject)listObject).uriOld = imageUriObjectTemp;
						}
					} catch (Exception e) {
						Log.e("iMAgic", "bitmapCreation Error");
					}
				}
			}
		} else {
			saveCanvasTranslation(null);
		}
	}

	/**
	 * Loads the picture, bounded by the display size times PRESCALE_BITMAP_CONSTANT, into the
	 * current face, scaled so it covers the whole face rectangle. The larger of the two ratios is
	 * used. Example: face 200x300 and bitmap 800x600 give ratios 0.25 and 0.5, so the scale is 0.5
	 * and the image is shown at 400x300. Its centre is (left+200, top+150), which puts its
	 * top-left corner on the face's top-left corner.
	 */
	private void createObjectFromUri(Uri uri){
		try {
			Bitmap bitmap = BitmapParamHelper.loadScaledBitmap(getBaseContext(), 
					uri, (int)(MemoryHelper.getDisplayWidth(this) * PRESCALE_BITMAP_CONSTANT), 
					(int)(MemoryHelper.getDisplayHeight(this) *  PRESCALE_BITMAP_CONSTANT), true);
			// An image that cannot be loaded leaves the face as it was.
			if (bitmap == null) return;
			for (Iterator<SimpleObject> iterator = SimpleObjectList
					.iterator(); iterator.hasNext();) {
				SimpleObject listObject = iterator.next(); 
				if (listObject.IS_CURRENT_OBJECT) {
					if(listObject.bitmap != null) listObject.bitmap.recycle();
					listObject.bitmap = bitmap;
					((FaceObject)listObject).uriOld = uri;
					Rect face = ((FaceObject)listObject).face;
					listObject.lenghX = bitmap.getWidth();
					listObject.lenghY = bitmap.getHeight();
					float max = (float)face.width()/bitmap.getWidth();
					float max2 = (float)face.height()/bitmap.getHeight();
					if(max<max2)max = max2;
					listObject.scaleX = max;
					listObject.scaleY = max;
					listObject.centerX = listObject.lenghX *  max/2f + face.left;
					listObject.centerY = listObject.lenghY *  max/2f + face.top;
					listObject.rotation = 0;
					listObject.REFLECTION_MOD = 38;
				}
			}
			// These flags make saveCanvasTranslation crop the picture and make
			// canselCanvasTranslation call deleteObject instead of restoring the backup.
			NEW_IMAGE_OBJECT = true;
			OBJECT_FROM_GALLERY = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When a face with a stored source URI is selected, reloads the full picture and its pre-crop
	 * placement so the user edits the uncropped image; NEW_IMAGE_OBJECT then makes the next save
	 * crop it again. If no current face has a source URI, for example a face still showing its
	 * placeholder, the picture-source dialog opens instead.
	 */
	protected void restoreBitmap(){
		boolean thereIsSomeUri = false;
		for (Iterator<SimpleObject> iterator = SimpleObjectList
				.iterator(); iterator.hasNext();) {
			SimpleObject listObject = iterator.next(); 
			if (listObject.IS_CURRENT_OBJECT && ((FaceObject)listObject).uriOld != null) {
				Bitmap bitmap = BitmapParamHelper.loadScaledBitmap(getBaseContext(), 
						((FaceObject)listObject).uriOld, 
						(int)(MemoryHelper.getDisplayWidth(this) * PRESCALE_BITMAP_CONSTANT), 
						(int)(MemoryHelper.getDisplayHeight(this) *  PRESCALE_BITMAP_CONSTANT), true);
				// A picture that can no longer be loaded keeps its crop.
				if (bitmap == null) {
					// The flag is set on failure as well, so no source dialog opens for this face.
					thereIsSomeUri = true;
					continue;
				}
				NEW_IMAGE_OBJECT = true;
				if(listObject.bitmap != null) listObject.bitmap.recycle();
				listObject.bitmap = bitmap;		
				((FaceObject)listObject).restoreMetric();
				thereIsSomeUri = true;	
			}
		}
		if(!thereIsSomeUri){
			replaceOrDeleteDialog();
			sampleView.invalidate();
		}			
	}

	/**
	 * Snapshots the current face before another activity is started, so a cancel can return the
	 * face to this state.
	 */
	protected void makeBackUpOfObject() {
		for (Iterator<SimpleObject> iterator = SimpleObjectList
				.iterator(); iterator.hasNext();) {
			SimpleObject listObject = iterator.next();
			if (listObject.IS_CURRENT_OBJECT) {
				tempFaceObject =new FaceObject( (FaceObject)listObject);
			}
		}
	}

	/**
	 * Besides taking the backup and starting the camera, dismisses replaceObjectDialog, so
	 * replaceObject or replaceObjectWithExtraImage must already have set that field.
	 */
	public void insertImageCamera(View view) {
		makeBackUpOfObject();
		startActivityForResult(takePhotoWithExternalCameraIntent(),
				REPLASE_OBJECT_PHOTO);
		replaceObjectDialog.dismiss();
	}

	public void insertImageSDCard(View view) {
		makeBackUpOfObject();
		startActivityForResult(new Intent(this, ChoosePhotoActivity.class), REPLASE_OBJECT_LOAD_IMAGE);
		replaceObjectDialog.dismiss();
	}

	/**
	 * Inserts an empty MediaStore image row and asks the camera to write the full-size photo to
	 * it. The title uses the first 13 characters of Time.toString, the date and time to the
	 * minute.
	 */
	protected Intent takePhotoWithExternalCameraIntent(){
		Time t = new Time();
		t.setToNow();
		String fname = "Photo_" + (t.toString()).substring(0, 13) + ".jpg";
		ContentValues values = new ContentValues();
	    values.put(MediaStore.Images.Media.TITLE, fname);
	    values.put(MediaStore.Images.Media.DESCRIPTION,"Image captured by camera");
	    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
		intent.putExtra( MediaStore.EXTRA_VIDEO_QUALITY, 1 );
		return intent;
	}

	// cansel button
	@Override
	public void canselCanvasTranslation(View view) {
		if(!OBJECT_FROM_GALLERY){
			for (Iterator<SimpleObject> iterator = SimpleObjectList
					.iterator(); iterator.hasNext();) {
				SimpleObject listObject = iterator.next();
				if (listObject.IS_CURRENT_OBJECT) {
					((FaceObject)listObject).copyFaceObject(tempFaceObject);
					if(tempFaceObject.bitmap != null) tempFaceObject.bitmap.recycle();
				}
			}
		}else deleteObject(null);
		progressBarDisable();
		disableAllObjects();
		TOUCH_AREA_IS_IDENTIFIED = false;
		STATE = 46;
		OBJECT_FROM_GALLERY = false;
		THERE_IS_NO_OBJECT_IDENTIFIED = true;
		sampleView.invalidate();
	}
	
	/**
	 * Restores the current face's geometry and bitmap from tempFaceObject, then crops again with
	 * cutImage, so the face goes back to a rectangle-sized picture made from the backup. This
	 * requires tempFaceObject to have been set, which happens whenever a face is selected.
	 */
	public void deleteObject(View view) {
		for (Iterator<SimpleObject> iterator = SimpleObjectList
				.iterator(); iterator.hasNext();) {
			SimpleObject listObject = iterator.next();
			if (listObject.IS_CURRENT_OBJECT) {
				((FaceObject)listObject).copyMetricWithBitmap(tempFaceObject);
				if(tempFaceObject.bitmap != null) tempFaceObject.bitmap.recycle();
			}
		}
		cutImage();
		progressBarDisable();
		disableAllObjects();
		TOUCH_AREA_IS_IDENTIFIED = false;
		STATE = 46;
		OBJECT_FROM_GALLERY = false;
		THERE_IS_NO_OBJECT_IDENTIFIED = true;
		sampleView.invalidate();
	}
	
	@Override
	protected void showPopUpDialogToDeleteObject() {
		// dialog with question
		Builder helpBuilder = new AlertDialog.Builder(this);
		helpBuilder.setTitle(R.string.deleteObjectTitle);
		helpBuilder.setMessage(R.string.deleteObjectMessage);

		helpBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteObject(null);
					}
				});
		helpBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// Remember, create doesn't show the dialog
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();
	}
	
	@Override
	protected void actionDown() {
		if (STATE == 46) {
			if (!TOUCH_AREA_IS_IDENTIFIED) {
				for (ListIterator<SimpleObject> iterator = SimpleObjectList
						.listIterator(SimpleObjectList.size()); iterator
						.hasPrevious();) {
					SimpleObject listObject = iterator.previous();
					identificationOfTouchArea(listObject);
				}
				int count = 0;
				for (Iterator<SimpleObject> iterator = SimpleObjectList
						.iterator(); iterator.hasNext();) {
					SimpleObject listObject = iterator.next();
					if (listObject.IS_IN_CURRENT_AREA) {
						count++;
					}
				}
				if (count == 1) {
					boolean objectIsCurrent = false;
					for (Iterator<SimpleObject> iterator = SimpleObjectList
							.iterator(); iterator.hasNext();) {
						SimpleObject listObject = iterator.next();
						if (listObject.IS_IN_CURRENT_AREA) {
							listObject.IS_CURRENT_OBJECT = true;
							objectIsCurrent = true;
							// The backup is taken before restoreBitmap replaces the bitmap, so a
							// cancel returns the cropped version.
							tempFaceObject = new FaceObject((FaceObject)listObject);
						}
					}
					if (objectIsCurrent) {
						tobottomCurrentSimpleObject();  
	                    MOD = 36;
						STATE = 45;
						progressBarAnable();
						restoreBitmap();
						THERE_IS_NO_OBJECT_IDENTIFIED = false;
						TOUCH_AREA_IS_IDENTIFIED = true;
						STATUS = 43;
					}
				}
				// TOUCH_AREA_IS_IDENTIFIED is still false here, so the branch below sets STATUS 42
				// until the user picks an item from the list.
				if (count > 1)
					showdialog();
			}
			if (!TOUCH_AREA_IS_IDENTIFIED) {
				THERE_IS_NO_OBJECT_IDENTIFIED = true;
				STATUS = 42;
				corX = evX;
				corY = evY;
			} else {
				THERE_IS_NO_OBJECT_IDENTIFIED = false;
				setAdaptorFont();
			}
			// Cleared so the next down event starts with no hit.
			TOUCH_AREA_IS_IDENTIFIED = false;
		} else {
			Resources r = getResources();
			// applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so realX and realY
			// equal the raw coordinates.
			float realX = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_PX, realCoordinatesX,
					r.getDisplayMetrics());
			float realY = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_PX, realCoordinatesY,
					r.getDisplayMetrics());
			for (Iterator<SimpleObject> iterator = SimpleObjectList
					.iterator(); iterator.hasNext();) {
				SimpleObject listObject = iterator.next();
				if (listObject.IS_CURRENT_OBJECT) {
					identificationOfIconArea(listObject, realX, realY, 1);
					identificationOfTouchObjectArea(listObject, evX, evY);
				}
			}
		}
	}
	
	@Override
	public void onCreateImageCommon(Bundle savedInstanceState) {
		formConstructor = getIntent().getExtras().getBoolean("openUserObject", false);
		imageUriExtras = getIntent().getExtras().getString(StartActivity.imageUriString);
		getDisplayMetric();
		initStrings();
		initListOfEffects();
		init();
        initMainBitmap();
	}

	/**
	 * Builds one FaceObject per face rectangle, each with a placeholder bitmap of the face's size,
	 * centred on the rectangle at scale 1 and given the id 100000 plus its index. Example: "10 20
	 * 110 140#200 20 300 140" gives two faces and MAX_CANVAS_NAMBER 3; the first face is 100x120
	 * and centred at (60,80).
	 */
	protected void initFaces(){
        //init array of faces
		if (facesString != null) {
			String[] facesStringArray = facesString.split("#");
			namberOfFace = facesStringArray.length;
			faces = new Rect[namberOfFace];
			for (int j = 0; j < namberOfFace; j++) {
				faces[j] = Rect.unflattenFromString(facesStringArray[j]);
			}
		} else {
			namberOfFace = 1;
			faces = new Rect[namberOfFace];
			// Relies on mainBitmapWidth and mainBitmapHeight having been set by initMainView,
			// which runs before initFaces.
			faces[0] = new Rect(0, 0, (int) mainBitmapWidth, (int) mainBitmapHeight);
		}
		MAX_CANVAS_NAMBER = namberOfFace + 1;
		// init list with faces	
		for (int j = 0; j < namberOfFace; j++) {
			Bitmap b = Bitmap.createBitmap(faces[j].right - faces[j].left,
					faces[j].bottom - faces[j].top,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.drawColor(COLOR_OF_CURRENT_FACE);
			FaceObject newObject = new FaceObject(this,  b,
					oldMainScaleX, sizeXofDisplay,
					sizeYofDisplay,
					100000 + j,
					mainBitmapWidth, mainBitmapHeight, faces[j]);
			if (b != null)
				b.recycle();
			SimpleObjectList.add(newObject);
			SimpleObjectList.get(SimpleObjectList.size() - 1).centerX = (faces[j].right + faces[j].left) / 2;
			SimpleObjectList.get(SimpleObjectList.size() - 1).centerY = (faces[j].bottom + faces[j].top) / 2;
			SimpleObjectList.get(SimpleObjectList.size() - 1).scaleX = 1;
			SimpleObjectList.get(SimpleObjectList.size() - 1).scaleY = 1;
		}
	}
	
	/**
	 * The order of these calls matters. operationsWithBitmaps turns tempBitmap into mainBitmap and
	 * computes the prescale. initMainView needs mainBitmap. initFaces needs the bitmap size and
	 * oldMainScaleX, and the scale is computed last from mainBitmap.
	 */
	protected void onPostExequteDownloadTemplateTask() {
		operationsWithBitmaps();
		isProVersion = VersionAnalyzerFactory.createVersionAnalizer(this).isProVersion();
		mDbHelper = new IMagicDbAdapter(this);
		mDbHelper.open();
		initMainView();
		initView();
		showAdsIfIsFreeVersion();
		progressBarDisable();
		
		initFaces();
		// init scale
		initScaleAndPendingIntent();
		onCreateAddCanvasWithMovement();
	}
	
	/**
	 * Stores the template's scale relative to the display in the trial preferences.
	 */
	protected void initScaleAndPendingIntent() {
		currentScale = BitmapParamHelper.calculateScale(
				mainBitmap, sizeXofDisplay,
				sizeYofDisplay);
		TrialPreferencesHelper.setCurrentScale(this,
				currentScale);
	}
	
	/**
	 * Inflates the layout and fills in the step texts. It then creates a display-sized SampleView,
	 * using the offsets from operationsWithBitmaps, and adds it at child index 0 so the other
	 * controls are drawn above it.
	 */
	protected void initMainView() {
		controlInflater = LayoutInflater.from(getBaseContext());
		ViewGroup mainLayout = (ViewGroup) controlInflater.inflate(
				mainlayout, null);
		NavigatorPanelHelper.setStepInformation(mainLayout, stepAdd,
				stepAddDescription);
		setContentView(mainLayout);
		android.widget.RelativeLayout.LayoutParams layoutParam = new android.widget.RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		getDisplayMetric();
		mainBitmapWidth = mainBitmap.getWidth();
		mainBitmapHeight = mainBitmap.getHeight();
		sampleViewBitmap = Bitmap.createBitmap((int)sizeXofDisplay, (int)sizeYofDisplay,
				Bitmap.Config.ARGB_8888);
		sampleView = new ImageCommonActivity.SampleView(this, sampleViewIntervalX,
				sampleViewIntervalY, mainBitmapWidth, mainBitmapHeight);
		sampleView.setImageBitmap(sampleViewBitmap);
		sampleView
				.disableCanvasMovementAndZoom((ImageView) findViewById(R.id.fpBtnZoom));

		sampleView.setLayoutParams(layoutParam);
		mainLayout.addView(sampleView, 0, layoutParam);
	}
	
	@Override
	protected  void initStrings() {
		stepAdd = R.string.stepAddObject;
		stepAddDescription = R.string.stepAddObjectDescription;
		downloadDialogTitle = R.string.downloadObjectDialogTitle;
		downloadDialogMessage = R.string.downloadObjectDialogMessage;
		CONTENT_CONST = 0l;
		mainlayout = R.layout.canvasmovementlayout;
	}

	@Override
	protected void saveStateOnPostExecute() {
		BitmapParamHelper.saveBitmap(this, tempBitmap, constructFile());
		Intent newIntent = getFinalActivityIntent();
		BitmapParamHelper.putBitmap(this, newIntent, tempBitmap);
		if (tempBitmap != null) {
			tempBitmap.recycle();
		}
		startActivityForResult(newIntent, 0);
	}
	
	/**
	 * Hook that lets a subclass choose a different final screen.
	 */
	protected Intent getFinalActivityIntent(){
		return new Intent(this, FinalActivity.class);
	}
	
	@Override
	public void AsyncTaskSaveStateDoInBackground() {
		uniteAllCanvas();
	}

	/**
	 * Builds the output path: external storage, then externalImagicDir, then the package name,
	 * then tempImageName with ".jpg".
	 */
	protected File constructFile() {
		File externalDir = Environment.getExternalStorageDirectory();
		BitmapParamHelper.createDirIfNotExists(BitmapParamHelper.externalImagicDir);
		return new File(externalDir, BitmapParamHelper.externalImagicDir + "/" + this.getPackageName() + "/"
				+ tempImageName + ".jpg");
	}
	
	@Override
	protected void uniteAllCanvas() {
		if (tempBitmap != null) {
			tempBitmap.recycle();
		}
		tempBitmap = Bitmap.createBitmap(mainBitmap.getWidth(),
				mainBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tempBitmap);
		drawCanvasToFinalBitmap(canvas);
		canvas.drawBitmap(mainBitmap, 0, 0, PaintHelper.getOrdinaryPaint());
	}
	
	@Override
	public void initMainBitmap() {
		// get parameters
		Intent i = getIntent();
        Bundle extras = i.getExtras();
        facesString = extras.getString(FACES_PARAM);
        currentTemplateId = extras.getLong(TEMPLATE_ID_PARAM);
        new DownloadTemplateTask(true).execute(currentTemplateId);
        NOT_ACTIVE_OBJECT_VISIBILITY = 255;
	}
	
	@Override
	protected void drawMetrics(Canvas canvas, Paint paint,
			SimpleObject listObject) {
		if (!THERE_IS_NO_OBJECT_IDENTIFIED) {
			paint.setAlpha(NOT_ACTIVE_OBJECT_VISIBILITY);
			if (MOD == 34) {
				METRIC_VISIBILITY = ACTIVE_OBJECT_VISIBILITY;
			} else {
				METRIC_VISIBILITY = NOT_ACTIVE_OBJECT_VISIBILITY;
			}
			paint.setAlpha(METRIC_VISIBILITY);
		}
	}
	
	@Override
	protected void drawCanvas(Canvas canvas, float zoom) {
		Paint paint = PaintHelper.getOrdinaryPaint();
		drawObjects(canvas, paint);
		drawMainBitmapWithMetric(canvas, paint);
		findCurrentObjectAndDrawMetric(canvas, paint);
	}
	
	@Override
	protected void drawObjects(Canvas canvas, Paint paint){
		for (Iterator<SimpleObject> iterator = SimpleObjectList.iterator(); iterator.hasNext();) {
			SimpleObject listObject = iterator.next();
			drawSipleObject(listObject, canvas, paint, false);
		}
	}
	
	@Override
	protected void findView() {
		sizeBar = (SeekBar) findViewById(R.id.sizeBar);
		doneButton = (findViewById(R.id.doneButton));
		unDoneButton = (findViewById(R.id.unDoneButton));
		okButton = (findViewById(R.id.fpBtnOK));
		cancelButton = (findViewById(R.id.fpBtnCancel));
		gallery = (Gallery) findViewById(R.id.mygallery);
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		stepNameTextView = (TextView) (findViewById(R.id.stepName));
		stepDescriptionTextView = (TextView) (findViewById(R.id.stepDescription));
	}
	
	@Override
	protected void operationsWithBitmaps() {
		try {
			mainBitmap = Bitmap.createBitmap(tempBitmap.getWidth(),
					tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mainBitmap);
			canvas.drawBitmap(tempBitmap, 0, 0,PaintHelper.getOrdinaryPaint());
			tempBitmap.recycle();
			float mainBitmapPreScale = findBitmapPreScale(mainBitmap);
			oldMainScaleX = mainBitmapPreScale;
			oldMainScaleY = mainBitmapPreScale;
			sampleViewIntervalX = (sizeXofDisplay - mainBitmap.getWidth()* mainBitmapPreScale) / 2;
			sampleViewIntervalY = (sizeYofDisplay - mainBitmap.getHeight() * mainBitmapPreScale) / 2;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroyViewCash() {
		if (sampleView.getDrawingCache() != null) {
			sampleView.getDrawingCache().recycle();
		}
		if (doneButton.getDrawingCache() != null) {
			doneButton.getDrawingCache().recycle();
		}
		if (unDoneButton.getDrawingCache() != null) {
			unDoneButton.getDrawingCache().recycle();
		}
		if (okButton.getDrawingCache() != null) {
			okButton.getDrawingCache().recycle();
		}
		if (cancelButton.getDrawingCache() != null) {
			cancelButton.getDrawingCache().recycle();
		}
		if (topLayout.getDrawingCache() != null) {
			topLayout.getDrawingCache().recycle();
		}
	}

	@Override
	protected void init() {
		canselBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_send_to_imagic);
		upBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_gallery);
		downBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_photo);
		rotationBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_rotation);
		reflectionBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_reflection);
		scaleBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_incr);

		// The cancel-area icon uses the send-to-app image; actionUp calls sendToMagic for this
		// area when MOD is 40.
		canselBitmapActive = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_send_to_imagic_active);

		upBitmapActive = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_gallery_active);
		downBitmapActive = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_photo_active);
		rotationBitmapActive = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.icon_rotation_active);
		reflectionBitmapActive = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.icon_reflection_active);
		scaleBitmapActive = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_incr_active);
		newMatrix = new Matrix();
	}
 
	/**
	 * Does nothing on an empty list. Otherwise, for every face, reloads the picture from its
	 * stored URI and crops it, though cutCurrentObject only crops the current face.
	 */
	public void reCreateBitmapInBackGround(){
		if(!(SimpleObjectList.size() > 0)) return;
		for (Iterator<SimpleObject> iterator = SimpleObjectList
				.iterator(); iterator.hasNext();) {
			SimpleObject listObject = iterator.next();
			((FaceObject)listObject).reCreateBitmapFromImageUriOld(this, PRESCALE_BITMAP_CONSTANT);
			cutCurrentObject(listObject);
		}
	}
	
	/**
	 * Runs reCreateBitmapInBackGround with an optional progress dialog; work happens only when
	 * exactly one id is passed. It shares the progressDialog field with DownloadTemplateTask.
	 */
	class reCreateBitmapTask extends AsyncTask<Long, Long, Long> {
		private long id;
		private boolean showProgressBar;

		public reCreateBitmapTask(boolean showProgressBar) {
			this.showProgressBar = showProgressBar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgressBar) {
				progressDialog = ProgressDialog.show(AddFacesActivity.this,
					getResources().getString(R.string.progressDialogLoadingTitle),
					getResources().getString(R.string.progressDialogLoadingText), true);
			} else {
				progressDialog = null;
			}
		}

		@Override
		protected Long doInBackground(Long... ids) {
			if (ids != null && ids.length == 1) {
				reCreateBitmapInBackGround();
				return ids[0];
			}
			return null;
		}

		@Override
		protected void onPostExecute(Long id) {
			super.onPostExecute(id);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
	/**
	 * Loads the template bitmap for the given id in the background and stores it in tempBitmap.
	 * onPostExecute reads that field on the UI thread, showing an error dialog when it is null and
	 * otherwise continuing the setup.
	 */
	class DownloadTemplateTask extends AsyncTask<Long, Long, Long> {
		private long id;
		private boolean showProgressBar;

		public DownloadTemplateTask(boolean showProgressBar) {
			this.showProgressBar = showProgressBar;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgressBar) {
				progressDialog = ProgressDialog.show(AddFacesActivity.this,
						getResources().getString(R.string.progressDialogLoadingTitle),
						getResources().getString(R.string.progressDialogLoadingText), true);
			} else {
				progressDialog = null;
			}
		}

		@Override
		protected Long doInBackground(Long... ids) {
			if (ids != null && ids.length == 1) {
				tempBitmap = BitmapParamHelper.openShablonAccordingDownloadStatus(ids[0], AddFacesActivity.this);
				id = ids[0];
				return ids[0];
			}
			return null;
		}

		@Override
		protected void onPostExecute(Long id) {
			super.onPostExecute(id);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if(tempBitmap == null) DialogHelper.showDialog(AddFacesActivity.this, "", R.string.internetErrorTitle, R.string.internetErrorMessage);
			else onPostExequteDownloadTemplateTask();
		}
	}
	
	@Override
	protected void actionUp() {
		Resources r = getResources();
		float realX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				realCoordinatesX, r.getDisplayMetrics());
		float realY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				realCoordinatesY, r.getDisplayMetrics());
		if (STATUS == 42 && MOD == 40) {
			if (getCurrentSimpleObject().isCanselArea(realX, realY, 1)) {
				sendToMagic();
			}
			sampleView.invalidate();
		}
		if (STATUS == 42 && MOD == 38) {
			if (getCurrentSimpleObject().isUpArea(realX, realY, 1)) {
				upCurrentSimpleObject();
			}
			sampleView.invalidate();
		}
		if (STATUS == 42 && MOD == 39) {
			if (getCurrentSimpleObject().isDownArea(realX, realY, 1)) {
				downCurrentSimpleObject();
			}
			sampleView.invalidate();
		}
		if (STATUS == 42) {
			STATUS = 43;
		}
		MOD = 34;
	}

	/**
	 * Copies the current face's bitmap and hands it to SendImageToIMagicHelper with the run
	 * constant from the application settings map and the minimum version. The returned URI is
	 * loaded later, when the request code matches getRunAppConst in onActivityResultImageCommon.
	 * The copy is recycled afterwards.
	 */
	public void sendToMagic(){
		Bitmap bitmap = null;
		
		for (Iterator<SimpleObject> iterator = SimpleObjectList
				.iterator(); iterator.hasNext();) {
			SimpleObject listObject = iterator.next();
			if (listObject.IS_CURRENT_OBJECT) {
				bitmap = ((FaceObject)listObject).bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
		}
		if(bitmap != null){
			ApplicationSettings applicationSettings = ApplicationSettingsFactory
					.createApplicationSettings(this);
			Map<FaceInCardApplicationParams, Integer> faceInCardMap = (Map<FaceInCardApplicationParams, Integer>) applicationSettings
					.getSettings().get(ApplicationParams.EXTRA_PARAMS);
			int runConst = faceInCardMap.get(FaceInCardApplicationParams.RUN_IMAGE_APPLICATION_CONST);
			
			imageUriObjectTemp = SendImageToIMagicHelper.runOrDownloadAnotherApp(this,
					bitmap, imageUriObjectTemp, runConst, getMinimalVersionOfIMagic());
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
	
	protected int getMinimalVersionOfIMagic(){
		return minVersionOfImagic;
	}
	
	@Override
	protected void identificationOfIconArea(SimpleObject listObject, float realX, float realY, float scaleFactor){
		if (listObject.isScaleArea(realX, realY, scaleFactor)) {
			actionInCaseScaleArea(listObject);
		}
		if (listObject.isRotationArea(realX, realY, scaleFactor)) {
			STATUS = 42;
			MOD = 37;
			oldRotation = listObject.rotation;
		}
		if (listObject.isReflectionArea(realX, realY, scaleFactor)) {
			STATUS = 42;
			MOD = 41;
			// toggle between reflected (39) and not reflected (38)
			if(listObject.REFLECTION_MOD == 39) listObject.REFLECTION_MOD = 38;
			else listObject.REFLECTION_MOD = 39;
		}
		if (listObject.isUpArea(realX, realY, scaleFactor)) {
			STATUS = 42;
			listObject.UP = true;
			MOD = 38;
		}
		if (listObject.isDownArea(realX, realY, scaleFactor)) {
			STATUS = 42;
			listObject.DOWN = true;
			MOD = 39;
		}
		if (listObject.isCanselArea(realX, realY, scaleFactor)) {
			STATUS = 42;
			MOD = 40;
		}
	}
	
	/**
	 * Works like replaceObject, but the layout also shows a thumbnail of imageUriExtras bounded by
	 * 100x100. Tapping the thumbnail recycles it, closes the dialog and loads the full image into
	 * the current face. If the thumbnail fails to load, the ImageView stays empty with no
	 * listener, and any exception is ignored.
	 */
	protected void replaceObjectWithExtraImage() {
		Log.e("IMAGIC", "createNewWallpaper");
		Builder helpBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this,
						android.R.style.TextAppearance_Theme_Dialog));
		helpBuilder.setTitle("Create new object");
		LayoutInflater inflater = getLayoutInflater();
		View layout1 = inflater.inflate(R.layout.pop_up_create_user_wallpaper_extra_image, null);
		helpBuilder.setView(layout1);
		helpBuilder.setNeutralButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	
						saveCanvasTranslation(null);
					}
				});
		replaceObjectDialog = helpBuilder.create();
		replaceObjectDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {						
						saveCanvasTranslation(null);
						replaceObjectDialog.dismiss();
					}
				});
		ImageView iv = (ImageView) layout1.findViewById(R.id.imageViewAddExtraImage);
		try{
			b = BitmapParamHelper.loadScaledBitmap(this, Uri.parse(imageUriExtras), 100, 100, true);
			if(b != null){
				iv.setImageBitmap(b);
				iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						recycleBitmap();
						replaceObjectDialog.dismiss();
						insertExtraImage(null);
					}
				});
			}
		}catch (Exception e) {
		}
		replaceObjectDialog.show();
	}
	
	/**
	 * Releases the thumbnail held in b.
	 */
	protected void recycleBitmap(){
  	  if(b != null) b.recycle();
    }
	
	/**
	 * Takes no backup of its own; the selected face's backup was already stored in tempFaceObject
	 * at selection.
	 */
	public void insertExtraImage(View view) {
		replaceObjectDialog.dismiss();
		createObjectFromUri(Uri.parse(imageUriExtras));
	}
}
