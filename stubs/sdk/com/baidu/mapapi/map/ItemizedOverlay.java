// Plain stand-in for the Baidu map SDK's marker layer: it keeps its markers; the map draws them and calls onTap.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> {

	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable mark, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
