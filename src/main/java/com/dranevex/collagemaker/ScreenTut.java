/*
 * Shows the help layout and closes it through onClose, which takes a View so that it fits the
 * signature of a click handler bound from the layout.
 */
package com.dranevex.collagemaker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ScreenTut extends Activity
{
	
	/****************************************************************************	
	 * @func - Initialization of Resources, Screen Elements
	 * @param - Bundle object
	 * @return - none
	 ****************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_hlp);
	}

	public void onClose(View v)
	{
		finish();
	}

}
