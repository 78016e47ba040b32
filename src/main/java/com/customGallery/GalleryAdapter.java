/*
 * Holds the picker's items in one list and shows each as a cell built from gallery_item. The image
 * is loaded from its file path by ImageLoader, and a check mark is shown while the item is
 * selected. The selected flag lives on each CustomGallery item, so getSelected and getView both
 * read the same state.
 */
package com.customGallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Welsatra.Girl.Collage.Editor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The picker's cells: each image with a check mark over it while it is chosen. */
public class GalleryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();

	public GalleryAdapter(Context c, ImageLoader imageLoader) {
		inflater = LayoutInflater.from(c);
		this.imageLoader = imageLoader;
	}

	public int getCount() {
		return data.size();
	}

	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends rather than replaces, so calling it twice would list the images twice.
	 */
	public void addAll(ArrayList<CustomGallery> files) {
		data.addAll(files);
		notifyDataSetChanged();
	}

	/**
	 * Builds a new list on each call, in the order the items were added.
	 */
	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();
		for (CustomGallery item : data)
			if (item.isSelected)
				selected.add(item);
		return selected;
	}

	public void changeSelection(View v, int position) {
		CustomGallery item = data.get(position);
		item.isSelected = !item.isSelected;
		// Updates the visible cell directly instead of calling notifyDataSetChanged, so the whole
		// grid is not rebound.
		v.findViewById(R.id.imgQueueMultiSelected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.gallery_item, parent, false);
		CustomGallery item = data.get(position);
		imageLoader.displayImage("file://" + item.sdcardPath, (ImageView) convertView.findViewById(R.id.imgQueue));
		// Set every time because recycled views keep the previous item's mark.
		convertView.findViewById(R.id.imgQueueMultiSelected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
