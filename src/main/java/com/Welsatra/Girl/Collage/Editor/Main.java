package com.Welsatra.Girl.Collage.Editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.customGallery.GalleryAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.helper.PagerGalleryAdapter;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;

/**
 * Start screen: the user pages through collage templates, picks images in a multi-select gallery,
 * and the result is handed on to Editor.
 */
public class Main extends Activity implements View.OnClickListener, CirclePageIndicator.PageNumEvent{
	private static final int NUM_PAGES = 5;
	/**
	 * Absolute template index, made from the page offset in collageTemplate plus the tapped
	 * position on that page.
	 */
	public static int selectedTemplate = 0;
	public static int _Counter = 0;
	private static ArrayList<String> _SelectedImagePath = new ArrayList<String>();
	private CirclePageIndicator _Indicator;
	private ViewPager _Pager;
	private PagerGalleryAdapter _PagerAdapter;
	static AdRequest adRequest;
	public static InterstitialAd interstitial;
	/**
	 * Lets the static openGallery start an activity for a result. It points at the most recently
	 * created Main.
	 */
	private static Main _MainInstance; //Static instance of Main activity to be used inside the openGallery() method
	private ArrayList<Uri> _ChosenImageUri = new ArrayList<Uri>();
	public static Context context;
	public static boolean adCounter = false;
	public static int collageTemplate;
	private RelativeLayout BannerLayout;
	AdView adView;		
	GalleryAdapter adapter;
	
	public void onClick(View v) {
	 	  
	}
	
	public void onPagerSelectedPage(int position) {
		// Each pager page holds 12 templates, so page 2 gives an offset of 24.
		collageTemplate = position * 12;
	}
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.main);
	      //Set global variable context from this Main layout
	      context=getApplicationContext();
	      // Must be set before openGallery can be called, or that method fails with a null
	      // reference.
	      _MainInstance = this; //Saves this Main activity in order to reuse it inside the openGallery() method
	      _SelectedImagePath.clear();
	      
	      
	      //Interstitial ad
	      interstitial = new InterstitialAd(this);
	      interstitial.setAdUnitId(getString(R.string.interestialAdMob));	
	      
		   adRequest = new AdRequest.Builder().build();
		   interstitial.loadAd(adRequest);
		   
		  // After the ad is closed a new one is loaded right away for the next show. The activity
		  // finishes only when the ad was shown from onBackPressed.
		  interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					interstitial.loadAd(adRequest);
					if(finish)
						finish();
				}			
			});
	      
	      _Indicator = (CirclePageIndicator)findViewById(R.id.circleViewHolderRelativeLayout).findViewById(R.id.circle);
	      _Pager = (ViewPager)findViewById(R.id.pager);
	      
          _Indicator.setActivity(this);
          _PagerAdapter = new PagerGalleryAdapter(this);
          _Pager.setAdapter(_PagerAdapter);
          
          final float density = getResources().getDisplayMetrics().density;
          _Indicator.setRadius(getResources().getDimension(R.dimen.circleRadius));
          _Indicator.setFillColor(getResources().getColor(R.color.innerOfSelectedCircleColor)); //Inner circle color for selected view
          _Indicator.setPageColor(getResources().getColor(R.color.innerOfCircleColor)); //Inner circle color for unselected views
          _Indicator.setStrokeColor(getResources().getColor(R.color.outerOfCircleColor)); //Outer circle color for all views
          _Indicator.setStrokeWidth(1.5f*density);
          
          _Indicator.setViewPager(_Pager);
          
          initImageLoader();      
          
          /************Ad Mob**********************/
		  BannerLayout = (RelativeLayout) findViewById(R.id.adsdkContent);

		  adView = (AdView) findViewById(R.id.adView);
		  GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		  adView.loadAd(new AdRequest.Builder().build());
		  Log.v("LoadAd", "loaded Ad setting listener");

		  adView.setAdListener(new AdListener() {
			  
			  @Override
			  public void onAdLoaded() {
				  BannerLayout.setVisibility(View.VISIBLE);
				  // Moves the indicator down so the banner, which is visible only once an ad has
				  // loaded, does not cover it.
				  _Indicator.setPadding(0, (int)getResources().getDimension(R.dimen.paddingTopWithBanner), 0, 0);
			  }         
		  });
	      /*************Ad Mob end**************************/
	}
	
	public static void openGallery(Context con, int position)
    {
          _SelectedImagePath.clear(); //To make sure the _SelectedImagePath is empty before being used
          _MainInstance._ChosenImageUri.clear();
          // Example: on page 1 (offset 12), tapping position 3 selects template 15.
          selectedTemplate = collageTemplate + position;
          //开始Gallery选择界面
			_MainInstance.startActivityForResult(new Intent("luminous.ACTION_MULTIPLE_PICK"), 200);
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the request code passed from openGallery, so only results from the gallery picker
		// are handled here.
		if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			String[] all_path = data.getStringArrayExtra("all_path");
			// With no image chosen there is no collage to open, so the start screen stays.
			if (all_path == null || all_path.length == 0)
				return;

			//Loops on all the paths inside the all_path variable which was posted from the multi-Image selection activity
			for (String string : all_path) {
				_ChosenImageUri.add(Uri.parse(new File(string).toString()));
				//Adds the string into the _SelectedImagePath ArrayList
				_SelectedImagePath.add(string);
			}
			
			Intent i = new Intent(Main.this, Editor.class);
			// The list of paths is cleared again in onResume and openGallery, so Editor must read
			// it from the intent on arrival.
			i.putStringArrayListExtra("arrayOfStrings", _SelectedImagePath); //passing the _SelectedImagePath pathes of images
			i.putExtra("arrayOfUris", _ChosenImageUri); //passing the _ChosenImageUri uris of images
			i.putExtra("collageTemplate", selectedTemplate); //passing the collageTemplate type
			startActivity(i);
			return;
		}
	}
	
	
	// Resolves a content Uri to its file path
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to this activity's lifecycle. If the cursor has no row,
		// getString fails.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	ImageView imgSinglePick;
	String action;
	ViewSwitcher viewSwitcher;
	ImageLoader imageLoader;

	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions).memoryCache(
				new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		handler = new Handler();
	}

	GridView gridGallery;
	Handler handler;

	
	@Override
	public void onResume() {
	    super.onResume();
	    _SelectedImagePath.clear();  //Empties the _SelectedImagePath to avoid duplication 
	    //Sets the template offset of the current page
	    collageTemplate = 12 * _Indicator.getCurrentPage();
	      
	      //Ad request
		  if (interstitial!=null && !interstitial.isLoaded()) {
			  interstitial.loadAd(adRequest);
		  }
	}
	
	
	boolean finish = false;
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	

	@Override	
	public void onBackPressed() {
		System.gc();
		if(interstitial.isLoaded())
		{
			interstitial.show();
			// Lets onAdClosed finish the activity once the user dismisses the interstitial shown
			// here.
			finish = true;
		}
		else	
			finish();
	}
}
