/*
 * Builds and edits a photo collage. Once the sticker view has been measured, it loads a frame of
 * grid blocks from JSON and fills each block with one of the chosen images or with a placeholder
 * asset. The user can then pick, replace, filter, rotate and flip the image in one selected block.
 * Taps arrive through onClickListener, which records selectedBlock and asks the GridPhotoEditor
 * activity to open either the image picker or the editing menu; the activity's later calls then
 * act on that block. originalBitmap, effectBitmap, edittingImage and effectSelected are shared by
 * the filter, rotate and flip paths, so edits stack until a drag or initChangeImage clears them.
 */
package com.example.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.example.text.fragments.StickerImageView;
import com.example.viewpageswithindicator.GridPhotoEditor;
import com.dranevex.collage.beans.FrameInfo;
import com.dranevex.collage.filter.Constant;
import com.dranevex.collage.filter.EffectsLoader;
import com.dranevex.collage.filter.HomeFeatureLayout;
import com.dranevex.collage.utility.EffectSelectListener;
import com.dranevex.collage.utility.JsonLoader;
import com.dranevex.collage.view.ControlPoint;
import com.dranevex.collage.view.CustomTouch;
import com.dranevex.collage.view.GridBlockInfo;
import com.dranevex.collage.view.StickerViewCollection;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.util.BitmapUtil;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the sticker view's long-click and drag listener, the filter strip's
 * centred-item listener and the rotate buttons' click listener, so every user action comes back to
 * this one fragment.
 */
public class PhotoEditorCollectionContainerFragment extends Fragment
        implements StickerViewCollection.ClickListener, HomeFeatureLayout.onItemLocked, View.OnClickListener, EffectSelectListener, StickerViewCollection.DraggingListener, EditorCanvas {
    public StickerViewCollection stickerViewCollection;
    public RelativeLayout stickerLayer;
    /**
     * Set in onCreateView to the number of chosen images, or 0 when no list was passed.
     */
    public int mCategory;
    /**
     * While true, the filter, rotate and flip paths keep working on the current originalBitmap
     * instead of reloading it from the selected block's URL, so successive edits accumulate.
     */
    public boolean edittingImage = false;
    /**
     * While true, rotate and flip transform effectBitmap as well and show that result in the
     * block.
     */
    public boolean effectSelected = false;
    /**
     * Bottom margin in pixels for the filter and rotate panels when no ad is shown (60dp);
     * pxAdView is the 110dp margin used when an ad is shown.
     */
    float px;
    float pxAdView;
    private RelativeLayout editorCollectionWorkspace;
    private JsonLoader loader;
    /**
     * Screen size in pixels; its halves are the decode bounds for the selected block's image.
     */
    private Point point;
    /**
     * Frame id read from the activity intent's "frame" extra; used only when no image list was
     * given.
     */
    private int resourceID;
    private View view_filter;
    private Bitmap thumbBitmap;
    private HomeFeatureLayout scrlView;
    private EffectsLoader mEffectsLoader;
    private EffectsLoader mEffectsLoaderThumb;
    private Constant.FILTERS filter;
    private Bitmap effectBitmap;
    private Bitmap originalBitmap;
    private ArrayList<String> listImages;
    /**
     * Block last tapped. The edit methods read it without a null check, so a block must be tapped
     * before they run.
     */
    private GridBlockInfo selectedBlock;
    private ProgressDialog mProgressDialog;
    private View contentView;
    private View icPhotoEditorConfirmRotateImage;
    private LinearLayout photoEditorConfirmRotateImage;
    private ImageView btnRotateLeft;
    private ImageView btnRotateRight;
    private ImageView btnHorizontal;
    private ImageView btnvertical;
    private SeekBar seekBarAdjustCornerRound;
    private SeekBar seekBarAdjustPadding;
    private LinearLayout rotateImageDone;
    private ImageView btnRotateImageDone;

    /**
     * Keeps the chosen image paths; how many there are decides which frame category loads.
     */
    public PhotoEditorCollectionContainerFragment(ArrayList<String> listImages) {
        this.listImages = listImages;
    }

    /**
     * With no list, listImages stays null and the frame comes from the "frame" intent extra.
     */
    public PhotoEditorCollectionContainerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.photo_editor_collection_container_fragment, container, false);
        stickerViewCollection = (StickerViewCollection) contentView.findViewById(R.id.collectionStickerView);
        stickerViewCollection.setOnLongClickListener(this);
        stickerViewCollection.setDraggingLister(this);
        view_filter = contentView.findViewById(R.id.view_filter);
        icPhotoEditorConfirmRotateImage = contentView.findViewById(R.id.icPhotoEditorConfirmRotateImage);
        photoEditorConfirmRotateImage = (LinearLayout) contentView.findViewById(R.id.editorConfirmRotateImage);
        btnRotateLeft = (ImageView) contentView.findViewById(R.id.btnRotateImageLeft);
        btnRotateRight = (ImageView) contentView.findViewById(R.id.btnRotateImageRight);
        btnHorizontal = (ImageView)contentView.findViewById(R.id.btnRotateImageHorizontal);
        btnvertical = (ImageView) contentView.findViewById(R.id.btnRotateImageVertical);
        btnRotateImageDone = (ImageView) contentView.findViewById(R.id.editorConfirmRotateImageDone);
        stickerLayer = (RelativeLayout) contentView.findViewById(R.id.stickerLayer);
        // At a density of 3.0, 110dp gives 330 pixels and 60dp gives 180 pixels.
        pxAdView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        editorCollectionWorkspace = (RelativeLayout) contentView.findViewById(R.id.editorCollectionWorkspace);
        // Requires the hosting activity's intent to carry extras; getExtras() returning null would
        // throw here.
        resourceID = getActivity().getIntent().getExtras().getInt("frame");
        // Brush colour comes from the default shared preferences key "color_1", and is white when
        // that key is unset.
        stickerViewCollection.setDrawColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("color_1", Color.WHITE));
        loader = new JsonLoader();
        mCategory = 0;
        if (listImages != null) {
            mCategory = listImages.size();
        }


        // The grid needs real width and height, so loading waits for the first global layout
        // instead of running here with unmeasured sizes.
        stickerViewCollection.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
        stickerViewCollection.setOnLongClickListener(this);
        point = getDisplaySize(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        // One progress dialog is shared by the effect and rotate tasks, which each overwrite its
        // message before showing it.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("Saving Image...");
        mProgressDialog.setCancelable(false);
        return contentView;
    }

    /**
     * Shows the rotate panel and routes the four transform buttons to onClick. The Done button
     * only hides the panel and leaves every edit already applied in place.
     */
    public void initLayoutRotate() {
        icPhotoEditorConfirmRotateImage.setVisibility(View.VISIBLE);
        btnRotateImageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icPhotoEditorConfirmRotateImage.setVisibility(View.GONE);

            }
        });
        btnHorizontal.setOnClickListener(this);
        btnvertical.setOnClickListener(this);
        btnRotateLeft.setOnClickListener(this);
        btnRotateRight.setOnClickListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icPhotoEditorConfirmRotateImage.getLayoutParams();
        // Lifts the panel above the ad when the activity reports one, otherwise above the bottom
        // bar.
        if (((GridPhotoEditor) getActivity()).isAdLoader()) {
            params.setMargins(0, 0, 0, (int) pxAdView);
        } else {
            params.setMargins(0, 0, 0, (int) px);
        }
        icPhotoEditorConfirmRotateImage.setLayoutParams(params);
    }

    /**
     * Clears edit state so the next filter, rotate or flip starts from the block's file again and
     * carries no effect over.
     */
    public void initChangeImage() {
        edittingImage = false;
        effectSelected = false;
        effectBitmap = null;
    }
    /**
     * Frame choice: with images it uses the "category" plus count set; without them it uses
     * resourceID. Points are scaled into a w by w square centred vertically. For w=1080 and h=1500
     * the offset is (1500-1080)/2=210, and the clip rect is (0,210,1080,1290).
     */
    private void loadGridLayouts(float w, float h) {

        FrameInfo frameInfo;
        if (listImages != null && listImages.size() > 0) {
            frameInfo = loader.getBlockControlMovingPointsAll(getContext(), "rectangle", "category" + listImages.size());
        } else {
            frameInfo = loader.getBlockControlMovingPointsBy(resourceID, getContext(), "rectangle");
        }
        // A missing or empty frame returns before any clip rect, blocks or texture are set.
        if (frameInfo == null || frameInfo.controlPoints.size() <= 0) return;
        frameInfo = loader.convertPointAsPerRequiredSize(frameInfo, w, w, 0, (h - w) / 2);
        stickerViewCollection.setFrameClipRect(new RectF(0, (h - w) / 2, w, (h - w) / 2 + w));
        loadImages(listImages, frameInfo.controlPoints);

        // Each load picks a random background texture from textures_resources.
        stickerViewCollection.setTexture(BitmapFactory.decodeResource(getResources(), getRandom(com.dranevex.collagemaker.bean.Constant.textures_resources)));
        stickerViewCollection.setBlockPadding(5);
    }

    /**
     * Same placement as loadGridLayouts, but it only runs when images were given, and it picks the
     * frame through getBlockControlMovingPoints.
     */
    private void loadGridLayouts2(float w, float h) {
        if (listImages != null && listImages.size() > 0) {
            FrameInfo frameInfo = loader.getBlockControlMovingPoints(getContext(), "rectangle", "category" + listImages.size());
            if (frameInfo == null || frameInfo.controlPoints.size() <= 0) return;
            frameInfo = loader.convertPointAsPerRequiredSize(frameInfo, w, w, 0, (h - w) / 2);
            stickerViewCollection.setFrameClipRect(new RectF(0, (h - w) / 2, w, (h - w) / 2 + w));
            loadImages(listImages, frameInfo.controlPoints);

            stickerViewCollection.setTexture(BitmapFactory.decodeResource(getResources(), getRandom(com.dranevex.collagemaker.bean.Constant.textures_resources)));
            stickerViewCollection.setBlockPadding(5);

        }
    }

    /**
     * Rebuilds the grid for frame i and keeps the real images in order. For example, block URLs
     * [A, placeholder, B] give listIndexFilled [0,2,...] and max=2. A new four-block frame then
     * gets A and B in blocks 0 and 1 and placeholders in blocks 2 and 3. A one-block frame keeps
     * only A.
     */
    public void changeLayout(int i, float w, float h) {
        List<GridBlockInfo> images = stickerViewCollection.getImages();
        // Only the first max entries are meaningful; they hold the indexes of blocks whose URL is
        // not the placeholder path.
        int[] listIndexFilled = new int[images.size()];
        int max = 0;
        for (int j = 0; j < images.size(); j++) {
            if (!images.get(j).getUrl().equals(getDefaultBitmapPath())) {
                listIndexFilled[max++] = j;
            }
        }
        if (images != null && images.size() > 0) {
            FrameInfo frameInfo = loader.getBlockControlMovingPointsBy(i, getContext(), "rectangle");
            if (frameInfo != null && frameInfo.controlPoints.size() > 0) {
                frameInfo = loader.convertPointAsPerRequiredSize(frameInfo, w, w, 0, (h - w) / 2);
                stickerViewCollection.removeAllGridBlocks();
                // Bounded by both max and the frame's block count, so surplus images are dropped
                // when the new frame has fewer blocks.
                for (int j = 0; j < max && j < frameInfo.controlPoints.size(); j++) {
                    GridBlockInfo gridBlockInfo = new GridBlockInfo(images.get(listIndexFilled[j]).getBitmap(), getResources());
                    gridBlockInfo.loadGridBlock(getResources(), frameInfo.controlPoints.get(j), 1000, 1000);
                    gridBlockInfo.setUrl(images.get(listIndexFilled[j]).getUrl());
                    stickerViewCollection.init(gridBlockInfo);
                    stickerViewCollection.loadImages(getContext(), gridBlockInfo.getCenterX(), gridBlockInfo.getCenterY(), gridBlockInfo.getRectBoundry());
                }

                // Fills the leftover blocks with placeholders. When max equals the block count,
                // the inner loop runs zero times.
                if (max <= frameInfo.controlPoints.size()) {
                    String imgPathTest = getDefaultBitmapPath();
                    Bitmap bg_btn = getDefaultBitmap();
                    for (int j = max; j < frameInfo.controlPoints.size(); j++) {
                        GridBlockInfo gridBlockInfo = new GridBlockInfo(bg_btn, getResources());
                        gridBlockInfo.loadGridBlock(getResources(), frameInfo.controlPoints.get(j), 1000, 1000);
                        gridBlockInfo.setUrl(imgPathTest);
                        stickerViewCollection.init(gridBlockInfo);
                        stickerViewCollection.loadImages(getContext(), gridBlockInfo.getCenterX(), gridBlockInfo.getCenterY(), gridBlockInfo.getRectBoundry());
                    }
                }
                stickerViewCollection.setFrameClipRect(new RectF(0, (h - w) / 2, w, (h - w) / 2 + w));

                stickerViewCollection.setTexture(BitmapFactory.decodeResource(getResources(), getRandom(com.dranevex.collagemaker.bean.Constant.textures_resources)));
                stickerViewCollection.getBlockPadding();
                // Resets padding, then sets 5, so the new frame starts with the same padding as a
                // fresh load.
                stickerViewCollection.resetPadding();
                stickerViewCollection.getCornerAngle();
                stickerViewCollection.setBlockPadding(5);
            }
        }
        stickerViewCollection.invalidate();
    }


    /**
     * Builds one block per control-point list. Each image is decoded within 500x500 bounds, and
     * each block is laid out on a 1000x1000 basis and placed at its centre.
     */
    private void loadImages(List<String> listImages, List<List<ControlPoint>> controlPoints) {

        for (int i = 0; i < controlPoints.size(); i++) {
            String imagePath = null;
            Bitmap imagePitmap = null;
            if (listImages != null && i < listImages.size()) {
                // Reads listImages by block index; a block past the list's end, as with an empty
                // list, gets the placeholder. loadGridLayouts picks the frame by "category" plus
                // the list size.
                imagePath = listImages.get(i);
                imagePitmap = BitmapUtil.getBitmap(getContext(), listImages.get(i), 500, 500);
            } else {
                imagePath = getDefaultBitmapPath();
                imagePitmap = getDefaultBitmap();
            }
            // The URL stored on the block is how placeholders are told apart later:
            // onClickListener and changeLayout compare it with getDefaultBitmapPath().
            GridBlockInfo gridBlockInfo = new GridBlockInfo(imagePitmap, getResources());
            gridBlockInfo.loadGridBlock(getResources(), controlPoints.get(i), 1000, 1000);
            gridBlockInfo.setUrl(imagePath);
            stickerViewCollection.init(gridBlockInfo);
            stickerViewCollection.loadImages(getContext(), gridBlockInfo.getCenterX(), gridBlockInfo.getCenterY(), gridBlockInfo.getRectBoundry());
        }

        stickerViewCollection.invalidate();
    }

    /**
     * Single-block form of loadImages, used when one block is swapped in place.
     */
    private void loadImage(GridBlockInfo gridBlockInfo) {
        stickerViewCollection.init(gridBlockInfo);
        stickerViewCollection.loadImages(getContext(), gridBlockInfo.getCenterX(), gridBlockInfo.getCenterY(), gridBlockInfo.getRectBoundry());

        stickerViewCollection.invalidate();
    }

    /**
     * Index is uniform in [0, length); for a length of 4 it is 0 to 3. An empty array makes
     * nextInt(0) throw IllegalArgumentException.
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
        } catch (final NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Uses the view's current size, so it only gives a usable frame after layout; before layout
     * both sizes are 0.
     */
    public void changeLayout(int position) {
        changeLayout(position, stickerViewCollection.getWidth(), stickerViewCollection.getHeight());
    }

    /**
     * positon indexes textures_resources directly; an out-of-range value throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setBackgroundRes(int positon) {
        stickerViewCollection.setTexture(BitmapFactory.decodeResource(getResources(), com.dranevex.collagemaker.bean.Constant.textures_resources[positon]));
        stickerViewCollection.invalidate();
    }

    public void deActivate() {
        stickerViewCollection.deActivateAllItems();
    }

    @Override
    public void onClickListener(Object img, CustomTouch.PointInfo touchPoint) {
        if (img != null) {
            stickerViewCollection.deActivateAllItems();
            if (img instanceof GridBlockInfo) {
                selectedBlock = (GridBlockInfo) img;
            } else {
                selectedBlock = null;
            }
            if (selectedBlock != null) {
                if (selectedBlock.getUrl().equals(getDefaultBitmapPath())) {
                    ((GridPhotoEditor) getActivity()).openImagePickerFragment();
                } else {
                    ((GridBlockInfo) img).setActive(true);
                    ((GridPhotoEditor) getActivity()).openImageEditingMenu();
                }
            } else {
                Log.d("PhotoEditorCollectionContainerFragment", "Selected block is NULL");
            }
        }
    }

    /**
     * Unless an edit is in progress, reloads the selected image within half-screen bounds, e.g.
     * 540x960 on a 1080x1920 display; otherwise the already rotated or flipped bitmap is what gets
     * filtered.
     */
    public void openEffectFilterList() {
        if (!edittingImage) {
            originalBitmap = BitmapUtil.getBitmap(getActivity().getBaseContext(), selectedBlock.getUrl(), point.x / 2, point.y / 2);
        }
        openEffectList();
    }

    /**
     * Hides both the filter strip and the rotate panel, so only one editing panel stays visible.
     */
    public void hideEffectFilterList() {
        view_filter.setVisibility(View.GONE);
        icPhotoEditorConfirmRotateImage.setVisibility(View.GONE);
    }

    @Override
    public void onDoubletapListener(Object img, CustomTouch.PointInfo touchPoint) {

    }

    /**
     * Creates fresh loaders on each opening: one at full screen size for the applied effect, and
     * one at 100x100 for the strip's previews.
     */
    private void openEffectList() {
        view_filter.setVisibility(View.VISIBLE);
        scrlView = (HomeFeatureLayout) contentView.findViewById(R.id.scrlView);
        scrlView.setOnItemLockedListener(this);
        mEffectsLoader = new EffectsLoader(getContext(), 0, point.x, point.y);
        mEffectsLoaderThumb = new EffectsLoader(getContext(), 0, 100, 100);
        updatedEffectList();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_filter.getLayoutParams();
        if (((GridPhotoEditor) getActivity()).isAdLoader()) {
            params.setMargins(0, 0, 0, (int) pxAdView);
        } else {
            params.setMargins(0, 0, 0, (int) px);
        }
        view_filter.setLayoutParams(params);

    }

    /**
     * ThumbnailUtils.extractThumbnail scales and centre-crops originalBitmap to 100x100. The thumb
     * cache is cleared first so previews of a previous image are not reused.
     */
    private void updatedEffectList() {
        mEffectsLoader.setBitmap(originalBitmap);
        mEffectsLoaderThumb.clearCache();
        ArrayList<String> mListNames = new ArrayList<String>();
        for (String effect : Constant.effects_names1) {
            mListNames.add(effect);
        }
        thumbBitmap = ThumbnailUtils.extractThumbnail(originalBitmap, 100, 100);
        mEffectsLoaderThumb.setBitmap(thumbBitmap);
        scrlView.setFeatureItems(getActivity().getApplicationContext(), mEffectsLoaderThumb, thumbBitmap, getBitmap(R.drawable.ic_transparent, false), mListNames, point, Constant.filtersList);
    }

    /**
     * Decodes as RGB_565 with dithering; hasScale decides whether density scaling applies. Any
     * exception during decoding is swallowed and null is returned.
     */
    private Bitmap getBitmap(int resourceID, boolean hasScale) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            if (hasScale)
                opts.inScaled = true;
            else
                opts.inScaled = false;
            bitmap = BitmapFactory.decodeResource(getResources(), resourceID, opts);
        } catch (Exception e) {

        }
        return bitmap;
    }

    @Override
    public void onEffectLockedinCenter(int index) {
        filter = Constant.filtersList[index];
        applyEffectOnSelectedBitmap();
    }

    /**
     * The effect image is computed on the UI thread and stored on the block. The background task
     * then re-runs the filter on originalBitmap and sets it as the block's bitmap. Setting
     * effectSelected makes later rotates and flips transform effectBitmap too.
     */
    private void applyEffectOnSelectedBitmap() {
        effectBitmap = mEffectsLoader.effectsBitmap(filter, "0");
        selectedBlock.setEffectBitmap(effectBitmap);
        effectSelected = true;
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                mProgressDialog.setMessage("Applying Effect...");
                mProgressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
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
                stickerViewCollection.invalidate();
            }

        }.execute();

    }


    /**
     * The seek bar's id picks the setting: corner angle and padding take progress unchanged, and
     * zoom maps it around 1.
     */
    public void editGrid(SeekBar bySeekBar, int progress) {
        if (bySeekBar.getId() == R.id.seekbar_adjust_corner_round) {
            if (selectedBlock != null) {
            }
            stickerViewCollection.setCornerAngle(progress);
            stickerViewCollection.invalidate();
        }
        else if (bySeekBar.getId() == R.id.seekbar_adjust_padding) {
            if (selectedBlock != null) {
            }
            stickerViewCollection.setBlockPadding(progress);
            stickerViewCollection.invalidate();
        }
        else if (bySeekBar.getId() == R.id.seekbar_adjust_zoom) {
            // Zoom is 1 + (progress-50)/100, so 0 gives 0.5, 50 gives 1.0 and 100 gives 1.5.
            stickerViewCollection.setScaleFactor(1 + (progress - 50) / 100f);
            stickerViewCollection.invalidate();
        }
    }
    /**
     * Deletes only when which is 0, the first item of a list dialog; dialog buttons report
     * negative constants, so they do nothing.
     */
    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private final Object img;

        DeleteConfirmListener(Object img) {
            this.img = img;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                stickerViewCollection.delete(img);
                stickerViewCollection.invalidate();
            }
        }

    }

    @Override
    public void onStickerSelect(int selection) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // The left button passes ROTATE_90, which is -90 (anticlockwise on screen). The right
            // button passes ROTATE_90D, which is +90.
            case R.id.btnRotateImageLeft:
                rotateImage(PhotoEditorCollectionContainerFragment.RotateDegrees.ROTATE_90);
                break;
            case R.id.btnRotateImageRight:
                rotateImage(PhotoEditorCollectionContainerFragment.RotateDegrees.ROTATE_90D);
                break;
            case R.id.btnRotateImageVertical:
                doReversalHorizontal();
                break;
            case R.id.btnRotateImageHorizontal:
                doReversalVertical();
                break;
        }
    }
    /**
     * The matrix negates x, mirroring left to right; in a 100-pixel-wide bitmap, column 10 ends up
     * near column 90. If no edit is in progress, the image is reloaded and any effect bitmap the
     * block already holds is picked up, so the flip keeps that effect.
     */
    public void doReversalHorizontal() {
        if (!edittingImage) {
            originalBitmap = BitmapUtil.getBitmap(getActivity().getBaseContext(), selectedBlock.getUrl(), point.x / 2, point.y / 2);
            if (null != selectedBlock.getEffectBitmap()) {
                effectBitmap = selectedBlock.getEffectBitmap();
                effectSelected = true;
            }
        }

        if (originalBitmap != getDefaultBitmap()) {
            Matrix tmpMatrix = new Matrix();
            float[] mirrorY = new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1};// 水平翻转
            tmpMatrix.setValues(mirrorY);
            // Without an effect, the flipped original is shown. With one, both bitmaps are flipped
            // so they stay aligned, and the flipped effect is stored on the block and shown.
            if (!effectSelected) {
                Bitmap result = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap
                        .getWidth(), originalBitmap.getHeight(), tmpMatrix, true);
                originalBitmap = result;
                applyRotateOnSelectedBitmap(result);
            } else {
                Bitmap result = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap
                        .getWidth(), originalBitmap.getHeight(), tmpMatrix, true);
                originalBitmap = result;
                Bitmap resultEffect = Bitmap.createBitmap(effectBitmap, 0, 0, effectBitmap
                        .getWidth(), effectBitmap.getHeight(), tmpMatrix, true);
                effectBitmap = resultEffect;
                selectedBlock.setEffectBitmap(effectBitmap);
                applyRotateOnSelectedBitmap(resultEffect);
            }
            // Marks the edit in progress, so the next rotate or flip continues from this result
            // instead of reloading the file.
            edittingImage = true;
        }
    }



    /**
     * The matrix negates y, mirroring top to bottom. When an effect is selected, it flips whatever
     * effectBitmap the fragment currently holds.
     */
    public void doReversalVertical() {
        if (!edittingImage) {
            originalBitmap = BitmapUtil.getBitmap(getActivity().getBaseContext(), selectedBlock.getUrl(), point.x / 2, point.y / 2);
        }
        if (originalBitmap != getDefaultBitmap()) {
            Matrix tmpMatrix = new Matrix();
            float[] mirrorY = new float[]{1, 0, 0, 0, -1, 0, 0, 0, 1};// vertical
            tmpMatrix.setValues(mirrorY);
            if (!effectSelected) {
                Bitmap rs = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap
                        .getWidth(), originalBitmap.getHeight(), tmpMatrix, true);
                originalBitmap = rs;
                applyRotateOnSelectedBitmap(rs);
            } else {
                Bitmap rs = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap
                        .getWidth(), originalBitmap.getHeight(), tmpMatrix, true);
                originalBitmap = rs;
                Bitmap rsEffect = Bitmap.createBitmap(effectBitmap, 0, 0, effectBitmap
                        .getWidth(), effectBitmap.getHeight(), tmpMatrix, true);
                effectBitmap = rsEffect;
                applyRotateOnSelectedBitmap(rsEffect);
            }
            edittingImage = true;
        }
    }

    /**
     * Bitmap.createBitmap sizes the output to the rotated bounds, so a 400x300 image turned 90
     * degrees becomes 300x400. Because edittingImage keeps the rotated originalBitmap, two
     * ROTATE_90D taps add up to 180 degrees.
     */
    public void rotateImage(RotateDegrees degrees) {
        if (!edittingImage) {
            originalBitmap = BitmapUtil.getBitmap(getActivity().getBaseContext(), selectedBlock.getUrl(), point.x / 2, point.y / 2);
        }
        if (originalBitmap != getDefaultBitmap()) {
            int angle = degrees.getValue();
            Matrix m = new Matrix();
            m.postRotate(angle);
            if (!effectSelected) {
                Bitmap rs = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap
                        .getWidth(), originalBitmap.getHeight(), m, true);
                originalBitmap = rs;
                applyRotateOnSelectedBitmap(rs);
            } else {
                Bitmap rs = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap
                        .getWidth(), originalBitmap.getHeight(), m, true);
                originalBitmap = rs;
                Bitmap rsEffect = Bitmap.createBitmap(effectBitmap, 0, 0, effectBitmap
                        .getWidth(), effectBitmap.getHeight(), m, true);
                effectBitmap = rsEffect;
                applyRotateOnSelectedBitmap(rsEffect);
            }
            edittingImage = true;
        }
    }

    /**
     * Each value is an angle in degrees passed straight to Matrix.postRotate.
     */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270),ROTATE_90(-90);

        private final int VALUE;

        private RotateDegrees(int Value) {
            this.VALUE = Value;
        }

        public int getValue() {
            return VALUE;
        }
    }

    /**
     * The transformed bitmap is already built by the caller; the task only assigns it to the
     * selected block while the dialog is up, then redraws.
     */
    private void applyRotateOnSelectedBitmap(final Bitmap rs) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                mProgressDialog.setMessage("Applying Rotate...");
                mProgressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (originalBitmap != null) {
                    if (selectedBlock != null && selectedBlock instanceof GridBlockInfo) {
                        selectedBlock.setBitmap(rs);
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mProgressDialog.dismiss();
                stickerViewCollection.invalidate();
            }

        }.execute();
    }

    /**
     * Reuses the selected block's control points, so the new image takes exactly that cell. The
     * old block is removed before the new one is added, and everything is deactivated afterwards.
     */
    public void addImageToBlock(String imgPath) {
        GridBlockInfo gridBlockInfo = new GridBlockInfo(BitmapUtil.getBitmap(getContext(), imgPath, 500, 500), getResources());
        gridBlockInfo.loadGridBlock(getResources(), selectedBlock.getListControlPoint(), 1000, 1000);
        gridBlockInfo.setUrl(imgPath);
        stickerViewCollection.delete(selectedBlock);
        loadImage(gridBlockInfo);
        stickerViewCollection.deActivateAllItems();
    }

    /**
     * Puts the placeholder back into the selected cell, so the next tap on that cell opens the
     * image picker.
     */
    public void changeImageInBlock() {
        GridBlockInfo gridBlockInfo = new GridBlockInfo(getDefaultBitmap(), getResources());
        gridBlockInfo.loadGridBlock(getResources(), selectedBlock.getListControlPoint(), 1000, 1000);
        gridBlockInfo.setUrl(getDefaultBitmapPath());
        stickerViewCollection.delete(selectedBlock);
        loadImage(gridBlockInfo);
    }

    /**
     * Decodes the "test.png" asset anew on each call; an IOException is printed and null is
     * returned.
     */
    private Bitmap getDefaultBitmap() {
        Bitmap bg_btn = null;
        try {
            InputStream inputStream = getActivity().getAssets().open("test.png");
            bg_btn = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bg_btn;
    }

    /**
     * This asset URI string is the marker that identifies placeholder blocks by their URL.
     */
    private String getDefaultBitmapPath() {
        Uri path = Uri.parse("file:///android_asset/test.png");
        return path.toString();
    }

    /**
     * Removing first lets a sticker that is already in this layer be added again, which moves it
     * to the top of the layer.
     */
    public void addTextStickerImage(StickerImageView testSticker) {
        stickerLayer.removeView(testSticker);
        stickerLayer.addView(testSticker);
    }

    public void removeTextStickerImage(StickerImageView testSticker) {
        stickerLayer.removeView(testSticker);
    }

    /**
     * Renders the workspace and its children into an ARGB_8888 bitmap the size of the workspace.
     * Before layout that size is 0, and createBitmap throws IllegalArgumentException.
     */
    public Bitmap getFinalBitmap(){
        Bitmap finalBitmap = Bitmap.createBitmap(editorCollectionWorkspace.getWidth(),
                editorCollectionWorkspace.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        editorCollectionWorkspace.draw(canvas);
        return finalBitmap;
    }

    /**
     * Only StickerImageView children are deactivated; other child views are left as they are.
     */
    public void resetActiveTextStickerImage(){
        if(null != stickerLayer && 0 != stickerLayer.getChildCount()){
            for (int i = 0; i < stickerLayer.getChildCount(); i++) {
                View view = stickerLayer.getChildAt(i);
                if (view instanceof StickerImageView) {
                    ((StickerImageView) view).setActive(false);
                }
            }
        }
    }

    /**
     * Earlier stickers are deactivated before this one is moved to the top of the layer.
     */
    public void addStickerImage(StickerImageView testSticker){
        resetActiveTextStickerImage();
        stickerLayer.removeView(testSticker);
        stickerLayer.addView(testSticker);
    }
    @Override
    public void onDragging() {
        edittingImage = false;
        effectSelected = false;
        hideEffectFilterList();
        ((GridPhotoEditor) getActivity()).showMenuById(R.id.photoEditorMainMenu);
        ((GridPhotoEditor) getActivity()).initMainMenu();
    }

    /**
     * Runs once: it unregisters itself before loading, because without that every later layout
     * pass would rebuild the grid.
     */
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        @Override
        public void onGlobalLayout() {
            stickerViewCollection.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            loadGridLayouts(stickerViewCollection.getMeasuredWidth(), stickerViewCollection.getMeasuredHeight());
            // Dash brush in the saved colour, with stroke width and radius of 15; its alpha
            // repeats the colour's own, e.g. 0x80FFFFFF gives 128.
            DashBrush circleEffectClass = new DashBrush();
            circleEffectClass.setColor(PreferenceUtil.getColor(getContext()));
            circleEffectClass.setStrokeWidth(15);
            circleEffectClass.setRadius(15);
            circleEffectClass.setBrushType(BrushPreset.ID_DASH);
            circleEffectClass.setAlpha(Color.alpha(PreferenceUtil.getColor(getContext())));
            stickerViewCollection.setDrawingObject(circleEffectClass);
            stickerViewCollection.invalidate();
        }
    }
}
