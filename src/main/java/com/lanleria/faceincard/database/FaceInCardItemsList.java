/*
 * Holds parsed XML items as parallel lists inherited from SitesList plus a faces list, all indexed
 * by item position; setFaces appends, and clear empties every list, faces included, so one object
 * can be refilled.
 */
package com.lanleria.faceincard.database;

import com.lanleria.android.imagecommon.database.SitesList;

import java.util.ArrayList;

public class FaceInCardItemsList extends SitesList {

	
	protected ArrayList<String> faces = new ArrayList<String>();
	
	public ArrayList<String> getFaces() {
		return faces;
	}
	public void setFaces(String faces) {
		this.faces.add(faces);
	}
	@Override
	public boolean clear() {

		this.parentTitle.clear();
		this.item.clear();
		this.prevId.clear();
		this.URL.clear();
		this.imgId.clear();
		this.downloadStatus.clear();
		this.title.clear();
		this.isFree.clear();
		this.fromDatabaseVersion.clear();
		this.priority.clear();
		this.isUpdated.clear();
		this.faces.clear();
		
		return true;
	}

}
