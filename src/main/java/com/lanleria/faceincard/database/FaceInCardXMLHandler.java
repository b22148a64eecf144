/*
 * Collects a SAX parse into a FaceInCardItemsList kept in a static field, which callers read with
 * getFaceInCardItemsList once parsing ends. A maintag element starts a new list. Each item element
 * appends its attributes, one value per list, and its collected text when it ends; a parentTitle
 * element's text is appended when it ends. Index i then describes the same item in every list only
 * if each item contains exactly one parentTitle.
 */
package com.lanleria.faceincard.database;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FaceInCardXMLHandler extends DefaultHandler {

	/**
	 * Static, so all handler instances share it, and it keeps the last parse's result until the
	 * next maintag replaces it.
	 */
	public static FaceInCardItemsList FaceInCardItemsList = null;

	/**
	 * Set between a start tag and the next end tag; characters collects text only while it is
	 * true.
	 */
	Boolean currentElement = false;
	String currentValue = null;

	public static FaceInCardItemsList getFaceInCardItemsList() {
		return FaceInCardItemsList;
	}

	public static void setFaceInCardItemsList(FaceInCardItemsList FaceInCardItemsList) {
		FaceInCardXMLHandler.FaceInCardItemsList = FaceInCardItemsList;
	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		// The text resets at every start tag, and collection stops at any end tag. For an item
		// with nested children, setItem therefore gets its last child's text; for example, item >
		// parentTitle "X" gives item "X".
		currentValue = "";

		if (localName.equals("maintag")) {
			/** Start */
			FaceInCardItemsList = new FaceInCardItemsList();
		} else if (localName.equals("item")) {
			/** Get attribute value */
			String attrPrevId = attributes.getValue("prevId");
			// A missing attribute yields null, which is stored so the lists stay aligned.
			FaceInCardItemsList.setPrevId(attrPrevId);
			String attrURL = attributes.getValue("URL");
			FaceInCardItemsList.setURL(attrURL);
			String attrImgId = attributes.getValue("imgId");
			FaceInCardItemsList.setImgId(attrImgId);
			String attrDownloadStatus = attributes.getValue("downloadStatus");
			FaceInCardItemsList.setDownloadStatus(attrDownloadStatus);
			String attrTitle = attributes.getValue("title");
			FaceInCardItemsList.setTitle(attrTitle);
			String attrIsFree = attributes.getValue("isFree");
			FaceInCardItemsList.setIsFree(attrIsFree);
			String attrFromDatabaseVersion = attributes.getValue("fromDatabaseVersion");
			FaceInCardItemsList.setFromDatabaseVersion(attrFromDatabaseVersion);
			String attrPriority = attributes.getValue("priority");
			FaceInCardItemsList.setPriority(attrPriority);
			String attrIsUpdated = attributes.getValue("isUpdated");
			FaceInCardItemsList.setIsUpdated(attrIsUpdated);
			String attrFaces = attributes.getValue("faces");
			FaceInCardItemsList.setFaces(attrFaces);
			
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;

		/** Set value */
		if (localName.equalsIgnoreCase("parentTitle")) {
			FaceInCardItemsList.setParentTitle(currentValue);
		} else if (localName.equalsIgnoreCase("item")) {
			FaceInCardItemsList.setItem(currentValue);
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may deliver an element's text in several chunks; all of them are kept.
		if (currentElement) {
			currentValue += new String(ch, start, length);
		}
	}
}
