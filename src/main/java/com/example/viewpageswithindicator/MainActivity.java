/*
 * Acts as the home screen. onCreate first initialises a library service with this package,
 * ignoring any failure. It then records itself in the static instance field, inflates the menu,
 * and stores the screen size. onGridCollageItemClicked routes each menu tile by its view id: it
 * opens another activity and passes that id as the "initType" extra, or it opens a store page.
 */
package com.example.viewpageswithindicator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.banana.lib.AppSelfLib;
import com.banana.lib.CoreService;
import com.dranevex.collagemaker.R;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity

{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Any exception from the initialisation is swallowed, so the screen still opens.
		try
		{
			CoreService.initPackageName(this);
		}
		catch (Exception e)
		{
		}

		// Points at the most recently created instance; it is set before the layout is inflated.
		MainActivity.instance = this;
		setContentView(R.layout.activity_main);
		getScaleScreen();
	}

	/**
	 * The grid and frame tiles open LayoutChooserActivity, while the free collage and collection
	 * tiles open GridPhotoEditor. Other ids do nothing.
	 */
	public void onGridCollageItemClicked(View v)
	{
		if (v.getId() == R.id.gridCollageItem)
		{
			Intent intent = new Intent().setClass(this, LayoutChooserActivity.class);
			intent.putExtra("initType", R.id.gridCollageItem);
			startActivity(intent);
		}
		else if (v.getId() == R.id.freeCollageItem)
		{
			Intent intent = new Intent().setClass(this, GridPhotoEditor.class);
			intent.putExtra("initType", R.id.freeCollageItem);
			startActivity(intent);
		}
		else if (v.getId() == R.id.frameItem)
		{
			Intent intent = new Intent().setClass(this, LayoutChooserActivity.class);
			intent.putExtra("initType", R.id.frameItem);
			startActivity(intent);
		}
		else if (v.getId() == R.id.collectionItem)
		{
			Intent intent = new Intent().setClass(this, GridPhotoEditor.class);
			intent.putExtra("initType", R.id.collectionItem);
			startActivity(intent);
		}
		else if (v.getId() == R.id.moreAppItem)
		{
			AppSelfLib.openGooglePlayNewApp(this);
		}
	}

	/**
	 * For a 1080×1920 portrait display this stores width 1080 and height 1920 and returns 0.5625.
	 * onCreate ignores the returned ratio.
	 */
	public float getScaleScreen()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float height = displaymetrics.heightPixels;
		float width = displaymetrics.widthPixels;
		float mScaleScreenRatio = width / height;
		heightScreen = height;
		widthScreen = width;
		Log.e("Main", "Dev: heightScreen = " + heightScreen);
		Log.e("Main", "Dev: widthScreen = " + widthScreen);
		return mScaleScreenRatio;
	}

	public float heightScreen;
	public float widthScreen;
	/**
	 * Starts at 0, then the static initialiser sets it to 1500 when the class loads.
	 */
	private static int AD_DELAY = 0;

	static
	{
		AD_DELAY = 1500;
	}

	public static MainActivity instance = null;

	/**
	 * Resolved once, when the class loads, under the external storage root.
	 */
	public static final String IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/EditPhotoCollage";

}
