/*
 * Collects catalog entry fields while the XML is parsed. Each setter appends, so the i-th element
 * of every list belongs to the i-th item only when every setter is called once per item. Getters
 * return the live lists themselves, so callers see later appends and their own changes go into
 * this object. clear empties all lists before a new parse.
 */
package com.lanleria.android.imagecommon.database;

import java.util.ArrayList;

/**
 * Items parsed from the catalog XML in parallel lists. Each setter appends one entry.
 */
public class SitesList {

	/**
	 * Every value is kept as the string read; turning it into numbers or flags is left to the
	 * reader.
	 */
	protected ArrayList<String> parentTitle = new ArrayList<String>();
	protected ArrayList<String> item = new ArrayList<String>();
	protected ArrayList<String> prevId = new ArrayList<String>();
	protected ArrayList<String> URL = new ArrayList<String>();
	protected ArrayList<String> imgId = new ArrayList<String>();
	protected ArrayList<String> downloadStatus = new ArrayList<String>();
	protected ArrayList<String> title = new ArrayList<String>();
	protected ArrayList<String> isFree = new ArrayList<String>();
	protected ArrayList<String> fromDatabaseVersion = new ArrayList<String>();
	protected ArrayList<String> priority = new ArrayList<String>();
	protected ArrayList<String> isUpdated = new ArrayList<String>();

	/**
	 * Always returns true.
	 */
	public boolean clear() {
		parentTitle.clear();
		item.clear();
		prevId.clear();
		URL.clear();
		imgId.clear();
		downloadStatus.clear();
		title.clear();
		isFree.clear();
		fromDatabaseVersion.clear();
		priority.clear();
		isUpdated.clear();
		return true;
	}

	public ArrayList<String> getParentTitle() {
		return parentTitle;
	}

	/**
	 * Appends rather than replaces; a second call for the same item puts this list out of step
	 * with the others.
	 */
	public void setParentTitle(String parentTitle) {
		this.parentTitle.add(parentTitle);
	}

	/**
	 * item and isUpdated have no getter in this class and are reached through the protected
	 * fields.
	 */
	public void setItem(String item) {
		this.item.add(item);
	}

	public ArrayList<String> getPrevId() {
		return prevId;
	}

	public void setPrevId(String prevId) {
		this.prevId.add(prevId);
	}

	public ArrayList<String> getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL.add(URL);
	}

	public ArrayList<String> getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId.add(imgId);
	}

	public ArrayList<String> getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus.add(downloadStatus);
	}

	public ArrayList<String> getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title.add(title);
	}

	public ArrayList<String> getIsFree() {
		return isFree;
	}

	public void setIsFree(String isFree) {
		this.isFree.add(isFree);
	}

	public ArrayList<String> getFromDatabaseVersion() {
		return fromDatabaseVersion;
	}

	public void setFromDatabaseVersion(String fromDatabaseVersion) {
		this.fromDatabaseVersion.add(fromDatabaseVersion);
	}

	public ArrayList<String> getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority.add(priority);
	}

	public void setIsUpdated(String isUpdated) {
		this.isUpdated.add(isUpdated);
	}
}
