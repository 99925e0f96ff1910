package com.dranevex.collagemaker;

import android.os.Bundle;

import com.example.viewpageswithindicator.GridPhotoEditor;

/**
 * The editor host on a regular template: ScreenStyleOptions starts it with "frame" (an entry of
 * Constant.array_regular_template), which the regular canvas reads.
 */
public class ScreenIcons extends GridPhotoEditor
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getIntent().putExtra("initType", R.id.regularItem);
		super.onCreate(savedInstanceState);
	}
}
