/* Stand-in for the ad service's full-screen ad: no ad ever loads, so isLoaded() stays false. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String id)
	{
	}

	public void loadAd(AdRequest request)
	{
	}

	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
	}

	public void setAdListener(AdListener listener)
	{
	}
}
