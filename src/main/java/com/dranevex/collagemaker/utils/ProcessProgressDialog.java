/*
 * Shows a full-screen translucent modal that plays a frame animation as a busy indicator. The
 * constructor builds the dialog, starts the animation and shows it at once, so creating an
 * instance is what displays it. dismissDialog stops the animation and closes the dialog.
 */
package com.dranevex.collagemaker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dranevex.collagemaker.R;

public class ProcessProgressDialog {
	private Dialog dialog;
	AnimationDrawable frameAnimation;

	private Activity mContext;

	public ProcessProgressDialog(Activity context) {
		mContext = context;
		initDialog();
	}

	private void initDialog() {
		dialog = new Dialog(mContext, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = mContext.getLayoutInflater().inflate(
				R.layout.popup_progress, null);

		dialog.setContentView(view);
		// Not cancelable, so the back key cannot close it; only dismissDialog does.
		dialog.setCancelable(false);

		ImageView imageViewProcess = ((ImageView) dialog
				.findViewById(R.id.imageViewProcess));

		// The ImageView in popup_progress must hold an AnimationDrawable, or this cast throws.
		frameAnimation = (AnimationDrawable) imageViewProcess.getDrawable();
		frameAnimation.setCallback(imageViewProcess);
		frameAnimation.setVisible(true, true);
		frameAnimation.start();

		dialog.show();

	}

	public void dismissDialog() {

		if (frameAnimation != null) {
			frameAnimation.stop();
		}

		dialog.dismiss();
	}

}
