package com.dranevex.collagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collage.beans.ImageItem;
import com.dranevex.collagemaker.adapter.GridViewAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class ScreenCreatedStorage extends Activity
{
	private GridView gridView;
	private GridViewAdapter customGridAdapter;
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	private static final String TAG = "KM";
	/**
	 * Captions look like "Mar 05 02:30 PM", in the default locale; hh is the 12-hour clock, so aaa
	 * is needed to tell morning from afternoon.
	 */
	private  static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");

	
	/****************************************************************************	
	 * @func - Initialization of Resources, Screen Elements
	 * @param - Bundle object
	 * @return - none
	 ****************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_own_image);
	}
	
	

	/****************************************************************************	
	 * @func - call appropriate functions on click of back keys
	 * @param - int keyCode, KeyEvent event
	 * @return - boolean
	 ****************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{

			// Back is consumed here and closes the screen directly.
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	/****************************************************************************	
	 * @func - get saved images from the app's storage folder
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	private void getData()
	{
		// Each call starts a new list, so repeated resumes rebuild the grid rather than adding
		// duplicate entries.
		imageItems = new ArrayList<ImageItem>();

		// The folder is the external storage root joined with the image_path string. It is never
		// created here, so a missing folder leaves the list empty and the warning shows.
		File dir = new File(Environment.getExternalStorageDirectory().toString() + getString(R.string.image_path));
		if (dir.exists())
		{
			File[] list = dir.listFiles(new ImageFileFilter());
			// listFiles returns null when the folder cannot be read
			if (list == null)
			{
				return;
			}

			// Newest first, so grid position 0 is the most recently modified file.
			Arrays.sort(list, new NewestFirstComparator());
			for (int i = 0; i < list.length; i++)
			{
				String fileName = list[i].getName().substring(0, list[i].getName().lastIndexOf("."));
				// The caption is the file's modification time. The absolute path is kept so a tap
				// can hand it to the viewer.
				imageItems.add(new ImageItem(sdf.format(new Date(Long.valueOf(list[i].lastModified()))), list[i].getAbsolutePath()));
			}

		}
	}

	
	/****************************************************************************	
	 * @func - compare photo paths with last modified date
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	class NewestFirstComparator implements Comparator<File>
	{
		/**
		 * Files with equal times keep the order listFiles gave them, because Arrays.sort on
		 * objects is stable.
		 */
		@Override
		public int compare(File f1, File f2)
		{
			// compare longs in reverse order
			return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());

		}
	}

	
	/****************************************************************************	
	 * @func - filter image files
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	class ImageFileFilter implements FilenameFilter
	{

		@Override
		public boolean accept(File dir, String name)
		{
			// Only the extension is checked, in any case, so "A.JPG" passes and ".jpeg" names are
			// skipped.
			return (name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".jpg"));
		}

	}
	
	
	/****************************************************************************	
	 * @func - get all saved photos from dir and display 
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	@Override
	public void onResume()
	{
		super.onResume();

		long time= System.currentTimeMillis();
		// The folder is rescanned on every resume, so images saved elsewhere appear when the user
		// returns. The scan runs on the UI thread, and its time is logged below.
		getData();
		gridView = (GridView) findViewById(R.id.gridView);
		TextView textWarn = (TextView) findViewById(R.id.textWarn);

		Log.v(TAG, "Total Items = " + imageItems.size());
		if (imageItems.size() > 0)
		{
			textWarn.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			customGridAdapter = new GridViewAdapter(this, R.layout.subview_layout, imageItems);
			gridView.setAdapter(customGridAdapter);
			gridView.setOnItemClickListener(new ImageItemClickListener());
		}
		else
		{
			gridView.setVisibility(View.GONE);
			textWarn.setVisibility(View.VISIBLE);
		}

		Log.v(TAG, "Time Taken ms="+(System.currentTimeMillis()-time));
		
	}

	
	/****************************************************************************	
	 * @func - Listeners for grid view item click
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	class ImageItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Every tap empties both loader caches before the viewer starts.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();

			Intent intent = new Intent(ScreenCreatedStorage.this, ScreenShowImg.class);
			// The position indexes imageItems directly, which holds because the adapter was built
			// from this same list.
			intent.putExtra("imgPath", imageItems.get(position).getImagePath());
			startActivity(intent);
		}

	}
	
	
	/****************************************************************************	
	 * @func - clear image loader caches
	 * @param - none
	 * @return - none
	 ****************************************************************************/
	@Override
	protected void onDestroy()
	{
		// The caches are cleared before super.onDestroy, while the activity is still alive.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();

	}

}
