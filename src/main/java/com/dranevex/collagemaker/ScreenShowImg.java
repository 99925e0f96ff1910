package com.dranevex.collagemaker;

import android.os.Bundle;

import com.example.viewpageswithindicator.GridPhotoEditor;

import java.io.File;

/**
 * One saved collage, the file "imgPath", in the editor's image viewer, which can delete it.
 */
public class ScreenShowImg extends GridPhotoEditor
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("imgPath");
		openImageViewerWithPath(path, new File(path).getName());
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}
}
