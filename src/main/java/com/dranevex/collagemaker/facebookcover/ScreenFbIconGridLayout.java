/*
 * Runs a cover-photo collage editor. It reads image paths and a layout index from the launching
 * intent, waits until the collage view is measured, fits the view to an 851:315 frame and fills
 * each layout block with one photo. Toolbar clicks open or close the texture, adjust,
 * layout-change and freehand panels, or start the sticker, text and photo-editing screens, whose
 * results return through onActivityResult. A double tap on a block opens a filter strip; a filter
 * runs in the background when an item settles in the centre, while a double tap on anything else
 * asks to delete it. Saving draws the view into a bitmap, trims transparent edges and writes an
 * 851 by 315 PNG on a background task.
 */
package com.dranevex.collagemaker.facebookcover;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collage.filter.Constant;
import com.dranevex.collage.filter.EffectsLoader;
import com.dranevex.collage.filter.HomeFeatureLayout;
import com.dranevex.collage.filter.HomeFeatureLayout.onItemLocked;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenColors;
import com.dranevex.collagemaker.ScreenStringDecorate;
import com.dranevex.collagemaker.facebookcover.beans.FrameInfo;
import com.dranevex.collagemaker.facebookcover.beans.GridLayoutConstants;
import com.dranevex.collagemaker.util.BitmapUtil;
import com.dranevex.collagemaker.facebookcover.utility.EffectSelectListener;
import com.dranevex.collagemaker.facebookcover.utility.JsonLoader;
import com.dranevex.collagemaker.facebookcover.utility.UtilUIEffectMenu;
import com.dranevex.collagemaker.facebookcover.view.ControlPoint;
import com.dranevex.collagemaker.facebookcover.view.CustomTouch;
import com.dranevex.collagemaker.bean.CustomTouch.PointInfo;
import com.dranevex.collagemaker.facebookcover.view.GridBlockInfo;
import com.dranevex.collagemaker.facebookcover.view.ImageObject;
import com.dranevex.collagemaker.facebookcover.view.StickerView;
import com.dranevex.collagemaker.stickers.ScreenIconType;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.ColorPicker;
import com.dranevex.drawlib.bean.PropertyBean;
import com.dranevex.drawlib.brushstyles.BrushPropertyListener;
import com.dranevex.drawlib.genericbrushstyles.Drawing;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ScreenFbIconGridLayout extends Activity implements
        StickerView.ClickListener, OnClickListener, EffectSelectListener, onItemLocked, BrushPropertyListener {

    /**
     * Target frame ratio. The collage view is sized to 851:315, and the saved PNG is scaled to
     * exactly 851 by 315 pixels by the literal values in doInBackground.
     */
    protected static final float REQ_WIDTH = 851.0f;
    protected static final float REQ_HEIGHT = 315.0f;

    private JsonLoader loader;
    private StickerView stickerView;
    private float screenWidth;
    private float screenHeight;
    /**
     * Frame size chosen by changeSizeOfStickerViewAsPerSizeRatio. It is passed to loadGridLayouts
     * because the view's own width and height are not yet updated when the blocks are built.
     */
    private float newWidth;
    private float newHeight;
    private ImageView imageViewFreehand, imageViewtexture, imageViewSticker1,
            imageViewBorder;
    private LinearLayout mLayoutTopBar;
    private float scale;
    View layouttopBarFreeHand;
    private SeekBar seekbarBrushSize;
    private Drawing mDrawingObject;
    private int mBrushSize;
    private LinearLayout containerTextures;
    private boolean isFixedCollageClicked;
    private LinearLayout mSeekbar_layout;
    private View layoutTextures;
    /**
     * Number of images passed in. The change-grid panel uses it to choose which set of layout
     * previews to offer.
     */
    private int mCategory;
    private SeekBar seekBarAdjustPadding;
    private SeekBar seekBarAdjustCornerRound;
    private List<String> listImages;
    /**
     * Layout index from the intent. loadGridLayouts looks up the control points stored under the
     * key "index" plus this value.
     */
    private int mPosition;
    private static final String LOG_TAG = "KM";
    private static final int REQUEST_ADD_TEXT = 1001;
    private LinearLayout mLinearBottomMenuHolder;
    /**
     * Block last tapped or double-tapped, or null. The corner and padding bars edit this block
     * alone when it is set and every block when it is null. The filter task and the editing
     * screen's result write their bitmaps to it.
     */
    private GridBlockInfo selectedBlock;
    private static final int ACTION_REQUEST_EFFECTS = 200;
    /**
     * Output folder and file for a save. They are set on the UI thread in onPreExecute and read in
     * doInBackground, so each save task sets them before using them.
     */
    private File dir;
    private File file;
    /**
     * Display size in pixels. Halved, it bounds photos decoded for filtering and editing; whole,
     * it sizes the main EffectsLoader.
     */
    private Point point;
    private ArrayList<String> mListFont = new ArrayList<>();
    private String[] array_paths;
    private static final int REQUEST_ADD_STICKER = 1002;
    private boolean isTextColorClicked;
    private EffectsLoader mEffectsLoader;
    private static File mFolder;
    private EffectsLoader mEffectsLoaderThumb;
    private View mLayoutGridLayoutContainer;
    private SeekBar seekBarZoom;
    /**
     * Photo of the double-tapped block, decoded again from its url. Each filter run starts from
     * this bitmap, not from the block's current bitmap.
     */
    private Bitmap originalBitmap;
    private Bitmap thumbBitmap;
    private View mView;
    private ColorPicker colorDialog;
    private PropertyBean bean;
    private RelativeLayout item;
    private Constant.FILTERS filter;
    private ProgressDialog mProgressDialog;
    /**
     * Path the editing screen is told to save to. onActivityResult reloads this path into the
     * selected block, so it must be set before startFeather is called.
     */
    private String mOutputFilePath;
    private View view_filter;
    private CustomTouch.PointInfo tempPointInfo;
    private HomeFeatureLayout scrlView;
    /**
     * Passed to the editing screen. In onActivityResult it selects the 300 by 300 reload bound and
     * the early return.
     */
    private boolean isFreeFlow = true;
    private boolean isShowDeleteDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_screen_sticker_fb);
        updateScreenDimension();
        stickerView = (StickerView) findViewById(R.id.gridcollage_sticker_view);

        initViews();
        loader = new JsonLoader();

        // mCategory is the image count. It later picks the set of layout previews that matches
        // that count.
        listImages = getIntent().getStringArrayListExtra("arrayImage");
        mCategory = listImages.size();
        mPosition = getIntent().getIntExtra("position", 0);

        // Measured sizes are zero before the first layout pass. The frame is therefore fitted and
        // the blocks loaded in a one-shot global layout listener.
        ViewTreeObserver vto = stickerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so later layout passes do not refit the view and
                // load the photos again. This includes the pass that setLayoutParams below
                // triggers.
                stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = stickerView.getMeasuredWidth();
                int height = stickerView.getMeasuredHeight();
                Log.e("screen dimen", width + " " + height);
                changeSizeOfStickerViewAsPerSizeRatio(REQ_WIDTH,
                        REQ_HEIGHT, width, height);

                // getWidth still reports the old size here, because the new layout params only
                // take effect on the next layout pass. For this reason loadGridLayouts receives
                // newWidth and newHeight.
                width = stickerView.getWidth();
                Log.e("screen dimen changed", width + " " + stickerView.getHeight());
                loadGridLayouts(newWidth, newHeight);
            }
        });

        initListeners();
        initSeekBars();
    }

    private void updateScreenDimension() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

    }

    /**
     * Fits the largest ratioWidth:ratioHeight rectangle into the device area and centres it with
     * equal margins. It first fills the full height; if that is too wide, it fills the width
     * instead. Example for a 1080 by 600 area: the height-first width is 851/315*600, about 1621,
     * which is more than 1080. The size therefore becomes 1080 by 315/851*1080, about 399.8, and
     * the top and bottom margins are 100 each.
     */
    private void changeSizeOfStickerViewAsPerSizeRatio(float ratioWidth, float ratioHeight,
                                                       float deviceWidth, float deviceHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerView
                .getLayoutParams();
        newWidth = (ratioWidth / ratioHeight) * deviceHeight;
        newHeight = deviceHeight;

        if (newWidth > deviceWidth) {
            float tempRatioHeight = ratioHeight / ratioWidth;
            newWidth = deviceWidth;
            newHeight = (tempRatioHeight) * newWidth;
        }
        // The int cast applies to the difference before the division, so the halving is integer
        // division. For example, a 200.24 pixel gap becomes 200, and 200 / 2 gives 100.
        params.leftMargin = (int) (deviceWidth - newWidth) / 2;
        params.topMargin = (int) (deviceHeight - newHeight) / 2;
        params.rightMargin = (int) (deviceWidth - newWidth) / 2;
        params.bottomMargin = (int) (deviceHeight - newHeight) / 2;
        params.width = (int) newWidth;
        params.height = (int) newHeight;
        stickerView.setLayoutParams(params);
    }
    /**
     * Returns one element chosen uniformly at random. An empty array makes nextInt throw
     * IllegalArgumentException.
     */
    public  static  int getRandom(int[] array){
        return array[new Random().nextInt(array.length)];
    }
    private void initViews() {
        // The initial draw colour is the stored "color_1" preference. When it is unset, the
        // default is -1, the ARGB int for opaque white.
        stickerView.setDrawColor(PreferenceManager.getDefaultSharedPreferences(this).getInt("color_1", -1));
        mLinearBottomMenuHolder = (LinearLayout) findViewById(R.id.bottom_adjust_menu_holder);
        mLayoutGridLayoutContainer = findViewById(R.id.grid_layout_option);
        view_filter = findViewById(R.id.view_filter);

        // Shared by the save task and the filter task. It cannot be cancelled, so the screen stays
        // blocked until the background work calls dismiss.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Saving Image...");
        mProgressDialog.setCancelable(false);

        // Both working folders are created up front. onBackPressed deletes the TEMP folder when
        // the screen is left.
        mFolder = new File(com.dranevex.collagemaker.facebookcover.utility.Constant.EFFECTS);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File mOutputFolder = new File(com.dranevex.collagemaker.facebookcover.utility.Constant.TEMP);
        if (!mOutputFolder.exists()) {
            mOutputFolder.mkdirs();
        }

        imageViewFreehand = (ImageView) findViewById(R.id.imageViewDrawFreehand);
        imageViewtexture = (ImageView) findViewById(R.id.imageViewTexture);
        imageViewSticker1 = (ImageView) findViewById(R.id.imageViewSticker);
        imageViewBorder = (ImageView) findViewById(R.id.imageViewborder);

        layoutTextures = (View) findViewById(R.id.teture_option);
        containerTextures = (LinearLayout) findViewById(R.id.containerTextures);
        // Fills the texture strip while containerTextures is available. The panel then starts
        // hidden, showing its normal icon.
        addCategories();
        layoutTextures.setVisibility(View.GONE);
        imageViewtexture.setImageResource(R.drawable.btn_texture_normal);

        mLayoutTopBar = (LinearLayout) findViewById(R.id.layoutbottomBar);
        layouttopBarFreeHand = findViewById(R.id.layouttopBarFreeHand);

        mSeekbar_layout = (LinearLayout) findViewById(R.id.seekbar_layout);

        WindowManager wm = (WindowManager) this
                .getSystemService(this.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        point = getDisplaySize(display);

        // Font names are copied into mListFont, and the font paths are kept in array_paths.
        mListFont.clear();
        String[] array_names = getResources().getStringArray(
                R.array.font_names);

        array_paths = getResources().getStringArray(R.array.font_path);

        for (String font_name : array_names) {
            mListFont.add(font_name);
        }

        ArrayList<String> mSizeList = new ArrayList<String>();
        String[] arrays = getResources().getStringArray(R.array.fontSize);

        for (String sizename : arrays) {
            mSizeList.add(sizename);
        }

        scale = getResources().getDisplayMetrics().density;

    }

    private void initSeekBars() {
        seekBarAdjustCornerRound = (SeekBar) findViewById(R.id.seekbar_adjust_corner_round);
        seekBarAdjustCornerRound
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // Sets the corner angle on the selected block only, or on every block through
                    // stickerView when no block is selected. onClickListener moves this bar to
                    // whichever value then applies.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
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
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // Same target rule as the corner bar. It also fires when code calls
                    // setProgress, which is how loadGridLayouts and changeLayout push a padding
                    // value to every block.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        if (selectedBlock != null) {
                            selectedBlock.setPadding(progress);
                        } else {
                            stickerView.setBlockPadding(progress);
                        }
                        stickerView.invalidate();
                    }
                });

        seekBarZoom = (SeekBar) findViewById(R.id.seekbar_adjust_zoom);
        seekBarZoom.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Maps progress to a scale centred on 1. For example, progress 50 gives 1.0, progress
            // 0 gives 0.5 and progress 100 gives 1.5.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                stickerView.setScaleFactor(1 + (progress - 50) / 100f);
                stickerView.invalidate();
            }
        });
    }

    private void initListeners() {
        stickerView.setOnLongClickListener(this);
    }

    /**
     * Looks up the "rectangle" layout for mPosition, scales its control points to the given frame
     * size and fills one block per image. A random texture becomes the background. The activity
     * finishes when the image list is null or empty, or when the layout has no control points.
     */
    private void loadGridLayouts(float width, float height) {
        if (listImages != null) {
            if (listImages.size() > 0) {
                FrameInfo fInfo = loader.getBlockControlPoints(this,
                        "rectangle", "index" + mPosition);
                // An empty list of control points is treated like a missing layout.
                if (fInfo != null && fInfo.controlPoints.size() > 0) {

                    fInfo = loader
                            .convertPointAsPerRequiredSize(fInfo, width, height,
                                    0, 0);
                    stickerView.setFrameClipRect(new RectF(0, 0, width, height));
                    loadImages(listImages, fInfo.controlPoints);

                    stickerView.setTexture(BitmapFactory.decodeResource(getResources(), getRandom(com.dranevex.collagemaker.bean.Constant.textures_resources)));
                    // No block is selected yet. If the bar was elsewhere, this fires its listener
                    // and sets zero padding on every block.
                    seekBarAdjustPadding.setProgress(0);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Rebuilds the grid with preview "position" for the current image count, reusing each block's
     * bitmap and url in order. Entries of getImages() must be GridBlockInfo up to the block count,
     * or the casts throw ClassCastException. Extra images or extra blocks are dropped, and missing
     * layout data ends the activity.
     */
    private void changeLayout(int position, float width, float height) {
        List<Object> objects = stickerView.getImages();
        if (objects != null && objects.size() > 0) {
            // The layouts are keyed by their place in ScreenFbLayout's list, where the previews of
            // each image count follow those of the smaller counts.
            int preview = position;
            for (int count = 3; count < objects.size(); count++) {
                preview += GridLayoutConstants.getLayoutPreviewArray(count).length;
            }
            FrameInfo fInfo = loader.getBlockControlPoints(this, "rectangle",
                    "index" + preview, 0);
            if (fInfo != null && fInfo.controlPoints.size() > 0) {

                fInfo = loader.convertPointAsPerRequiredSize(fInfo, width, height, 0, 0);

                stickerView.removeAllGridBlocks();

                for (int i = 0; i < objects.size()
                        && i < fInfo.controlPoints.size(); i++) {
                    GridBlockInfo gridBlockInfo = new GridBlockInfo(
                            ((GridBlockInfo) objects.get(i)).getBitmap(),
                            getResources());
                    // Uses the same 1000 by 1000 arguments as loadImages, so rebuilt blocks are
                    // built the same way as the first ones.
                    gridBlockInfo.loadGridBlock(getResources(),
                            fInfo.controlPoints.get(i),
                            1000, 1000);
                    gridBlockInfo.setUrl(((GridBlockInfo) objects.get(i))
                            .getUrl());
                    stickerView.init(gridBlockInfo);
                    stickerView.loadImages(this, gridBlockInfo.getCenterX(),
                            gridBlockInfo.getCenterY(), gridBlockInfo.getRectBoundry());
                }

                stickerView.setFrameClipRect(new RectF(0, 0, width, height));
                stickerView.setTexture(BitmapFactory.decodeResource(getResources(), getRandom(com.dranevex.collagemaker.bean.Constant.textures_resources)));
                // Carries the padding over to the new blocks. With no block selected, the bar is
                // moved to 0 and then back to the old value. This makes the listener fire and
                // apply the value to every block even when the bar already showed it, because
                // setProgress to an unchanged value does not notify.
                int paddingValue = stickerView.getBlockPadding();
                stickerView.resetPadding();
                selectedBlock = null;
                seekBarAdjustPadding.setProgress(0);
                seekBarAdjustPadding.setProgress(paddingValue);
            } else {
                finish();
            }
        }

        stickerView.invalidate();
    }

    /**
     * Pairs images with blocks by index and stops at the shorter list, so extra images or extra
     * blocks stay unused. Each block is built from its control points, records its url for later
     * editing, and is registered with stickerView using its centre and bounding rectangle.
     */
    private void loadImages(List<String> listImages,
                            List<List<ControlPoint>> listPoints) {
        for (int i = 0; i < listImages.size() && i < listPoints.size(); i++) {
            // Each photo is decoded with the 851 by 315 cover size as its bound, not the block's
            // size.
            GridBlockInfo gridBlockInfo = new GridBlockInfo(BitmapUtil.getBitmap(ScreenFbIconGridLayout.this,
                    listImages.get(i), 851, 315), getResources());
            gridBlockInfo.loadGridBlock(getResources(), listPoints.get(i), 1000, 1000);
            gridBlockInfo.setUrl(listImages.get(i));
            stickerView.init(gridBlockInfo);
            stickerView.loadImages(this, gridBlockInfo.getCenterX(),
                    gridBlockInfo.getCenterY(), gridBlockInfo.getRectBoundry());
        }
        stickerView.invalidate();
    }

    /**
     * Clears the active state of every item, then activates the tapped block if there is one. When
     * the tap is not on a block, the corner bar shows the shared angle, resize mode ends and the
     * filter panel is hidden.
     */
    @Override
    public void onClickListener(Object img, PointInfo touchPoint) {
        stickerView.deActivateAllItems();
        if (img instanceof GridBlockInfo) {
            selectedBlock = (GridBlockInfo) img;
        } else {
            selectedBlock = null;
        }

        // The corner bar follows the target that the corner listener will now edit, so dragging it
        // continues from the value currently shown.
        if (selectedBlock != null) {
            ((GridBlockInfo) img).setActive(true);
            seekBarAdjustCornerRound.setProgress((int) selectedBlock
                    .getCornerAngle());
        } else {
            seekBarAdjustCornerRound.setProgress(stickerView.getCornerAngle());
            stickerView.setResizeMode(false);
            view_filter.setVisibility(View.GONE);
        }
        stickerView.invalidate();
    }

    /**
     * On a block, it decodes the block's own file as the filter source and opens the filter strip.
     * On any other item, it asks before deleting.
     */
    @Override
    public void onDoubletapListener(Object img, PointInfo touchPoint) {
        if (img instanceof GridBlockInfo) {
            selectedBlock = (GridBlockInfo) img;
            seekBarAdjustCornerRound.setProgress((int) selectedBlock
                    .getCornerAngle());
            // The block's bitmap is not used here. The photo is decoded from its url, bounded by
            // half the display width and half the display height.
            originalBitmap = BitmapUtil.getBitmap(getBaseContext(), selectedBlock.getUrl(), point.x / 2, point.y / 2);
            openEffectList();
        } else {
            // The flag allows only one delete dialog at a time. It is cleared by either dialog
            // button and by cancelling the dialog (Back or a tap outside it).
            if (!isShowDeleteDialog) {
                isShowDeleteDialog = true;
                showDeleteConfirmationDialog(img, touchPoint);
            }
        }

    }

    /**
     * Builds the dialog from a custom view, whose Yes and No buttons are wired after show. Yes
     * removes img from stickerView.
     */
    private void showDeleteConfirmationDialog(final Object img,
                                              PointInfo touchPoint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View viewDialog = getLayoutInflater().inflate(R.layout.view_popup,
                null, false);
        builder.setView(viewDialog);
        Button btnYes = (Button) viewDialog.findViewById(R.id.buttonDialogYes);
        Button btnNo = (Button) viewDialog.findViewById(R.id.buttonDialogNo);
        final AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                isShowDeleteDialog = false;
            }
        });
        dialog.show();
        // Each button clears the flag itself, because dismiss does not trigger the cancel
        // listener.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerView.delete(img);
                dialog.dismiss();
                isShowDeleteDialog = false;
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isShowDeleteDialog = false;
            }
        });
    }

    /**
     * Hides every other panel and shows the filter panel. It builds two EffectsLoaders: one at
     * display size for the filter applied to the block, and one at 100 by 100 for the preview
     * thumbnails.
     */
    private void openEffectList() {
        layouttopBarFreeHand.setVisibility(View.GONE);
        layoutTextures.setVisibility(View.GONE);
        mLayoutGridLayoutContainer.setVisibility(View.GONE);
        mLinearBottomMenuHolder.setVisibility(View.GONE);
        view_filter.setVisibility(View.VISIBLE);
        mLinearBottomMenuHolder.setVisibility(View.GONE);
        scrlView = (HomeFeatureLayout) findViewById(R.id.scrlView);
        scrlView.setOnItemLockedListener(this);
        // Both loaders are created anew for each double tap, so they hold no state from a
        // previously opened block.
        mEffectsLoader = new EffectsLoader(getApplicationContext(), 0, point.x, point.y);
        mEffectsLoaderThumb = new EffectsLoader(getApplicationContext(), 0, 100, 100);
        updatedEffectList();
    }

    /**
     * Gives the strip a thumbnail of the current photo and the names from effects_names1. The
     * thumbnail loader's cache is cleared before the new thumbnail is set, because each opening
     * can be for a different block.
     */
    private void updatedEffectList() {
        mEffectsLoader.setBitmap(originalBitmap);
        mEffectsLoaderThumb.clearCache();
        ArrayList<String> mListNames = new ArrayList<>();
        for (String add : com.dranevex.collagemaker.facebookcover.filter.Constant.effects_names1) {
            mListNames.add(add);
        }
        // extractThumbnail scales and centre-crops to fill exactly 100 by 100, so the previews are
        // square whatever the photo's shape.
        thumbBitmap = ThumbnailUtils.extractThumbnail(originalBitmap,
                100, 100);
        mEffectsLoaderThumb.setBitmap(thumbBitmap);
        scrlView.setFeatureItems(getApplicationContext(), mEffectsLoaderThumb,
                thumbBitmap, getBitmap(R.drawable.ic_transparent, false), mListNames, point,
                Constant.filtersList);
    }

    /**
     * Decodes a drawable as RGB_565, a format with no alpha channel, with dithering and with
     * density scaling on or off. Any exception produces null.
     */
    private Bitmap getBitmap(int resourceID, boolean scaled) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            if (scaled) {
                opts.inScaled = true;
            } else {
                opts.inScaled = false;
            }
            bitmap = BitmapFactory.decodeResource(getResources(), resourceID,
                    opts);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Option 0 edits the block's current file. Any other option searches the file's folder for a
     * name containing "image_original" and edits that file, but still saves over the current url.
     */
    private void askForEditConfirmation() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ScreenFbIconGridLayout.this);
        alertDialogBuilder.setTitle("Choose your Edit Option");
        alertDialogBuilder.setItems(getResources().getStringArray(R.array.EditOptoin),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int which) {
                        if (which == 0) {
                            final String url = selectedBlock.getUrl();
                            mOutputFilePath = url;
                            startFeather(url);
                        } else {
                            // When no file name matches, OriginalUrl stays empty, and the folder
                            // path followed by a separator is passed as the input.
                            String OriginalUrl = "";
                            String url = selectedBlock.getUrl();
                            File fileTemp = new File(url);
                            Log.d("collage_edit", fileTemp.getParent());
                            File fileOrignialCheck = new File(fileTemp.getParent());
                            if (fileOrignialCheck.exists()) {
                                String data[] = fileOrignialCheck.list();
                                if (data.length > 0) {
                                    for (int i = 0; i < data.length; i++) {
                                        if (data[i].contains("image_original")) {
                                            OriginalUrl = data[i];
                                            break;
                                        }
                                    }
                                }
                            }
                            mOutputFilePath = url;
                            startFeather(fileOrignialCheck.getAbsolutePath() + File.separator + OriginalUrl);
                        }
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Starts ScreenColors with the input path, the save path taken from mOutputFilePath and
     * isFreeFlow. The result returns as ACTION_REQUEST_EFFECTS.
     */
    private void startFeather(String FromFile) {
        Intent intent = new Intent();
        intent.putExtra("isFreeFlow", isFreeFlow);
        intent.putExtra("inputpath", FromFile);
        intent.putExtra("savepath", mOutputFilePath);
        intent.setClass(this, ScreenColors.class);
        startActivityForResult(intent, ACTION_REQUEST_EFFECTS);
    }

    /**
     * Dispatches toolbar clicks by view id. Each tool hides the other panels and resets the four
     * tool icons, so at most the tool in use shows its selected image. The texture, adjust and
     * layout panels toggle: they slide up when hidden, and when shown they slide down and become
     * GONE only when the animation ends.
     */
    @Override
    public void onClick(View v) {
        Bitmap original;
        switch (v.getId()) {
            case R.id.imageViewSave:
                layouttopBarFreeHand.setVisibility(View.GONE);
                layoutTextures.setVisibility(View.GONE);
                mLayoutGridLayoutContainer.setVisibility(View.GONE);
                mLinearBottomMenuHolder.setVisibility(View.GONE);

                imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
                imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
                imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
                imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);

                // Saving needs at least one item on the view. Otherwise only a message is shown.
                if (stickerView.getImages().size() > 0) {
                    stickerView.setFreHandDrawMode(false);
                    // isSaveClicked is raised only while the view draws into the bitmap, and it is
                    // cleared again before the background task starts.
                    stickerView.isSaveClicked = true;
                    original = getFinalBitmap();
                    stickerView.isSaveClicked = false;
                    try {
                        // saveOutput only starts the task, so this catch does not see write
                        // failures. The task's onPostExecute reports those.
                        saveOutput(original);
                    } catch (FileNotFoundException e) {
                        Toast.makeText(this, "Unable to save Collage. Please Check Disk Space.",
                                Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(this, getString(R.string.toast_msg_save_clicked),
                            Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.imageViewSticker:
                stickerView.setFreHandDrawMode(false);
                layoutTextures.clearAnimation();
                layoutTextures.setVisibility(View.GONE);
                layouttopBarFreeHand.setVisibility(View.GONE);
                mLayoutGridLayoutContainer.setVisibility(View.GONE);
                mLinearBottomMenuHolder.setVisibility(View.GONE);

                imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
                imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
                imageViewSticker1.setImageResource(R.drawable.btn_stickers_selected);
                imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);

                Intent intent = new Intent(this, ScreenIconType.class);
                intent.putExtra("is_landscape", true);
                startActivityForResult(intent, REQUEST_ADD_STICKER);
                break;
            case R.id.imageViewAddText:
                layouttopBarFreeHand.setVisibility(View.GONE);
                layoutTextures.setVisibility(View.GONE);
                mLayoutGridLayoutContainer.setVisibility(View.GONE);
                mLinearBottomMenuHolder.setVisibility(View.GONE);
                stickerView.setFreHandDrawMode(false);
                imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
                imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
                imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
                imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
                // The text screen receives a random texture resource id together with the
                // landscape flag.
                Intent intent1 = new Intent(this, ScreenStringDecorate.class);
                intent1.putExtra("isLandscapeMode", true);
                intent1.putExtra("IS_LIST_ITEM_SELECTED", false);
                intent1.putExtra("selectedTextureResId",getRandom(com.dranevex.collagemaker.bean.Constant.textures_resources));
                startActivityForResult(intent1, REQUEST_ADD_TEXT);
                break;
            case R.id.imageViewDrawFreehand:
                layoutTextures.setVisibility(View.GONE);
                mLayoutGridLayoutContainer.setVisibility(View.GONE);
                mLinearBottomMenuHolder.setVisibility(View.GONE);

                imageViewFreehand
                        .setImageResource(R.drawable.btn_frehanddraw_selected);
                imageViewtexture
                        .setImageResource(R.drawable.btn_texture_normal);
                imageViewSticker1
                        .setImageResource(R.drawable.btn_stickers_normal);
                imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);

                // Opens or closes the colour picker panel and then switches to drawing mode.
                showDrawColorPickerDialog();
                stickerView.setFreHandDrawMode(true);
                break;

            case R.id.imageViewTexture:
                stickerView.setFreHandDrawMode(false);
                layouttopBarFreeHand.setVisibility(View.GONE);
                mLayoutGridLayoutContainer.setVisibility(View.GONE);
                mLinearBottomMenuHolder.setVisibility(View.GONE);

                // isShown also needs visible ancestors. When the panel is shown, the slide-down
                // plays with the panel still visible; at its start, the texture thumbnails are
                // hidden so they cannot be tapped during the animation.
                if (layoutTextures.isShown()) {
                    Animation texture_animation = AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.grid_collage_top_to_bottom_anim);
                    texture_animation
                            .setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation arg0) {
                                    disableClickListener(containerTextures);
                                }

                                @Override
                                public void onAnimationRepeat(Animation arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    layoutTextures.setVisibility(View.GONE);
                                }
                            });
                    layoutTextures.startAnimation(texture_animation);

                    imageViewFreehand
                            .setImageResource(R.drawable.btn_frehanddraw_normal);
                    imageViewtexture
                            .setImageResource(R.drawable.btn_texture_normal);
                    imageViewSticker1
                            .setImageResource(R.drawable.btn_stickers_normal);
                    imageViewBorder
                            .setImageResource(R.drawable.btn_adjust_normal);
                } else {
                    layoutTextures.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(),
                            R.anim.grid_collage_bottom_to_up_anim));
                    // Thumbnails hidden when the panel last closed are made visible again before
                    // the panel appears.
                    enableClickListener(containerTextures);
                    layoutTextures.setVisibility(View.VISIBLE);

                    imageViewFreehand
                            .setImageResource(R.drawable.btn_frehanddraw_normal);
                    imageViewtexture
                            .setImageResource(R.drawable.btn_texture_selected);
                    imageViewSticker1
                            .setImageResource(R.drawable.btn_stickers_normal);
                    imageViewBorder
                            .setImageResource(R.drawable.btn_adjust_normal);
                }
                break;
            // INVISIBLE keeps the bar's layout space, so toggling it does not shift the toolbar.
            case R.id.imageViewBrushSize:
                stickerView.setFreHandDrawMode(true);
                if (mSeekbar_layout.isShown()) {
                    mSeekbar_layout.setVisibility(View.INVISIBLE);
                } else {
                    mSeekbar_layout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.imageViewColorbtn:
                stickerView.setFreHandDrawMode(true);
                mSeekbar_layout.setVisibility(View.INVISIBLE);
                isTextColorClicked = false;
                onClickColorPickerDialog();
                break;
            case R.id.imageViewUndoClick:
                stickerView.setFreHandDrawMode(true);
                stickerView.onClickUndo();
                mSeekbar_layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.imageViewRedoClick:
                stickerView.setFreHandDrawMode(true);
                stickerView.onClickRedo();
                mSeekbar_layout.setVisibility(View.INVISIBLE);
                break;

            case R.id.textViewColor:
                stickerView.setFreHandDrawMode(false);
                isTextColorClicked = true;
                onClickColorPickerDialog();
                break;
            // Leaves drawing mode. The main bar returns only if the freehand bar was showing.
            case R.id.imageViewDoneClick:
                stickerView.setFreHandDrawMode(false);
                mSeekbar_layout.setVisibility(View.INVISIBLE);
                if (layouttopBarFreeHand.isShown()) {
                    mLayoutTopBar.setVisibility(View.VISIBLE);
                    layouttopBarFreeHand.setVisibility(View.GONE);
                }
                imageViewFreehand
                        .setImageResource(R.drawable.btn_frehanddraw_normal);
                imageViewtexture
                        .setImageResource(R.drawable.btn_texture_normal);
                imageViewSticker1
                        .setImageResource(R.drawable.btn_stickers_normal);
                imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
                break;

            case R.id.imageViewborder:
                layouttopBarFreeHand.setVisibility(View.GONE);
                layoutTextures.setVisibility(View.GONE);
                stickerView.setFreHandDrawMode(false);

                imageViewFreehand
                        .setImageResource(R.drawable.btn_frehanddraw_normal);
                imageViewtexture
                        .setImageResource(R.drawable.btn_texture_normal);
                imageViewSticker1
                        .setImageResource(R.drawable.btn_stickers_normal);
                imageViewBorder.setImageResource(R.drawable.btn_adjust_selected);
                mLayoutGridLayoutContainer.setVisibility(View.GONE);

                // Same toggle as the texture panel. The adjust icon stays selected only when the
                // menu is opening.
                if (mLinearBottomMenuHolder.isShown()) {
                    Animation border_animation = AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.grid_collage_top_to_bottom_anim);
                    border_animation
                            .setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mLinearBottomMenuHolder
                                            .setVisibility(View.GONE);
                                }
                            });
                    mLinearBottomMenuHolder.startAnimation(border_animation);

                    imageViewFreehand
                            .setImageResource(R.drawable.btn_frehanddraw_normal);
                    imageViewtexture
                            .setImageResource(R.drawable.btn_texture_normal);
                    imageViewSticker1
                            .setImageResource(R.drawable.btn_stickers_normal);
                    imageViewBorder
                            .setImageResource(R.drawable.btn_adjust_normal);
                } else {
                    imageViewFreehand
                            .setImageResource(R.drawable.btn_frehanddraw_normal);
                    imageViewtexture
                            .setImageResource(R.drawable.btn_texture_normal);
                    imageViewSticker1
                            .setImageResource(R.drawable.btn_stickers_normal);
                    imageViewBorder
                            .setImageResource(R.drawable.btn_adjust_selected);
                    mLinearBottomMenuHolder
                            .startAnimation(AnimationUtils
                                    .loadAnimation(
                                            getApplicationContext(),
                                            R.anim.grid_collage_bottom_to_up_anim));
                    mLinearBottomMenuHolder.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imageView_change_grid:
                stickerView.setFreHandDrawMode(false);
                mLayoutGridLayoutContainer.clearAnimation();
                layoutTextures.setVisibility(View.GONE);
                layouttopBarFreeHand.setVisibility(View.GONE);
                mLinearBottomMenuHolder.setVisibility(View.GONE);

                if (mLayoutGridLayoutContainer.isShown()) {
                    Animation layout_animation = AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.grid_collage_top_to_bottom_anim);
                    layout_animation
                            .setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mLayoutGridLayoutContainer
                                            .setVisibility(View.GONE);
                                }
                            });
                    mLayoutGridLayoutContainer.startAnimation(layout_animation);
                    imageViewFreehand
                            .setImageResource(R.drawable.btn_frehanddraw_normal);
                    imageViewtexture
                            .setImageResource(R.drawable.btn_texture_normal);
                    imageViewSticker1
                            .setImageResource(R.drawable.btn_stickers_normal);
                    imageViewBorder
                            .setImageResource(R.drawable.btn_adjust_normal);
                } else {
                    imageViewFreehand
                            .setImageResource(R.drawable.btn_frehanddraw_normal);
                    imageViewtexture
                            .setImageResource(R.drawable.btn_texture_normal);
                    imageViewSticker1
                            .setImageResource(R.drawable.btn_stickers_normal);
                    imageViewBorder
                            .setImageResource(R.drawable.btn_adjust_normal);
                    // Previews come from the set for mCategory images. The index of the chosen
                    // preview within that set goes to changeLayout together with the current view
                    // size.
                    UtilUIEffectMenu
                            .loadGridLayouts(
                                    this,
                                    (LinearLayout) findViewById(R.id.linearLayout_grid_thumbnail),
                                    new EffectSelectListener() {

                                        @Override
                                        public void onStickerSelect(
                                                int stickerID) {
                                            changeLayout(
                                                    stickerID,
                                                    stickerView.getWidth(),
                                                    stickerView.getHeight());
                                        }
                                    },
                                    GridLayoutConstants
                                            .getLayoutPreviewArray(mCategory));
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

    /**
     * Each call builds a new ColorPicker with the saved colour and the current brush bean. If the
     * picker reports its view as visible, the previously added mView is removed. Otherwise its
     * view is added to the colorRelative container, which stays clickable while the picker is
     * shown. OK saves the chosen colour through PreferenceUtil.
     */
    public void showDrawColorPickerDialog() {
        colorDialog = new ColorPicker(this, PreferenceUtil.getColor(
                this), true, new ColorPicker.OnAmbilWarnaListener() {
            @Override
            public void onOk(ColorPicker dialog, int color) {
                PreferenceUtil.setColor(
                        ScreenFbIconGridLayout.this, color);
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
            mView = colorDialog.show();
            item = (RelativeLayout) findViewById(R.id.colorRelative);
            item.addView(mView);
            colorDialog.setViewVisible();
            item.setClickable(true);
        }
    }

    /**
     * Reads the starting colour for text ("color_2") or for drawing ("color_1"), chosen by
     * isTextColorClicked, with -1 when the preference is unset.
     */
    public void onClickColorPickerDialog() {
        SharedPreferences prefDraw = PreferenceManager
                .getDefaultSharedPreferences(ScreenFbIconGridLayout.this);
        int defaultColor;
        if (isTextColorClicked) {
            defaultColor = prefDraw.getInt("color_2", -1);
        } else {
            defaultColor = prefDraw.getInt("color_1", -1);
        }

    }

    private String colorToHexString(int color) {
        return String.format("#%06X", (0xFFFFFFFF & color));
    }

    /**
     * Draws the collage view at its current size into a new ARGB_8888 bitmap, which keeps
     * transparency so cropTransparentArea can find the empty edges.
     */
    private Bitmap getFinalBitmap() {
        Bitmap img = Bitmap.createBitmap(stickerView.getWidth(),
                stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(img);
        stickerView.draw(canvas);
        return img;
    }

    private void saveOutput(Bitmap display) throws FileNotFoundException {
        new SaveOutputAsynchTask(display).execute();
    }

    /**
     * Scans every pixel to find the bounding box of the visible pixels and returns that region as
     * a new bitmap. Only pixels exactly equal to Color.TRANSPARENT (0) count as empty. Example: in
     * a 10 by 10 bitmap whose only visible pixels are at (2,3) and (5,7), the box is x 2 to 5 and
     * y 3 to 7, so the crop is 4 by 5.
     */
    private Bitmap cropTransparentArea(Bitmap bitmap) {

        int minx, miny, maxx, maxy;
        minx = bitmap.getWidth();
        miny = bitmap.getHeight();
        maxx = 0;
        maxy = 0;

        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {

                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if (miny > y) {
                        miny = y;
                    }
                    if (maxy < y) {
                        maxy = y;
                    }

                    if (minx > x) {
                        minx = x;
                    }
                    if (maxx < x) {
                        maxx = x;
                    }
                }
            }
        }
        // When no pixel is visible, minx stays at the width and maxx stays at 0. The size is then
        // zero or negative, so the input bitmap is returned unchanged.
        int wsize = maxx - minx + 1;
        int hsize = maxy - miny + 1;
        if (wsize > 0 && hsize > 0) {
            Bitmap bmTrim = Bitmap.createBitmap(bitmap, minx, miny, wsize, hsize);
            return bmTrim;
        } else {
            return bitmap;
        }
    }

    /**
     * Names files by local time to the second. Two saves within the same second get the same name,
     * and the later file overwrites the earlier one.
     */
    public static String getCurrentImageName() {
        @SuppressLint("SimpleDateFormat")
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        return dateFormat.format(date) + ".png";
    }

    /**
     * Writes the rendered collage in three steps. onPreExecute chooses the file on the UI thread;
     * doInBackground crops, scales to 851 by 315 and compresses to PNG; onPostExecute reports the
     * outcome and recycles the bitmap. isSaved stays false when the bitmap was already recycled,
     * so that case is reported as a failure.
     */
    public class SaveOutputAsynchTask extends AsyncTask<Void, Void, Void> {
        Bitmap display;
        boolean isSaved = false;

        public SaveOutputAsynchTask(Bitmap bitmpap) {
            display = bitmpap;
        }

        public String getCurrentImageName() {
            @SuppressLint("SimpleDateFormat")
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            return dateFormat.format(date) + ".png";
        }

        @Override
        protected void onPreExecute() {
            // The image_path string is appended directly to the storage root and then to the file
            // name, so it must begin and end with a path separator.
            dir = new File(Environment.getExternalStorageDirectory()
                    .toString() + getString(R.string.image_path));
            String filePath = Environment.getExternalStorageDirectory()
                    .toString()
                    + getString(R.string.image_path)
                    + getCurrentImageName();

            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(filePath);

            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A recycled bitmap cannot be read, so the save is skipped and isSaved stays false.
            if (!display.isRecycled()) {
                display = cropTransparentArea(display);
                Log.e("bmp w h", display.getWidth() + " " + display.getHeight());
                // The crop is stretched to exactly 851 by 315, which distorts it if its shape
                // differs from 851:315.
                display = Bitmap.createScaledBitmap(display, 851, 315, true);
                file.getParentFile().mkdirs();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value 90 does not change the output.
                        // isSaved takes the result of compress.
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

            // The outcome is shown only after the dialog is dismissed, on the UI thread.
            if (!isSaved) {
                Toast.makeText(ScreenFbIconGridLayout.this,
                        "Unable to save Collage. Please Check Disk Space.",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(
                        ScreenFbIconGridLayout.this,
                        "Collage saved. Can be viewed anytime from \"Your Creations\" and shared with friends.",
                        Toast.LENGTH_LONG).show();
            }

            if (display != null) {
                display.recycle();
                display = null;
            }
            super.onPostExecute(result);
        }
    }

    private void showPhotoSelectDialog() {

    }

    /**
     * Adds one thumbnail per texture resource. Each view's id is 1000 plus its index, and the
     * click handler subtracts 1000 to find the texture again. For example, the third texture gets
     * id 1002 and maps back to index 2.
     */
    private void addCategories() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < com.dranevex.collagemaker.bean.Constant.textures_resources.length; i++) {
            RelativeLayout icon = (RelativeLayout) inflater.inflate(
                    R.layout.layout_collage_menu, null);
            // The id is the only link between a view and its texture, so the order of
            // textures_resources must not change while the strip exists.
            icon.setId(1000 + i);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickerView.setTexture(BitmapFactory
                            .decodeResource(getResources(), com.dranevex.collagemaker.bean.Constant.textures_resources[v
                                    .getId() - 1000]));
                    stickerView.invalidate();
                }
            });
            ImageView categoryImage = (ImageView) icon
                    .findViewById(R.id.imageViewCategoryIcon);
            categoryImage
                    .setBackgroundResource(com.dranevex.collagemaker.bean.Constant.textures_resources[i]);
            containerTextures.addView(icon);
        }
    }

    /**
     * Uses Display.getSize. On a platform without that method, the NoSuchMethodError is caught and
     * the older getWidth and getHeight are used instead.
     */
    @Deprecated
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
     * Each Back press closes one layer, in this order: freehand bar, texture panel, layout panel,
     * adjust menu, colour picker. Only when none is open does it delete the TEMP folder and
     * finish.
     */
    @Override
    public void onBackPressed() {
        isShowDeleteDialog = false;
        stickerView.setFreHandDrawMode(false);

        imageViewFreehand.setImageResource(R.drawable.btn_frehanddraw_normal);
        imageViewtexture.setImageResource(R.drawable.btn_texture_normal);
        imageViewSticker1.setImageResource(R.drawable.btn_stickers_normal);
        imageViewBorder.setImageResource(R.drawable.btn_adjust_normal);
        stickerView.setFreHandDrawMode(false);

        if (layouttopBarFreeHand.isShown()) {
            layouttopBarFreeHand.setVisibility(View.GONE);
        } else if (layoutTextures.isShown()) {
            layoutTextures.setVisibility(View.GONE);
        } else if (mLayoutGridLayoutContainer.isShown()) {
            mLayoutGridLayoutContainer.setVisibility(View.GONE);
        } else if (mLinearBottomMenuHolder.isShown()) {
            mLinearBottomMenuHolder.setVisibility(View.GONE);
        } else if (colorDialog != null && colorDialog.isViewVisible()) {
            colorDialog.setViewInvisible();
            item.removeView(mView);
            item.setClickable(false);
            colorDialog = null;
        } else {
            deleteRecursive(new File(com.dranevex.collagemaker.facebookcover.utility.Constant.TEMP));
            finish();
        }
    }

    /**
     * Deletes depth-first: children go before their directory, because File.delete fails on a
     * directory that is not empty.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Adds a drawable resource as a new sticker centred in the view.
     */
    @Override
    public void onStickerSelect(int stickerID) {
        stickerView.initStickerOrText(new ImageObject(BitmapFactory.decodeResource(getResources(),
                stickerID), getResources()));
        stickerView.loadStickerOrText(this, true, new int[]{
                stickerView.getWidth() / 2, stickerView.getHeight() / 2});
        stickerView.invalidate();
    }

    /**
     * Adds an image file, such as the rendered text from the text screen, as a new sticker centred
     * in the view.
     */
    private void stickerSelect(String url) {
        stickerView.initStickerOrText(new ImageObject(BitmapFactory.decodeFile(url),
                getResources()));
        stickerView.loadStickerOrText(this, true, new int[]{
                stickerView.getWidth() / 2, stickerView.getHeight() / 2});
        stickerView.invalidate();
    }

    /**
     * Ignores any result that is not RESULT_OK. Effects results reload the edited file into the
     * selected block. Text results add the rendered text image. Sticker results and text results
     * then reach loadStickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTION_REQUEST_EFFECTS:
                    // When there is no extras bundle, the result counts as changed. The flag is
                    // only logged and does not change what follows.
                    boolean bitmapWasChanged = true;
                    if (data != null) {
                        Bundle extra = data.getExtras();
                        if (extra != null) {
                            bitmapWasChanged = extra.getBoolean("bitmapchanged");
                        }
                    }

                    if (!bitmapWasChanged) {
                        Log.w(LOG_TAG, "User did not modify the image, but just clicked on 'Done' button");
                    }

                    // Sets the decode bound used when reloading the edited photo: 300 by 300 when
                    // isFreeFlow is set, otherwise half the display size.
                    int w = 0;
                    int h = 0;
                    if (isFreeFlow) {
                        w = 300;
                        h = 300;
                    } else {
                        w = point.x / 2;
                        h = point.y / 2;
                    }

                    if (isFreeFlow) {
                        Bitmap mbitmap = BitmapUtil.getBitmap(ScreenFbIconGridLayout.this, mOutputFilePath, w, h);
                        // The block is found with equals in the view's current list, so nothing is
                        // updated if the block was deleted while the editor was open.
                        for (Object obj : stickerView.getImages()) {
                            if (obj.equals(selectedBlock)) {
                                selectedBlock.setBitmap(mbitmap);
                                selectedBlock.setUrl(mOutputFilePath);
                                // refitted to cover its block, as loadImages fits a loaded photo
                                RectF block = selectedBlock.getRectBoundry();
                                selectedBlock.unload();
                                selectedBlock.load(getResources(), block.centerX(), block.centerY(),
                                        Math.max(block.width() / mbitmap.getWidth(), block.height() / mbitmap.getHeight()));
                            }
                        }
                        return;
                    }
                    stickerView.invalidate();
                    mOutputFilePath = null;
                    tempPointInfo = null;
                    // falls through

                case REQUEST_ADD_TEXT:
                    // Loads the image path from the "textimgurl" extra as a new sticker. The break
                    // then leads to loadStickers below.
                    Log.e("collage_text", "REQUEST_ADD_TEXT ");
                    if (resultCode == RESULT_OK && data != null) {
                        String url = data.getStringExtra("textimgurl");
                        if (url != null) {
                            stickerSelect(url);
                        }
                    }
                    break;
                case REQUEST_ADD_STICKER:
                    break;
                // Any other request code returns before loadStickers.
                default:
                    return;
            }
            // Reached after a text or sticker result, and after an effects result when isFreeFlow
            // is off. A missing "StickerpathList" extra gives null, which loadStickers ignores.
            loadStickers(data.getStringArrayListExtra("StickerpathList"));
        }
    }

    /**
     * Loads each path with Universal Image Loader on the calling thread and centres it in the
     * view. Paths that fail to load are skipped, and the view is redrawn once after the loop.
     */
    private void loadStickers(ArrayList<String> stickerUrl) {
        if (stickerUrl != null) {
            for (int i = 0; i < stickerUrl.size(); i++) {
                // loadImageSync blocks until the image is decoded, so a long list delays the UI
                // thread.
                Bitmap mStickerBitmap = ImageLoader.getInstance().loadImageSync(stickerUrl.get(i));
                if (mStickerBitmap != null) {
                    stickerView.initStickerOrText(new ImageObject(mStickerBitmap, getResources()));
                    stickerView.loadStickerOrText(this, true, new int[]{
                            stickerView.getWidth() / 2,
                            stickerView.getHeight() / 2});
                }
            }
            stickerView.invalidate();
        }
    }

    /**
     * Edits the selected block's file in place: the same url is used for input and for saving. A
     * block must be selected before this is called.
     */
    public void showEditImageOptions(View v) {
        final String url = selectedBlock.getUrl();

        mOutputFilePath = url;
        startFeather(url);
    }

    /**
     * Called when the strip settles on an item. effect_position indexes Constant.filtersList, and
     * the chosen filter is kept in the filter field for the background task.
     */
    @Override
    public void onEffectLockedinCenter(int effect_position) {
        filter = Constant.filtersList[effect_position];
        applyEffectOnSelectedBitmap();
    }

    /**
     * Runs the filter off the UI thread behind the progress dialog and redraws afterwards. Because
     * each run starts from originalBitmap, picking another filter replaces the previous result in
     * the block rather than building on it.
     */
    private void applyEffectOnSelectedBitmap() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                mProgressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // If nothing was decoded for the block, the task changes nothing and only redraws.
                if (originalBitmap != null) {
                    mEffectsLoader.setBitmap(originalBitmap);
                    if (selectedBlock != null && selectedBlock instanceof GridBlockInfo) {
                        selectedBlock.setBitmap(mEffectsLoader.effectsBitmap(filter, "0"));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mProgressDialog.dismiss();
                stickerView.invalidate();
            }
        }.execute();
    }

    /**
     * Goes back from the filter panel to the adjust menu. The filtered bitmap stays in the block.
     */
    public void onClickEffectDone(View view) {
        mLinearBottomMenuHolder.setVisibility(View.VISIBLE);
        view_filter.setVisibility(View.GONE);

    }

    /**
     * Passes the chosen brush to stickerView and copies its colour, stroke width, radius, alpha
     * and style into bean. The next ColorPicker built by showDrawColorPickerDialog receives that
     * bean.
     */
    @Override
    public void onBrushSelected(Object drawingobj) {
        if (drawingobj != null) {
            stickerView.setDrawingObject((Object) drawingobj);
            mDrawingObject = (Drawing) drawingobj;
            int mColor = mDrawingObject.getColor();
            int mStrokeWidth = mDrawingObject.getStrokeWidth();
            int mRadius = (int) mDrawingObject.getRadius();

            int mAlpha = mDrawingObject.getAlpha();

            int mBrushStyle = mDrawingObject.getBrushType();

            // A new bean is created for each brush, so earlier property values are not carried
            // over.
            bean = new PropertyBean();
            bean.setColor(mColor);
            bean.setStokewidth(mStrokeWidth);
            bean.setRadius(mRadius);
            bean.setAlpha(mAlpha);
            bean.setBrushStyle(mBrushStyle);

        }
    }

    /**
     * Sets GONE on the view and, recursively, on every descendant, so the items of a closing panel
     * cannot take taps. enableClickListener reverses this by setting VISIBLE.
     */
    private void disableClickListener(View view) {
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int k = 0; k < count; k++) {
                disableClickListener(((ViewGroup) view).getChildAt(k));
            }
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void enableClickListener(View view) {
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int k = 0; k < count; k++) {
                enableClickListener(((ViewGroup) view).getChildAt(k));
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
