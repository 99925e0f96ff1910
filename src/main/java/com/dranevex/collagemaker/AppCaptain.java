package com.dranevex.collagemaker;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: it sets up the Universal Image Loader that the screens use, and holds the
 * analytics tracker that they report their screen views to.
 */
public class AppCaptain extends Application
{
	private Tracker mTracker;

	@Override
	public void onCreate()
	{
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public synchronized Tracker getTracker()
	{
		if (mTracker == null)
		{
			mTracker = new Tracker();
		}
		return mTracker;
	}
}
