/*
 * Activity that builds a collage in a StickerViewPath, either in a frame whose slots come from
 * Constant shape tables or as free-flow pictures over a tiled texture. onCreate picks the mode
 * from the "frame" extra, then sets up the frame, texture, add buttons and a dash brush. An
 * add-button tap stores the slot in choice and opens the gallery, and onActivityResult hands the
 * result to lenghtyTask for a frame slot or to BackgroungTask for free flow. A double tap stores
 * CurrentObject, tempPointInfo and mOutputFilePath, which the effects result reads when it swaps
 * the picture. Saving renders the view, crops transparent edges and writes a PNG on a background
 * thread.
 */
package com.dranevex.collagemaker.path;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenColors;
import com.dranevex.collagemaker.ScreenStringDecorate;
import com.dranevex.collagemaker.ScreenTut;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.customgallery.ScreenImgChooser;
import com.dranevex.collagemaker.listener.EffectSelectListener;
import com.dranevex.collagemaker.stickers.ScreenIconType;
import com.dranevex.collagemaker.util.BitmapUtil;
import com.dranevex.tme.utility.FontUtils;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.ColorPicker;
import com.dranevex.drawlib.bean.PropertyBean;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.brushstyles.BrushPropertyListener;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;
import com.dranevex.drawlib.genericbrushstyles.Drawing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Receives slot and double-tap callbacks from StickerViewPath, sticker picks through
 * EffectSelectListener and brush changes through BrushPropertyListener, and handles the toolbar
 * buttons as the click listener.
 */
public class ScreenLine extends Activity implements View.OnClickListener, StickerViewPath.TapListener, StickerViewPath.ClickListener, EffectSelectListener, BrushPropertyListener {

	private static final String TAG = "KM";
	private StickerViewPath view;
	private static final String LOG_TAG = "KM";
	/**
	 * Request code for ScreenColors, handled by case 200 in onActivityResult.
	 */
	private static final int ACTION_REQUEST_EFFECTS = 200;

	ProgressDialog pd = null;
	boolean isBottom = true;
	/**
	 * True when the intent has no "frame" extra, and set again by BackgroungTask. It picks the
	 * decode bounds (300x300 or half the screen), the texture size in doSomeTricks, and the base
	 * bitmap in getStickers.
	 */
	private boolean isFreeFlow = false;
	/**
	 * Screen size in pixels from getDisplaySize, used as the view's reference size when scaling
	 * frame coordinates.
	 */
	private Point point;
	/**
	 * Frame drawable id, or 0 in free flow. It is also the key passed to the Constant shape and
	 * path lookups.
	 */
	private int resourceID;
	/**
	 * The value 103 selects the shape tables; any other value selects the irregular tables.
	 */
	private int mType;
	/**
	 * Output path handed to ScreenColors as "savepath" and read back when an edited or cut picture
	 * returns.
	 */
	private String mOutputFilePath;
	/**
	 * Touch point of the double tap that started an edit. lenghtyTaskAfteEffectApplied tests it
	 * against the slot path, so it must be set before an effects result arrives in frame mode.
	 */
	private CustomTouchPath.PointInfo tempPointInfo;

	private static File mFolder;

	/**
	 * Request code 10, handled by the REQUEST_CUT_PHOTO case, which reloads mOutputFilePath into
	 * CurrentObject.
	 */
	protected static final int REQUEST_CUT_PHOTO = 10;
	private final int REQUEST_ADD_STICKER = 130;
	private final int REQUEST_ADD_TEXT = 149;
	/**
	 * The picture being edited or cut. onActivityResult finds it in view.getImages() with equals
	 * and casts it to ImageObjectPath.
	 */
	private Object CurrentObject;
	private View layoutTextures;
	private boolean isFixedCollageClicked;

	/**
	 * Display density taken in onCreate.
	 */
	private float scale;

	private LinearLayout mLayoutTopBar;
	/**
	 * One-based slot number passed in by the add button. Slot tables are indexed with choice-1, so
	 * a value of 0 would give index -1.
	 */
	private int choice;
	/**
	 * Frame-bitmap-to-view ratios written by mapPoints and read by lenghtyTask and lenghtyAddTask
	 * right after each mapPoints call.
	 */
	private float mScaleX, mScaleY;

	/**
	 * Image paths that BackgroungTask loads as free-flow pictures.
	 */
	ArrayList<String> demo;

	private ImageView imageViewtext;
	private ImageView imageViewtexture;
	private ImageView imageViewSticker1;
	private ImageView imageViewhelp;
	private ImageView imageViewFreehand;

	private SeekBar seekbarBrushSize;
	private LinearLayout containerTextures;
	private int mBrushSize;
	private boolean isTextColorClicked;

	/**
	 * Color picker panel. onBackPressed checks whether it is visible before it falls through to
	 * closing other panels.
	 */
	private ColorPicker colorDialog;
	Context mContext;
	private View mView;
	/**
	 * Brush properties captured in onBrushSelected and passed to the next ColorPicker, or null
	 * until a brush is selected.
	 */
	private PropertyBean bean;
	/**
	 * Container that hosts the picker view. It is assigned only in showColorPickerDialog, and
	 * onBackPressed relies on that.
	 */
	private RelativeLayout item;
	private Drawing mDrawingObject;
	/**
	 * Dialog for SaveOutputAsynchTask, while pd serves BackgroungTask and the inline frame loader
	 * has its own.
	 */
	private ProgressDialog mProgressDialog;
	
	View layouttopBarFreeHand;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_sticker_line);
		mContext = this;
		// getExtras() is dereferenced directly, so the launching intent must carry extras. A
		// missing "type" reads as 0, which selects the irregular tables.
		mType = getIntent().getExtras().getInt("type");

		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("Saving Image...");
		mProgressDialog.setCancelable(false);

		// Effect and temp folders are created up front so later writes into Constant.TEMP
		// subfolders have a parent.
		mFolder = new File(Constant.EFFECTS);
		if (!mFolder.exists()) {
			mFolder.mkdirs();
		}

		File mOutputFolder = new File(Constant.TEMP);
		if (!mOutputFolder.exists()) {
			mOutputFolder.mkdirs();
		}

		resourceID = 0;
		Bundle bundle = getIntent().getExtras();
		// The presence of "frame" alone decides the mode. A frame id puts the screen into
		// fixed-slot mode, with slot pictures loaded by lenghtyTask.
		if (bundle != null && bundle.containsKey("frame")) {
			resourceID = bundle.getInt("frame");
			isFixedCollageClicked = true;
			isFreeFlow = false;
		} else {
			isFixedCollageClicked = false;
			isFreeFlow = true;
		}

		view = (StickerViewPath) findViewById(R.id.sticker);
		view.setType(mType);
		view.setOnTapListener(this);
		view.setOnButtonClickListener(this);
		imageViewtext = (ImageView) findViewById(R.id.imageViewAddText);
		imageViewFreehand = (ImageView) findViewById(R.id.imageViewDrawFreehand);
		imageViewtexture = (ImageView) findViewById(R.id.image_view_edit);
		imageViewSticker1 = (ImageView) findViewById(R.id.imageViewSticker);
		imageViewhelp = (ImageView) findViewById(R.id.imageViewhelplayout);
		
		layoutTextures = (View) findViewById(R.id.teture_option);
		containerTextures = (LinearLayout) findViewById(R.id.containerTextures);
		addCategories();
		layoutTextures.setVisibility(View.GONE);
		imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
		
		mLayoutTopBar = (LinearLayout) findViewById(R.id.layouttopBar);
		layouttopBarFreeHand=findViewById(R.id.layouttopBarFreeHand);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		point = getDisplaySize(d);
		// Add-button image, decoded without density scaling.
		Bitmap bg_btn = getBitmap(R.drawable.ic_addphoto_normal, false);

		// The frame is set before the texture, because doSomeTricks reads view.getBitmap() for its
		// size and mask in frame mode.
		if (resourceID != 0) {
			view.setBitmap(getBitmap(resourceID, true));
			view.invalidate();
		}

		// Starts with a random texture, which the texture panel can replace through addCategories.
		view.setTexture(doSomeTricks(getRandom(Constant.textures_resources)));
		view.invalidate();
		// In free flow resourceID is 0 here, and the view decides what buttons that gives.
		view.addButtons(resourceID, bg_btn, point);

		pd = new ProgressDialog(this);
		pd.setTitle("Please Wait!");
		pd.setCancelable(false);
		pd.setMessage("Creating Collage");

		scale = getResources().getDisplayMetrics().density;
		// Default freehand brush: dash style, width and radius 15, with the color and its alpha
		// taken from the saved preference.
		DashBrush circleEffectClass = new DashBrush();

		circleEffectClass.setColor(PreferenceUtil.getColor(this));
		circleEffectClass.setStrokeWidth(15.0f);
		circleEffectClass.setRadius(15.0f);
		circleEffectClass.setBrushType(BrushPreset.ID_DASH);
		circleEffectClass.setAlpha(Color.alpha(PreferenceUtil.getColor(this)));
		view.setDrawingObject(circleEffectClass);
		view.invalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to onBackPressed so that its step-by-step panel closing
		// applies to the hardware key as well.
		boolean t = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			t = true;
			break;

		default:
			t = super.onKeyDown(keyCode, event);
			break;
		}
		return t;
	}

	/**
	 * Uniform index in [0, length). An empty array makes Random.nextInt throw
	 * IllegalArgumentException.
	 */
	public static int getRandom(int[] array) {
		int rnd = new Random().nextInt(array.length);
		return array[rnd];
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	/**
	 * Returns as soon as the task is queued. Compression and the file write happen on the task's
	 * background thread.
	 */
	private void saveOutput(Bitmap display) throws FileNotFoundException {
		new SaveOutputAsynchTask(display).execute();
	}

	public static String getCurrentImageName() {
		// Name is the current time to the second, so two saves within the same second produce the
		// same file name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String strDate = formatter.format(new Date());
		String fileName = strDate + ".png";
		return fileName;
	}

	@Override
	public void onClickListener(int layout, int choice) {
		this.choice = choice;
		
		layouttopBarFreeHand.setVisibility(View.GONE);		
		layoutTextures.setVisibility(View.GONE);
		view.setFreHandDrawMode(false);
		imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
		imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
		imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
		imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
		imageViewhelp.setImageResource(R.drawable.btn_help_normal);
		openCustomGallery();

	}

	private void openCustomGallery() {
		Intent intent = new Intent(this, ScreenImgChooser.class);
		startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
	}

	public static final int REQUEST_GALLERY_IMAGE = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result only sets this activity's own result to RESULT_CANCELED, and the
		// collage is left unchanged.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			// Request 0 expects a serializable "list" of paths and loads them as free-flow
			// pictures.
			case 0: {
				demo = (ArrayList<String>) data.getSerializableExtra("list");
				new BackgroungTask().execute();
				break;
			}

			case 100: {
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						// In frame mode a single "path" is preferred; otherwise the first entry of
						// "image_list" fills the slot, and the rest of the list is ignored.
						if (isFixedCollageClicked) {
							String resulPath = data.getStringExtra("path");
							if (resulPath == null) {
								demo = data.getStringArrayListExtra("image_list");
								if (demo != null) {
									resulPath = demo.get(0);
								}
							}
							if (resulPath != null) {
								// Decoding and path building run in doInBackground through
								// lenghtyTask, which posts its view changes back with
								// runOnUiThread. onPostExecute then dismisses the dialog and
								// redraws.
								new AsyncTask<String, Integer, Bitmap>() {
									ProgressDialog pdDialog;

									@Override
									protected void onPreExecute() {
										pdDialog = new ProgressDialog(ScreenLine.this);
										pdDialog.setMessage("Loading picture in frame");
										pdDialog.setCancelable(false);
										pdDialog.show();
									};

									@Override
									protected Bitmap doInBackground(String... arg0) {
										lenghtyTask(arg0[0]);
										return null;
									}

									@Override
									protected void onPostExecute(Bitmap result) {
										pdDialog.dismiss();
										view.invalidate();
									}
								}.execute(resulPath);
							}
						} else {

							// Free flow tries three extras in turn: "list", then a single "path"
							// wrapped in a one-item list, then "image_list". The first non-null
							// one starts BackgroungTask.
							demo = (ArrayList<String>) data.getSerializableExtra("list");
							if (demo != null)
								new BackgroungTask().execute();
							else {
								demo = new ArrayList<String>();
								String resulPath = data.getStringExtra("path");
								if (resulPath != null) {
									demo.add(resulPath);
									if (demo != null)
										new BackgroungTask().execute();
								} else {
									demo = data.getStringArrayListExtra("image_list");
									if (demo != null)
										new BackgroungTask().execute();
								}
							}

						}
					}
				}
			}
				break;
			case 200: {
				// A missing extra counts as changed. The flag is only logged and does not stop the
				// reload.
				boolean bitmapchanged = true;
				if (data != null) {
					if (data.getExtras() != null) {
						bitmapchanged = data.getExtras().getBoolean("bitmapchanged");
					}
				}
				if (bitmapchanged == false)
					Log.w(LOG_TAG, "User did not modify the image, but just clicked on 'Done' button");

				// Decode bounds are 300x300 in free flow, otherwise half the screen. For example,
				// a 1080x1920 screen gives 540x960.
				int MAX_PRECISE_LAMBDA_IMAGE_DP;
				if (isFreeFlow) {
					MAX_PRECISE_LAMBDA_IMAGE_DP = 300;
				} else {
					MAX_PRECISE_LAMBDA_IMAGE_DP = point.x / 2;
				}

				int hMAX_PRECISE_LAMBDA_IMAGE_DP;
				if (isFreeFlow) {
					hMAX_PRECISE_LAMBDA_IMAGE_DP = 300;
				} else {
					hMAX_PRECISE_LAMBDA_IMAGE_DP = point.y / 2;
				}

				// Free flow swaps the bitmap in place on the matching object, turns clipping,
				// border and first-load off, reloads it and records the new file.
				if (isFreeFlow) {
					Bitmap mbitmap = BitmapUtil.getBitmap(this, mOutputFilePath, MAX_PRECISE_LAMBDA_IMAGE_DP, hMAX_PRECISE_LAMBDA_IMAGE_DP);
					for (Object image : view.getImages()) {
						if (image.equals(CurrentObject)) {
							((ImageObjectPath) image).setBitmap(mbitmap);
							((ImageObjectPath) image).setClipping(false);
							((ImageObjectPath) image).setBorder(false);
							((ImageObjectPath) image).setFirstLoad(false);
							((ImageObjectPath) image).load(getResources());
							((ImageObjectPath) image).setUrl(mOutputFilePath);
						}
					}

				} else {
					// Frame mode rebuilds the picture inside its slot path. mOutputFilePath and
					// tempPointInfo are then cleared so the next edit starts from a new double
					// tap.
					Path currentPath = ((ImageObjectPath) CurrentObject).getPath();
					lenghtyTaskAfteEffectApplied(mOutputFilePath, currentPath, CurrentObject);
					view.invalidate();
					mOutputFilePath = null;
					tempPointInfo = null;
				}

			}

				break;
			case 130: {
				// Paths come from ScreenIconType's "StickerpathList", and a null list is skipped
				// inside loadStickers.
				ArrayList<String> StickerpathList = data.getStringArrayListExtra("StickerpathList");
				Log.e("robin", "REQUEST_ADD_STICKER " + StickerpathList);
				loadStickers(StickerpathList);
				break;
			}

			case 149: {
				Log.e("robin", "REQUEST_ADD_TEXT ");
				if (resultCode == RESULT_OK) {
					if (data != null) {
						// ScreenStringDecorate returns the rendered text as an image file, which
						// is added like a sticker.
						String textUrl = data.getStringExtra("textimgurl");
						if (textUrl != null)
							stickerSelect(textUrl);
					}

				}
				break;
			}
			case REQUEST_CUT_PHOTO:
				try {
					// Uses the same bounds as the effects case. Any exception while reloading is
					// printed and swallowed, which leaves the old bitmap in place.
					int MAX_PRECISE_LAMBDA_IMAGE_DP;
					if (isFreeFlow) {
						MAX_PRECISE_LAMBDA_IMAGE_DP = 300;
					} else {
						MAX_PRECISE_LAMBDA_IMAGE_DP = point.x / 2;
					}

					int hMAX_PRECISE_LAMBDA_IMAGE_DP;
					if (isFreeFlow) {
						hMAX_PRECISE_LAMBDA_IMAGE_DP = 300;
					} else {
						hMAX_PRECISE_LAMBDA_IMAGE_DP = point.y / 2;
					}

					Bitmap mbitmap = BitmapUtil.getBitmap(this, mOutputFilePath, MAX_PRECISE_LAMBDA_IMAGE_DP, hMAX_PRECISE_LAMBDA_IMAGE_DP);

					for (Object image : view.getImages()) {

						if (image.equals(CurrentObject)) {
							((ImageObjectPath) image).setBitmap(mbitmap);
							((ImageObjectPath) image).setClipping(false);
							((ImageObjectPath) image).setBorder(false);
							((ImageObjectPath) image).setFirstLoad(false);
							((ImageObjectPath) image).load(getResources());
							((ImageObjectPath) image).setUrl(mOutputFilePath);
						}

					}
					view.invalidate();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		} else {
			setResult(RESULT_CANCELED);
		}
	}

	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column of the first row.
	 * The cursor is closed in finally even when the read throws.
	 */
	public static String getPath(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			cursor.moveToFirst();
			Log.e("P", cursor.getString(column_index));

			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Runs on a background thread. Each shapeAdjust row holds a slot's center x, center y, width
	 * and height in frame pixels, and shapePath holds its polygon points in the same space.
	 */
	private void lenghtyTask(String url) {
		float[][] shapeAdjust;
		float[][][] shapePath;
		if (mType == 103) {
			shapeAdjust = Constant.getShapeAddForLayout(resourceID);
			shapePath = Constant.getShapePathForLayout(resourceID);
		} else {
			shapeAdjust = Constant.getIrrgularAddForLayout(resourceID);
			shapePath = Constant.getIrrgularPathForLayout(resourceID);

		}

		Path p = new Path();
		boolean fillOpen = true;
		float xPos = shapeAdjust[choice-1][0];
		float yPos = shapeAdjust[choice-1][1];
		float width = shapeAdjust[choice-1][2];
		float height = shapeAdjust[choice-1][3];

		// Turns center and size into corners. For example, center 100 and width 80 gives left 60
		// and right 140.
		float x = xPos - width / 2;
		float y = yPos - height / 2;
		float w = width / 2;
		float h = height / 2;

		float x2 = xPos + w;
		float y2 = yPos + h;

		RectF rectF = new RectF(x, y, x2, y2);
		Bitmap bitmap = BitmapUtil.getBitmap(this, url, point.x / 2, point.y / 2);

		// updates mScaleX / mScaleY used below
		mapPoints(point, rectF);
		// Points map to view pixels as scale times value plus the gap offset. For example, mScaleX
		// 0.5, x 200 and gap left 20 give 120. The first point starts the path and the others add
		// line segments.
		float[][] shape = shapePath[choice-1];
		for (int row = 0; row < shape.length; row++) {

			if (fillOpen) {
				fillOpen = false;
				p.moveTo((mScaleX * shape[row][0] + view.gapRect.left), (mScaleY * shape[row][1] + view.gapRect.top));
			} else {
				p.lineTo(mScaleX * shape[row][0] + view.gapRect.left, mScaleY * shape[row][1] + view.gapRect.top);
			}

		}

		ImageObjectPath imageObjectPath = new ImageObjectPath(bitmap, getResources());

		// Cover scale: try fitting the width, and if the scaled height falls short, fit the height
		// instead. For example, a 400x300 bitmap in 200x200 bounds gives 0.5, height 150 < 200, so
		// 200/300 ≈ 0.667, about 267x200.
		RectF rectF3 = new RectF();
		p.computeBounds(rectF3, true);
		float top = bitmap.getHeight();
		float scale = rectF3.width() / bitmap.getWidth();
		float val = top * scale;
		if (val < rectF3.height()) {
			scale = rectF3.height() / bitmap.getHeight();
		}
		imageObjectPath.setScaleX(scale);
		imageObjectPath.setScaleY(scale);
		// The slot rectangle is kept in frame pixels, unscaled, for getStickers clipping and for
		// edited copies.
		imageObjectPath.setOriginalRect(rectF);
		imageObjectPath.setUrl(url);
		imageObjectPath.setBorder(false);

		// init must come before loadImages. The filled slot's add button is removed last, using
		// the same 0-based index. The view is changed on the UI thread, which draws it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.init(imageObjectPath);
				view.loadImages(getBaseContext(), rectF3, p);
				view.removeButton(choice-1);
			}
		});

	}

	/**
	 * Runs on the UI thread after ScreenColors returns in frame mode. p is the edited object's own
	 * path, and the region built from it is limited to its bounds.
	 */
	private void lenghtyTaskAfteEffectApplied(String url, Path p, Object object) {
		float[][] shapeAdjust;
		float[][][] shapePath;
		if (mType == 103) {
			shapeAdjust = Constant.getShapeAddForLayout(resourceID);
			shapePath = Constant.getShapePathForLayout(resourceID);
		} else {
			shapeAdjust = Constant.getIrrgularAddForLayout(resourceID);
			shapePath = Constant.getIrrgularPathForLayout(resourceID);

		}

		float xPos = shapeAdjust[choice-1][0];
		float yPos = shapeAdjust[choice-1][1];
		float width = shapeAdjust[choice-1][2];
		float height = shapeAdjust[choice-1][3];

		float x = xPos - width / 2;
		float y = yPos - height / 2;
		float w = width / 2;
		float h = height / 2;

		float x2 = xPos + w;
		float y2 = yPos + h;

		RectF rectF = new RectF(x, y, x2, y2);
		Bitmap bitmap = BitmapUtil.getBitmap(this, url, point.x / 2, point.y / 2);

		float[][] shape = shapePath[choice-1];
		Region r = new Region();
		RectF rectF3 = new RectF();
		p.computeBounds(rectF3, true);
		r.setPath(p, new Region((int) rectF3.left, (int) rectF3.top, (int) rectF3.right, (int) rectF3.bottom));

		// The region test does not depend on i, so the body runs at most once, on the first pass.
		// If the stored tap point lies outside the path, the old picture stays.
		for (int i = 0; i < shapeAdjust.length; i++) {
			if (r.contains((int) tempPointInfo.getX(), (int) tempPointInfo.getY())) {
				Resources res = getResources();
				view.delete(object);
				// The replacement keeps the old object's slot rectangle and gets the same cover
				// scale as lenghtyTask, computed against the old path's bounds.
				ImageObjectPath imgageObj = new ImageObjectPath(bitmap, res);
				imgageObj.setOriginalRect(((ImageObjectPath) object).getOriginalRect());
				imgageObj.setUrl(url);
				imgageObj.setBorder(false);
				view.init(imgageObj);
				float top = bitmap.getHeight();
				float scale = rectF3.width() / bitmap.getWidth();
				if (top * scale < rectF3.height()) {
					// use the height scale instead
					scale = rectF3.height() / bitmap.getHeight();
				}

				imgageObj.setScaleX(scale);
				imgageObj.setScaleY(scale);
				view.loadImages(getBaseContext(), rectF3, p);
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the sticker chooser, whose result returns as request 130.
		case R.id.imageViewSticker:
			view.setFreHandDrawMode(false);
			layoutTextures.clearAnimation();
			layoutTextures.setVisibility(View.GONE);
			layouttopBarFreeHand.setVisibility(View.GONE);
			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_selected);
			imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			startActivityForResult(new Intent(this, ScreenIconType.class), REQUEST_ADD_STICKER);
			break;

		case R.id.imageViewAddText:
			layouttopBarFreeHand.setVisibility(View.GONE);		
			layoutTextures.setVisibility(View.GONE);
			view.setFreHandDrawMode(false);
			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			imageViewtext.setImageResource(R.drawable.btn_addtext_selected);
			imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			// The text screen gets a random texture id and returns an image path as request 149.
			Intent intent = new Intent(this, ScreenStringDecorate.class);
			intent.putExtra("IS_LIST_ITEM_SELECTED", false);
			intent.putExtra("selectedTextureResId", getRandom(Constant.textures_resources));
			startActivityForResult(intent, REQUEST_ADD_TEXT);
			break;
		case R.id.imageViewDrawFreehand:
			layoutTextures.setVisibility(View.GONE);
			// Toggles the freehand bar. Showing it also opens the color picker, and freehand mode
			// is switched on whichever way the bar toggles.
			if(layouttopBarFreeHand.isShown()){
				layouttopBarFreeHand.setVisibility(View.GONE);
				layouttopBarFreeHand.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_anim));
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
				imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			} else {
				showColorPickerDialog();
				layouttopBarFreeHand.setVisibility(View.VISIBLE);
				layouttopBarFreeHand.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_up_anim));
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_selected);
				imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
				imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			}
			view.setFreHandDrawMode(true);
			break;
		case R.id.image_view_edit:
			view.setFreHandDrawMode(false);
			layouttopBarFreeHand.setVisibility(View.GONE);
			// When hiding, the texture tiles are hidden at animation start and the panel at
			// animation end. When showing, the tiles are made visible before the panel appears.
			if (layoutTextures.isShown()) {
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_anim);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						disableClickListener(containerTextures);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						layoutTextures.setVisibility(View.GONE);
					}
				});
				layoutTextures.startAnimation(animation);
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
				imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			} else {
				layoutTextures.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_up_anim));
				enableClickListener(containerTextures);
				layoutTextures.setVisibility(View.VISIBLE);
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture.setImageResource(R.drawable.btn_texture_selected);
				imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
				imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			}
			break;

		case R.id.imageViewhelplayout:
			layouttopBarFreeHand.setVisibility(View.GONE);		
			layoutTextures.setVisibility(View.GONE);
			view.setFreHandDrawMode(false);
			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewhelp.setImageResource(R.drawable.btn_help_selected);
			Intent intentTutorial = new Intent(this, ScreenTut.class);
			startActivity(intentTutorial);
			break;
		case R.id.image_view_save:
			layouttopBarFreeHand.setVisibility(View.GONE);		
			layoutTextures.setVisibility(View.GONE);
			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			// Saving needs at least one object. isSaveClicked is set only while getFinalBitmap
			// draws the view, so the view can draw differently for the export.
			if (view.getImages().size() > 0) {
				view.setFreHandDrawMode(false);
				view.isSaveClicked = true;
				Bitmap original = getFinalBitmap();
				view.isSaveClicked = false;
				try {
					saveOutput(original);
				} catch (FileNotFoundException e) {
					Toast.makeText(this, "Unable to save Collage. Please Check Disk Space.", Toast.LENGTH_LONG).show();
				}
			} else {

				Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
			}
			break;
		// Both the brush button and the freehand toggle open the same ColorPicker panel.
		case R.id.imageViewBrushSize:
			view.setFreHandDrawMode(true);
			showColorPickerDialog();
			break;
		case R.id.imageViewColorbtn:
			view.setFreHandDrawMode(true);
			isTextColorClicked = false;
			onClickColorPickerDialog();

			break;
		// Undo and redo act on the view's freehand strokes, so freehand mode is turned on first.
		case R.id.imageViewUndoClick:
			view.setFreHandDrawMode(true);
			view.onClickUndo();
			break;
		case R.id.imageViewRedoClick:
			view.setFreHandDrawMode(true);
			view.onClickRedo();
			break;

		case R.id.imageViewDoneClick:
			view.setFreHandDrawMode(false);
			if(layouttopBarFreeHand.isShown()){
				mLayoutTopBar.setVisibility(View.VISIBLE);
				layouttopBarFreeHand.setVisibility(View.GONE);
			}
			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewhelp.setImageResource(R.drawable.btn_help_normal);
			break;
		}

	}

	/**
	 * Keeps two colors in default preferences, color_2 for text and color_1 for drawing, both
	 * defaulting to white. Only the drawing color is pushed to the view on OK.
	 */
	public void onClickColorPickerDialog() {

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		int initialValue = isTextColorClicked ? prefs.getInt("color_2", Color.WHITE) : prefs.getInt("color_1", Color.WHITE);

		final ColorPickerDialog colorDialog = new ColorPickerDialog(this, initialValue);
		colorDialog.setTitle("Pick a Color!");
		colorDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (isTextColorClicked) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("color_2", colorDialog.getColor());
					editor.commit();
				} else {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("color_1", colorDialog.getColor());
					editor.commit();
					view.setDrawColor(colorDialog.getColor());
				}

			}
		});
		colorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		colorDialog.show();
	}

	/**
	 * Masking with all ones keeps the int as is, and %06X prints at least six hex digits. For
	 * example, 0xFF336699 gives "#FF336699", while 0x00336699 gives "#336699".
	 */
	private String colorToHexString(int color) {
		return String.format("#%06X", 0xFFFFFFFF & color);
	}

	/**
	 * Composites the collage into a copy of the texture, or a blank screen-sized bitmap, in free
	 * flow, or into a copy of the frame bitmap in frame mode. Text objects are collected first so
	 * they can be drawn last, above frame and texture.
	 */
	public Bitmap getStickers() {
		Bitmap bitmap;
		if (isFreeFlow) {
			if (view.getTexture() != null) {
				bitmap = view.getTexture().copy(Bitmap.Config.ARGB_8888, true);
			} else {
				bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
			}
		} else {
			bitmap = view.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		}

		ArrayList<Object> array = view.getImages();
		ArrayList<Object> textObjects = new ArrayList<Object>();

		for (int i = 0; i < array.size(); i++) {
			Object obj = array.get(i);
			if (obj instanceof ImageObjectPath) {

			} else if (obj instanceof TextObject) {
				textObjects.add(obj);
			}
		}

		Canvas canvas = new Canvas(bitmap);
		float w = point.x;
		float h = point.y;
		// sw holds the bitmap height and sh its width. ssw and ssh divide them by the view area
		// inside the gaps. For example, width 1000 over 1080 minus 2x40 gives ssh 1.0.
		float sw = bitmap.getHeight();
		float sh = bitmap.getWidth();

		float ssw = sw * 1.0f / (int) (h - 2 * view.gapRect.top) * 1.0f;
		float ssh = sh * 1.0f / (int) (w - 2 * view.gapRect.left) * 1.0f;

		Bitmap bits = view.getFrame();

		Rect dstr = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		// The view's frame bitmap, when present, is stretched over the full output as the bottom
		// layer.
		if (bits != null) {
			canvas.drawBitmap(bits, null, dstr, null);
		}
		if (isFreeFlow)
			if (view.getTexture() == null) {
				canvas.drawBitmap(getBitmap(R.drawable.bg_main, false), null, dstr, null);
			}
		for (Object obj : array) {
			float minX = 0, maxX = 0, minY = 0, maxY = 0;
			String text = "";
			boolean isBorder = false, isClipping = false;
			Bitmap bits1 = null;
			Paint paint = null;
			Float rotation = 0f;
			int borderSize = 0;
			RectF originalRect = null;

			if (obj instanceof ImageObjectPath) {
				paint = ((ImageObjectPath) obj).getPaint();
				bits1 = ((ImageObjectPath) obj).getBitmap();
				isClipping = ((ImageObjectPath) obj).isClipping();
				originalRect = ((ImageObjectPath) obj).getOriginalRect();
				rotation = ((ImageObjectPath) obj).getAngle();
				minX = ((ImageObjectPath) obj).getMinX();
				maxX = ((ImageObjectPath) obj).getMaxX();
				maxY = ((ImageObjectPath) obj).getMaxY();
				minY = ((ImageObjectPath) obj).getMinY();
				isBorder = ((ImageObjectPath) obj).isBorder();
				borderSize = ((ImageObjectPath) obj).borderSize;

			}
			if (obj instanceof TextObject) {

			} else {
				if (obj instanceof ImageObjectPath) {
					paint = ((ImageObjectPath) obj).getPaint();
					bits1 = ((ImageObjectPath) obj).getBitmap();
					rotation = ((ImageObjectPath) obj).getAngle();
					minX = ((ImageObjectPath) obj).getMinX();
					maxX = ((ImageObjectPath) obj).getMaxX();
					maxY = ((ImageObjectPath) obj).getMaxY();
					minY = ((ImageObjectPath) obj).getMinY();
					isBorder = ((ImageObjectPath) obj).isBorder();
				}

				// View coordinates map to output pixels by removing the gap and scaling. The right
				// and bottom edges subtract gapRect.right and gapRect.bottom, not left and top.
				float sx = ((minX - view.gapRect.left)) * ssh;
				float sxEnd = ((maxX - view.gapRect.right)) * ssh;
				float sy = ((minY - view.gapRect.top)) * ssw;
				float syBottom = (maxY - view.gapRect.bottom) * ssw;

				RectF dst = new RectF(sx, sy, sxEnd, syBottom);

				canvas.save();
				float cenPx = (sxEnd + sx) / 2f;
				float cenPy = (syBottom + sy) / 2f;

				// Clipping uses originalRect as stored, in frame pixels. The rotation is turned
				// from radians to degrees and applied around the picture's center.
				if (isClipping) {
					canvas.clipRect(originalRect);
				}
				canvas.translate(cenPx, cenPy);
				float r = rotation * 180 / (float) Math.PI;
				canvas.rotate(r);
				canvas.translate(-cenPx, -cenPy);
				// The border is a white rectangle grown by borderSize on each side and drawn under
				// the bitmap.
				if (isBorder) {
					paint.setColor(Color.WHITE);
					Rect dst2 = new Rect((int) dst.left - borderSize, (int) dst.top - borderSize, (int) dst.right + borderSize, (int) dst.bottom
							+ borderSize);
					canvas.drawRect(dst2, paint);
				}
				if (bits1 != null) {
					canvas.drawBitmap(bits1, null, dst, paint);
				} else
					canvas.drawText(text, sx, sy, paint);
				canvas.restore();
			}

		}
		// In frame mode the frame bitmap and then the texture are drawn over the pictures, before
		// the text.
		if (!isFreeFlow) {
			canvas.drawBitmap(view.getBitmap(), 0, 0, null);
			Bitmap bits2 = view.getTexture();
			if (bits2 != null) {
				canvas.drawBitmap(bits2, null, dstr, null);
			}
		}

		for (Object obj : textObjects) {

			TextObject obj2 = null;
			float angle = 0f;
			float minX = 0, maxX = 0, minY = 0, maxY = 0;
			String text = "";
			if (obj instanceof TextObject) {
				obj2 = (TextObject) obj;
				angle = obj2.getAngle();
				minX = obj2.getMinX();
				maxX = obj2.getMaxX();
				maxY = obj2.getMaxY();
				minY = obj2.getMinY();
				text = obj2.text;
			}

			float sx = ((minX - view.gapRect.left)) * ssh;
			float sxEnd = ((maxX - view.gapRect.right)) * ssh;
			float sy = ((minY - view.gapRect.top)) * ssw;
			float syBottom = (maxY - view.gapRect.bottom) * ssw;

			canvas.save();
			float cenPx = (sxEnd + sx) / 2f;
			float cenPy = (syBottom + sy) / 2f;
			canvas.translate(cenPx, cenPy);
			// Text is drawn at a third of its on-screen size, with a small black shadow, from the
			// left of its box on its bottom line.
			float r = angle * 180 / (float) Math.PI;
			canvas.rotate(r);
			canvas.translate(-cenPx, -cenPy);

			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(obj2.color);

			p.setTypeface(FontUtils.getTypeface(getBaseContext(), obj2.getFont()));

			Log.v(TAG, "Font :" + obj2.getPaint().getTextSize());
			p.setTextSize((float) obj2.getPaint().getTextSize() / 3);
			p.setShadowLayer(2, 0f, 1.0f, Color.BLACK);

			Log.v(TAG, "Fonter :" + p.getTextSize());

			canvas.drawText(text, sx, syBottom, p);
			canvas.restore();
		}
		return bitmap;
	}

	/**
	 * Renders the view at its current size, so it must already be laid out. A zero width or height
	 * makes Bitmap.createBitmap throw.
	 */
	private Bitmap getFinalBitmap() {
		Bitmap originalBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(originalBitmap);
		view.draw(c);
		return originalBitmap;
	}

	private Bitmap cropTransparentArea(Bitmap myBitmap) {
		// Bounds start inverted, so the first non-zero pixel sets all four. Any non-zero ARGB
		// value counts as content, including fully transparent pixels that carry color bits.
		int leastX = myBitmap.getWidth();
		int leastY = myBitmap.getHeight();
		int mostRightX = 0;
		int mostBottomY = 0;
		for (int i = 0; i < myBitmap.getWidth(); i++) {
			for (int j = 0; j < myBitmap.getHeight(); j++) {
				int pixel = myBitmap.getPixel(i, j);
				if (pixel != 0x0) {
					if (leastY > j)
						leastY = j;
					if (mostBottomY < j)
						mostBottomY = j;
					if (leastX > i)
						leastX = i;
					if (mostRightX < i)
						mostRightX = i;
				}
			}
		}
		// The size is max minus min plus one. For example, content in columns 10 to 20 gives a
		// crop 11 pixels wide starting at column 10.
		int resultWidth = mostRightX - leastX + 1;
		int resultheight = mostBottomY - leastY + 1;
        Bitmap bmp = myBitmap;
		// With no content the width is negative. For example, a 100-pixel-wide bitmap gives 0 -
		// 100 + 1 = -99, and the input bitmap is returned as is.
		if(resultWidth>0 && resultheight>0)
			bmp = Bitmap.createBitmap(myBitmap, leastX, leastY, resultWidth, resultheight);
		return bmp;
	}

	private void addCategories() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One tile per texture. Each view id is the index plus 1000, and the listener subtracts
		// 1000 to get the index back, so id 1003 selects textures_resources[3].
		for (int i = 0; i < Constant.textures_resources.length; i++) {
			RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.view_menu_type, null);
			rl.setId(i + 1000);
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					view.setTexture(doSomeTricks(Constant.textures_resources[v.getId() - 1000]));
					view.invalidate();
				}
			});
			((ImageView) rl.findViewById(R.id.imageViewCategoryIcon)).setBackgroundResource(Constant.textures_resources[i]);
			containerTextures.addView(rl);
		}

	}

	/**
	 * Tiles the texture drawable over the target size. In frame mode DST_IN then keeps each
	 * texture pixel scaled by the frame pixel's alpha, so texture shows only where the frame is
	 * opaque.
	 */
	protected Bitmap doSomeTricks(int res) {
		Bitmap b = null;
		int w = 0, h = 0;
		if (isFreeFlow) {
			w = point.x;
			h = point.y;
		} else {
			b = view.getBitmap();
			w = b.getWidth();
			h = b.getHeight();
		}

		Rect mImageBounds = new Rect(0, 0, w, h);
		BitmapDrawable tile = (BitmapDrawable) getResources().getDrawable(res);
		tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		Bitmap mFogOfWar = Bitmap.createBitmap(mImageBounds.width(), mImageBounds.height(), Bitmap.Config.ARGB_8888);

		Canvas mFogOfWarCanvas = new Canvas(mFogOfWar);
		tile.setBounds(mImageBounds);
		tile.draw(mFogOfWarCanvas);

		if (!isFreeFlow)
			if (mFogOfWarCanvas != null) {
				if (b != null) {
					Paint paint = new Paint();
					paint.setDither(true);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
					mFogOfWarCanvas.drawBitmap(b, null, mImageBounds, paint);
				}
			}

		return mFogOfWar;
	}

	/**
	 * RGB_565 has no alpha channel. isMutable only switches density scaling: true scales to the
	 * screen density, false decodes at the resource's pixel size. Errors are logged and null is
	 * returned.
	 */
	private Bitmap getBitmap(int resourceID, boolean isMutable) {
		try {
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;

			if (isMutable) {
				opts.inScaled = true;
			} else {
				opts.inScaled = false;
			}
			return BitmapFactory.decodeResource(getResources(), resourceID, opts);
		} catch (Exception e) {
			Log.v(TAG, "Error Getting Bitmap ", e);
		}

		return null;
	}

	@Override
	public void onDoubleTapListener(final Object img, final CustomTouchPath.PointInfo touchPoint, int position) {

		AlertDialog.Builder alertDialogBuilder = null;
		if (img != null) {
			alertDialogBuilder = new AlertDialog.Builder(ScreenLine.this);
			alertDialogBuilder.setTitle("Choose your option");

		} else {
			return;
		}
		if (img instanceof ImageObjectPath) {
			if (((ImageObjectPath) img).isSticker()) {
				alertDialogBuilder.setItems(R.array.Options1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							view.delete(img);
							view.invalidate();
						}
					}
				});
			} else {
				// The path is taken before the dialog opens, so delete can still use it after the
				// object leaves the view.
				final Path path = ((ImageObjectPath) img).getPath();
			String[]	options = null;
			if (isFixedCollageClicked) {
				 options = getResources().getStringArray(R.array.Options);
			}else{
				 options = getResources().getStringArray(R.array.Options2);
			}
			alertDialogBuilder.setItems(options,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								tempPointInfo = touchPoint;
								CurrentObject = img;
								File fileOrignialCheck = new File (((ImageObjectPath) CurrentObject).getUrl());
								// A new "Edit_<millis>" folder under TEMP is used when the picture
								// is not already inside an Edit_ folder, or when its folder is
								// gone; a cut-out picture's original is copied into it.
								if( !fileOrignialCheck.getParent().contains("Edit_") || !fileOrignialCheck.getParentFile().exists()){
									File out = new File(Constant.TEMP + File.separator + "Edit_" + System.currentTimeMillis() +
											File.separator + System.currentTimeMillis() + ".png");
									if (out != null)
										mOutputFilePath = out.getAbsolutePath();
									File fileOrignialChecktemp = new File(((ImageObjectPath) CurrentObject).getUrl());
									// The earlier original is carried over only when the old
									// folder, Edit_ or CutPaste_, exists and holds more than one
									// file. The new folder is created only on that branch.
									if( (fileOrignialCheck.getParent().contains("Edit_") ||
											fileOrignialCheck.getParent().contains("CutPaste_") ) && fileOrignialCheck.getParentFile().exists() &&
											fileOrignialChecktemp.getParentFile().list().length > 1 ){
										File originalImage = checkforOriginalandSave(
												((ImageObjectPath) CurrentObject).getUrl());
										if(originalImage != null) {
											File file = out.getParentFile();
											if(!file.exists()) {
												file.mkdir();
											}
											copyFile(originalImage, new File(out.getParentFile() + File.separator + "image_original.png"));
										}
									}
									startFeather(((ImageObjectPath) img).getUrl());
								}else 
									if (fileOrignialCheck.getParentFile().list().length > 0){
										askForEditConfirmation();
									}else{
										startFeather(((ImageObjectPath) img).getUrl());
									}

							} else if (which == 1) {
								// In frame mode, deleting a picture brings back the add button of
								// the slot whose center lies inside its path.
								view.delete(img);
								if (!isFreeFlow)
									if (img instanceof ImageObjectPath) {
										lenghtyAddTask(touchPoint, path);
									}
								view.invalidate();
							} else if (which == 2) {
								CurrentObject = img;
								File fileOrignialCheck = new File (((ImageObjectPath) CurrentObject).getUrl());
								// A picture already in an existing, non-empty CutPaste_ folder
								// asks which file to use.
								if( fileOrignialCheck.getParent().contains("CutPaste_") && fileOrignialCheck.getParentFile().exists()){
									if(fileOrignialCheck.getParentFile().list().length>0) {
										askForPasteConfirmation();
									}else {
										((ImageObjectPath) img).getUrl();
									}
								}else {
									// Otherwise the cut output goes to a new CutPaste_ folder. An
									// original from an Edit_ folder with more than one file is
									// copied into it.
									File out = new File(Constant.TEMP + File.separator + "CutPaste_" + System.currentTimeMillis() + 
											File.separator + System.currentTimeMillis() + ".png");
									if (out != null)
										mOutputFilePath = out.getAbsolutePath();
									File fileOrignialChecktemp = new File(((ImageObjectPath) CurrentObject).getUrl());
									if( (fileOrignialChecktemp.getParent().contains("Edit_") ) && fileOrignialChecktemp.getParentFile().exists() &&
											fileOrignialChecktemp.getParentFile().list().length > 1 ){
										File originalImage = checkforOriginalandSave(
												((ImageObjectPath) CurrentObject).getUrl());
										if(originalImage != null) {
											File file = out.getParentFile();
											if(!file.exists()) {
												file.mkdir();
											}
											copyFile(originalImage, new File(out.getParentFile() + File.separator + "image_original.png"));
										}
									}
									((ImageObjectPath) img).getUrl();
								}
							}
						}
					});
				}
		} else {
			alertDialogBuilder.setItems(R.array.Options1, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						view.delete(img);
						view.invalidate();
					}
				}
			});
		}

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Copies a file through channels. A missing source does nothing, and any I/O error is silently
	 * dropped after both channels are closed.
	 */
	private void copyFile(File sourceFile, File destFile)
	{


		if(sourceFile.exists()) {
			try{
				FileChannel src = new FileInputStream(sourceFile).getChannel();
				FileChannel dst = new FileOutputStream(destFile).getChannel();
				try {
				// transferFrom writes src.size() bytes starting at position 0, and the destination
				// was already created or truncated when its stream opened.
				if( dst != null && src != null)
					dst.transferFrom(src, 0, src.size());
				} finally {
				if(src!= null)
					src.close();
				if(dst!=null)
					dst.close();
				}
			}catch(Exception e) {

			}

		}
	}	 



	/**
	 * Finds the first file in the picture's folder whose name contains "image_original". It
	 * returns null when the folder is missing or nothing matches, and the order of listFiles is
	 * not defined.
	 */
	private File checkforOriginalandSave(String path) {
		if(new File(path).getParentFile().exists()) {
			File [] files =  new File(path).getParentFile().listFiles();
			for(int i=0;i<files.length;i++) {
				if(files[i].getName().contains("image_original") ) {
					return files[i].getAbsoluteFile();
				}
			}
		}
		return null;
	}

	/**
	 * Either choice sets mOutputFilePath to the picture's current file.
	 */
	private void askForPasteConfirmation() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ScreenLine.this);

		alertDialogBuilder.setTitle("Choose your Cut Option");
		alertDialogBuilder.setItems(getResources().getStringArray(R.array.CutpasteEdited),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					mOutputFilePath = ((ImageObjectPath) CurrentObject).getUrl();
				} else {
					String OriginalUrl = "";
					String url = ((ImageObjectPath) CurrentObject).getUrl();
					File fileOrignialCheck = new File(new File(url).getParent());
					if(fileOrignialCheck.exists()) {
						String [] data =fileOrignialCheck.list();
						if(data.length>0) {
							for(int i=0;i<data.length;i++) {
								if(data[i].contains("image_original")) {
									OriginalUrl=data[i];
									break;
								}
							}
						}
					}
					mOutputFilePath = url;
				}
			}

		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Choice 0 edits the current file in place, with the same input and output path. The other
	 * choice feeds the folder's image_original into ScreenColors while the result still goes to
	 * the current file. If none is found, the input becomes the folder path plus a separator.
	 */
	private void askForEditConfirmation() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ScreenLine.this);

		alertDialogBuilder.setTitle("Choose your Edit Option");
		alertDialogBuilder.setItems(getResources().getStringArray(R.array.EditOptoin),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					String url = ((ImageObjectPath) CurrentObject).getUrl();
					mOutputFilePath = url;
					startFeather(((ImageObjectPath) CurrentObject).getUrl());
				} else {
					String OriginalUrl = "";
					String url = ((ImageObjectPath) CurrentObject).getUrl();
					File fileOrignialCheck = new File(new File(url).getParent());
					if(fileOrignialCheck.exists()) {
						String [] data =fileOrignialCheck.list();
						if(data.length>0) {
							for(int i=0;i<data.length;i++) {
								if(data[i].contains("image_original")) {
									OriginalUrl=data[i];
									break;
								}
							}
						}
					}
					mOutputFilePath = url;
					startFeather(fileOrignialCheck.getAbsolutePath()+ File.separator+OriginalUrl);
				}
			}

		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * mapPoints is called for mScaleX and mScaleY, which depend only on the screen size, the gap
	 * and the frame bitmap. So each slot center maps the same way, for example (300,400) at 0.5
	 * with gap (20,30) gives (170,230), and the first center inside the path gets its button back.
	 */
	private void lenghtyAddTask(CustomTouchPath.PointInfo touchPoint, Path p) {
		float[][] shapeAdjust;
		if (mType == 103) {
			shapeAdjust = Constant.getShapeAddForLayout(resourceID);
		} else {
			shapeAdjust = Constant.getIrrgularAddForLayout(resourceID);
		}
		Region r = new Region();
		RectF rectF3 = new RectF();
		p.computeBounds(rectF3, true);
		r.setPath(p, new Region((int) rectF3.left, (int) rectF3.top, (int) rectF3.right, (int) rectF3.bottom));

		for (int i = 0; i < shapeAdjust.length; i++) {

			float xPos = shapeAdjust[i][0];
			float yPos = shapeAdjust[i][1];
			float width = shapeAdjust[i][2];
			float height = shapeAdjust[i][3];

			float x = xPos - width / 2;
			float y = yPos - height / 2;
			float w = width / 2;
			float h = height / 2;

			float x2 = xPos + w;
			float y2 = yPos + h;

			RectF rectF = new RectF(x, y, x2, y2);

			// updates mScaleX / mScaleY used below
			mapPoints(point, rectF);

			int aValue = (int) (mScaleX * xPos + view.gapRect.left);
			int bValue = (int) (mScaleY * yPos + view.gapRect.top);

			if (r.contains(aValue, bValue)) {

				view.addButton(i);

				break;
			}
		}

	}

	/**
	 * mOutputFilePath must be set before this call, since it is passed as "savepath". The result
	 * returns as request 200.
	 */
	private void startFeather(String fromFile) {
		Intent intent = new Intent();
		intent.putExtra("isFreeFlow", isFreeFlow);
		intent.putExtra("inputpath", fromFile);
		intent.putExtra("savepath", mOutputFilePath);
		intent.setClass(this, ScreenColors.class);
		startActivityForResult(intent, ACTION_REQUEST_EFFECTS);

	}

	/**
	 * Ratios are the gap-inset view size over the frame bitmap size, truncated to int first. For
	 * example, 1080x1920 with gaps 40 and 60 and a 500x900 bitmap gives 1000/500 = 2.0 and
	 * 1800/900 = 2.0. It needs a frame bitmap, so frame mode only.
	 */
	public RectF mapPoints(Point point, RectF rectF3) {
		RectF rect = new RectF();
		Bitmap bitmap = view.getBitmap();
		float w = point.x;
		float h = point.y;
		float bitmapHeight = bitmap.getHeight();
		float bitmapWidth = bitmap.getWidth();

		float heightRatio = (int) (h - 2 * view.gapRect.top) * 1.0f / bitmapHeight * 1.0f;
		float widthRatio = (int) (w - 2 * view.gapRect.left) * 1.0f / bitmapWidth * 1.0f;

		mScaleX = widthRatio;
		mScaleY = heightRatio;

		float minX = rectF3.left;
		float maxX = rectF3.right;
		float minY = rectF3.top;
		float maxY = rectF3.bottom;
		// The returned rect offsets its right and bottom by gapRect.right and gapRect.bottom.
		rect.set(minX * widthRatio + view.gapRect.left, minY * heightRatio + view.gapRect.top, maxX * widthRatio + view.gapRect.right, maxY * heightRatio + view.gapRect.bottom);

		return rect;
	}

	@Override
	public void onStickerSelect(int effectDrawableId) {
		Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), effectDrawableId);
		ImageObjectPath imageEffectObject1 = new ImageObjectPath(stickerBitmap, getResources());
		view.init(imageEffectObject1);
		imageEffectObject1.setClipping(false);
		imageEffectObject1.setSticker(true);
		if (isFreeFlow) {
			view.loadImages(this, true, new int[] { view.getWidth() / 2, view.getHeight() / 2 });

		} else {
			view.loadImages(this, true, new int[] { view.getBitmap().getWidth() / 2, view.getBitmap().getHeight() / 2 });
		}
		view.invalidate();
	}

	@Override
	public void onBackPressed() {
		imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
		imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
		imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
		imageViewhelp.setImageResource(R.drawable.btn_help_normal);
		if (colorDialog != null && colorDialog.isViewVisible()) {
			item.removeView(mView);
			item.setClickable(false);
			colorDialog.setViewInvisible();
		} else if(layouttopBarFreeHand.isShown()){
			view.setFreHandDrawMode(false);
			layouttopBarFreeHand.setVisibility(View.GONE);
			imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
		}else if(layoutTextures.isShown()){
			layoutTextures.setVisibility(View.GONE);
		}else {
			deleteRecursive(new File(Constant.TEMP));
			finish();
		}

	}

	/**
	 * Children go first because File.delete removes only empty directories.
	 */
	void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();

	}

	/**
	 * Each sticker loads synchronously on the calling thread and is centered by subtracting half
	 * its size. For example, a 1000-wide view and a 200-wide sticker give x 400. Failed loads are
	 * skipped, and the view redraws once at the end.
	 */
	private void loadStickers(ArrayList<String> path) {
		if (path != null) {
			for (int i = 0; i < path.size(); i++) {
				Bitmap mStickerBitmap = ImageLoader.getInstance().loadImageSync(path.get(i));
				if (mStickerBitmap != null) {
					ImageObjectPath newImageObjectPath = new ImageObjectPath(mStickerBitmap, getResources());
					view.init(newImageObjectPath);
					newImageObjectPath.setSticker(true);
					newImageObjectPath.setClipping(false);
					view.loadImages(this, true,
							new int[] { view.getWidth() / 2 - mStickerBitmap.getWidth() / 2, view.getHeight() / 2 - mStickerBitmap.getHeight() / 2 });
				}
			}

			view.invalidate();
		}
	}

	private void stickerSelect(String fpath) {
		Log.e("robin", "stickerSelect " + fpath);
		// The text image is decoded at full size and centered like the stickers, and a null decode
		// adds nothing.
		Bitmap mStickerBitmap = BitmapFactory.decodeFile(fpath);
		if (mStickerBitmap != null) {
			ImageObjectPath imageEffectObject1 = new ImageObjectPath(mStickerBitmap, getResources());
			view.init(imageEffectObject1);
			imageEffectObject1.setClipping(false);
			imageEffectObject1.setSticker(true);
			view.loadImages(this, true,
					new int[] { view.getWidth() / 2 - mStickerBitmap.getWidth() / 2, view.getHeight() / 2 - mStickerBitmap.getHeight() / 2 });
			view.invalidate();
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the image loader's disk and memory caches when the screen closes.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		System.gc();
		super.onDestroy();
	}

	public void showColorPickerDialog() {
		// Builds a new picker each call from the saved color and the current bean. OK stores the
		// color through PreferenceUtil, which onCreate reads for the default brush, and both
		// callbacks make the container unclickable again.
		colorDialog = new ColorPicker(this, PreferenceUtil.getColor(this), true, new ColorPicker.OnAmbilWarnaListener() {

			@Override
			public void onOk(ColorPicker dialog, int color) {
				// color is the color selected by the user.
				PreferenceUtil.setColor(ScreenLine.this, color);
				item.setClickable(false);
			}

			@Override
			public void onCancel(ColorPicker dialog) {
				item.setClickable(false);
			}
		}, this, bean);
		if (colorDialog.isViewVisible()) {
			item.removeView(mView);
			colorDialog.setViewInvisible();
		} else {
			// The picker view is placed in colorRelative, and item and mView are kept so
			// onBackPressed can remove it later.
			mView = colorDialog.show();
			item = (RelativeLayout) findViewById(R.id.colorRelative);
			item.addView(mView);
			colorDialog.setViewVisible();
			item.setClickable(true);
		}
	}

	@Override
	public void onBrushSelected(Object drawingobj) {

		if (drawingobj != null) {
			view.setDrawingObject(drawingobj);
			mDrawingObject = (Drawing) drawingobj;
			int mColor = mDrawingObject.getColor();
			int mStrokeWidth = (int) mDrawingObject.getStrokeWidth();
			int mRadius = (int) mDrawingObject.getRadius();
			int mAlpha = (int) mDrawingObject.getAlpha();
			int mBrushStyle = mDrawingObject.getBrushType();

			bean = new PropertyBean();
			bean.setColor(mColor);
			bean.setStokewidth(mStrokeWidth);
			bean.setRadius(mRadius);
			bean.setAlpha(mAlpha);
			bean.setBrushStyle(mBrushStyle);

		}

	}

	public class SaveOutputAsynchTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The target file is chosen when the task is constructed on the UI thread: external
		 * storage, then the image_path string, then a timestamp name.
		 */
		String filePath = Environment.getExternalStorageDirectory().toString() + getString(R.string.image_path) + getCurrentImageName();
		File file = new File(filePath);
		boolean isSaved = false;
		Bitmap display;

		public SaveOutputAsynchTask(Bitmap bitmpap) {
			display = bitmpap;

		}

		@Override
		protected void onPreExecute() {

			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// A recycled bitmap is skipped, which leaves isSaved false. The crop runs here, off
			// the UI thread, since it reads every pixel.
			if (!display.isRecycled()) {
				display = cropTransparentArea(display);
				file.getParentFile().mkdirs();

				try {
					FileOutputStream out = new FileOutputStream(file);

					try {
						// PNG is lossless, so the quality value 90 has no effect. Any exception
						// while writing or closing marks the save as failed.
						isSaved = display.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
						isSaved = false;
						try {
							out.close();
						} catch (Exception ignored) {
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					isSaved = false;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			mProgressDialog.dismiss();
			if (isSaved) {

				Toast.makeText(ScreenLine.this, "Collage saved. Can be viewed anytime from \"View Collages\" and shared with friends.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ScreenLine.this, "Unable to save Collage. Please Check Disk Space.", Toast.LENGTH_LONG).show();
			}

			// The task owns the rendered bitmap and recycles it once the result is shown.
			if (display != null) {
				display.recycle();
				display = null;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Hides the view and every descendant, depth-first.
	 */
	private void disableClickListener(View v) {

		if (v instanceof ViewGroup) {
			int count = ((ViewGroup) v).getChildCount();
			for (int k = 0; k < count; k++)
				disableClickListener(((ViewGroup) v).getChildAt(k));

			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the view and every descendant, depth-first.
	 */
	private void enableClickListener(View v) {

		if (v instanceof ViewGroup) {
			int count = ((ViewGroup) v).getChildCount();
			for (int k = 0; k < count; k++)
				enableClickListener(((ViewGroup) v).getChildAt(k));

			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Decodes the picked paths in the background into bordered, unclipped pictures of up to
	 * 300x300. The view is touched only in onPostExecute on the UI thread.
	 */
	class BackgroungTask extends AsyncTask<Void, Void, Integer> {
		private final ArrayList<ImageObjectPath> loadedImages = new ArrayList<ImageObjectPath>();

		@Override
		protected void onPreExecute() {
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			if (demo != null) {
				// Loading any list switches the screen to free flow. A null list returns 1 and
				// adds nothing.
				isFreeFlow = true;
				try {
					Resources res = getResources();
					for (int j = 0; j < demo.size(); j++) {

						Bitmap bmp = null;
						if (j < demo.size())
							bmp = BitmapUtil.getBitmap(getBaseContext(), demo.get(j), 300, 300);
						ImageObjectPath img = new ImageObjectPath(bmp, res);
						img.setUrl(demo.get(j));
						img.setClipping(false);
						img.setBorder(true);
						loadedImages.add(img);

					}
				} catch (Exception e) {
					// Any failure discards every picture decoded so far, and onPostExecute closes
					// the screen with a toast.
					Log.v("ERROR", e.toString());
					return 0;
				}
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (pd != null)
				pd.dismiss();
			if (result == 0) {
				Toast.makeText(ScreenLine.this, "Unable to create collage", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				for (ImageObjectPath img : loadedImages) {
					view.init(img);
					// Null rect and path let the view place each picture itself.
					view.loadImages(getBaseContext(), null, null);
				}
				view.invalidate();
			}
		}

	}

}
