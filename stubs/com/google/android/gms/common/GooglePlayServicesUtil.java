/* Stand-in for the Play services check: the services are not here, so it answers SERVICE_MISSING (1). */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable(Context context)
	{
		return 1;
	}
}
