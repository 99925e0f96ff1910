/*
 * Runs a collage editor screen that receives a list of image paths from the launching intent and
 * lays them out as grid blocks inside a square clip area of a StickerViewCollection. The user can
 * then change padding, corner rounding, zoom, background texture and grid layout, and can add
 * filters, stickers, text and freehand drawing. Grid loading waits for the first global layout
 * pass so that the view's measured size is known; later grid changes rebuild the blocks from the
 * bitmaps the view already holds. The field selectedBlock is shared state: taps set it, and the
 * seek bars, the filter task and the result handler read it to decide whether a change hits one
 * block or the whole collage. Saving draws the view into a bitmap on the UI thread, then a
 * background task crops the transparent border and writes a PNG to external storage.
 */
package com.dranevex.collage;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collage.beans.FrameInfo;
import com.dranevex.collage.beans.GridLayoutConstants;
import com.dranevex.collage.filter.Constant;
import com.dranevex.collage.filter.EffectsLoader;
import com.dranevex.collage.filter.HomeFeatureLayout;
import com.dranevex.collage.utility.EffectSelectListener;
import com.dranevex.collage.utility.JsonLoader;
import com.dranevex.collage.utility.UtilUIEffectMenu;
import com.dranevex.collage.view.ControlPoint;
import com.dranevex.collage.view.CustomTouch;
import com.dranevex.collage.view.GridBlockInfo;
import com.dranevex.collage.view.ImageObject;
import com.dranevex.collage.view.StickerViewCollection;
import com.dranevex.collagemaker.AppCaptain;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenStringDecorate;
import com.dranevex.collagemaker.stickers.ScreenIconType;
import com.dranevex.collagemaker.util.BitmapUtil;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.ColorPicker;
import com.dranevex.drawlib.bean.PropertyBean;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.brushstyles.BrushPropertyListener;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;
import com.dranevex.drawlib.genericbrushstyles.Drawing;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ScreenGridColIcon extends Activity implements
		StickerViewCollection.ClickListener, View.OnClickListener,
		EffectSelectListener, HomeFeatureLayout.onItemLocked, BrushPropertyListener {
	/**
	 * Request code whose result is handled first in onActivityResult; that case then continues
	 * into the text-result case.
	 */
	private static final int ACTION_REQUEST_EFFECTS = 200;
	private static final String LOG_TAG = "KM";

	/**
	 * Static, so it is shared by every instance of the activity; initViews assigns it and creates
	 * the directory if it is missing.
	 */
	private static File mFolder;
	/**
	 * Request codes for the text editor and sticker picker screens; onActivityResult switches on
	 * them.
	 */
	private final int REQUEST_ADD_TEXT = 214, REQUEST_ADD_STICKER = 215;

	private StickerViewCollection stickerView;
	private ImageView imageViewtext, imageViewtexture, imageViewFreehand,
			imageViewSticker1, imageViewBorder, imageviewChangeGrid;
	private View layoutTextures, layouttopBarFreeHand;
	private LinearLayout mLayoutTopBar, containerTextures;
	private EditText edtText;
	/**
	 * Number of images passed in; the change-grid panel uses it to choose which layout previews to
	 * offer.
	 */
	private int mCategory;
	private SeekBar seekBarZoom, seekBarAdjustCornerRound,
			seekBarAdjustPadding;
	/**
	 * Block most recently tapped or double-tapped. When it is null, the padding and corner seek
	 * bars act on the whole collage instead of a single block. changeLayout clears it because the
	 * old blocks are replaced.
	 */
	private GridBlockInfo selectedBlock;
	private LinearLayout mLinearBottomMenuHolder;
	private View mLayoutGridLayoutContainer;
	private boolean isTextColorClicked;
	/**
	 * Path that an effect result is read from in onActivityResult; the edit-option dialog and
	 * showEditImageOptions set it from the selected block.
	 */
	private String mOutputFilePath;
	private CustomTouch.PointInfo tempPointInfo;
	private float scale;
	private boolean isFixedCollageClicked;
	private int mPosition = 0;
	private ProgressDialog mProgressDialog;
	/**
	 * Initialised true and not reassigned in this class, so onActivityResult takes the branch that
	 * decodes at the fixed 300x300 request size.
	 */
	private boolean isFreeFlow = true;
	/**
	 * Display size in pixels; it sizes the full effect loader and the decode of a double-tapped
	 * block's image.
	 */
	private Point point;
	/**
	 * Freehand colour panel; onBackPressed checks it so it can close the panel before any other
	 * panel.
	 */
	private ColorPicker colorDialog;
	private View mView;
	/**
	 * Container that the colour panel view is added to; it is assigned the first time the panel is
	 * shown and is null before that.
	 */
	private RelativeLayout item;
	/**
	 * Brush properties copied in onBrushSelected and passed to the next ColorPicker; null until a
	 * brush is chosen.
	 */
	private PropertyBean bean;
	private Drawing mDrawingObject;
	private View view_filter;
	private HomeFeatureLayout scrlView;
	private JsonLoader loader;
	private List<String> listImages;
	/**
	 * The first loader works at display size for the real result; the second works at 100x100 for
	 * the preview strip.
	 */
	private EffectsLoader mEffectsLoader, mEffectsLoaderThumb;
	/**
	 * originalBitmap is the double-tapped block's image decoded at half the display size. Each
	 * filter run starts from it rather than from the block's already filtered bitmap.
	 */
	private Bitmap thumbBitmap, originalBitmap;
	/**
	 * Filter picked from the strip in onEffectLockedinCenter and read by the background effect
	 * task.
	 */
	private Constant.FILTERS filter;
	private int mBrushSize;
	private TextView mPreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_screen_sticker);
		stickerView = (StickerViewCollection) findViewById(R.id.filmstrip_view);
		initViews();
		loader = new JsonLoader();
		// The size of this list picks the layout category, so the block count matches the image
		// count.
		listImages = getIntent().getStringArrayListExtra("arrayImage");
		mCategory = listImages.size();
		// Measured sizes are zero during onCreate, so the grid is built in the first global layout
		// callback instead.
		stickerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes this run once; without it every later
						// relayout would add another set of blocks.
						stickerView
								.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						loadGridLayouts(stickerView.getMeasuredWidth(),
								stickerView.getMeasuredHeight());
						// Default brush: dash style, stroke width and radius 15, colour from the
						// saved preference, with alpha taken from that colour's own alpha byte.
						DashBrush circleEffectClass = new DashBrush();
						circleEffectClass
								.setColor(PreferenceUtil
										.getColor(ScreenGridColIcon.this));
						circleEffectClass.setStrokeWidth(15);
						circleEffectClass.setRadius(15);
						circleEffectClass.setBrushType(BrushPreset.ID_DASH);
						circleEffectClass
								.setAlpha(Color.alpha(PreferenceUtil
										.getColor(ScreenGridColIcon.this)));
						stickerView.setDrawingObject(circleEffectClass);
						stickerView.invalidate();
					}
				});
		initListeners();
		// loadGridLayouts sets the padding bar's progress. It runs only in the layout callback,
		// which comes after onCreate returns, so the bars assigned here already exist by then.
		initSeekBars();
		// Get tracker.
		Tracker t = ((AppCaptain) getApplication()).getTracker();
		// Set screen name.
		t.setScreenName("GridCollageStickerActivity");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Returns a randomly chosen element of the given array.
	 * 
	 * @param array
	 * @return
	 */

	public static int getRandom(int[] array) {
		// A new Random is made per call; an empty array makes nextInt(0) throw
		// IllegalArgumentException, so callers must pass at least one element.
		int rnd = new Random().nextInt(array.length);
		return array[rnd];
	}

	private void initViews() {
		// Freehand colour is read from the "color_1" preference, defaulting to white;
		// onClickColorPickerDialog writes the same key.
		stickerView.setDrawColor(PreferenceManager.getDefaultSharedPreferences(
				this).getInt("color_1", Color.WHITE));
		mLinearBottomMenuHolder = (LinearLayout) findViewById(R.id.bottom_adjust_menu_holder);
		mLayoutGridLayoutContainer = findViewById(R.id.grid_layout_option);
		view_filter = findViewById(R.id.view_filter);
		// One non-cancelable dialog is shared by the save task and the effect task, and each task
		// sets its own message before showing it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Saving Image...");
		mProgressDialog.setCancelable(false);
		// Creates the effects and temp directories up front; onBackPressed deletes the temp
		// directory when the screen exits.
		mFolder = new File(com.dranevex.collagemaker.bean.Constant.EFFECTS);
		if (!mFolder.exists()) {
			mFolder.mkdirs();
		}
		File mOutputFolder = new File(com.dranevex.collagemaker.bean.Constant.TEMP);
		if (!mOutputFolder.exists()) {
			mOutputFolder.mkdirs();
		}
		/**
		 * Initialise bottom view and hide them
		 */
		imageViewtext = (ImageView) findViewById(R.id.imageViewAddText);
		imageViewFreehand = (ImageView) findViewById(R.id.imageViewDrawFreehand);
		imageViewtexture = (ImageView) findViewById(R.id.image_view_edit);
		imageViewSticker1 = (ImageView) findViewById(R.id.imageViewSticker);
		imageViewBorder = (ImageView) findViewById(R.id.imageViewborder);
		imageviewChangeGrid = (ImageView) findViewById(R.id.imageView_change_grid);

		layoutTextures = findViewById(R.id.teture_option);
		containerTextures = (LinearLayout) findViewById(R.id.containerTextures);
		// addCategories fills containerTextures, so it must follow the lookup of that container
		// just above.
		addCategories();
		layoutTextures.setVisibility(View.GONE);
		imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
		mLayoutTopBar = (LinearLayout) findViewById(R.id.layoutbottomBar);
		layouttopBarFreeHand = findViewById(R.id.layouttopBarFreeHand);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		point = getDisplaySize(display);
		edtText = (EditText) findViewById(R.id.editText);

		// Screen density factor, for example 3.0 on a device with 480 dpi.
		scale = this.getResources().getDisplayMetrics().density;
	}

	private void initSeekBars() {
		seekBarAdjustCornerRound = (SeekBar) findViewById(R.id.seekbar_adjust_corner_round);
		seekBarAdjustCornerRound
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// With a block selected only that block's corners change; otherwise the
						// collage-wide value is set.
						if (selectedBlock != null) {
							selectedBlock.setCornerAngle(progress);
						} else {
							stickerView.setCornerAngle(progress);
						}
						stickerView.invalidate();
					}
				});

		seekBarAdjustPadding = (SeekBar) findViewById(R.id.seekbar_adjust_padding);
		seekBarAdjustPadding
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Same rule as the corner bar: the selected block's padding if there is
						// one, else padding for all blocks.
						if (selectedBlock != null) {
							selectedBlock.setPadding(progress);
						} else {
							stickerView.setBlockPadding(progress);
						}
						stickerView.invalidate();
					}
				});

		seekBarZoom = (SeekBar) findViewById(R.id.seekbar_adjust_zoom);
		seekBarZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress p maps to a scale of 1 + (p - 50) / 100, so 0 gives 0.5, 50 gives 1.0
				// and 100 gives 1.5.
				stickerView.setScaleFactor((float) (((progress - 50) / 100f) + 1));
				stickerView.invalidate();
			}
		});

	}

	private void initListeners() {
		// Registers this activity with the sticker view so that the tap callbacks below receive
		// its events.
		stickerView.setOnLongClickListener(this);
	}

	/**
	 * Load all grid layouts based on choosen category
	 * 
	 * @param measuredWidth
	 * @param measuredHeight
	 */
	private void loadGridLayouts(float measuredWidth, float measuredHeight) {
		// A null or empty image list ends the activity, because there is nothing to lay out.
		if (listImages != null && listImages.size() > 0) {
			// The layout asset is chosen by image count; for example, three images look up
			// "category3".
			FrameInfo frameInfo = loader.getBlockControlMovingPoints(this,
					"rectangle", "category" + listImages.size());
			if (frameInfo != null && frameInfo.controlPoints.size() > 0) {
				// Width is passed for both sides, so the frame becomes a width-sized square
				// shifted down by (height - width) / 2. For a 1080x1500 view that gives a square
				// from y 210 to 1290.
				frameInfo = loader.convertPointAsPerRequiredSize(frameInfo,
						measuredWidth, measuredWidth, 0,
						(measuredHeight - measuredWidth) / 2);
				// The clip rectangle matches that same centred square, so nothing is drawn above
				// or below the grid.
				stickerView.setFrameClipRect(new RectF(0,
						(measuredHeight - measuredWidth) / 2, measuredWidth,
						((measuredHeight - measuredWidth) / 2) + measuredWidth));
				loadImages(listImages, frameInfo.controlPoints);
				stickerView.setTexture(BitmapFactory.decodeResource(
						getResources(), getRandom(com.dranevex.collagemaker.bean.Constant.textures_resources)));
				// This triggers the padding listener; selectedBlock is still null, so padding 10
				// is applied to the whole collage.
				seekBarAdjustPadding.setProgress(10);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Change the layout of collage as per chosen grid layout
	 * 
	 * @param index
	 */
	private void changeLayout(int index, float measuredWidth,
			float measuredHeight) {
		// The current blocks supply the bitmaps and URLs carried over into the new layout.
		List<GridBlockInfo> objects = stickerView.getImages();
		if (objects != null && objects.size() > 0) {
			// The index picks one layout among those that exist for this block count.
			FrameInfo frameInfo = loader.getBlockControlMovingPoints(this,
					"rectangle", "category" + objects.size(), index);
			if (frameInfo != null && frameInfo.controlPoints.size() > 0) {
				frameInfo = loader.convertPointAsPerRequiredSize(frameInfo,
						measuredWidth, measuredWidth, 0,
						(measuredHeight - measuredWidth) / 2);
				stickerView.removeAllGridBlocks();

				// Block i receives control points i; the loop stops at the shorter list, so blocks
				// beyond the new layout's count are not recreated.
				for (int i = 0; i < objects.size()
						&& i < frameInfo.controlPoints.size(); i++) {
					GridBlockInfo gridBlockInfo = new GridBlockInfo(objects
							.get(i).getBitmap(), getResources());
					// Uses the same 1000x1000 arguments as loadImages, so rebuilt blocks match the
					// first load.
					gridBlockInfo.loadGridBlock(getResources(),
							frameInfo.controlPoints.get(i), 1000, 1000);
					gridBlockInfo.setUrl(objects.get(i).getUrl());
					stickerView.init(gridBlockInfo);
					stickerView.loadImages(this, gridBlockInfo.getCenterX(),
							gridBlockInfo.getCenterY(),
							gridBlockInfo.getRectBoundry());

				}
				stickerView.setFrameClipRect(new RectF(0,
						(measuredHeight - measuredWidth) / 2, measuredWidth,
						((measuredHeight - measuredWidth) / 2) + measuredWidth));
				stickerView.setTexture(BitmapFactory.decodeResource(
						getResources(), getRandom(com.dranevex.collagemaker.bean.Constant.textures_resources)));
				// The bar is set to 0 and then back to the saved value because SeekBar only calls
				// the listener when the value changes. This re-applies the padding collage-wide to
				// the new blocks even when the bar already showed that value.
				int padding = stickerView.getBlockPadding();
				stickerView.resetPadding();
				selectedBlock = null;
				seekBarAdjustPadding.setProgress(0);
				seekBarAdjustPadding.setProgress(padding);

				// The view's corner is set to 0 and the bar is set to the saved value, which calls
				// the listener when the value differs. The explicit set after that covers the case
				// where the bar already held the value and no callback fired.
				int cornerAngel = stickerView.getCornerAngle();
				stickerView.setCornerAngle(0);
				seekBarAdjustCornerRound.setProgress(cornerAngel);
				stickerView.setCornerAngle(cornerAngel);

			} else {
				finish();
			}
		}

		stickerView.invalidate();

	}

	/**
	 * Load all images with grid layout file
	 * 
	 * @param listImages
	 * @param listsControlPoints
	 */
	private void loadImages(List<String> listImages,
			List<List<ControlPoint>> listsControlPoints) {
		// Pairs image i with control point set i and stops at the shorter list. Each bitmap is
		// decoded with a 500x500 request size.
		for (int i = 0; i < listImages.size()
				&& i < listsControlPoints.size(); i++) {
			GridBlockInfo gridBlockInfo = new GridBlockInfo(BitmapUtil
					.getBitmap(this, listImages.get(i), 500, 500),
					getResources());
			gridBlockInfo.loadGridBlock(getResources(),
					listsControlPoints.get(i), 1000, 1000);
			// The path is stored on the block so that later steps, such as double-tap filtering
			// and result handling, can decode it again at another size.
			gridBlockInfo.setUrl(listImages.get(i));
			stickerView.init(gridBlockInfo);
			stickerView.loadImages(this, gridBlockInfo.getCenterX(),
					gridBlockInfo.getCenterY(), gridBlockInfo.getRectBoundry());

		}
		stickerView.invalidate();
	}

	@Override
	public void onClickListener(Object img, CustomTouch.PointInfo touchPoint) {
		// Deactivating everything first leaves at most one active block after a tap.
		stickerView.deActivateAllItems();
		// A tap on anything other than a grid block clears the selection, so the seek bars go back
		// to collage-wide values.
		selectedBlock = (img instanceof GridBlockInfo ? (GridBlockInfo) img
				: null);
		if (selectedBlock != null) {

			Log.e("ScreenGridColIcon", "Change=>Rotate=>Filter");
			((GridBlockInfo) img).setActive(true);
			// The bar shows the block's own angle; the listener then writes the same value back to
			// that block.
			seekBarAdjustCornerRound.setProgress((int) selectedBlock
					.getCornerAngle());
		} else {
			// No block is selected, so the bar shows the collage angle and the filter strip is
			// hidden.
			seekBarAdjustCornerRound.setProgress(stickerView.getCornerAngle());
			stickerView.setResizeMode(false);
			view_filter.setVisibility(View.GONE);
		}
		stickerView.invalidate();
	}

	@Override
	public void onDoubletapListener(final Object img, CustomTouch.PointInfo touchPoint) {
		// A double-tap on a block opens the filter strip for it.
		if (img instanceof GridBlockInfo) {
			selectedBlock = (GridBlockInfo) img;
			seekBarAdjustCornerRound.setProgress((int) selectedBlock
					.getCornerAngle());
			// The decode request is half the display size; for example, on a 1080x1920 screen it
			// asks for 540x960.
			originalBitmap = BitmapUtil.getBitmap(getBaseContext(),
					selectedBlock.getUrl(), point.x / 2, point.y / 2);
			openEffectList();

		} else if (img != null) {
			// Other objects, such as stickers or text, get an options dialog; only option 0,
			// delete, is handled.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setTitle("Choose your option");
			alertDialogBuilder.setItems(R.array.Options1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								stickerView.delete(img);
								stickerView.invalidate();
							}
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	private void openEffectList() {
		// All other bottom panels are hidden so that only the filter strip shows.
		layouttopBarFreeHand.setVisibility(View.GONE);
		layoutTextures.setVisibility(View.GONE);
		mLayoutGridLayoutContainer.setVisibility(View.GONE);
		mLinearBottomMenuHolder.setVisibility(View.GONE);
		view_filter.setVisibility(View.VISIBLE);

		mLinearBottomMenuHolder.setVisibility(View.GONE);

		scrlView = (HomeFeatureLayout) findViewById(R.id.scrlView);
		scrlView.setOnItemLockedListener(this);
		// Both loaders are recreated on each opening: one at display size and one at 100x100 for
		// previews.
		mEffectsLoader = new EffectsLoader(getApplicationContext(), 0,
				point.x, point.y);
		mEffectsLoaderThumb = new EffectsLoader(getApplicationContext(), 0,
				100, 100);
		updatedEffectList();

	}

	private void updatedEffectList() {
		// The full loader receives the untouched decode, and the thumbnail cache is cleared so
		// that previews of the previously selected block do not stay.
		mEffectsLoader.setBitmap(originalBitmap);
		mEffectsLoaderThumb.clearCache();
		ArrayList<String> mListNames = new ArrayList<String>();
		for (String add : Constant.effects_names1) {
			mListNames.add(add);
		}
		// extractThumbnail scales and centre-crops to exactly 100x100, so every preview tile has
		// the same size.
		thumbBitmap = ThumbnailUtils.extractThumbnail(originalBitmap, 100, 100);
		mEffectsLoaderThumb.setBitmap(thumbBitmap);
		scrlView.setFeatureItems(getApplicationContext(), mEffectsLoaderThumb,
				thumbBitmap,
				getBitmap(R.drawable.ic_transparent, false), mListNames, point,
				Constant.filtersList);
	}

	/**
	 * Decodes a drawable resource and returns null if decoding throws.
	 */
	private Bitmap getBitmap(int resourceID, boolean scaled) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			// RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, and it has no
			// alpha channel.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			if (scaled) {
				opts.inScaled = true;
			} else {
				// When scaled is false, the bitmap keeps the resource's pixel size instead of
				// being scaled for the screen density.
				opts.inScaled = false;
			}
			bitmap = BitmapFactory.decodeResource(getResources(), resourceID,
					opts);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Popup to select normal or original edit option
	 */
	private void askForEditConfirmation() {
		// Both choices end by copying the selected block's URL, so selectedBlock must be non-null
		// before this dialog is shown.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Choose your Edit Option");
		alertDialogBuilder.setItems(
				getResources().getStringArray(R.array.EditOptoin),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							mOutputFilePath = selectedBlock.getUrl();
						} else {

							String url = selectedBlock.getUrl();
							File fileTemp = new File(url);
							Log.d("jordan", fileTemp.getParent());
							File fileOrignialCheck = new File(
									fileTemp.getParent());
							if (fileOrignialCheck.exists()) {
								String[] data = fileOrignialCheck.list();
								if (data.length > 0) {
									for (int i = 0; i < data.length; i++) {
										if (data[i].contains("image_original")) {
											String s = data[i];
											break;
										}
									}
								}

							}
							mOutputFilePath = url;
						}
					}
				});
		alertDialogBuilder.show();
	}

	@Override
	public void onClick(View v) {

		// Toolbar dispatch. Most branches hide the other panels, switch freehand mode off, reset
		// every icon to normal and then highlight their own icon.
		switch (v.getId()) {

		case R.id.imageViewSticker:
			view_filter.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);
			layoutTextures.clearAnimation();
			layoutTextures.setVisibility(View.GONE);
			layouttopBarFreeHand.setVisibility(View.GONE);
			mLayoutGridLayoutContainer.setVisibility(View.GONE);
			mLinearBottomMenuHolder.setVisibility(View.GONE);
			Animation bottomUp = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.grid_collage_top_to_bottom_anim);
			bottomUp.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});

			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand
					.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
			imageviewChangeGrid
					.setImageResource(R.drawable.btn_change_grid_normal);

			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand
					.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_selected);
			imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
			imageviewChangeGrid
					.setImageResource(R.drawable.btn_change_grid_normal);
			// The picked sticker paths come back in onActivityResult under REQUEST_ADD_STICKER.
			startActivityForResult(new Intent(this, ScreenIconType.class),
					REQUEST_ADD_STICKER);
			break;
		case R.id.imageViewAddText:
			view_filter.setVisibility(View.GONE);
			layouttopBarFreeHand.setVisibility(View.GONE);
			layoutTextures.setVisibility(View.GONE);
			mLayoutGridLayoutContainer.setVisibility(View.GONE);
			mLinearBottomMenuHolder.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);

			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand
					.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
			imageviewChangeGrid
					.setImageResource(R.drawable.btn_change_grid_normal);

			imageViewtext.setImageResource(R.drawable.btn_addtext_selected);
			imageViewFreehand
					.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
			imageviewChangeGrid
					.setImageResource(R.drawable.btn_change_grid_normal);
			// The text editor receives a random texture resource; its result path is read from
			// "textimgurl" in onActivityResult.
			Intent intent = new Intent(this, ScreenStringDecorate.class);
			intent.putExtra("IS_LIST_ITEM_SELECTED", false);
			intent.putExtra("selectedTextureResId",
					getRandom(com.dranevex.collagemaker.bean.Constant.textures_resources));
			startActivityForResult(intent, REQUEST_ADD_TEXT);
			break;

		case R.id.imageViewDrawFreehand:
			view_filter.setVisibility(View.GONE);
			layoutTextures.setVisibility(View.GONE);
			// Toggle: if the freehand bar is already visible it is hidden; otherwise the colour
			// panel and the bar are shown.
			if (layouttopBarFreeHand.isShown()) {
				mLayoutGridLayoutContainer.setVisibility(View.GONE);
				mLinearBottomMenuHolder.setVisibility(View.GONE);
				layouttopBarFreeHand.setVisibility(View.GONE);
				layouttopBarFreeHand.startAnimation(AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.grid_collage_bottom_to_up_anim));
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand
						.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture
						.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1
						.setImageResource(R.drawable.btn_stickers_normal);
				imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
				imageviewChangeGrid
						.setImageResource(R.drawable.btn_change_grid_normal);
			} else {
				showDrawColorPickerDialog();

				mLayoutGridLayoutContainer.setVisibility(View.GONE);
				mLinearBottomMenuHolder.setVisibility(View.GONE);
				layouttopBarFreeHand.setVisibility(View.VISIBLE);
				layouttopBarFreeHand.startAnimation(AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.grid_collage_bottom_to_up_anim));
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand
						.setImageResource(R.drawable.btn_frehanddraw_selected);
				imageViewtexture
						.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1
						.setImageResource(R.drawable.btn_stickers_normal);
				imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
				imageviewChangeGrid
						.setImageResource(R.drawable.btn_change_grid_normal);
			}
			// Freehand mode follows the bar's visibility after the toggle, so drawing is on only
			// while the bar shows.
			stickerView.setFreHandDrawMode(layouttopBarFreeHand.getVisibility() == View.VISIBLE);
			break;
		case R.id.image_view_edit:
			view_filter.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);
			layouttopBarFreeHand.setVisibility(View.GONE);
			mLayoutGridLayoutContainer.setVisibility(View.GONE);
			mLinearBottomMenuHolder.setVisibility(View.GONE);
			// If the texture panel is open it slides down: its icons are hidden when the animation
			// starts and the panel becomes GONE when it ends.
			if (layoutTextures.isShown()) {
				Animation bottomUp1 = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.grid_collage_top_to_bottom_anim);
				bottomUp1.setAnimationListener(new Animation.AnimationListener() {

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
				layoutTextures.startAnimation(bottomUp1);
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand
						.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1
						.setImageResource(R.drawable.btn_stickers_normal);
				imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
				imageviewChangeGrid
						.setImageResource(R.drawable.btn_change_grid_normal);

			} else {
				layoutTextures.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.grid_collage_bottom_to_up_anim));
				// The icons were set to GONE by the hide path, so they are made visible again
				// before the panel slides up.
				enableClickListener(containerTextures);
				layoutTextures.setVisibility(View.VISIBLE);
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand
						.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture
						.setImageResource(R.drawable.btn_texture_selected);
				imageViewSticker1
						.setImageResource(R.drawable.btn_stickers_normal);
				imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
				imageviewChangeGrid
						.setImageResource(R.drawable.btn_change_grid_normal);
			}
			break;

		case R.id.image_view_save:
			layouttopBarFreeHand.setVisibility(View.GONE);
			layoutTextures.setVisibility(View.GONE);
			mLayoutGridLayoutContainer.setVisibility(View.GONE);
			mLinearBottomMenuHolder.setVisibility(View.GONE);
			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand
					.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
			imageviewChangeGrid
					.setImageResource(R.drawable.btn_change_grid_normal);

			// Saving needs at least one grid block; otherwise a message is shown.
			if (stickerView.getImages().size() > 0) {
				stickerView.setFreHandDrawMode(false);
				// The flag is raised only while the view is drawn into the bitmap, and items are
				// deactivated so that selection marks stay out of the saved image.
				stickerView.isSaveClicked = true;
				stickerView.deActivateAllItems();
				// Rendering happens on the UI thread at the view's current size; only cropping and
				// writing run in the background task.
				Bitmap original = getFinalBitmap();
				stickerView.isSaveClicked = false;
				try {
					saveOutput(original);
				} catch (FileNotFoundException e) {
					Toast.makeText(this,
							"Unable to save Collage. Please Check Disk Space.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.toast_msg_save_clicked),
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.imageViewBrushSize:
			// Brush size, colour, undo and redo buttons all force freehand mode on before acting.
			stickerView.setFreHandDrawMode(true);
			showDrawColorPickerDialog();
			break;
		case R.id.imageViewColorbtn:
			stickerView.setFreHandDrawMode(true);
			// Clearing the flag makes the picker read and write "color_1", the freehand colour.
			isTextColorClicked = false;
			onClickColorPickerDialog();
			break;
		case R.id.imageViewUndoClick:
			stickerView.setFreHandDrawMode(true);
			stickerView.onClickUndo();
			break;
		case R.id.imageViewRedoClick:
			stickerView.setFreHandDrawMode(true);
			stickerView.onClickRedo();
			break;
		case R.id.imageViewDoneClick:
			view_filter.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);
			// Closing the freehand bar shows the top bar again; the icons are reset whether or not
			// the bar was open.
			if (layouttopBarFreeHand.isShown()) {
				mLayoutTopBar.setVisibility(View.VISIBLE);
				layouttopBarFreeHand.setVisibility(View.GONE);
			}
			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand
					.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
			imageviewChangeGrid
					.setImageResource(R.drawable.btn_change_grid_normal);
			break;
		case R.id.imageViewborder:
			view_filter.setVisibility(View.GONE);
			layouttopBarFreeHand.setVisibility(View.GONE);
			layoutTextures.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);

			imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
			imageViewFreehand
					.setImageResource(R.drawable.btn_frehanddraw_normal);
			imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
			imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
			imageViewBorder.setImageResource(R.drawable.btn_adjust_selected);
			imageviewChangeGrid
					.setImageResource(R.drawable.btn_change_grid_normal);
			mLayoutGridLayoutContainer.setVisibility(View.GONE);
			// Adjust panel toggle: if open, it slides down and becomes GONE at the end of the
			// animation; otherwise it slides up.
			if (mLinearBottomMenuHolder.isShown()) {
				Animation bottomUp11 = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.grid_collage_top_to_bottom_anim);
				bottomUp11.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mLinearBottomMenuHolder.setVisibility(View.GONE);
					}
				});
				mLinearBottomMenuHolder.startAnimation(bottomUp11);
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand
						.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture
						.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1
						.setImageResource(R.drawable.btn_stickers_normal);
				imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
				imageviewChangeGrid
						.setImageResource(R.drawable.btn_change_grid_normal);

			} else {
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand
						.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture
						.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1
						.setImageResource(R.drawable.btn_stickers_normal);
				imageViewBorder.setImageResource(R.drawable.btn_adjust_selected);
				imageviewChangeGrid
						.setImageResource(R.drawable.btn_change_grid_normal);

				mLinearBottomMenuHolder.startAnimation(AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.grid_collage_bottom_to_up_anim));

				mLinearBottomMenuHolder.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.imageView_change_grid:
			view_filter.setVisibility(View.GONE);
			stickerView.setFreHandDrawMode(false);
			mLayoutGridLayoutContainer.clearAnimation();

			layoutTextures.setVisibility(View.GONE);
			layouttopBarFreeHand.setVisibility(View.GONE);
			mLinearBottomMenuHolder.setVisibility(View.GONE);
			if (mLayoutGridLayoutContainer.isShown()) {
				Animation bottomUp111 = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.grid_collage_top_to_bottom_anim);
				bottomUp111.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mLayoutGridLayoutContainer.setVisibility(View.GONE);
					}
				});
				mLayoutGridLayoutContainer.startAnimation(bottomUp111);
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand
						.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture
						.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1
						.setImageResource(R.drawable.btn_stickers_normal);
				imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
				imageviewChangeGrid
						.setImageResource(R.drawable.btn_change_grid_normal);

			} else {
				imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
				imageViewFreehand
						.setImageResource(R.drawable.btn_frehanddraw_normal);
				imageViewtexture
						.setImageResource(R.drawable.btn_texture_normal);
				imageViewSticker1
						.setImageResource(R.drawable.btn_stickers_normal);
				imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
				imageviewChangeGrid
						.setImageResource(R.drawable.btn_change_grid_selected);

				// The grid thumbnails are rebuilt each time the panel opens. Choosing one calls
				// changeLayout with the view's current size.
				UtilUIEffectMenu.loadGridLayouts(
						this,
						(LinearLayout) findViewById(R.id.linearLayout_grid_thumbnail),
						new EffectSelectListener() {
							@Override
							public void onStickerSelect(int index) {
								changeLayout(index, stickerView.getWidth(),
										stickerView.getHeight());
							}

						}, GridLayoutConstants.getLayoutPreviewArray(mCategory));
				mLayoutGridLayoutContainer.startAnimation(AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.grid_collage_bottom_to_up_anim));
				mLayoutGridLayoutContainer.setVisibility(View.VISIBLE);

			}
			break;
		default:
			break;
		}

	}

	public void showDrawColorPickerDialog() {

		// A new picker is built on each call. OK saves the colour through PreferenceUtil, which is
		// the same source the default brush in onCreate reads.
		colorDialog = new ColorPicker(
				this,
				PreferenceUtil.getColor(ScreenGridColIcon.this),
				true,
				new ColorPicker.OnAmbilWarnaListener() {

					@Override
					public void onOk(ColorPicker dialog, int color) {

						PreferenceUtil
								.setColor(
										ScreenGridColIcon.this,
										color);
						item.setClickable(false);

					}

					@Override
					public void onCancel(ColorPicker dialog) {

						item.setClickable(false);

					}

				}, this, bean);

		// Toggle: a visible panel is removed from its container; otherwise the panel is added to
		// colorRelative, which stays clickable until OK, cancel or back clears that.
		if (colorDialog.isViewVisible()) {
			item.removeView(mView);
			colorDialog.setViewInvisible();

		} else {
			mView = colorDialog.show();
			item = (RelativeLayout) findViewById(R.id.colorRelative);
			item.addView(mView);
			colorDialog.setViewVisible();
			item.setClickable(true);
		}

	}

	public void onClickColorPickerDialog() {

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int initialValue = 0;
		// "color_2" is used when a text colour is being picked and "color_1" for freehand; both
		// default to white.
		if (isTextColorClicked) {
			initialValue = prefs.getInt("color_2", Color.WHITE);
		} else {
			initialValue = prefs.getInt("color_1", Color.WHITE);
		}
		final ColorPickerDialog colorDialog = new ColorPickerDialog(this,
				initialValue);
		colorDialog.setTitle("Pick a Color!");

		colorDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isTextColorClicked) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("color_2", colorDialog.getColor());
							// commit writes synchronously on the UI thread; a text colour is only
							// stored, not applied here.
							editor.commit();
						} else {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("color_1", colorDialog.getColor());
							editor.commit();
							// The freehand colour also goes straight to the view, so the next
							// stroke uses it.
							stickerView.setDrawColor(colorDialog.getColor());
						}
					}
				});
		colorDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		colorDialog.show();
	}

	private String colorToHexString(int color) {
		// The mask keeps all 32 bits, so the alpha byte appears when it is nonzero: opaque red
		// 0xFFFF0000 gives "#FFFF0000", while 0x0000FF00 gives "#00FF00".
		return String.format("#%06X", 0xFFFFFFFF & color);
	}

	private Bitmap getFinalBitmap() {
		// ARGB_8888 keeps transparency so that cropTransparentArea can find the empty border; a
		// view of width or height 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(),
				stickerView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		stickerView.draw(c);
		return bitmap;
	}

	/**
	 * Save collage to Path
	 * 
	 * @param display
	 * 
	 * @throws FileNotFoundException
	 */
	private void saveOutput(Bitmap display) throws FileNotFoundException {
		// A new task is built for each save, because an AsyncTask can be executed only once.
		new SaveOutputAsynchTask(display).execute();
	}

	/**
	 * Crops the fully transparent border area from the collage
	 * 
	 * @param bitmap2
	 * @return
	 */

	private Bitmap cropTransparentArea(Bitmap bitmap2) {
		// Min values start at the bitmap size and max values at 0, so the first opaque pixel sets
		// all four bounds.
		int minX = bitmap2.getWidth();
		int maxX = 0;
		int minY = bitmap2.getHeight();
		int maxY = 0;
		for (int x = 0; x < bitmap2.getWidth(); x++) {
			for (int y = 0; y < bitmap2.getHeight(); y++) {
				// Any pixel whose ARGB value is nonzero counts as content. Every pixel is read
				// with getPixel, which is why this runs inside the background task.
				if (bitmap2.getPixel(x, y) != Color.TRANSPARENT) {
					if (minY > y)
						minY = y;
					if (maxY < y)
						maxY = y;
					if (minX > x)
						minX = x;
					if (maxX < x)
						maxX = x;
				}
			}
		}
		// Example: content only at x 10 to 19 and y 5 to 9 gives width 10 and height 5. With no
		// content, minX stays at the width and maxX at 0, so for a 100-pixel-wide image the width
		// is -99.
		int width = maxX - minX + 1;
		int height = maxY - minY + 1;
		if (width <= 0 || height <= 0) { // in case bitmap is totally transparent
			return bitmap2;
		}
		Bitmap cropBitmap = Bitmap.createBitmap(bitmap2, minX, minY, width,
				height);
		return cropBitmap;
	}

	/**
	 * This will return current systems photo name based on time stamp
	 * 
	 * @return
	 */
	public static String getCurrentImageName() {

		// The name is 14 digits of local time down to the second, followed by ".png". Two saves
		// within the same second produce the same name, and the later FileOutputStream overwrites
		// the earlier file.
		String name_png = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		return name_png + ".png";

	}

	private void showPhotoSelectDialog() {
	}

	private void addCategories() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout icon;

		for (int i = 0; i < com.dranevex.collagemaker.bean.Constant.textures_resources.length; i++) {
			icon = (RelativeLayout) inflater.inflate(
					R.layout.layout_collage_menu, null);
			// The id is the index plus 1000, so the click handler recovers the index by
			// subtracting 1000; for example, id 1002 selects texture 2.
			icon.setId(i + 1000);

			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					stickerView.setTexture(BitmapFactory.decodeResource(
							getResources(),
							com.dranevex.collagemaker.bean.Constant.textures_resources[v.getId() - 1000]));
					stickerView.invalidate();
				}
			});
			ImageView imageViewCategoryIcon = (ImageView) icon
					.findViewById(R.id.imageViewCategoryIcon);
			imageViewCategoryIcon
					.setBackgroundResource(com.dranevex.collagemaker.bean.Constant.textures_resources[i]);
			containerTextures.addView(icon);
		}

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			// Display.getSize is missing on very old API levels; the NoSuchMethodError is caught
			// and the deprecated width and height getters are used instead.
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	@Override
	public void onBackPressed() {
		imageViewtext.setImageResource(R.drawable.btn_addtext_normal);
		imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
		imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
		imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);

		// Back closes the innermost open panel in this order: colour panel, freehand bar,
		// textures, grid layouts, adjust menu. Only when none is open does it delete the temp
		// directory and finish.
		if (colorDialog != null && colorDialog.isViewVisible()) {
			item.removeView(mView);
			item.setClickable(false);
			colorDialog.setViewInvisible();
		} else if (layouttopBarFreeHand.isShown()) {
			stickerView.setFreHandDrawMode(false);
			layouttopBarFreeHand.setVisibility(View.GONE);
			imageViewFreehand
					.setImageResource(R.drawable.btn_frehanddraw_normal);
		} else if (layoutTextures.isShown()) {
			layoutTextures.setVisibility(View.GONE);
		} else if (mLayoutGridLayoutContainer.isShown()) {
			mLayoutGridLayoutContainer.setVisibility(View.GONE);
		} else if (mLinearBottomMenuHolder.isShown()) {
			mLinearBottomMenuHolder.setVisibility(View.GONE);
		} else {
			// Temporary files are removed only on this final exit path, not when a panel is
			// closed.
			deleteRecursive(new File(com.dranevex.collagemaker.bean.Constant.TEMP));
			finish();
		}
	}

	void deleteRecursive(File fileOrDirectory) {
		// Children are deleted first because File.delete fails on a directory that is not empty.
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);
		}
		fileOrDirectory.delete();
	}

	@Override
	public void onStickerSelect(int effectDrawableId) {
		// A chosen drawable becomes a sticker object placed at the centre of the view.
		stickerView.initStickerOrText(new ImageObject(BitmapFactory
				.decodeResource(getResources(), effectDrawableId),
				getResources()));
		stickerView.loadStickerOrText(
				this,
				true,
				new int[] { stickerView.getWidth() / 2,
						stickerView.getHeight() / 2 });
		stickerView.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTION_REQUEST_EFFECTS:

				if (data != null) {
					Bundle ext = data.getExtras();
				}
				// The decode request size is 300x300 in free-flow mode, otherwise half the display
				// size.
				int w = 300, h = 300;
				if (!isFreeFlow) {
					w = point.x / 2;
					h = point.y / 2;
				}

				// In free-flow mode the block equal to selectedBlock receives the bitmap and path
				// decoded from mOutputFilePath, and the method returns here.
				if (isFreeFlow) {
					Bitmap mbitmap = BitmapUtil.getBitmap(this, mOutputFilePath,
							w, h);
					List<GridBlockInfo> objects = stickerView.getImages();
					for (GridBlockInfo mBlock : objects) {
						if (mBlock.equals(selectedBlock)) {
							selectedBlock.setBitmap(mbitmap);
							selectedBlock.setUrl(mOutputFilePath);
						}
					}
					return;
				}
				stickerView.invalidate();
				mOutputFilePath = null;
				tempPointInfo = null;
				// falls through to the text result handling

			case REQUEST_ADD_TEXT:
				// The text screen returns a file path; the image at that path is added as a
				// centred sticker, and the break then leads to the sticker-list loading below.
				if (resultCode == RESULT_OK && data != null) {
					String textUrl = data.getStringExtra("textimgurl");
					if (textUrl != null) {
						stickerSelect(textUrl);
					}
				}
				break;
			// The sticker case does nothing itself; the break leads to loading "StickerpathList"
			// below the switch.
			case REQUEST_ADD_STICKER:
				break;
			// Unknown request codes return before the sticker list is read.
			default:
				return;
			}
			// Reached by text and sticker results; a missing list is handled as null inside
			// loadStickers.
			if (data != null) {
				loadStickers(data.getStringArrayListExtra("StickerpathList"));
			}
		}
	}

	public void showEditImageOptions(View view) {

		// Requires a selected block, since it dereferences selectedBlock directly.
		mOutputFilePath = selectedBlock.getUrl();
	}

	public class SaveOutputAsynchTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Field initialisers run when the task is constructed on the UI thread, so the file name
		 * is stamped at creation; getString works because this is an inner class of the activity.
		 */
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ getString(R.string.image_path) + getCurrentImageName();
		File file = new File(filePath);
		boolean isSaved = false;

		public SaveOutputAsynchTask(Bitmap bitmpap) {
			// Java runs field initialisers before the constructor body whatever their textual
			// order, so display is set after filePath and file.
			display = bitmpap;
		}

		Bitmap display;

		@Override
		protected void onPreExecute() {
			mProgressDialog.setMessage("Saving Image...");
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A recycled bitmap is skipped; isSaved then stays false and the failure message is
			// shown.
			if (!display.isRecycled()) {

				// Cropping replaces display, so the file holds only the bounding box of
				// non-transparent pixels.
				display = cropTransparentArea(display);
				file.getParentFile().mkdirs();
				FileOutputStream out;
				try {
					out = new FileOutputStream(file);
					try {
						// PNG is lossless, and Bitmap.compress ignores the quality value for it;
						// compress returns false if encoding fails.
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
			// onPostExecute runs on the UI thread, so it can dismiss the dialog and show the toast
			// directly.
			if (isSaved) {
				Toast.makeText(
						ScreenGridColIcon.this,
						"Collage saved. Can be viewed anytime from \"View Collages\" and shared with friends.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ScreenGridColIcon.this,
						"Unable to save Collage. Please Check Disk Space.",
						Toast.LENGTH_LONG).show();
			}
			// The written bitmap is recycled here to free its pixel memory after the save.
			if (display != null) {
				display.recycle();
				display = null;
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onEffectLockedinCenter(int which) {
		// The strip's index selects the filter from filtersList, then the filter is applied in the
		// background.
		filter = Constant.filtersList[which];
		applyEffectOnSelectedBitmap();

	}

	private void applyEffectOnSelectedBitmap() {
		// The filtered bitmap is produced off the UI thread; redrawing waits for onPostExecute on
		// the UI thread.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				mProgressDialog.setMessage("Applying Effect...");
				mProgressDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Without a double-tap decode there is no source image, and the block is left as
				// it is.
				if (originalBitmap != null) {
					mEffectsLoader.setBitmap(originalBitmap);
					if (selectedBlock != null
							&& selectedBlock instanceof GridBlockInfo) {
						selectedBlock.setBitmap(mEffectsLoader.effectsBitmap(
								filter, "0"));
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The shared dialog is dismissed and the view redrawn so that the block's new
				// bitmap appears.
				mProgressDialog.dismiss();
				stickerView.invalidate();
			}

		}.execute();
	}

	public void onClickEffectDone(View view) {
		// Leaving the filter strip brings the adjust menu back.
		mLinearBottomMenuHolder.setVisibility(View.VISIBLE);
		view_filter.setVisibility(View.GONE);

	}

	private void stickerSelect(String fpath) {
		// decodeFile returns null if the file is missing or cannot be decoded, and in that case
		// nothing is added.
		Bitmap mStickerBitmap = BitmapFactory.decodeFile(fpath);

		if (mStickerBitmap != null) {
			stickerView.initStickerOrText(new ImageObject(mStickerBitmap,
					getResources()));
			stickerView.loadStickerOrText(
					this,
					true,
					new int[] { stickerView.getWidth() / 2,
							stickerView.getHeight() / 2 });
			stickerView.invalidate();

		}

	}

	private void loadStickers(ArrayList<String> stickerpath) {
		if (stickerpath != null) {
			for (int i = 0; i < stickerpath.size(); i++) {
				// loadImageSync blocks the calling thread, here the UI thread, until each image is
				// loaded; paths that fail are skipped.
				Bitmap mStickerBitmap = ImageLoader.getInstance()
						.loadImageSync(stickerpath.get(i));
				if (mStickerBitmap != null) {
					stickerView.initStickerOrText(new ImageObject(
							mStickerBitmap, getResources()));
					stickerView.loadStickerOrText(this, true, new int[] {
							stickerView.getWidth() / 2,
							stickerView.getHeight() / 2 });
				}
			}
			// A single redraw after the loop covers every sticker added.
			stickerView.invalidate();
		}
	}

	@Override
	public void onBrushSelected(Object drawingobj) {
		if (drawingobj != null) {
			stickerView.setDrawingObject(drawingobj);
			// The cast requires the chosen brush to be a Drawing; its properties are then copied
			// so that the next colour panel starts from them.
			mDrawingObject = (Drawing) drawingobj;
			int mColor = mDrawingObject.getColor();
			int mStrokeWidth = mDrawingObject.getStrokeWidth();
			int mRadius = (int) mDrawingObject.getRadius();
			int mAlpha = mDrawingObject.getAlpha();
			int mBrushStyle = mDrawingObject.getBrushType();
			// A new bean is built on each selection, so the panel never shares one instance with
			// an older brush.
			bean = new PropertyBean();
			bean.setColor(mColor);
			bean.setStokewidth(mStrokeWidth);
			bean.setRadius(mRadius);
			bean.setAlpha(mAlpha);
			bean.setBrushStyle(mBrushStyle);

		}

	}

	/**
	 * Hides the given view and all of its descendants.
	 * 
	 * @param v
	 */
	private void disableClickListener(View v) {
		// The texture panel uses this so its icons disappear when its slide-down starts; children
		// are handled before the view itself.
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
	 * Shows the given view and all of its descendants.
	 * 
	 * @param v
	 */
	private void enableClickListener(View v) {
		// Called before the texture panel slides up, so that icons hidden by the previous close
		// are visible again.
		if (v instanceof ViewGroup) {
			int count = ((ViewGroup) v).getChildCount();

			for (int k = 0; k < count; k++)
				enableClickListener(((ViewGroup) v).getChildAt(k));
			v.setVisibility(View.VISIBLE);

		} else {
			v.setVisibility(View.VISIBLE);

		}

	}

}
