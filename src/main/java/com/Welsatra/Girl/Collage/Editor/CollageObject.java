/*
 * Holds the settings of one collage template: the ImageView that shows its mask, the mask's
 * resource name, its width and height, and a list of background ids. It does no work of its own
 * and only stores and hands back these values.
 */
package com.Welsatra.Girl.Collage.Editor;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

public class CollageObject
{
	private Context c;
	private ImageView maskImageView;
	private String maskResource;  
	private int maskWidth, maskHeight;
	private ArrayList<Integer> listOfBackgrounds = new ArrayList<Integer>();
	
	
	/**
	 * The constructor takes the height before the width, so callers must pass mH and then mW in
	 * that order.
	 */
	CollageObject(Context context, ImageView iv, String mask, int mH, int mW)
	{
		maskImageView = iv;
		maskResource = mask;
		maskHeight = mH;
		maskWidth = mW;
		c = context;
	}
	
	public ImageView getMaskImageView()
	{
		return maskImageView;
	}
	public void setMaskImageView(ImageView maskImageView)
	{
		this.maskImageView = maskImageView;
	}
	public String getMaskResource()
	{
		return maskResource;
	}
	public void setMaskResource(String maskResource)
	{
		this.maskResource = maskResource;
	}
	public int getMaskWidth()
	{
		return maskWidth;
	}
	public void setMaskWidth(int maskWidth)
	{
		this.maskWidth = maskWidth;
	}
	public int getMaskHeight()
	{
		return maskHeight;
	}
	public void setMaskHeight(int maskHeight)
	{
		this.maskHeight = maskHeight;
	}
	public ArrayList<Integer> getListOfBackgrounds()
	{
		return listOfBackgrounds;
	}
	public void setListOfBackgrounds(ArrayList<Integer> listOfBackgrounds)
	{
		this.listOfBackgrounds = listOfBackgrounds;
	}
	
	
	
}
