/*
 * Shows the start screen, from which the grid-collage action opens the style-options screen and
 * Back simply closes the app's first screen.
 */
package com.dranevex.collagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class BeginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void onGridCollages(View v) {
		startActivity(new Intent().setClass(this,
				com.dranevex.collagemaker.ScreenStyleOptions.class));
		// Finishing here means Back from the style screen will not return to this one.
		finish();
	}

}
