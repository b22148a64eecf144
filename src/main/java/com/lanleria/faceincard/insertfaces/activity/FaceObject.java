/*
 * A face picture placed over a base image that keeps a saved copy of its placement (centre,
 * lenghX/lenghY, rotation, scale, reflection) beside the live values from SimpleObject. The
 * constructor takes the first snapshot, and copyMetricToOld and copyOldMetric refresh it.
 * restoreMetric writes the snapshot back onto the live fields. Touch hit-testing uses the face
 * Rect. The copy methods duplicate the bitmap but share the Rect, and uriOld lets
 * reCreateBitmapFromImageUriOld reload the picture.
 */
package com.lanleria.faceincard.insertfaces.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.lanleria.android.imagecommon.canvas.staff.SimpleObject;
import com.lanleria.android.imagecommon.operations.bitmap.BitmapParamHelper;
import com.lanleria.android.imagecommon.operations.bitmap.MemoryHelper;

public class FaceObject extends SimpleObject {
	public float centerXOld;
	public float centerYOld;
	public float lenghXOld;
	public float lenghYOld;
    public float rotationOld;
    public float scaleXOld;
    public float scaleYOld;
    public int    reflectionOld;
	/**
	 * Null until copyOldMetric or a copy method supplies one; while null,
	 * reCreateBitmapFromImageUriOld leaves the bitmap unchanged.
	 */
	public Uri    uriOld;
	
	public Rect face;
	
	/**
	 * Strict comparisons exclude the border, and face must be non-null: with face (10, 20, 110,
	 * 220), the point (50, 100) hits, while (10, 100) misses because 10 > 10 is false.
	 */
	@Override
	public boolean isCurrentObjectArea(float corX, float corY) {
		return corX < this.face.right && 
				corX > this.face.left && 
				corY < this.face.bottom &&
				corY > this.face.top; 
	}
	
	/**
	 * The implicit super() runs first, and copyFaceObject then overwrites the copied fields, so
	 * obj and its bitmap must be non-null.
	 */
	public FaceObject(FaceObject obj){
		
		copyFaceObject(obj);
	}
	

    /**
     * Snapshots another object's live placement with the given uri and leaves this object's live
     * fields untouched.
     */
    public void copyOldMetric(FaceObject object, Uri uri){
    	centerXOld = object.centerX;
    	centerYOld = object.centerY;
    	
    	lenghXOld = object.lenghX;
    	lenghYOld = object.lenghY; 
        
    	rotationOld = object.rotation;
    	scaleXOld = object.scaleX;
	    scaleYOld = object.scaleY;
    	
    	uriOld = uri;
    	reflectionOld = object.REFLECTION_MOD;
    }
    
    public void copyMetricToOld(){
    	centerXOld = centerX;
    	centerYOld = centerY;
    	
    	lenghXOld = lenghX;
    	lenghYOld = lenghY; 
        
    	rotationOld = rotation;
    	scaleXOld = scaleX;
	    scaleYOld = scaleY;
    	reflectionOld = REFLECTION_MOD;
    }
    
    public void copyMetricWithBitmap(FaceObject object){
        bitmap = object.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            	
        this.centerX = object.centerX;
        this.centerY = object.centerY;
        
        // Only the reference is copied, so both objects share one Rect, and changing it moves the
        // hit area of both.
        this.face = object.face;
        
        this.lenghX = object.lenghX;
        this.lenghY = object.lenghY; 
        
	    this.rotation = object.rotation;
	    this.scaleX = object.scaleX;
	    this.scaleY = object.scaleY;
        
	    this.sizeXofDisplay = object.sizeXofDisplay;
	    this.sizeYofDisplay = object.sizeYofDisplay;
	    
	    this.mainBitmapWidth = object.mainBitmapWidth;
	    this.mainBitmapHeight = object.mainBitmapHeight;
	    
	    this.id = object.id;
	    
	    this.REFLECTION_MOD = object.REFLECTION_MOD;
	    
    	// the current metric of the source becomes the saved one
    	centerXOld = object.centerX;
    	centerYOld = object.centerY;
    	
    	lenghXOld = object.lenghX;
    	lenghYOld = object.lenghY; 
        
    	rotationOld = object.rotation;
    	scaleXOld = object.scaleX;
	    scaleYOld = object.scaleY;
    	
    	// Unlike the placement fields above, the uri and reflection come from the source's saved
    	// values, not its live ones.
    	uriOld = object.uriOld;
    	reflectionOld = object.reflectionOld;
    }

    /**
     * The saved snapshot is copied as well, so restoreMetric on the copy returns to the source's
     * snapshot rather than its current placement.
     */
    public void copyFaceObject(FaceObject object){
        // Bitmap.copy makes a separate mutable pixel buffer, so drawing on one object's bitmap
        // leaves the other's alone.
        bitmap = object.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            	
        centerX = object.centerX;
	    centerY = object.centerY;
	    
	    face = object.face;
	        
	    lenghX = object.lenghX;
	    lenghY = object.lenghY; 
        
	    rotation = object.rotation;
	    scaleX = object.scaleX;
	    scaleY = object.scaleY;
        
	    sizeXofDisplay = object.sizeXofDisplay;
	    sizeYofDisplay = object.sizeYofDisplay;
	    
	    mainBitmapWidth = object.mainBitmapWidth;
	    mainBitmapHeight = object.mainBitmapHeight;
	    
	    id = object.id;
	    
	    REFLECTION_MOD = object.REFLECTION_MOD;
	    
	    centerXOld = object.centerXOld;
    	centerYOld = object.centerYOld;
    	
    	lenghXOld = object.lenghXOld;
    	lenghYOld = object.lenghYOld; 
        
    	rotationOld = object.rotationOld;
    	scaleXOld = object.scaleXOld;
	    scaleYOld = object.scaleYOld;
    	
    	uriOld = object.uriOld;
    	reflectionOld = object.reflectionOld;
	    
	    REFLECTION_MOD = object.REFLECTION_MOD;
	    
    }
	
    /**
    * Creates the object and saves its initial metric as the old one.
    *
    * @param face - face Rect, used as the touch area of the object
    */
	public FaceObject(Activity context, Bitmap bitmap, float realToDisplayMainBitmapScale, 
			float sizeXofDisplay, float sizeYofDisplay, int mirrorType,
			float mainBitmapWidth, float mainBitmapHeight,
			Rect face) {
		super(context, bitmap,  realToDisplayMainBitmapScale,
				sizeXofDisplay,  sizeYofDisplay, mirrorType,
				mainBitmapWidth, mainBitmapHeight);
		
		this.face = face;
		
		// Taken after super, so a fresh object's snapshot holds the values the base constructor
		// set.
		centerXOld = centerX;
		centerYOld = centerY;
		
		lenghXOld = lenghX;
		lenghYOld = lenghY; 
		       
		rotationOld = rotation;
		scaleXOld = scaleX;
	    scaleYOld = scaleY;
		
		uriOld = null;
		
		reflectionOld = REFLECTION_MOD;
	}
	
	/**
	 * Only placement and reflection roll back; bitmap, face, id and uriOld stay as they are.
	 */
	public void restoreMetric(){
		centerX = centerXOld;
		centerY = centerYOld;
		
		lenghX = lenghXOld;
		lenghY = lenghYOld; 
        
		rotation = rotationOld;
	    scaleX = scaleXOld;
	    scaleY = scaleYOld;
		
		REFLECTION_MOD = reflectionOld;
	}
	
	/**
	 * The target size is the display size times ratio, truncated: a 1080x1920 display with ratio
	 * 0.5 asks for 540x960.
	 */
	public void reCreateBitmapFromImageUriOld(Activity context, float ratio){
		if (uriOld != null){
				bitmap = BitmapParamHelper.loadScaledBitmap(context, 
						uriOld, 
						(int)(MemoryHelper.getDisplayWidth(context) * ratio), 
						(int)(MemoryHelper.getDisplayHeight(context) * ratio), 
						true);
		}
	}
	
}
