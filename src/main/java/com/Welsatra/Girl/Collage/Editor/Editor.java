/*
 * An Android activity that shows one collage template filled with the user's photos and lets the
 * user restyle it with photo filters, frames, background colors and patterns, then save or share
 * the composed layout as an image. onCreate binds the views through Init, reads the image paths
 * and template index from the launching intent, stores both in the application object, and builds
 * the collage with openTemplate through a CollageTemplates instance. Toolbar taps go to onClick,
 * which records a list category and fills the horizontal list, and list taps go to onItemClick,
 * which acts according to that category string. Many fields are static and are overwritten by each
 * onCreate, so static helpers and other classes reach the photos, layouts and this activity
 * through them. Interstitial and banner ads are requested on create, on resume and on taps, and
 * opaliReklamu shows the interstitial when the shared Main.adCounter flag is set.
 */
package com.Welsatra.Girl.Collage.Editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.Ragnarok.BitmapFilter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.helper.CustomDialog;
import com.helper.CustomDialogOk;
import com.helper.Helper;
import com.helper.HorizontalListView;
import com.helper.ImageFilters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Editor extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Index into _PhotosArray of the photo that a list filter is applied to; FilteringImage reads
	 * it both in its background step and again in onPostExecute, so it should not change while a
	 * filter is running.
	 */
	public static int _IdOfSelectedView = 0;
	
	/**
	 * Set to 3 just before the share chooser is started and reset to 0 in onResume once the
	 * activity is back in front.
	 */
	public static int requestCode=0; 

	public static int[] _NewColors;

	public static int _PhotoToSwitch1; // Mislim da ovo nije potrebno :)
	public static int _PhotoToSwitch2; // Mislim da ovo nije potrebno :)
	private ImageView _BackgroundImageView;
	private ImageView _Back;
	private ImageView _FiltersImageView;
	private ImageView _FramesImageView;
	private LinearLayout _BackBck;
	private ImageView _PaletteImageView;
	private ImageView _PatternImageView;
	private ImageView _SaveImageView;
	private ImageView _FrameImageView;
	private ImageView _FrameWithPatternImageView;
	private LinearLayout _ListLinearLayout;

	public static RelativeLayout StickersLayout;
	/**
	 * Cleared every time a list item is applied in onItemClick.
	 */
	public static boolean _Saved = false;
	RelativeLayout BannerLayout;
	AdView adView;
	private ImageView _ShareImageView;

	/**
	 * True only after the "none" entry of the open background submenu was tapped; color picks then
	 * paint StickersLayout's own background instead of re-masking each collage piece, and the
	 * list's back button clears it again.
	 */
	public static boolean bgColorMode = false; // promenljiva mora da bi se
												// razlikovalo
	// promena frame-a i pozadina

	private Animation _AnimationSlide1;
	private Animation _AnimationSlide2;
	private Animation _AnimationSlide3;

	public static Activity activity; // Activity
	static Context c; // Context
	static RelativeLayout MainPictureRelLayout; //layout koji ce biti screenshotovan
	static RelativeLayout MainRelativeLayout; // tu smo stavili samo submenuListView i stikersLayout za menjanje kolaza
	static RelativeLayout FrameLayout;
	static RelativeLayout _ProgressRelativeLayout; // Progress layout
	private static ProgressBar _Spinner; // progress bar za cekanje
	static int _NumOfSelectedCollageTemplate = 0; // koji je pravi kolaz odabran (ima ih 45)
	/**
	 * Static, so it is shared with the other classes that use it; the marker and enable helpers
	 * below walk it by index, and onBackPressed clears it before finishing.
	 */
	public static ArrayList<PhotoImage> _PhotosArray = new ArrayList<PhotoImage>(); // niz slika

	private static ArrayList<String> _SelectedImagePaths = new ArrayList<String>(); // putanje do selektovanih slika

	private HorizontalListView _MenuListView; // lista koja se skrola
	public static boolean swapModeOn = false;
	/**
	 * Holds "filters", "frame_s", "color" or "pattern". It is set only by onClick, together with a
	 * new list adapter, so the list has no items to tap until one of those has run, and
	 * onItemClick and changeBg can compare against it.
	 */
	private String _CurrentListViewCategory;
	/**
	 * onBackPressed reads it to choose between showing a confirmation dialog and finishing at
	 * once; saving or sharing sets it back to false.
	 */
	private boolean _ChangesMade = false; // promenljiva je true ako je neka promena napravljena
	private ImageView _NoneBgSelectedImaageView; // opcije za pozadine
	public ProgressDialog pDialog;
	private LinearLayout _SubmenuBackgroundItemLinearLayout;
	public static InterstitialAd interstitial;
	AdRequest adRequest;
	AdListener listener;
	Uri uri;
	private LinearLayout _SubmenuItemLinearLayout;
	private int _CurrentView = 0;
	private ImageView _SubmenuItem;
	private LinearLayout _SubmenuBackLinearLayout;
	private LinearLayout _SubmenuList;
	private LinearLayout _SubmenuBackgroundOptions;
	private LinearLayout _SubmenuBackgroundLinearLayout;
	/**
	 * Static so that static methods such as openTemplate can build templates without an instance.
	 */
	private static CollageTemplates _CollTemp;
	/**
	 * This activity, kept statically so setFilterFromList and savePhotosToList can reach it from
	 * static code.
	 */
	private static Editor _Editor;

	private int _Scrheight=0; // visina displaya
	private int _Scrwidth=0; // sirina displaya
	
	/**
	 * changeBg walks this list and re-renders each piece's ImageView from its mask resource and
	 * size.
	 */
	private ArrayList<CollageObject> _MasksArray = new ArrayList<CollageObject>();  // niz za sablone

	/**
	 * The order here matters: Init must run before CollageTemplates is constructed, because it
	 * receives StickersLayout, which Init assigns, and the screen size must be measured before it
	 * is passed in; openTemplate runs only after both the template index is read and _CollTemp
	 * exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
			
		// The interstitial is requested right away so that it may already be loaded when
		// opaliReklamu is first called.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interestialAdMob));
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// The static references are assigned before Init and the template code, which reach this
		// activity through them.
		_Editor = this;
		c = this;
		activity= (Activity) c;
		Init();
		DisplayMetrics displaymetrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		set_Scrheight(displaymetrics.heightPixels);
		set_Scrwidth(displaymetrics.widthPixels);
		
		_MenuListView = (HorizontalListView) findViewById(R.id.FilterListView);
		_MenuListView.setOnItemClickListener(this);
		
		_CollTemp = new CollageTemplates(this,_Editor,StickersLayout,get_Scrheight(),get_Scrwidth());

		// Uzimanje podataka iz prethodne aktivnosti
		Intent intent = getIntent();
		// Replaces the static path list with the one from the intent; getStringArrayListExtra
		// gives null when the extra is missing.
		set_SelectedImagePaths(intent
				.getStringArrayListExtra("arrayOfStrings"));
		// When the extra is absent the index defaults to 0, which openTemplate sends to
		// template1_1(0).
		_NumOfSelectedCollageTemplate = intent.getIntExtra("collageTemplate", 0);

		// putanje slika i odabrani kolaz se cuvaju u aplikaciji
		((CollageApplication)this.getApplicationContext())._SelectedImagePath=get_SelectedImagePaths();
		((CollageApplication)this.getApplicationContext())._SelectedCollageId=_NumOfSelectedCollageTemplate; 

		// A new editor always starts outside swap mode, even if an earlier editor left the static
		// flag on.
		swapModeOn = false;
		openTemplate(_NumOfSelectedCollageTemplate);
		//  info koja se prikazuje kada se uđe u editor sa info o tome kako da se promeni postojeca pozadina i da se okace druge slike na kanvas/kolaz
		Toast.makeText(Editor.this, getString(R.string.swapInfo), Toast.LENGTH_LONG).show();
		
		
		// The banner layout is made visible only after an ad has loaded, and only when the display
		// is taller than 480 pixels; an 800-pixel-tall screen shows it, while a 480-pixel one
		// leaves the layout's visibility as it was.
		BannerLayout=(RelativeLayout)findViewById(R.id.adsdkContent);
		adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());	
		Log.v("LoadAd", "loaded Ad setting listener"); 
		adView.setAdListener(new AdListener() { 
			@Override
			public void onAdLoaded() { 
				if (_Scrheight>480) {
					BannerLayout.setVisibility(View.VISIBLE); 
				}
				} 
			});
							

	}

	/**
	 * Finds every view field in the inflated layout and registers this activity as the click
	 * listener for the toolbar buttons and for MainRelativeLayout; the spinner starts out GONE.
	 */
	public void Init()
	{
		_BackgroundImageView = (ImageView) findViewById(R.id.backgroundsImageView);
		_FiltersImageView = (ImageView) findViewById(R.id.imagefiltersImageView);
		_FramesImageView = (ImageView) findViewById(R.id.framesImageView);
		_Back = (ImageView) findViewById(R.id.backImageView);
		_BackBck = (LinearLayout) findViewById(R.id.backBckImageView);
		_SubmenuItem = (ImageView) findViewById(R.id.submenuItem);
		_PaletteImageView = (ImageView) findViewById(R.id.paletteImageView);
		_PatternImageView = (ImageView) findViewById(R.id.patternImageView);
		_FrameImageView = (ImageView) findViewById(R.id.FrameImageView);
		_ShareImageView = (ImageView) findViewById(R.id.sahreImageView);
		_SaveImageView = (ImageView) findViewById(R.id.saveImageView);
		_FrameWithPatternImageView = (ImageView) findViewById(R.id.frameWithPatternImageView);
		_NoneBgSelectedImaageView = (ImageView) findViewById(R.id.noneImageView);
		_Spinner = (ProgressBar) findViewById(R.id.progressBar1);
		_Spinner.setVisibility(View.GONE);
		MainRelativeLayout = (RelativeLayout) findViewById(R.id.MainRelativeLayout);
		_AnimationSlide1 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide);
		_AnimationSlide2 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide_from_top);
		_AnimationSlide3 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide_from_bottom);
		StickersLayout = (RelativeLayout) findViewById(R.id.CollageRelativeLayout);
		MainPictureRelLayout = (RelativeLayout) findViewById(R.id.mainPictureRelativeLayout);
		FrameLayout = (RelativeLayout) findViewById(R.id.FrameRelativeLayout);
		_SubmenuList = (LinearLayout) findViewById(R.id.submenuWithListLinearLayout);
		_SubmenuBackgroundLinearLayout = (LinearLayout) findViewById(R.id.submenuBackgrounLinearLayout);
		_ProgressRelativeLayout = (RelativeLayout) findViewById(R.id.progresRelativeLayout);
		_ListLinearLayout = (LinearLayout) findViewById(R.id.listLinearLayout);
		_SubmenuItemLinearLayout = ((LinearLayout) findViewById(R.id.submenuItemLinearLayout));
		_SubmenuBackgroundItemLinearLayout = ((LinearLayout) findViewById(R.id.submenuBackgroundItemLinearLayout));
		_SubmenuBackLinearLayout = ((LinearLayout) findViewById(R.id.submenuBackLinearLayout));
		_SubmenuBackgroundOptions = ((LinearLayout) findViewById(R.id.submenuBackgroundOptions));
		_BackgroundImageView.setOnClickListener(this);
		_FiltersImageView.setOnClickListener(this);
		_FramesImageView.setOnClickListener(this);
		_BackBck.setOnClickListener(this);
		_Back.setOnClickListener(this);
		_PaletteImageView.setOnClickListener(this);
		_PatternImageView.setOnClickListener(this);
		_ShareImageView.setOnClickListener(this);
		_SaveImageView.setOnClickListener(this);
		_NoneBgSelectedImaageView.setOnClickListener(this);
		MainRelativeLayout.setOnClickListener(this);

	}

	/**
	 * For "color", every collage piece gets a new bitmap built from bgResource and that piece's
	 * own mask resource, height and width, so all pieces change color together and numOfPos is
	 * ignored (onItemClick passes 0). For "pattern", numOfPos and bgResource produce one square
	 * bitmap, screen width by screen width, which goes into the single _FrameWithPatternImageView
	 * overlay rather than into the pieces. Any other category does nothing.
	 */
	public void changeBg(int numOfPos, int bgResource)
	{
		if (_CurrentListViewCategory.equals("color"))
		{
			for (int i = 0; i < get_MasksArray().size(); i++)
			{
				CollageObject peace = get_MasksArray().get(i);
				Bitmap bm = _CollTemp.setMaskAndBg(bgResource,
						peace.getMaskResource(), peace.getMaskHeight(),
						peace.getMaskWidth());
				get_MasksArray().get(i).getMaskImageView()
						.setImageBitmap(bm);
			}
		}
		else if (_CurrentListViewCategory.equals("pattern"))
		{
			for (int i = 0; i < get_MasksArray().size(); i++)
			{
				CollageObject peace = get_MasksArray().get(i);
				Bitmap bm = _CollTemp.setMaskAndPattern(bgResource, numOfPos,
						_Scrwidth, _Scrwidth);
				_FrameWithPatternImageView.setVisibility(View.VISIBLE);
				_FrameWithPatternImageView.setImageBitmap(bm);

			}
		}
	}

	public int getmCurrentView()
	{
		return _CurrentView;
	}

	public void setmCurrentView(int mCurrentView)
	{
		this._CurrentView = mCurrentView;
	}

	public int get_Scrwidth() {
		return _Scrwidth;
	}

	public void set_Scrwidth(int _Scrwidth) {
		this._Scrwidth = _Scrwidth;
	}

	public int get_Scrheight() {
		return _Scrheight;
	}

	public void set_Scrheight(int _Scrheight) {
		this._Scrheight = _Scrheight;
	}

	/**
	 * Static so code without the activity instance can toggle the spinner; hiding uses INVISIBLE,
	 * which keeps its space in the layout, whereas Init starts it GONE.
	 */
	public static void showLoading(boolean m)
	{
		if (m)
			_Spinner.setVisibility(View.VISIBLE);
		else
			_Spinner.setVisibility(View.INVISIBLE);

		_Spinner.invalidate();
	}

	/**
	 * Loads the three slide animations again, so each call gets new Animation objects, and
	 * attaches only the first one to the background options panel.
	 */
	public void AnimateOut()
	{
		_AnimationSlide1 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide);
		_AnimationSlide2 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide_from_top);
		_AnimationSlide3 = AnimationUtils.loadAnimation(this,
				R.anim.animation_slide_from_bottom);

		_SubmenuBackgroundOptions.setAnimation(_AnimationSlide1);

	}

	/**
	 * Every tap first clears the marker on all photos, leaves swap mode and requests a new
	 * interstitial if none is loaded, and only then acts on the id of the tapped view.
	 */
	@Override
	public void onClick(View v)
	{
		removeMarkerAllPhotos();
		swapModeOn=false;
		if (interstitial != null) {
			if (!interstitial.isLoaded()) {
				// No worries, will have the ad pre-fetched for the next
				// onBackPressed here.
				interstitial.loadAd(adRequest);
			}
		}

		if (v.getId() == R.id.backgroundsImageView)
		{
			_SubmenuBackgroundLinearLayout.setVisibility(View.VISIBLE);
			
		} 
		else if (v.getId() == R.id.backImageView)
		{
			_SubmenuList.setVisibility(View.GONE);
			bgColorMode = false;
			Main.adCounter = true;
			opaliReklamu();

		} 
		else if (v.getId() == R.id.backBckImageView)
		{
			_SubmenuBackgroundLinearLayout.setVisibility(View.GONE);
			Main.adCounter = true;
			opaliReklamu();
		}
		else if (v.getId() == R.id.imagefiltersImageView)
		{
			// The list size comes from an integer string resource. Filters, frames and patterns
			// get one extra entry at position 0; for frames, numberOfFrames "10" gives 11 entries,
			// where position 0 hides the frame and positions 1 to 10 load frame1 to frame10, and
			// for filters position 0 returns the original bitmap.
			_SubmenuItem.setImageResource(R.drawable.filters_small_disabled);
			_CurrentListViewCategory = "filters";
			_MenuListView.setAdapter(new ListAdapter(this, Integer
			                .parseInt(getString(R.string.numberOfFilters))+1,"filter_thumb"));
			AnimateIn();
		} 
		else if (v.getId() == R.id.framesImageView)
		{
			_SubmenuItem.setImageResource(R.drawable.frames_small_disabled);
			_CurrentListViewCategory = "frame_s";
			_MenuListView.setAdapter(new ListAdapter(this, Integer
			                .parseInt(getString(R.string.numberOfFrames))+1,"frame_s"));
			AnimateIn();
		} 
		else if (v.getId() == R.id.paletteImageView)
		{
			// Colors get no extra entry, so each position maps directly to the drawable "color"
			// plus that position, starting with color0.
			_SubmenuItem.setImageResource(R.drawable.pallete_small_disabled);
			_CurrentListViewCategory = "color";
			_MenuListView.setAdapter(new ListAdapter(this, Integer
			                .parseInt(getString(R.string.numberOfColors)),"color"));
			AnimateIn();
		} 
		else if (v.getId() == R.id.patternImageView)
		{
			_SubmenuItem.setImageResource(R.drawable.pattern_small_disabled);
			_CurrentListViewCategory = "pattern";
			_MenuListView.setAdapter(new ListAdapter(this, Integer
			                .parseInt(getString(R.string.numberOfPatterns))+1,"pattern"));
			AnimateIn();
		} 
		else if (v.getId() == R.id.sahreImageView)
		{
	        // The single-choice dialog lists three targets by index: 0 Facebook, 1 Twitter, 2
	        // Instagram. For an installed app, the collage layout is saved under the album folder
	        // inside the directory from createFileForSaving, _ChangesMade is cleared, and the
	        // saved file is shared. Otherwise Info shows the matching not-installed message, with
	        // codes 5, 2 and 1. The dialog is dismissed after any choice.
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("Share");
	        CharSequence[] choiceList = { "Facebook" ,"Twitter", "Instagram" };
	        int selected = -1; 
	        builder.setSingleChoiceItems(choiceList, 
	                        selected, new DialogInterface.OnClickListener() {
	        		
	                    @Override
	                    public void onClick(DialogInterface dialog,
	                            int which) {
							String imagePathInRoot;

	                        if(which == 1)
	                        {
	                                if(Helper.IsTwitterInstalled(getApplicationContext()))
	                                {
	                                	// napravi novi File za cuvanje
	        							File path = Helper.createFileForSaving();
	        							// path u kom je file je ovde
	        							imagePathInRoot = Helper.SavePic(
	        									path.getAbsolutePath() + "/"
	        											+ getString(R.string.albumName), Editor.MainPictureRelLayout, getApplicationContext());
	        							
	        							_ChangesMade = false;

	        							// "twi" is matched as a substring of the lower-cased
	        							// package and activity names in shareVia.
	        							shareVia("twi", imagePathInRoot, " ");

	                                }
	                                else
	                                {
	                                   Info(2);
	                                }
	                        }
	                        else if(which == 0)
	                        {
	                                if(Helper.facebookInstalledOrNot(getApplicationContext()))
	                                {
	                                	// napravi novi File za cuvanje
	        							File path = Helper.createFileForSaving();

	        							// path u kom je file je ovde
	        							imagePathInRoot = Helper.SavePic(
	        									path.getAbsolutePath() + "/"
	        											+ getString(R.string.albumName), Editor.MainPictureRelLayout, getApplicationContext());
	        							
	        							_ChangesMade = false;
	        							//share facebook
	        							shareVia("facebook", imagePathInRoot, " ");
	                                }
	                                else
	                                {
	                                	Info(5);
	                                }
	                        }
	                        else if(which==2)
	                        {
	                                if(Helper.instagramInstalledOrNot(getApplicationContext()))
	                                {
	                                	// napravi novi File za cuvanje
	        							File path = Helper.createFileForSaving();

	        							// path u kom je file je ovde                   
	        							imagePathInRoot = Helper.SavePic(
	        									path.getAbsolutePath() + "/"
	        											+ getString(R.string.albumName), Editor.MainPictureRelLayout, getApplicationContext());
	        							
	        							_ChangesMade = false;
	                                   
	                        			// Instagram skips shareVia; the saved file is passed as a
	                        			// file Uri to Helper.shareInstagram.
	                        			Helper.shareInstagram(Uri.fromFile(new File(imagePathInRoot)),getApplicationContext());
	                            }
	                                else
	                                {
	                                    Info(1);
	                                }
	                        }
	                        dialog.dismiss();
	                    }
	                }
	        );
	        AlertDialog alert = builder.create();
	        alert.show();

		} 
		else if (v.getId() == R.id.saveImageView)
		{
			//Save
			File pathSave;
			
			// The Pictures folder is used from API level 8 on and DCIM below it, with the album
			// name appended as a subfolder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				pathSave = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			} else {
				pathSave = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			}
			// The path that SavePic returns is not used here; the saved toast is shown directly
			// after the call.
			Helper.SavePic(pathSave.getAbsolutePath() + "/"
					+ getString(R.string.albumName),
					Editor.MainPictureRelLayout, this);
			
			//Toast slicice da je sacuvano
			Toast.makeText(this, getString(R.string.messageSaved), Toast.LENGTH_SHORT).show();
			
			_ChangesMade = false;

		} else if (v.getId() == R.id.noneImageView)
		{
			// The "none" button means two things. While the background submenu is open it switches
			// into background color mode and opens the color list; otherwise it only hides the
			// pattern overlay.
			if (_SubmenuBackgroundLinearLayout.getVisibility() == View.VISIBLE)
			{
				bgColorMode = true;
				_SubmenuItem.setImageResource(R.drawable.pallete_small_disabled);
				_CurrentListViewCategory = "color";
				_MenuListView.setAdapter(new ListAdapter(this, Integer
				                .parseInt(getString(R.string.numberOfColors)),"color"));
				AnimateIn();

			}
			else
			{
				_FrameWithPatternImageView.setVisibility(View.GONE);
			}
		}
	}

	public void AnimateIn()
	{
		_SubmenuItemLinearLayout.setVisibility(View.VISIBLE);
		_SubmenuList.setVisibility(View.VISIBLE);
	}


	/**
	 * Walks from clickedStickerId down to index 0, both ends included, deselecting and redrawing
	 * each photo; for id 2 that means entries 2, 1 and 0, and later entries are left untouched.
	 * Because the list holds PhotoImage, the instanceof check is false only for null entries, so
	 * it skips null slots.
	 */
	public static void invalidateOtherStickers(int clickedStickerId)
	{
		for (int i = clickedStickerId; i >= 0; i--)
		{
			if (_PhotosArray.get(i) instanceof PhotoImage)
			{
				_PhotosArray.get(i).set_Selected(false);
				_PhotosArray.get(i).invalidate();
			}
		}
		StickersLayout.invalidate();

	}

	/**
	 * Disables every photo except the one at clickedPhotoId, without redrawing anything; that
	 * photo's own enabled state is not touched, and setClickableAllPhotos reverses the effect.
	 */
	public static void setClickableOnlyOnePhoto(int clickedPhotoId)
	{
		for (int i = 0; i < _PhotosArray.size(); i++)
		{
			if (_PhotosArray.get(i) instanceof PhotoImage)
			{
				if (clickedPhotoId == i) {
					continue;
				}
				_PhotosArray.get(i).set_Enabled(false);
			}
		}
	}
	

	/**
	 * Clears only the marker flags, without redrawing; onClick calls it on every toolbar tap.
	 */
	public static void removeMarkerAllPhotos()
	{
		for (int i = 0; i < _PhotosArray.size(); i++)
		{
			if (_PhotosArray.get(i) instanceof PhotoImage)
			{
				_PhotosArray.get(i).set_MarkerOn(false);
			}
		}
	}
	
	/**
	 * Re-enables every photo and redraws each, undoing setClickableOnlyOnePhoto.
	 */
	public static void setClickableAllPhotos()
	{
		for (int i = 0; i < _PhotosArray.size(); i++)
		{
			if (_PhotosArray.get(i) instanceof PhotoImage)
			{
				_PhotosArray.get(i).set_Enabled(true);
				_PhotosArray.get(i).invalidate();
			}
		}
	}

	/**
	 * Clears the marker on every photo except clickedPhotoId but redraws all of them, the clicked
	 * one included.
	 */
	public static void removeMarkerAllOtherPhotos(int clickedPhotoId)
	{
		for (int i = 0; i < _PhotosArray.size(); i++)
		{
			if (_PhotosArray.get(i) instanceof PhotoImage)
			{
				if (clickedPhotoId != i) {
					_PhotosArray.get(i).set_MarkerOn(false);
				}
				_PhotosArray.get(i).invalidate();
			}
		}
	}
	
	

	/**
	 * Every pick counts as an unsaved change before any action. The category holds a single value,
	 * so only one branch below runs, even though the color check starts a new if chain after the
	 * frame branch.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
	{
		swapModeOn=false;
		
		_ChangesMade = true;
		_Saved = false;
		if (_CurrentListViewCategory.equals("filters"))
		{
			setFilterFromList(position);
		}
		else if (_CurrentListViewCategory.equals("frame_s"))
		{
			if (position != 0)
			{
				_FrameImageView.setVisibility(View.VISIBLE);
				// The frame drawable is found by name at run time, "frame" plus the position, then
				// decoded and scaled to a square of screen width; a 720-pixel-wide screen gives a
				// 720 by 720 frame.
				Bitmap s = BitmapFactory
						.decodeResource(
								getResources(),
								getResources().getIdentifier(
										"frame" + String.valueOf(position),
										"drawable", getPackageName()));
				s = Bitmap.createScaledBitmap(s, get_Scrwidth(), get_Scrwidth(),
						true);
				_FrameImageView.setImageBitmap(s);
			}
			else
			{
				_FrameImageView.setVisibility(View.GONE);
			}
		}
		if (_CurrentListViewCategory.equals("color"))
		{
			// In background color mode the chosen color drawable becomes the background of the
			// whole collage layout; otherwise the pattern overlay is hidden and each piece is
			// re-masked with the color through changeBg.
			if (bgColorMode)
			{
				StickersLayout.setBackgroundResource(getResources()
						.getIdentifier("color" + position, "drawable",
								getPackageName()));
			}
			else
			{
				_FrameWithPatternImageView.setVisibility(View.GONE);
				changeBg(
						0,
						getResources().getIdentifier(
								"color" + position, "drawable",
								getPackageName()));
			}

		}
		else if (_CurrentListViewCategory.equals("pattern"))
		{
			_FrameWithPatternImageView.setVisibility(View.VISIBLE);
			// The pattern drawable depends on the template rather than on the list position,
			// "template_pattern" plus the template index plus one, so template 0 uses
			// template_pattern1; the list position is passed on as numOfPos.
			changeBg(
					position,
					getResources()
							.getIdentifier(
									"template_pattern" + (_NumOfSelectedCollageTemplate+1), "drawable",
									getPackageName()));
		}

	}

	/**
	 * Requests an interstitial if none is loaded and raises the ad flag for opaliReklamu. With
	 * unsaved changes it shows CustomDialog instead of leaving. Otherwise it clears the sticker
	 * views, the photo list and the path list before finishing, because these are static and would
	 * otherwise still hold this editor's content.
	 */
	@Override
	public void onBackPressed()
	{
		if (interstitial != null) {
			if (!interstitial.isLoaded()) {
				// No worries, will have the ad pre-fetched for the next
				// onBackPressed here.
				interstitial.loadAd(adRequest);
			}
		}
		
		Main.adCounter = true;
        opaliReklamu();
		
		
		/**
		 * Check if changes are done
		 */
		if (_ChangesMade)
		{
			CustomDialog cdd = new CustomDialog(this);
			cdd.show();
		}
		else
		{
			StickersLayout.removeAllViewsInLayout();
			_PhotosArray.clear();
			get_SelectedImagePaths().clear();
			System.gc();
			finish();
		}

	}

	public ArrayList<CollageObject> get_MasksArray()
	{
		return _MasksArray;
	}

	public void set_MasksArray(ArrayList<CollageObject> masksArray)
	{
		this._MasksArray = masksArray;
	}

	public static ArrayList<String> get_SelectedImagePaths()
	{
		return _SelectedImagePaths;
	}

	/**
	 * An instance method that replaces the static path list, so the new list is seen by every user
	 * of get_SelectedImagePaths.
	 */
	public void set_SelectedImagePaths(ArrayList<String> paths)
	{
		_SelectedImagePaths = paths;
	}

	public static ArrayList<PhotoImage> get_PhotosArray()
	{
		return _PhotosArray;
	}

	public static void set_PhotosArray(ArrayList<PhotoImage> photosArray)
	{
		_PhotosArray = photosArray;
	}

	/**
	 * Maps a template index from 0 to 44 to one CollageTemplates builder. Indices 0 to 4 all use
	 * template1_1 and are the only ones that pass the index on; the mapping does not follow the
	 * method names, for example 12 goes to template3_6. Any index outside 0 to 44 falls back to
	 * template4_1, the same as 11. _CollTemp must be built first.
	 */
	public static void openTemplate(int num)
	{

		switch (num)
		{

		case 0:

			_CollTemp.template1_1(num);

			break;

		case 1:

			_CollTemp.template1_1(num);

			break;

		case 2:

			_CollTemp.template1_1(num);

			break;

		case 3:

			_CollTemp.template1_1(num);

			break;

		case 4:

			_CollTemp.template1_1(num);

			break;

		case 5:

			_CollTemp.template2_1();

			break;

		case 6:

			_CollTemp.template2_2();

			break;

		case 7:

			_CollTemp.template3_1();

			break;

		case 8:

			_CollTemp.template3_3();

			break;

		case 9:

			_CollTemp.template3_4();

			break;

		case 10:

			_CollTemp.template3_2();

			break;

		case 11:

			_CollTemp.template4_1();

			break;
		case 12:

			_CollTemp.template3_6();

			break;

		case 13:

			_CollTemp.template3_5();

			break;

		case 14:

			_CollTemp.template4_2();

			break;
		case 15:

			_CollTemp.template4_3();

			break;

		case 16:

			_CollTemp.template4_4();

			break;
		case 17:

			_CollTemp.template4_5();

			break;
		case 18:

			_CollTemp.template4_6();

			break;
		case 19:

			_CollTemp.template4_7();

			break;

		case 20:
			_CollTemp.template4_8();
			break;
		case 21:
			_CollTemp.template4_9();
			break;

		case 22:
			_CollTemp.template4_10();
			break;

		case 23:
			_CollTemp.template4_11();
			break;
		case 24:
			_CollTemp.template4_12();
			break;

		case 25:
			_CollTemp.template4_13();
			break;

		case 26:
			_CollTemp.template4_14();
			break;

		case 27:
			_CollTemp.template4_15();
			break;
		case 28:
			_CollTemp.template4_16();
			break;

		case 29:
			_CollTemp.template5_1();
			break;

		case 30:
			_CollTemp.template4_17();
			break;

		case 31:
			_CollTemp.template5_2();
			break;

		case 32:
			_CollTemp.template4_18();
			break;

		case 33:
			_CollTemp.template4_19();
			break;

		case 34:
			_CollTemp.template5_3();
			break;

		case 35:
			_CollTemp.template5_4();
			break;

		case 36:
			_CollTemp.template5_5();
			break;
			
		case 37:
			_CollTemp.template5_6();
			break;			

		case 38:
			_CollTemp.template5_9();
			break;
			
		case 39:
			_CollTemp.template5_10();
			break;
			
		case 40:
			_CollTemp.template6_1();
			break;
			
		case 41:
			_CollTemp.template6_2();
			break;	
		case 42:
			_CollTemp.template5_7();
			break;
			
		case 43:
			_CollTemp.template5_8();
			break;			
		case 44:
			_CollTemp.template9_1();
			break;
			
		default:

			_CollTemp.template4_1();

			break;

		}

	}
	
	/**
	 * Asks the package manager for every activity that accepts ACTION_SEND with image/jpeg, keeps
	 * those whose lower-cased package or activity name contains name, and builds one intent per
	 * match with the file Uri, the text and a fixed package. The first match becomes the chooser's
	 * main intent and the rest go in EXTRA_INITIAL_INTENTS; three matches give one main intent
	 * plus two extra choices. If no activity accepts the share intent, nothing is started.
	 */
	@SuppressLint("DefaultLocale")
	public void shareVia(String name, String filePath, String textMsg)
	{
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				share, 0);
		if (!resInfo.isEmpty())
		{
			for (ResolveInfo info : resInfo)
			{
				Intent targetedShare = new Intent(
						android.content.Intent.ACTION_SEND);
				targetedShare.setType("image/jpeg");

					if (info.activityInfo.packageName.toLowerCase().contains(
							name)
							|| info.activityInfo.name.toLowerCase().contains(
									name))
					{
						targetedShare.putExtra(Intent.EXTRA_TEXT, textMsg);
						targetedShare.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new File(filePath)));
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
			}

			Intent chooserIntent = Intent.createChooser(
					targetedShareIntents.remove(0), "Select app to share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[] {}));
			// Recorded so that onResume can tell it is returning from the chooser.
			requestCode=3;
			startActivityForResult(chooserIntent,requestCode);
		}
	}
	
	/**
	 * Picks the not-installed message by code: 1 for Instagram, 2 for Twitter, 5 for Facebook, as
	 * sent from the share dialog.
	 */
	void Info(int code)
	{
		CustomDialogOk cdd = null;
		if (code == 1) {
			cdd = new CustomDialogOk(Editor.this,getString(R.string.instagram_not_installed));
		}
		else if (code == 2) {
			cdd = new CustomDialogOk(Editor.this,getString(R.string.twitter_not_installed));
		}
		else if (code == 5) {
			cdd = new CustomDialogOk(Editor.this,getString(R.string.fb_not_installed));
		}
		
		cdd.show();
	}

	
	/**
	 * Turns a filter list position into a filtered bitmap. Position 0 returns the input bitmap
	 * object itself, positions 1 to 35 each call one filter from ImageFilters or BitmapFilter, and
	 * any other number matches no case, so null is returned. It runs on FilteringImage's
	 * background thread.
	 */
	public Bitmap primeniFilter(int numberOfFilter, Bitmap filteringBitmap)
	{
		Bitmap _Bitmap = null;
		switch (numberOfFilter)
		{
		case 0:
		{
			// bez filtera
			_Bitmap = filteringBitmap;
			break;
		}
		case 1:
		{
			_Bitmap = ImageFilters.changeToOld(filteringBitmap);
			break;
		}
		case 2:
		{
			_Bitmap = ImageFilters.changeToGray(filteringBitmap);
			break;
		}
		case 3:
		{
			_Bitmap = BitmapFilter.changeStyle(filteringBitmap, 17);
			break;
		}
		case 4:
		{
			_Bitmap = ImageFilters.applyFleaEffect(filteringBitmap);
			break;
		}
		case 5:
		{
			_Bitmap = ImageFilters.createSepiaToningEffect(filteringBitmap, 0,45, 70, 0);
			break;
		}
		case 6:
		{
			_Bitmap = ImageFilters.createSepiaToningEffect(filteringBitmap, 1, 100, 80, 200);
			break;
		}
		case 7:
		{
			_Bitmap = ImageFilters.doInvert(filteringBitmap);
			break;
		}
		case 8:
		{
			_Bitmap = ImageFilters.doColorFilter(filteringBitmap, 0.5, 0.5, 0.5);
			break;
		}
		case 9:
		{
			_Bitmap = ImageFilters.doColorFilter(filteringBitmap, 1.5, 1.5, 1.5);
			break;
		}
		case 10:
		{
			_Bitmap = ImageFilters.doGamma(filteringBitmap, 1.8, 1.8, 1.8);
			break;
		}
		case 11:
		{
			_Bitmap = ImageFilters.doGamma(filteringBitmap, 0.6, 0.6, 0.6);
			break;
		}
		case 12:
		{
			_Bitmap = ImageFilters.decreaseColorDepth(filteringBitmap, 128);
			break;
		}
		case 13:
		{
			_Bitmap = ImageFilters.createContrast(filteringBitmap, 80);
			break;
		}
		case 14:
		{
			_Bitmap = BitmapFilter.changeStyle(filteringBitmap, 7);
			break;
		}

		case 15:
		{
			_Bitmap = ImageFilters.smooth(filteringBitmap, 1);
			break;
		}

		case 16:
		{
			_Bitmap = ImageFilters.emboss(filteringBitmap);
			break;
		}

		case 17:
		{
			_Bitmap = ImageFilters.engrave(filteringBitmap);
			break;
		}

		case 18:
		{
			_Bitmap = ImageFilters.boost(filteringBitmap, 1, 1.5f);
			break;
		}

		case 19:
		{
			_Bitmap = ImageFilters.boost(filteringBitmap, 2, 0.5f);
			break;
		}

		case 20:
		{
			_Bitmap = ImageFilters.boost(filteringBitmap, 3, 6.7f);
			break;
		}

		case 21:
		{
			_Bitmap = ImageFilters.tintImage(filteringBitmap, 50);
			break;
		}

		case 22:
		{
			_Bitmap = ImageFilters.applySnowEffect(filteringBitmap);
			break;
		}

		case 23:
		{
			_Bitmap = ImageFilters.applyBlackFilter(filteringBitmap);
			break;
		}

		case 24:
		{
			// Positions 24 to 29 use the same shading filter and differ only in the color resource
			// passed in.
			_Bitmap = ImageFilters.applyShadingFilter(filteringBitmap,
					getResources().getColor(R.color.purple));
			break;
		}
		case 25:
		{
			_Bitmap = ImageFilters.applyShadingFilter(filteringBitmap,
					getResources().getColor(R.color.Beige));
			break;
		}
		case 26:
		{
			_Bitmap = ImageFilters.applyShadingFilter(filteringBitmap,
					getResources().getColor(R.color.Bisque));
			break;
		}
		case 27:
		{
			_Bitmap = ImageFilters.applyShadingFilter(filteringBitmap,
					getResources().getColor(R.color.DarkSeaGreen));
			break;
		}
		case 28:
		{
			_Bitmap = ImageFilters.applyShadingFilter(filteringBitmap,
					getResources().getColor(R.color.BurlyWood));
			break;
		}
		case 29:
		{
			_Bitmap = ImageFilters.applyShadingFilter(filteringBitmap,
					getResources().getColor(R.color.DarkKhaki));
			break;
		}

		case 30:
		{
			_Bitmap = ImageFilters.fastblur(filteringBitmap, 5);
			break;
		}

		case 31:
		{
			_Bitmap = ImageFilters.blurWithFilter(filteringBitmap);
			break;
		}

		case 32:
		{
			_Bitmap = ImageFilters.changeToPixelate(filteringBitmap);
			break;
		}

		case 33:
		{
			_Bitmap = ImageFilters.changeToRelief(filteringBitmap);
			break;
		}

		case 34:
		{
			_Bitmap = ImageFilters.changeToSharpen(filteringBitmap);
			break;
		}

		case 35:
		{
			_Bitmap = ImageFilters.applyMeanRemoval(filteringBitmap);
			break;
		}

		}

		return _Bitmap;
	}

	
	/**
	 * Requests an interstitial again if none is loaded, and clears the request code left by the
	 * share chooser once the activity is back in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (interstitial != null) {
			if (!interstitial.isLoaded()) {
				// No worries, will have the ad pre-fetched for the next
				// onBackPressed here.
				interstitial.loadAd(adRequest);
			}
		}
		if(requestCode==3)
		{ 
			requestCode=0;
			
		}
	}
	
	/**
	 * Static entry point that runs a new FilteringImage on the stored activity; each call needs
	 * its own task object because an AsyncTask can execute only once.
	 */
	public static void  setFilterFromList(int position) {				
		_Editor.new FilteringImage().execute(position);
	}
	
	/**
	 * Empties the application's _PhotosArrayOld and then adds the current photos to it; the same
	 * PhotoImage objects are added, not copies of them.
	 */
	public static void  savePhotosToList() {	
		((CollageApplication)_Editor.getApplicationContext())._PhotosArrayOld.clear();
		
		for(int i=0;get_PhotosArray().size()>i;i++){
			((CollageApplication)_Editor.getApplicationContext())._PhotosArrayOld.add(get_PhotosArray().get(i));
		}
	}
	
	
	 /**
	  * Applies one list filter to the selected photo off the UI thread. The input is always the
	  * photo's original picture, so a new filter replaces the last and entry 0 removes it.
	  */
	 class FilteringImage extends AsyncTask<Integer, Void, String>
		{

			/**
			 * idFilter and b are written in doInBackground and read in onPostExecute, which
			 * AsyncTask runs after it on the UI thread.
			 */
			int idFilter = 0;
			Bitmap b;
			Context context;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();

				// A non-cancelable, indeterminate dialog blocks the screen until onPostExecute
				// dismisses it.
				pDialog = new ProgressDialog(c);
				pDialog.setMessage("Processing...");
				pDialog.setCancelable(false);
				pDialog.setIndeterminate(true);
				pDialog.show();

			}

			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);

				// The result goes to the photo at _IdOfSelectedView: it is marked as filtered,
				// gets the filter id, and the same bitmap is passed to both setters. b is then
				// dropped, because the photo now holds that bitmap.
				_PhotosArray.get(_IdOfSelectedView).set_filter(true);
				_PhotosArray.get(_IdOfSelectedView).set_FilterId(idFilter);
				_PhotosArray.get(_IdOfSelectedView).setNewBitmapWithFilter(b);
				_PhotosArray.get(_IdOfSelectedView).setBitmapFiltered(b);
				if (pDialog != null) {

					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
					pDialog = null;
				}
				b = null;

			}

			@Override
			protected String doInBackground(Integer... params)
			{
				// The position is kept so onPostExecute can store it as the photo's filter id.
				idFilter = params[0];
				b = primeniFilter(params[0],_PhotosArray.get(_IdOfSelectedView).getBitmapOriginal());

				return null;
			}

		}

	 
		/**
		 * If an interstitial is loaded and Main.adCounter is set, the ad is shown and the flag is
		 * cleared, so one raised flag shows at most one ad. If none is loaded, a new request
		 * starts and a listener shows the ad when it loads, but only if the flag is still set
		 * then. Each call of that branch installs a new listener in place of the previous one.
		 * Callers raise the flag just before calling.
		 */
		public void opaliReklamu() {
			if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    if (Main.adCounter) {
                        interstitial.show();
                        Main.adCounter=false;

                    }
                } else {

                    interstitial.loadAd(adRequest);


                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (Main.adCounter) {
                            	interstitial.show();
                                Main.adCounter=false;

                            }
                        }
                    });


                }
            } 
	}
}
