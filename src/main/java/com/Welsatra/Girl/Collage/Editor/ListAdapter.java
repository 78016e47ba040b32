/*
 * Supplies thumbnail images to an adapter view, one for each drawable whose name is a category
 * prefix followed by an index. The constructor resolves every resource id up front, and getCount
 * reports how many ids there are. getView inflates list_item rows, puts the matching image into
 * sticker_thumb, and reuses recycled rows through a ViewHolder kept in the row's tag.
 */
package com.Welsatra.Girl.Collage.Editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListAdapter extends BaseAdapter { 
	private Context mContext;
	private Integer[] mThumbIds= {};
	String mCategoryName;
	
	
		// Constructor
		public ListAdapter(Context c, int numOfItems, String categoryName){
			mContext = c;
			mThumbIds = new Integer [numOfItems];
			mCategoryName = categoryName;
			for(int i=0;i<mThumbIds.length;i++)
			{
				// For categoryName "sticker" and numOfItems 3, this looks up the drawables
				// sticker0, sticker1 and sticker2, and getIdentifier gives 0 for a name with no
				// drawable.
				mThumbIds[i] = mContext.getResources().getIdentifier(mCategoryName + String.valueOf(i), "drawable", mContext.getPackageName());
			}
		}
		
		public int getCount() {
			return mThumbIds.length;
					
		}
		
		/**
		 * The item and the item id are both the position itself, not the drawable id.
		 */
		public Object getItem(int position) {
			return position;
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
	    	   View v = convertView;
	           ViewHolder holder;
	           
	           // A row is inflated and its holder stored as the tag only when no recycled view is
	           // offered, and otherwise the holder is read back from the tag.
	           if(convertView == null)
	           {
	            	v = ((LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))
		   					.inflate(R.layout.list_item, null, true);
		   			
		   			holder = new ViewHolder();
		   			holder.image = (ImageView) v.findViewById(R.id.sticker_thumb);
		   			
		   			holder.image.setImageResource(mThumbIds[position]);
		   			
		   			v.setTag(holder);
	           }
	           else
	           {
	        	   holder = (ViewHolder) v.getTag();
	           }
	           holder.image.setImageResource(mThumbIds[position]);
	           return v;
		}

	
	    private class ViewHolder 
	    {
	        public ImageView image;
	        public LinearLayout linearLay;
	        public TextView text;
	    }
	    
	    	    
	    int[] colors = {0,
				 16777215,
				 16776960,
				 65280,
				 65535,
				 255,
				 16711935,
				 12658477,
				 15539236,
				 15817252,
				 16225054,
				 16494651,
				 16576033,
				 9225791,
				 3781962,
				 26679,
				 2274675,
				 43421,
				 2730978,
				 29116,
				 3027346,
				 1774692,
				 6696337,
				 10354781,
				 13898842,
				 15539833,
				 13087385,
				 10061429,
				 7562071,
				 5457729,
				 13016173,
				 10910802,
				 9200185,
				 7687204,
				 4333835};
}
