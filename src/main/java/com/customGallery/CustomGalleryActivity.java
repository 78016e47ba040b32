/*
 * A multi-image picker screen. It reads every image path from the media store into the adapter.
 * Taps toggle an item's selection, and Done returns the selected paths as a string array under
 * "all_path" with RESULT_OK.
 */
package com.customGallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.Welsatra.Girl.Collage.Editor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** Answers luminous.ACTION_MULTIPLE_PICK: the device's images, taps toggle a check, Done returns "all_path". */
public class CustomGalleryActivity extends Activity {
	GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		adapter = new GalleryAdapter(this, ImageLoader.getInstance());
		GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setAdapter(adapter);
		// The tapped cell view is passed along so its check mark can be shown or hidden at once.
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				adapter.changeSelection(v, position);
			}
		});
		findViewById(R.id.btnGalleryOk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<CustomGallery> selected = adapter.getSelected();
				// Paths keep the adapter's list order, not the order in which they were tapped;
				// with nothing selected the array is empty.
				String[] all_path = new String[selected.size()];
				for (int i = 0; i < all_path.length; i++)
					all_path[i] = selected.get(i).sdcardPath;
				setResult(RESULT_OK, new Intent().putExtra("all_path", all_path));
				finish();
			}
		});
		adapter.addAll(getGalleryPhotos());
	}

	private ArrayList<CustomGallery> getGalleryPhotos() {
		ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
		// Only the DATA column is asked for, so getString(0) below is the file path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		while (cursor.moveToNext()) {
			CustomGallery item = new CustomGallery();
			item.sdcardPath = cursor.getString(0);
			galleryList.add(item);
		}
		cursor.close();
		return galleryList;
	}
}
