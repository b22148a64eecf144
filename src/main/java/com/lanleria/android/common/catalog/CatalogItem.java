/*
 * Builds a tree of catalog entries through add() and searches it depth first by id. Each node
 * carries a name, a tag, a preview resource id and an optional icon resource.
 */
package com.lanleria.android.common.catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the catalog tree. A leaf has no children list at all.
 */
public class CatalogItem {

	private long id;
	private String name;
	private String tag;
	private int previewResId;
	private Integer iconType = null;
	/**
	 * Stays null until the first add(), so callers of getChildren must handle null for a leaf.
	 */
	private List<CatalogItem> children = null;

	public CatalogItem(long id, String name, String tag, int previewResId) {
		this.id = id;
		this.name = name;
		this.tag = tag;
		this.previewResId = previewResId;
	}

	public void add(CatalogItem child) {
		if (children == null) {
			children = new ArrayList<CatalogItem>();
		}
		children.add(child);
	}

	/**
	 * Searches this item and everything below it; null when nothing has the id.
	 */
	public CatalogItem getById(long id) {
		if (this.id == id) {
			return this;
		}
		if (children != null) {
			for (CatalogItem child : children) {
				// Depth first, so the first match in child order wins: with duplicate ids, the
				// item in the earlier subtree is returned.
				CatalogItem found = child.getById(id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTag() {
		return tag;
	}

	public int getPreviewResId() {
		return previewResId;
	}

	public List<CatalogItem> getChildren() {
		return children;
	}

	public void setIconType(Integer iconType) {
		this.iconType = iconType;
	}

	public Integer getIconType() {
		return iconType;
	}
}
