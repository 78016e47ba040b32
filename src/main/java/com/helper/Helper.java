package com.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving the collage and handing it to the sharing apps.
 */
public class Helper
{
	private static final String TWITTER = "com.twitter.android";
	private static final String FACEBOOK = "com.facebook.katana";
	private static final String INSTAGRAM = "com.instagram.android";

	public static boolean IsTwitterInstalled(Context context)
	{
		return isInstalled(context, TWITTER);
	}

	public static boolean facebookInstalledOrNot(Context context)
	{
		return isInstalled(context, FACEBOOK);
	}

	public static boolean instagramInstalledOrNot(Context context)
	{
		return isInstalled(context, INSTAGRAM);
	}

	private static boolean isInstalled(Context context, String packageName)
	{
		try
		{
			// getPackageInfo throws NameNotFoundException when the package is absent. Flag 0 asks
			// for no extra details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/** The storage root that the copy made for sharing goes under. */
	public static File createFileForSaving()
	{
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Draws the layout into a bitmap, writes it as a new JPEG in the folder (made if missing),
	 * tells the media store of it and returns its path.
	 */
	public static String SavePic(String folder, View layout, Context context)
	{
		// A layout that has not been measured has width 0, and createBitmap then throws.
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(bitmap));
		File dir = new File(folder);
		dir.mkdirs();
		File file;
		// This picks the first free number from 1. If collage_1 and collage_2 exist, the file is
		// collage_3.
		for (int i = 1; (file = new File(dir, "collage_" + i + ".jpg")).exists(); i++);
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90 drops the alpha channel.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		catch (IOException e)
		{
			// A write failure reaches the caller as an unchecked exception.
			throw new RuntimeException(e);
		}
		// The scan makes the new file visible to gallery apps. There is no completion callback.
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() },
				new String[] { "image/jpeg" }, null);
		return file.getAbsolutePath();
	}

	public static void shareInstagram(Uri uri, Context context)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setPackage(INSTAGRAM);
		// NEW_TASK is needed because the context may not be an activity.
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(share);
	}
}
