/*
 * Keys for the app-specific entries ApplicationSettings stores under EXTRA_PARAMS.
 */
package com.lanleria.faceincard.settings;

public enum FaceInCardApplicationParams {
	RUN_SGALLERY_CONST, 
	RUN_IMAGE_APPLICATION_CONST, 
	HAS_VIDEO_TUTORIAL;
}
