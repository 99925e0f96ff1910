/*
 * Builds a scrollable film-strip collage from the image paths passed in the "arrayImage" extra.
 * After the first layout of FilmStripView gives its size, JsonLoader supplies control points for
 * the current mode; they are scaled to the view, and each image becomes a GridBlockInfo handed to
 * the view. Buttons change the shared static Constants.STYLE, switch FilmStripView.mFilmStripMode
 * and rebuild the strip, or save it. Saving renders the view into an offscreen bitmap sized for
 * the whole strip, then crops transparent margins and writes a PNG in a background task. Stickers
 * and text images come back through onActivityResult and are added as free objects.
 */
package com.dranevex.tme.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collage.beans.FrameInfo;
import com.dranevex.collage.view.ControlPoint;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.util.BitmapUtil;
import com.dranevex.tme.utility.EffectSelectListener;
import com.dranevex.tme.utility.JsonLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ScreenFilmCollage extends Activity implements View.OnClickListener, EffectSelectListener {
	private static final int ACTION_REQUEST_EFFECTS = 200;
	/**
	 * DIMEN_SMALL is the default cell width in mode 22, used by both getFinalBitmap and
	 * calculateScrollBarHeightWidth.
	 */
	public static final int DIMEN_LONG = 490,DIMEN_SMALL = 365;
	private static final int FB_LOGIN_REQUEST = 1003;

	private GridBlockInfo selectedBlock;
	private FilmStripView stickerView;
	private JsonLoader loader;
	/**
	 * While true, a returning result decodes mOutputFilePath into the selected block; otherwise
	 * the view is only redrawn.
	 */
	private boolean isFreeFlow = true;
	private ArrayList<String> listImages;
	private Point point;
	private ImageView mImageViewEdit, mImageViewSyle;
	private View mViewStyle;
	private ProgressDialog mProgressDialog;
	private String mOutputFilePath;
	private static File mFolder;

	private final int REQUEST_ADD_STICKER = 131;
	private final int REQUEST_ADD_TEXT = 142;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_film_sticker);
		initViews();
	}

	/**
	 * Picks a uniformly random element; an empty array makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static int getRandom(int[] array) {
		int rnd = new Random().nextInt(array.length);
		return array[rnd];
	}

	private void initViews() {

		if (getIntent() != null) {
			// Stays null if the extra is absent, in which case loadGridLayouts ends the activity.
			listImages = getIntent().getStringArrayListExtra("arrayImage");

		}

		mImageViewEdit = (ImageView) findViewById(R.id.image_view_edit);
		mImageViewSyle = (ImageView) findViewById(R.id.image_view_style);

		stickerView = (FilmStripView) findViewById(R.id.filmstrip_view);
		// Keeps the view's mode in step with the static mode that GridBlockInfo.draw and the
		// loaders read.
		stickerView.setCurrentMode(FilmStripView.mFilmStripMode);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Saving Image...");
		mProgressDialog.setCancelable(false);

		mViewStyle = (View) findViewById(R.id.vie_style);

		mFolder = new File(Constant.EFFECTS);
		if (!mFolder.exists()) {
			mFolder.mkdirs();
		}

		File mOutputFolder = new File(Constant.TEMP);
		if (!mOutputFolder.exists()) {
			mOutputFolder.mkdirs();
		}


		// Only read in onActivityResult when isFreeFlow is false.
		point = getDisplaySize(((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
		loader = new JsonLoader();


		// The measured size is zero until layout has run, so loading waits for the first pass. The
		// listener then removes itself so later layouts do not load the grid again.
		stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				loadGridLayouts(stickerView.getMeasuredWidth(), stickerView.getMeasuredHeight());
			}
		});

	}

	/**
	 * Sets the scroll size before loading, and picks the layout by mode. A mode other than 21 or
	 * 22 leaves frameInfo null, as does an empty point list, and both end the activity. Points are
	 * scaled to the view size with no offset.
	 */
	private void loadGridLayouts(float width, float height) {
		if (listImages != null && listImages.size() > 0) {

			calculateScrollBarHeightWidth();
			FrameInfo frameInfo=null;
			if (FilmStripView.mFilmStripMode==22)
				frameInfo=loader.getBlockControlPointsHorizontal(this, width, height,listImages.size());
			else if (FilmStripView.mFilmStripMode==21)
				frameInfo=loader.getBlockControlPointsVertical(this, width, height,listImages.size());


			if (frameInfo!=null&&frameInfo.controlPoints.size() > 0) {
				frameInfo=loader.convertPointAsPerRequiredSize(frameInfo, width, height, 0, 0);
				loadImages(listImages, frameInfo);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	private void loadImages(ArrayList<String> images,FrameInfo frameInfo) {

		List<List<ControlPoint>> listsControlPoints=frameInfo.controlPoints;

		stickerView.setFrameRect(frameInfo.frameRect);
		GridBlockInfo gridBlockInfo;

		// Bounded by both counts, so images beyond the number of blocks are not shown.
		for (int i = 0; i < images.size() && i<listsControlPoints.size(); i++) {

			// Each image is decoded at a requested 500 by 500, while loadGridBlock is told the
			// original size is 1000 by 1000.
			gridBlockInfo = new GridBlockInfo(BitmapUtil.getBitmap(this, images.get(i), 500, 500), getResources());
			gridBlockInfo.loadGridBlock(getResources(), listsControlPoints.get(i), 1000, 1000);
			gridBlockInfo.setUrl(images.get(i));

			stickerView.init(gridBlockInfo);
			stickerView.loadImages(this,gridBlockInfo.getCenterX(), gridBlockInfo.getCenterY(),gridBlockInfo.getRectBoundry());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_view_edit:
				// Edit mode is only switched on here, so the selected icon is always the one
				// shown, and the style panel closes.
				stickerView.setmIsEditMode(true);
				mImageViewEdit.setImageResource(R.drawable.btn_edit_selected);
				if (stickerView.isEditMode())
					mImageViewEdit.setImageResource(R.drawable.btn_edit_selected);
				else
					mImageViewEdit.setImageResource(R.drawable.btn_edit_normal);

				mViewStyle.setVisibility(View.GONE);
				mImageViewSyle.setImageResource(R.drawable.btn_borderstyle_normal);
				break;

			case R.id.image_view_save:
				if (stickerView.getImages().size() > 0) {

					// The flag is true only while getFinalBitmap draws the view, and is reset
					// before the background save starts.
					stickerView.isSaveClicked = true;
					Bitmap bitmap = getFinalBitmap();

					stickerView.isSaveClicked = false;
					try {
						saveOutput(bitmap);
					} catch (FileNotFoundException e) {
						Toast.makeText(this, "Unable to save Image. Please Check Disk Space.", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.image_view_style:
				if (mViewStyle.isShown()) {
					mViewStyle.setVisibility(View.GONE);
					mImageViewSyle.setImageResource(R.drawable.btn_borderstyle_normal);
				} else {
					mImageViewSyle.setImageResource(R.drawable.btn_borderstyle_selected);
					mViewStyle.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.image_view_change_mode:
				mViewStyle.setVisibility(View.GONE);
				mImageViewSyle.setImageResource(R.drawable.btn_borderstyle_normal);
				// The mode switch and rebuild run in ChangeModeTask.onPostExecute, after its
				// progress dialog is on screen.
				new ChangeModeTask().execute();
				break;
			case R.id.image_view_plain_border:
				// Each border button stores a global style and invalidates the view so every block
				// redraws with it.
				Constants.STYLE=222;
				stickerView.invalidate();
				mViewStyle.setVisibility(View.GONE);
				mImageViewSyle.setImageResource(R.drawable.btn_borderstyle_normal);
				break;
			case R.id.image_view_strip:
				Constants.STYLE=111;
				stickerView.invalidate();
				mViewStyle.setVisibility(View.GONE);
				mImageViewSyle.setImageResource(R.drawable.btn_borderstyle_normal);
				break;
			case R.id.image_view_no_border:
				Constants.STYLE=333;
				stickerView.invalidate();
				mViewStyle.setVisibility(View.GONE);
				mImageViewSyle.setImageResource(R.drawable.btn_borderstyle_normal);
				break;

			default:
				break;
		}
	}

	private Bitmap getFinalBitmap() {
		int productWidth=40;
		int productHeight = 40;
		int canvasHeight =0,canvasWidth=0;
		Bitmap bitmap=null;
		// Mode 21 stacks cells of a third of the view height: a 900 by 1500 view gives 500 px
		// cells and a width of (900-500)/2+500+40 = 740, with height n*500+40.
		if (FilmStripView.mFilmStripMode==21) {
			canvasHeight = stickerView.getHeight()/3;
			canvasWidth = ((stickerView.getWidth() -canvasHeight) / 2) + canvasHeight + productWidth;

			bitmap=Bitmap.createBitmap(canvasWidth,
					(listImages.size() * canvasHeight) + productHeight, Bitmap.Config.ARGB_8888);

		} else if (FilmStripView.mFilmStripMode==22) {
			// Mode 22 uses 365 px cells unless n cells would be narrower than the view; with a
			// 1080 px view and 2 images, 730 < 1080, so the cells are 360 px and the width is
			// 2*360+40.
			canvasWidth=DIMEN_SMALL;
			if (listImages.size()*DIMEN_SMALL <stickerView.getWidth())
				canvasWidth=stickerView.getWidth()/3;

			canvasHeight=((stickerView.getHeight()-canvasWidth)/2)+canvasWidth+productHeight;

			bitmap=Bitmap.createBitmap((listImages.size()*canvasWidth)+productWidth,
					canvasHeight, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(bitmap);
		// Drawing the whole view into this larger canvas leaves unpainted areas transparent, and
		// cropTransparentArea later trims them.
		stickerView.draw(canvas);
		return bitmap;
	}

	private void saveOutput(Bitmap bitmap) throws FileNotFoundException {
		new SaveOutputAsynchTask(bitmap).execute();
	}

	// try to crop unrequired transparent area
	private Bitmap cropTransparentArea(Bitmap bitmapSrc) {
		// The bounds start inverted, top and left at the far edge and bottom and right at 0, so
		// any non-transparent pixel tightens them. A fully transparent bitmap leaves the width at
		// 0-width+1, which is not positive, so the source is returned.
		int mTop = bitmapSrc.getHeight();
		int mBottom = 0;
		int mLeft = bitmapSrc.getWidth();
		int mRight = 0;
		for (int w = 0; w < bitmapSrc.getWidth(); w++) {
			for (int y = 0; y < bitmapSrc.getHeight(); y++) {
				// Color.TRANSPARENT is 0, so only pixels whose every channel is zero count as
				// empty. Content in columns 10 to 89 and rows 5 to 94 yields an 80 by 90 crop.
				// Every pixel is read, which is why this runs in doInBackground.
				if (bitmapSrc.getPixel(w, y) != Color.TRANSPARENT) {
					if (mTop > y) {
						mTop = y;
					}
					if (mBottom < y) {
						mBottom = y;
					}
					if (mLeft > w) {
						mLeft = w;
					}
					if (mRight < w) {
						mRight = w;
					}
				}
			}
		}
		int croppedWidth = mRight - mLeft + 1;
		int croppedHeight = mBottom - mTop + 1;
		if (croppedWidth > 0 && croppedHeight > 0) {
			Bitmap bitmapDst = Bitmap.createBitmap(bitmapSrc, mLeft, mTop, croppedWidth, croppedHeight);
			return bitmapDst;
		}
		return bitmapSrc;
	}

	private String getCurrentImageName() {
		String dateFormat = "yyyyMMddHHmmss";
		SimpleDateFormat formatToUse = new SimpleDateFormat(dateFormat);
		// Names resolve to the second, so two saves within the same second get the same file name
		// and the later one replaces the earlier.
		return new StringBuilder(formatToUse.format(new Date())).append(".png").toString();
	}

	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display d) {
		final Point p = new Point();
		try {
			// Display.getSize is missing on old API levels, where NoSuchMethodError falls back to
			// the older width and height getters.
			d.getSize(p);
		} catch (NoSuchMethodError e) {
			p.x = d.getWidth();
			p.y = d.getHeight();
		}
		return p;
	}

	@Override
	public void onBackPressed() {
		// A first back press only closes the style panel; the next one deletes the temp folder and
		// leaves.
		if (mViewStyle.isShown()) {
			mViewStyle.setVisibility(View.GONE);
			mImageViewSyle.setImageResource(R.drawable.btn_borderstyle_normal);
		} else {
			deleteRecursive(new File(Constant.TEMP));
			finish();
		}
	}

	void deleteRecursive(File fileOrDirectory) {
		// Children are deleted first because File.delete does not remove a directory that still
		// has entries.
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();
	}


	@Override
	public void onStickerSelect(final int path) {

		// The parameter is a drawable resource id; the view center is passed as the position as it
		// is, while loadStickers offsets by half the bitmap size.
		stickerView.initStickerOrText(new ImageObject(BitmapFactory.decodeResource(getResources(), path), getResources()));
		stickerView.loadStickerOrText(this, true, new int[]{stickerView.getWidth()/2, stickerView.getHeight()/2});
		stickerView.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; other result codes are ignored.
		if (resultCode == -1) {
			switch (requestCode) {
				case REQUEST_ADD_STICKER:
					ArrayList<String> mPathList = data.getStringArrayListExtra("StickerpathList");
					// With no break, control continues into the text case, which adds a text image
					// only if the result also carries textimgurl.
					loadStickers(mPathList);

				case REQUEST_ADD_TEXT:
					if(resultCode == RESULT_OK && data != null) {
						String fileUrl = data.getStringExtra("textimgurl");

						if(fileUrl != null) {
							loadText(fileUrl);
						}
					}
					break;

				case ACTION_REQUEST_EFFECTS:
					break;

				default:
					// Unknown request codes return here, so only the three known codes reach the
					// block refresh below.
					return;
			}

			if (data != null) {
				Bundle extras2 = data.getExtras();
				if (extras2 != null) {
					extras2.getBoolean("bitmapchanged");
				}
			}
			int dimenWidth, dimenHeight;

			if (isFreeFlow) {
				dimenWidth = 300;
				dimenHeight = 300;
			} else {
				dimenWidth = point.x / 2;
				dimenHeight = point.y / 2;
			}

			if (isFreeFlow) {
				Bitmap mbitmap = BitmapUtil.getBitmap(this, mOutputFilePath, dimenWidth, dimenHeight);
				Iterator<Object> localIterator = stickerView.getImages().iterator();
				while (localIterator.hasNext()) {
					final Object localObject = localIterator.next();
					// Only the block equal to selectedBlock, if it is still in the view's list,
					// gets the new bitmap and URL.
					if (localObject.equals(selectedBlock)) {
						selectedBlock.setBitmap(mbitmap);
						selectedBlock.setUrl(mOutputFilePath);
					}
				}

			} else {
				stickerView.invalidate();
				mOutputFilePath = null;
			}
		}
	}


	public void changeFilmStripMode(){

		// Old blocks are cleared before the toggle so the rebuilt layout does not stack on them.
		clearImageList();

		if (FilmStripView.mFilmStripMode==22) {
			// Toggles between 22 and 21; any other mode stays as it is.
			FilmStripView.mFilmStripMode=21;
		}else if (FilmStripView.mFilmStripMode==21) {
			FilmStripView.mFilmStripMode=22;
		}
		stickerView.setCurrentMode(FilmStripView.mFilmStripMode);
		// The view has already been laid out, so its measured size is valid here.
		loadGridLayouts(stickerView.getMeasuredWidth(), stickerView.getMeasuredHeight());

	}

	public void clearImageList(){
		stickerView.clearImageList();
	}


	public class SaveOutputAsynchTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The path is fixed when the task is constructed: external storage, then the app's image
		 * path string, then the timestamp name.
		 */
		String filePath = new StringBuilder(Environment.getExternalStorageDirectory().toString()).append(getString(R.string.image_path))
				.append(getCurrentImageName()).toString();
		File file = new File(filePath);
		Bitmap bitmpap;
		boolean isSaved = false;

		public SaveOutputAsynchTask(Bitmap bitmpap) {
			this.bitmpap = bitmpap;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!bitmpap.isRecycled()) {
				bitmpap = cropTransparentArea(bitmpap);
				// Creates any missing parent folders before the stream opens.
				file.getParentFile().mkdirs();
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					try {
						// PNG is lossless, so the quality argument has no effect; isSaved reflects
						// what compress returned.
						isSaved = bitmpap.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
						isSaved = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					isSaved = false;
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so the dialog and toast are touched safely; the written
			// bitmap is recycled afterwards.
			mProgressDialog.dismiss();
			if (isSaved) {
				Toast.makeText (ScreenFilmCollage.this, "Film Strip saved. Can be viewed anytime from \"View Collages\" and shared with friends.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText (ScreenFilmCollage.this,"Unable to save Film Strip. Please Check Disk Space.", Toast.LENGTH_LONG).show();
			}

			if (bitmpap != null) {
				bitmpap.recycle();
				bitmpap = null;
			}
			super.onPostExecute(result);

		}
	}

	private void loadStickers(ArrayList<String> stickerPath){
		Bitmap mStickerBitmap;
		if(stickerPath != null){
			for (int i = 0; i < stickerPath.size(); i++) {
				// loadImageSync blocks the calling thread, here the UI thread inside
				// onActivityResult; paths it cannot load are skipped.
				mStickerBitmap = ImageLoader.getInstance().loadImageSync(stickerPath.get(i));
				if (mStickerBitmap != null) {
					stickerView.initStickerOrText(new ImageObject(mStickerBitmap, getResources()));
					// Subtracts half the bitmap size so each sticker is centered on the view;
					// invalidate runs once after the loop.
					stickerView.loadStickerOrText(this, true, new int[]{stickerView.getWidth()/2-(mStickerBitmap.getWidth()/2), stickerView.getHeight()/2-(mStickerBitmap.getHeight()/2)});
				}
			}
			stickerView.invalidate();
		}
	}

	private void loadText(String fpath){

		// decodeFile returns null for unreadable files, in which case nothing is added.
		Bitmap mStickerBitmap = BitmapFactory.decodeFile(fpath);

		if(mStickerBitmap != null) {
			stickerView.initStickerOrText(new ImageObject(mStickerBitmap, getResources()));
			stickerView.loadStickerOrText(this, true, new int[]{stickerView.getWidth()/2-(mStickerBitmap.getWidth()/2), stickerView.getHeight()/2-(mStickerBitmap.getHeight()/2)});
			stickerView.invalidate();

		}

	}

	private class ChangeModeTask extends AsyncTask<Void, Void, Void>{

		ProgressDialog progressDialog;
		public ChangeModeTask() {
			progressDialog=new ProgressDialog(ScreenFilmCollage.this);
			progressDialog.setMessage("Processing...");
			progressDialog.setCancelable(false);
		}
		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// No background work is done; the task only puts the dialog on screen before the
			// rebuild.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The strip's lists are rebuilt here, on the thread that draws them.
			changeFilmStripMode();
			progressDialog.dismiss();
			// The content size changes with the mode, so the scroll position is reset before
			// redrawing.
			stickerView.resetScroll();
			stickerView.invalidate();
			super.onPostExecute(result);
		}
	}

	// we will decide here the scroll bar height and width.
	private void calculateScrollBarHeightWidth(){
		Point size=new Point();
		int canvasHeight =0,canvasWidth=0;
		// In mode 22, x is the horizontal overflow plus 40: with a 1080 px view and 5 images,
		// 5*365 = 1825, giving 1825-1080+40 = 785. With too few images the value is negative.
		if (FilmStripView.mFilmStripMode==22) {
			canvasWidth=DIMEN_SMALL;
			if (listImages.size()*DIMEN_SMALL <stickerView.getWidth())
				canvasWidth=stickerView.getWidth()/3;

			size.x=(listImages.size()*canvasWidth)-stickerView.getWidth()+40;
			size.y=canvasWidth;
		}else if (FilmStripView.mFilmStripMode==21) {
			// In mode 21, the strip is one third of the view height wide, and y is the vertical
			// overflow plus 40. Any other mode leaves the size at (0,0).
			canvasHeight = stickerView.getHeight()/3;
			size.x=canvasHeight;
			size.y=(listImages.size()*( stickerView.getHeight()/3))-stickerView.getHeight()+40;
		}
		stickerView.setScrollDimension(size);
	}

	@Override
	protected void onDestroy() {
		// The strip bitmaps are static fields on FilmStripView, so they outlive this activity
		// unless they are recycled and cleared here.
		if (FilmStripView.mBitmapFilmStripHorizontal!=null) {
			FilmStripView.mBitmapFilmStripHorizontal.recycle();
			FilmStripView.mBitmapFilmStripHorizontal=null;
		}

		if (FilmStripView.mBitmapFilmStripVertical!=null) {
			FilmStripView.mBitmapFilmStripVertical.recycle();
			FilmStripView.mBitmapFilmStripVertical=null;
		}
		System.gc();
		super.onDestroy();
	}
}
