/* Stand-in for the ad service's listener: the stand-in ads never call it, as no ad loads. */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdClosed()
	{
	}
}
