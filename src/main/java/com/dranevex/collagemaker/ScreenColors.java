/*
 * Lets the user preview colour filters, mirror effects and flips on one image and then save the
 * result. onCreate loads the image named by the launching intent into an EffectsView and fills the
 * filter strip, using a size bound of half the screen. The bottom buttons handled in onClick
 * switch between the filter, mirror and flip panels. Each icon click starts a background task that
 * is handed originalBitmap and shows its output in the view, so effects replace each other rather
 * than stack. The done button saves the view's current bitmap, stores a copy of the source beside
 * the output if none exists yet, and returns RESULT_OK.
 */
package com.dranevex.collagemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dranevex.collagemaker.Objects.EffectsView;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.flip.AppUtils_Flip;
import com.dranevex.collagemaker.flip.MirrorEffect_Flip;
import com.dranevex.collagemaker.flip.MirrorTask_Flip;
import com.dranevex.collagemaker.mirroreffects.AppUtils;
import com.dranevex.collagemaker.mirroreffects.MirrorEffect;
import com.dranevex.collagemaker.mirroreffects.MirrorTask;
import com.dranevex.collagemaker.util.BitmapUtil;
import com.dranevex.collagemaker.util.PhotoUtil;
import com.dranevex.imageutil.ImageTool;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ScreenColors extends Activity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance; onCreate only makes sure the directory exists.
	 */
	private static File mFolder;
	private EffectsView view;
	private LinearLayout containerCategoryPhotFilter, containerCategoryMirror;
	private RelativeLayout layoutCategoryPhotoFilter, layoutCategoryMirror;
	/**
	 * One flag per tool. A tool button resets the view to originalBitmap only while its own flag
	 * is false, so the first switch to another tool discards the current preview.
	 */
	private boolean isPhotoFilterClicked, isMirrorClicked, isFlipClicked;
	/**
	 * Display size from getDisplaySize; half of each side is the bound for every decode of the
	 * source image.
	 */
	private Point point;
	private String galleryImageFilePath;
	/**
	 * Unmodified source image, assigned only in onCreate; every filter, mirror and flip is derived
	 * from it.
	 */
	private Bitmap originalBitmap;
	int imageHeight, imageWidth;
	String mOutputFilePath;
	LinearLayout layoutBottomBarEdit;
	private String outputPath;
   private int shapeid;
	boolean isFreeFlow;

	ProgressDialog mProgressDoneTask;
	/**
	 * Every tool button sets this to 1, and DoneTask saves only when it equals 1.
	 */
	private int mCurrentView = 1;
	Uri mImageUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.screen_color_adj);

		layoutBottomBarEdit = (LinearLayout) findViewById(R.id.layoutBottomBarEdit);

		// Both folders are created before anything is written to them; mkdirs also creates any
		// missing parent directories.
		mFolder = new File(Constant.EFFECTS);
		if (!mFolder.exists()) {
			mFolder.mkdirs();
		}
		File mOutputFolder = new File(Constant.TEMP);
		if (!mOutputFolder.exists()) {
			mOutputFolder.mkdirs();
		}

		// Reads the source path, the output path and the free-flow flag set by the launching
		// screen; without an input path the screen reports RESULT_CANCELED and finishes.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			galleryImageFilePath = mBundle.getString("inputpath");
			outputPath = mBundle.getString("savepath");
			isFreeFlow = mBundle.getBoolean("isFreeFlow");
			if (galleryImageFilePath == null) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
		
		layoutBottomBarEdit.setWeightSum(3);

		view = (EffectsView) findViewById(R.id.sticker);

		layoutCategoryPhotoFilter = (RelativeLayout) findViewById(R.id.layoutCategoryPhotoFilter);
		layoutCategoryMirror = (RelativeLayout) findViewById(R.id.layoutCategoryMirror);

		containerCategoryPhotFilter = (LinearLayout) findViewById(R.id.containerCategoryPhotoFilter);
		containerCategoryMirror = (LinearLayout) findViewById(R.id.containerCategoryMirror);

		// The decode bound is half the screen: a 1080x1920 display passes 540 and 960 to
		// BitmapUtil. This keeps the working bitmap small for the per-pixel filters.
		point = getDisplaySize(((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay());
		originalBitmap = BitmapUtil.getBitmap(getBaseContext(), galleryImageFilePath,
				point.x/ 2, point.y/ 2);
		view.setBitmap(originalBitmap);
        	view.invalidate();
		Log.e("Sticker", "onCreate");
		// The screen opens on the filter tool, which is why the filter button starts highlighted
		// below.
		addPhotoFilterEffects();
		// pd must exist before any BackgroungTask runs, because its onPreExecute shows it without
		// a null check.
		pd = new ProgressDialog(this);
		pd.setTitle("Please Wait!");
		pd.setCancelable(false);
		pd.setMessage("Applying effect!");
		mProgressDoneTask = new ProgressDialog(this);
		mProgressDoneTask.setCancelable(false);
		mProgressDoneTask.setTitle("Please Wait!");
		mProgressDoneTask.setMessage(getString(R.string.label_editing_image));

		((ImageView) findViewById(R.id.imageViewPhotoFilter))
				.setImageResource(R.drawable.btn_photofilter_selected);
		((ImageView) findViewById(R.id.imageViewFlip))
				.setImageResource(R.drawable.btn_flip_normal);
		((ImageView) findViewById(R.id.imageViewMirrorEffect))
				.setImageResource(R.drawable.btn_mirror_normal);

		// ********* GOOGLE ANALYTICS HANDLING **********
		// Get tracker.
		Tracker mAnalyticsTracker = ((AppCaptain) getApplication())
				.getTracker();

		// Set screen name.
		mAnalyticsTracker.setScreenName("EffectsActivity");

		// Send a screen view.
		mAnalyticsTracker.send(new HitBuilders.AppViewBuilder().build());
		// *********************************************
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back finishes without calling setResult, so the caller sees RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		// Display.getSize is absent on old platform levels, where the call throws
		// NoSuchMethodError; the older width and height getters are used there instead.
		try {
			display.getSize(point);
		} catch (NoSuchMethodError ignore) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Marks filters as the active tool and rebuilds the filter strip from
	 * Constant.effects_resources. The container is emptied first, so calling this again does not
	 * add duplicate icons.
	 */
	private void addPhotoFilterEffects() {

		isPhotoFilterClicked = true;
		isMirrorClicked = false;
		isFlipClicked = false;
		if (containerCategoryPhotFilter != null)
			containerCategoryPhotFilter.removeAllViews();

		layoutCategoryMirror.setVisibility(View.GONE);
		layoutCategoryPhotoFilter.setVisibility(View.VISIBLE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < Constant.effects_resources.length; i++) {
			RelativeLayout icon = (RelativeLayout) inflater.inflate(
					R.layout.view_color_item, null);
			// The id is 1000 plus the array index so that EffectClickListener can recover the
			// index: the third icon gets 1002, which maps back to index 2.
			icon.setId(1000 + i);
			icon.setOnClickListener(new EffectClickListener());
			((TextView) icon.findViewById(R.id.textView_cat_name))
					.setText(Constant.effects_names[i]);
			((ImageView) icon.findViewById(R.id.imageViewCategoryIcon))
					.setImageResource(Constant.effects_resources[i]);
			containerCategoryPhotFilter.addView(icon);
			// Only the last icon hides its divider, so no divider trails the end of the strip.
			if (i == Constant.effects_resources.length - 1)
				((ImageView) icon.findViewById(R.id.imageViewdevider))
						.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the mirror strip the same way as addPhotoFilterEffects, but with ids offset by 2000
	 * and MirrorClickListener as the click handler.
	 */
	private void addMirrorEffect() {

		isPhotoFilterClicked = false;
		isMirrorClicked = true;
		isFlipClicked = false;

		if (containerCategoryMirror != null)
			containerCategoryMirror.removeAllViews();

		layoutCategoryMirror.setVisibility(View.VISIBLE);
		layoutCategoryPhotoFilter.setVisibility(View.GONE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < Constant.mirror_effects_resources.length; i++) {
			RelativeLayout icon = (RelativeLayout) inflater.inflate(
					R.layout.view_color_item, null);
			icon.setId(2000 + i);
			icon.setOnClickListener(new MirrorClickListener());
			((TextView) icon.findViewById(R.id.textView_cat_name))
					.setText(Constant.mirror_effects_names[i]);
			((ImageView) icon.findViewById(R.id.imageViewCategoryIcon))
					.setImageResource(Constant.mirror_effects_resources[i]);
			containerCategoryMirror.addView(icon);
			if (i == Constant.mirror_effects_resources.length - 1)
				((ImageView) icon.findViewById(R.id.imageViewdevider))
						.setVisibility(View.GONE);
		}
	}

    /**
     * Progress dialog shared by every BackgroungTask; it is created in onCreate and shown and
     * dismissed by each task.
     */
    ProgressDialog pd = null;

	/**
	 * Applies one colour filter off the main thread, and the Integer argument selects which one.
	 * The value 1 means old-photo, 2 gray, 3 blue, 4 green and 5 red.
	 */
	class BackgroungTask extends AsyncTask<Integer, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			int mIndex = params[0];
			Bitmap bitmap = null;

			// An index of 0 yields null, so onPostExecute leaves the view unchanged.
			if (mIndex == 0) {
				return null;
			}

			// Filters start from the source rather than the view's bitmap, so they replace each
			// other. An index above 5 falls through the switch and returns the source unchanged,
			// which shows the original.
			bitmap = originalBitmap;

			if (bitmap == null) {
				return null;
			}

			switch (mIndex) {
			case 1:
				// An OutOfMemoryError in any filter becomes a null result. onPostExecute then
				// skips it, and the activity does not crash.
				try {
					bitmap = PhotoUtil.changeToOld(bitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap = null;
				}
				break;
			case 2:
				try {
					bitmap = PhotoUtil.toGray(bitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap = null;
				}
				break;
			case 3:
				try {
					bitmap = PhotoUtil.toBlue(bitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap = null;
				}
				break;
			case 4:
				try {
					bitmap = PhotoUtil.toGreen(bitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap = null;
				}
				break;
			case 5:
				try {
					bitmap = PhotoUtil.toRed(bitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap = null;
				}
				break;
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The dialog is dismissed before the null check, so it also closes when the filter
			// failed or was index 0.
			if (pd != null)
				pd.dismiss();

			if (result != null) {
				view.setBitmap(result);
				view.invalidate();
			}
		}

	}

	/**
	 * Recovers the icon's index by removing the 1000 offset, then picks the filter from the
	 * drawable at that index. Reordering Constant.effects_resources therefore keeps each picture
	 * tied to its filter. A drawable not listed here shows a toast.
	 */
	class EffectClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Effect icons carry ids offset by 1000 from their index
			int id = v.getId() - 1000;
			int r = Constant.effects_resources[id];
			switch (r) {
			case R.drawable.selector_effect_sepia:
				new BackgroungTask().execute(1);
				break;
			case R.drawable.selector_effect_blackwhite:
				new BackgroungTask().execute(2);
				break;
			case R.drawable.selector_effect_blue:
				new BackgroungTask().execute(3);
				break;
			case R.drawable.selector_effect_green:
				new BackgroungTask().execute(4);
				break;
			case R.drawable.selector_effect_red:
				new BackgroungTask().execute(5);
				break;
			default:
				Toast.makeText(getBaseContext(), "Effect not Available!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	class MirrorClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Mirror icons carry ids offset by 2000 from their index
			int id = v.getId() - 2000;
			int r = Constant.mirror_effects_resources[id];

			// The mirror task receives the source through the static AppUtils.mBmpImage, which is
			// set just before the task is created; the view and a direction constant are passed in
			// directly.
			AppUtils.mBmpImage = originalBitmap;

			switch (r) {
			case R.drawable.selector_left_mirror:
				Log.e("Blue", "Mirror Left");
				new MirrorTask(view, ScreenColors.this, MirrorEffect.LEFT).execute();
				break;
			case R.drawable.selector_right_mirror:
				new MirrorTask(view, ScreenColors.this, MirrorEffect.RIGHT).execute();
				break;
			case R.drawable.selector_top_mirror:
				new MirrorTask(view, ScreenColors.this, MirrorEffect.TOP).execute();
				break;
			case R.drawable.selector_bottom_mirror:
				new MirrorTask(view, ScreenColors.this, MirrorEffect.BOTTOM).execute();
				break;
			default:
				Toast.makeText(getBaseContext(), "Effect not Available!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Encodes result as JPEG at quality 100 into memory and names it from the current time plus
	 * ".jpg". It then passes the name, pathtosave, the bitmap and the bytes to ImageTool. result
	 * is recycled at the end, so callers must pass a bitmap that nothing else still draws.
	 */
	private void saveOutput(Bitmap result, String pathtosave) {
		ByteArrayOutputStream outStream;

		outStream = new ByteArrayOutputStream();
		result.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		byte[] outdata;

		outdata = outStream.toByteArray();

		long dateTaken = System.currentTimeMillis();
		String filename = DateFormat.format("yyyy-MM-dd_kk.mm.ss",
				dateTaken).toString()
				+ ".jpg";

		ImageTool mImageTool = ImageTool.getInstance();
		mImageTool.addImageAsApplication(getContentResolver(), filename,
				dateTaken, pathtosave, filename, result, outdata);

		result.recycle();
	}

	/**
	 * Shows mProgressDoneTask, saves the edited image and the source copy, and ends the screen
	 * with RESULT_OK.
	 */
	private class DoneTask extends AsyncTask<Bitmap, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressDoneTask.show();
		}

		@Override
		protected Void doInBackground(Bitmap... params) {
			if (mCurrentView == 1) {
				// A copy is saved because saveOutput recycles whatever it receives; passing the
				// view's own bitmap would leave the view holding a recycled bitmap.
				saveOutput(view.getBitmap().copy(Bitmap.Config.ARGB_8888, false), outputPath);
				checkforOriginalandSave();
			}
			// RESULT_OK is set even when mCurrentView is not 1 and nothing was saved.
			setResult(RESULT_OK);
			finish();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDoneTask != null) {
				mProgressDoneTask.dismiss();
			}
		}
	}

	/**
	 * Saves the source image once per output folder. Any file whose name contains image_original
	 * counts as already present. Otherwise the source is decoded again with the same half-screen
	 * bound and handed to BackgroundSave with a path ending in image_original.png, in the folder
	 * of outputPath.
	 */
	private void checkforOriginalandSave() {
		if (new File(outputPath).getParentFile().exists()) {
			boolean isOriginalImageAvail = false;
			File[] files = new File(outputPath).getParentFile().listFiles();
			for (File name : files) {
				if (name.getName().contains("image_original")) {
					isOriginalImageAvail = true;
					break;
				}
			}

			if (!isOriginalImageAvail) {
				Bitmap bitmap = BitmapUtil.getBitmap(getBaseContext(),
						galleryImageFilePath, point.x/ 2, point.y/ 2);
				new BackgroundSave(new File(outputPath).getParent()
						+ File.separator + "image_original.png")
						.execute(bitmap);
			}
		}
	}

	/**
	 * Runs saveOutput off the main thread for a freshly decoded bitmap. The bitmap is kept in a
	 * field so that onPostExecute can release it.
	 */
	private class BackgroundSave extends AsyncTask<Bitmap, Void, Void> {

		String pathToSave;
		Bitmap bitmap;

		public BackgroundSave(String savingPath) {
			this.pathToSave = savingPath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Bitmap... params) {
			bitmap = params[0];
			saveOutput(bitmap, pathToSave);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Handles the done button, the three tool buttons that toggle their panels, and the two flip
	 * buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButtonActivityEffectsDone:
			new DoneTask().execute();
			break;
		case R.id.imageViewPhotoFilter:
			// Switching to filters from another tool first resets the preview to the source.
			if (!isPhotoFilterClicked)
				view.setBitmap(originalBitmap);

			isPhotoFilterClicked = true;
			mCurrentView = 1;

			view.setVisibility(View.VISIBLE);

			((RelativeLayout) findViewById(R.id.layoutFlipEffect))
					.setVisibility(View.GONE);
			// Tapping the button while its panel is shown hides the panel with the downward
			// animation and sets all three buttons to normal. Otherwise the strip is rebuilt,
			// slides up, and this button is highlighted.
			if (layoutCategoryPhotoFilter.isShown()) {
				layoutCategoryPhotoFilter.setVisibility(View.GONE);
				layoutCategoryPhotoFilter.startAnimation(AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.top_to_bottom_anim));

				((ImageView) findViewById(R.id.imageViewPhotoFilter))
						.setImageResource(R.drawable.btn_photofilter_normal);
				((ImageView) findViewById(R.id.imageViewFlip))
						.setImageResource(R.drawable.btn_flip_normal);
				((ImageView) findViewById(R.id.imageViewMirrorEffect))
						.setImageResource(R.drawable.btn_mirror_normal);
			} else {
				addPhotoFilterEffects();

				layoutCategoryPhotoFilter.setVisibility(View.VISIBLE);
				layoutCategoryPhotoFilter.startAnimation(AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.bottom_to_up_anim));

				((ImageView) findViewById(R.id.imageViewPhotoFilter))
						.setImageResource(R.drawable.btn_photofilter_selected);
				((ImageView) findViewById(R.id.imageViewFlip))
						.setImageResource(R.drawable.btn_flip_normal);
				((ImageView) findViewById(R.id.imageViewMirrorEffect))
						.setImageResource(R.drawable.btn_mirror_normal);
			}
			// Redraws after the possible reset to originalBitmap.
			view.invalidate();
			break;
		case R.id.imageViewMirrorEffect:
			mCurrentView = 1;

			((RelativeLayout) findViewById(R.id.layoutFlipEffect))
					.setVisibility(View.GONE);

			// As with filters, entering the mirror tool from another tool resets the preview to
			// the source.
			if (!isMirrorClicked) {
				view.setBitmap(originalBitmap);
			}
			isMirrorClicked = true;
			if (layoutCategoryMirror.isShown()) {
				layoutCategoryMirror.setVisibility(View.GONE);
				layoutCategoryMirror.startAnimation(AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.top_to_bottom_anim));

				((ImageView) findViewById(R.id.imageViewMirrorEffect))
						.setImageResource(R.drawable.btn_mirror_normal);
				((ImageView) findViewById(R.id.imageViewPhotoFilter))
						.setImageResource(R.drawable.btn_photofilter_normal);
				((ImageView) findViewById(R.id.imageViewFlip))
						.setImageResource(R.drawable.btn_flip_normal);
			} else {
				addMirrorEffect();

				layoutCategoryMirror.setVisibility(View.VISIBLE);
				layoutCategoryMirror.startAnimation(AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.bottom_to_up_anim));

				((ImageView) findViewById(R.id.imageViewMirrorEffect))
						.setImageResource(R.drawable.btn_mirror_selected);
				((ImageView) findViewById(R.id.imageViewPhotoFilter))
						.setImageResource(R.drawable.btn_photofilter_normal);
				((ImageView) findViewById(R.id.imageViewFlip))
						.setImageResource(R.drawable.btn_flip_normal);
			}
			view.setVisibility(View.VISIBLE);
			break;
		case R.id.imageViewFlip:
			mCurrentView = 1;
			if (!isFlipClicked) {
				view.setBitmap(originalBitmap);
			}
			isFlipClicked = true;

			// Flip has no generated strip: both other panels are hidden, and the fixed flip layout
			// is toggled with the same show-or-hide pattern.
			layoutCategoryMirror.setVisibility(View.GONE);
			layoutCategoryPhotoFilter.setVisibility(View.GONE);

			view.setVisibility(View.VISIBLE);

			if (((RelativeLayout) findViewById(R.id.layoutFlipEffect))
					.isShown()) {
				((RelativeLayout) findViewById(R.id.layoutFlipEffect))
						.setVisibility(View.GONE);
				((RelativeLayout) findViewById(R.id.layoutFlipEffect))
						.startAnimation(AnimationUtils.loadAnimation(
								getApplicationContext(),
								R.anim.top_to_bottom_anim));

				((ImageView) findViewById(R.id.imageViewFlip))
						.setImageResource(R.drawable.btn_flip_normal);
				((ImageView) findViewById(R.id.imageViewPhotoFilter))
						.setImageResource(R.drawable.btn_photofilter_normal);
				((ImageView) findViewById(R.id.imageViewMirrorEffect))
						.setImageResource(R.drawable.btn_mirror_normal);
			} else {
				((RelativeLayout) findViewById(R.id.layoutFlipEffect))
						.setVisibility(View.VISIBLE);
				((RelativeLayout) findViewById(R.id.layoutFlipEffect))
						.startAnimation(AnimationUtils.loadAnimation(
								getApplicationContext(),
								R.anim.bottom_to_up_anim));

				((ImageView) findViewById(R.id.imageViewFlip))
						.setImageResource(R.drawable.btn_flip_selected);
				((ImageView) findViewById(R.id.imageViewPhotoFilter))
						.setImageResource(R.drawable.btn_photofilter_normal);
				((ImageView) findViewById(R.id.imageViewMirrorEffect))
						.setImageResource(R.drawable.btn_mirror_normal);
			}
			break;
		// Clearing the other flags makes the next filter or mirror button reset the preview. The
		// flip task gets the source through AppUtils_Flip.mBmpImage. The horizontal flip uses the
		// LEFT mode, and the vertical flip below uses TOP.
		case R.id.flipHorizontal:
			mCurrentView = 1;

			isPhotoFilterClicked = false;
			isMirrorClicked = false;
			isFlipClicked = true;

			AppUtils_Flip.mBmpImage = originalBitmap;
			new MirrorTask_Flip(view, this, MirrorEffect_Flip.LEFT).execute();
			break;
		case R.id.flipVertical:
			mCurrentView = 1;

			isPhotoFilterClicked = false;
			isMirrorClicked = false;
			isFlipClicked = true;

			AppUtils_Flip.mBmpImage = originalBitmap;
			new MirrorTask_Flip(view, this, MirrorEffect_Flip.TOP).execute();
			break;
		default:
			break;
		}

	}

}
