package com.Welsatra.Girl.Collage.Editor;

import android.app.Application;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 以下类CollageApplication存储选择的图片
 */
public class CollageApplication extends Application
{
	//These Arraylists save the Paths (_SelectedImagePath) and Uris (_ChosenImageUri) of all the chosen images
	public ArrayList<String> _SelectedImagePath = new ArrayList<String>();
	/**
	 * Each entry here pairs by index with the entry at the same position in _SelectedImagePath, so
	 * both lists must be added to and cleared together.
	 */
	public ArrayList<Uri> _ChosenImageUri = new ArrayList<Uri>();
	
	public int photoToSwitch;  //photoToSwitch is to keep track of which touched image we're going to switch over
	
	public int _SelectedCollageId; //Int to keep track of _SelectedCollageId of the current picked template
	

	/**
	 * Holds the photo order captured before a switch so the previous arrangement can be restored
	 * or compared against.
	 */
	public ArrayList<PhotoImage> _PhotosArrayOld = new ArrayList<PhotoImage>(); //Arraylist to temporarily keep track of the photo order before switching

	
	
}
