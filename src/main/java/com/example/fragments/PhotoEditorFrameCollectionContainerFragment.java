/*
 * Builds a free-form photo collage in a FreeGridsView: the frame id picks slot shapes from the
 * Constant tables, each slot's polygon is scaled onto the view, and each empty slot is filled with
 * a placeholder asset. Tapping a placeholder stores the slot index in choice and hands control to
 * the hosting GridPhotoEditor. The chosen file path comes back through putSelectedImage, is
 * decoded on a worker thread, and is scaled to cover that slot on the UI thread. Changing the
 * layout rebuilds mPathInfoList and moves the existing photos, stickers and text objects onto the
 * new slots. mapPoints sets mScaleX, mScaleY and view.gapRect, and loadPathList reads them, so
 * mapping always runs before any path point is scaled.
 */
package com.example.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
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
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.example.text.fragments.StickerImageView;
import com.example.utils.ConvertUtil;
import com.example.viewpageswithindicator.GridPhotoEditor;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.freegrids.FreeGridsView;
import com.dranevex.collagemaker.freegrids.PathInfo;
import com.dranevex.collagemaker.listener.EffectSelectListener;
import com.dranevex.collagemaker.path.CustomTouchPath;
import com.dranevex.collagemaker.path.ImageObjectPath;
import com.dranevex.collagemaker.util.BitmapUtil;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.ColorPicker;
import com.dranevex.drawlib.bean.PropertyBean;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.brushstyles.BrushPropertyListener;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;
import com.dranevex.drawlib.genericbrushstyles.Drawing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Of the callbacks implemented here, onClick, onStickerSelect, onBrushSelected and
 * onDoubleTapListener are empty; slot taps act only through onClickListener.
 */
public class PhotoEditorFrameCollectionContainerFragment extends Fragment
        implements View.OnClickListener, FreeGridsView.TapListener, FreeGridsView.ClickListener,
        EffectSelectListener, BrushPropertyListener, EditorCanvas {
    public static final int REQUEST_GALLERY_IMAGE = 100;
    private static final String LOG_TAG = "KM";
    protected static final int REQUEST_CUT_PHOTO = 10;
    private static final String TAG = "KM";
    private static final int ACTION_REQUEST_EFFECTS = 200;
    /**
     * Static, so every instance of the fragment shares it; onCreateView sets it each time a view
     * is created.
     */
    private static File mFolder;
    private final int REQUEST_ADD_STICKER = 130;
    private final int REQUEST_ADD_TEXT = 149;
    private FreeGridsView view;
    private LinearLayout mLlFreeGridStyle;
    private View mViewFreeGridsStyle;
    private View mViewBorderStyle;
    private RelativeLayout mRlCollageInfo;
    private View contentView;
    private LinearLayout containerTextures;
    private ProgressDialog mProgressDialog;
    private String mOutputFilePath;
    /**
     * One PathInfo per slot, in the same order as the paths given to the view, so a slot's index
     * here is the id passed to onClickListener. It is null before the first post-layout load and
     * after refreshGrid.
     */
    private ArrayList<PathInfo> mPathInfoList;
    /**
     * Key into the Constant path and button tables. It stays 0 when the intent has no "frame"
     * extra.
     */
    private int resourceID;
    /**
     * Frame-to-view scale factors, written by mapPoints and read by loadPathList for each path
     * point.
     */
    private float mScaleX;
    private float mScaleY;
    /**
     * Display size in pixels; picked photos are decoded to at most half of each side.
     */
    private Point point;
    private Bitmap bg_btn;
    protected int selectedTextureResId;
    private View layoutTextures;
    private PropertyBean bean;
    /**
     * Index of the slot that the next picked image goes into; set by onClickListener and
     * putSelectedImage.
     */
    private int choice;
    View layouttopBarFreeHand;
    Context mContext;
    private RelativeLayout item;
    ProgressDialog pd;
    protected int mBorderColor;
    boolean isBottom;
    private Object CurrentObject = null;
    ArrayList<String> demo;
    private boolean isTextColorClicked;
    private ColorPicker colorDialog;
    public RelativeLayout stickerLayer;
    private RelativeLayout editorFreeCollectionWorkspace;
    private Drawing mDrawingObject;
    private View mView;
    private CustomTouchPath.PointInfo tempPointInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.photo_editor_frame_collection_container_fragment, container, false);
        stickerLayer = ((RelativeLayout) contentView.findViewById(R.id.stickerLayer));
        editorFreeCollectionWorkspace = ((RelativeLayout) contentView.findViewById(R.id.editorFreeCollectionWorkspace));
        mContext = getContext();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.saving_image));
        mProgressDialog.setCancelable(false);
        // Creates the effects and temp folders, with their parents, if they don't exist yet.
        mFolder = new File(Constant.EFFECTS);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File mOutputFolder = new File(Constant.TEMP);
        if (!mOutputFolder.exists()) {
            mOutputFolder.mkdirs();
        }
        resourceID = 0;
        Bundle bundle = this.getActivity().getIntent().getExtras();
        // Without the extra, resourceID stays 0 and the frame bitmap below is never set on the
        // view.
        if (bundle != null && bundle.containsKey("frame")) {
            resourceID = bundle.getInt("frame");
        }
        view = (FreeGridsView) contentView.findViewById(R.id.sticker);
        view.setOnTapListener(this);
        view.setOnButtonClickListener(this);

        layoutTextures = contentView.findViewById(R.id.teture_option);
        containerTextures = (LinearLayout) contentView.findViewById(R.id.containerTexturesFreeForm);

        mLlFreeGridStyle = (LinearLayout) contentView.findViewById(R.id.ll_container_free_grid_style);
        mViewFreeGridsStyle = (View) contentView.findViewById(R.id.layout_grid_type);
        mViewBorderStyle = (View) contentView.findViewById(R.id.layout_border_style);
        mRlCollageInfo = (RelativeLayout) contentView.findViewById(R.id.rl_collage_info);
        //Init border size seekbar
        initBorderSizeSeekbar();

        layoutTextures.setVisibility(View.GONE);
        mViewFreeGridsStyle.setVisibility(View.GONE);
        layouttopBarFreeHand = contentView.findViewById(R.id.layouttopBarFreeHand);



        // The display size bounds the decoded photos.
        point = getDisplaySize(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());

        bg_btn = getBitmap(R.drawable.btn_grid_add_phot_normal, false);
        // Decoded with inScaled true, so the frame is scaled to the screen density.
        if (resourceID != 0) {
            view.setBitmap(getBitmap(R.drawable.free_grid_1, true));
            view.invalidate();
        }
        // doSomeTricks sizes and masks the texture by view.getBitmap(), so it must run after the
        // frame bitmap is set.
        view.setTexture(doSomeTricks(getRandom(Constant.textures_resources)));

        view.invalidate();
        // The slots are mapped onto the frame as the view fits it, so they wait for its size.
        view.post(new Runnable() {
            @Override
            public void run() {
                loadPathList();
                addDefaultBitmap();
                view.invalidate();
            }
        });
        pd = new ProgressDialog(getContext());
        pd.setTitle(getString(R.string.please_wait));
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.creating_collage));
        // Default brush
        DashBrush dashBrush = new DashBrush();
        // Alpha is read from the same preference colour and applied separately.
        dashBrush.setColor(PreferenceUtil.getColor(getContext()));
        dashBrush.setStrokeWidth(15.0F);
        dashBrush.setRadius(15.0F);
        dashBrush.setBrushType(BrushPreset.ID_DASH);
        dashBrush.setAlpha(Color.alpha(PreferenceUtil.getColor(getContext())));
        view.setDrawingObject(dashBrush);
        view.invalidate();
        return contentView;
    }
    /**
     * Drops the old slots; the photos themselves live in the view and are taken from there by
     * copyFrameImages.
     */
    private void refreshGrid() {
        if (mPathInfoList != null) {
            mPathInfoList.clear();
            mPathInfoList = null;
        }
    }

    /**
     * Moves the view's current objects onto the slots just built by loadPathList. It must run
     * after loadPathList.
     */
    private void copyFrameImages() {
        // The loops below read this snapshot, not the view's own list as removeBmpObjectList
        // changes it.
        List<Object> listImages = new ArrayList<>(view.getImages());
        int size = listImages.size();
        view.removeBmpObjectList();
        int i = 0, count = 0;
        if (mPathInfoList != null && mPathInfoList.size() > 0) {
            // Placeholders go onto every empty slot first; photos are then layered onto slots in
            // order.
            addDefaultBitmap();
            // Photos are packed into slots in their old order. Placeholders are skipped, and any
            // photos beyond the new slot count are dropped.
            for (i = 0; count < mPathInfoList.size() && size > i; i++) {

                if (listImages.get(i) instanceof ImageObjectPath) {

                    ImageObjectPath mImageObjectPath = (ImageObjectPath) listImages.get(i);
                    Resources mResources = getResources();

                    if (mImageObjectPath.isBmp() && (!mImageObjectPath.getUrl().equals(getDefaultBitmapPath()))) {

                        Bitmap mbitmap = mImageObjectPath.getBitmap();
                        ImageObjectPath mObj = new ImageObjectPath(mbitmap, mResources);
                        mObj.setOriginalRect(mPathInfoList.get(count).getFrameRect());
                        mObj.setUrl(mImageObjectPath.getUrl());
                        Log.e("getString mPathInfo", "" + mImageObjectPath.getUrl());
                        RectF r = new RectF();
                        mPathInfoList.get(count).getPath().computeBounds(r, true);
                        mPathInfoList.get(count).setImagePath(mImageObjectPath.getUrl());
                        // Cover scale, the larger of the two ratios. For 300x200 bounds and a
                        // 600x200 bitmap, the width gives 0.5 and a height of 100, which is under
                        // 200, so the scale becomes 1.0 and the scaled image is 600x200.
                        float scale = ((float) r.width()) / mbitmap.getWidth();
                        if (mbitmap.getHeight() * scale < r.height()) {
                            scale = ((float) r.height()) / mbitmap.getHeight();
                        }

                        mObj.setScaleX(scale);
                        mObj.setScaleY(scale);
                        mObj.setBorder(false);
                        mObj.setBmp(true);
                        view.init(mObj);
                        view.loadImages(getContext(), r, mPathInfoList.get(count).getPath());
                        // Only slots given a real photo get removeButton; slots filled by
                        // addDefaultBitmap do not.
                        view.removeButton(count);
                        count++;
                    }
                }
            }
        }
        view.invalidate();
        // Stickers and text are re-created from their bitmaps at the view centre. Earlier position
        // and transform are not carried over.
        for (int j = 0; j < size; j++) {

            if (listImages.get(j) instanceof ImageObjectPath) {

                ImageObjectPath mImageObjectPath = (ImageObjectPath) listImages.get(j);
                if ((mImageObjectPath).isSticker()) {
                    ImageObjectPath mObj = new ImageObjectPath(mImageObjectPath.getBitmap(), (getResources()));
                    view.init(mObj);
                    mObj.setClipping(false);
                    mObj.setSticker(true);
                    view.loadImages(getContext(), true, new int[]{view.getWidth() / 2, view.getHeight() / 2});
                    view.invalidate();

                } else if (mImageObjectPath.isText()) {
                    ImageObjectPath mObj = new ImageObjectPath(mImageObjectPath.getBitmap(), (getResources()));
                    view.init(mObj);
                    mObj.setClipping(false);
                    mObj.setText(true);
                    view.loadImages(getContext(), true, new int[]{view.getWidth() / 2, view.getHeight() / 2});
                    view.invalidate();
                }
            }
        }
    }
    /**
     * The seekbar's progress value is passed to the view as the border size, with no conversion.
     */
    private void initBorderSizeSeekbar() {
        SeekBar sb_border_size = (SeekBar) contentView.findViewById(R.id.sb_border_size);
        sb_border_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                view.setBorderSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Called from ImageLoadTask.doInBackground, so the decode runs off the main thread. The slot
     * update touches the view and is posted to the UI thread. That runnable reads choice when it
     * runs.
     */
    private void lenghtyTask(final String file_path) {
        final Bitmap mbitmap = BitmapUtil.getBitmap(getContext(), file_path, point.x / 2, point.y / 2);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // With no slots, the decoded bitmap is not used.
        if (mPathInfoList != null && mPathInfoList.size() > 0) {
            mPathInfoList.get(choice).setImagePath(file_path);
            mPathInfoList.get(choice).setImageBitmap(mbitmap);

            ImageObjectPath mObj = new ImageObjectPath(mbitmap, getResources());
            mObj.setOriginalRect(mPathInfoList.get(choice).getFrameRect());
            mObj.setUrl(file_path);
            RectF r = new RectF();
            mPathInfoList.get(choice).getPath().computeBounds(r, true);

            // Same cover scale as in copyFrameImages, so the photo fills the slot's bounding box.
            float scale = ((float) (r.width())) / mbitmap.getWidth();
            if (mbitmap.getHeight() * scale < r.height()) {
                scale = ((float) (r.height())) / mbitmap.getHeight();

            }
            mObj.setScaleX(scale);
            mObj.setScaleY(scale);
            mObj.setBorder(false);
            mObj.setBmp(true);
            view.init(mObj);
            view.loadImages(getContext(), r, mPathInfoList.get(choice).getPath());
            // Marks the slot as holding a real photo, the same way copyFrameImages does.
            view.removeButton(choice);
        }
            }
        });
    }

    /**
     * Requires mPathInfoList to be built. Every slot with an empty image path gets the placeholder
     * asset, tagged with getDefaultBitmapPath so taps and copyFrameImages can recognise it.
     */
    public void addDefaultBitmap() {
        String mUrl = getDefaultBitmapPath();
        Bitmap mbitmap = getDefaultBitmap();
        for (int j = 0; j < mPathInfoList.size(); j++) {
            // Slots that already have a path, placeholder or photo, are left as they are, so
            // calling this again adds nothing to them.
            if (mPathInfoList.get(j).getImagePath().equals("")) {
                mPathInfoList.get(j).setImagePath(mUrl);
                mPathInfoList.get(j).setImageBitmap(mbitmap);
                ImageObjectPath mObj = new ImageObjectPath(mbitmap, getResources());
                mObj.setOriginalRect(mPathInfoList.get(j).getFrameRect());
                mObj.setUrl(mUrl);
                RectF r = new RectF();
                mPathInfoList.get(j).getPath().computeBounds(r, true);
                float scale = ((float) r.width()) / mbitmap.getWidth();
                if (mbitmap.getHeight() * scale < r.height()) {
                    scale = ((float) r.height()) / mbitmap.getHeight();
                }
                mObj.setScaleX(scale);
                mObj.setScaleY(scale);
                mObj.setBorder(false);
                mObj.setBmp(true);
                view.init(mObj);
                view.loadImages(getContext(), r, mPathInfoList.get(j).getPath());
            }
        }
    }

    /**
     * Returns a texture the size of the frame bitmap, tiled from the given resource and masked by
     * that bitmap. The resource must be a bitmap drawable, or the cast fails.
     */
    protected Bitmap doSomeTricks(int id) {
        Bitmap mForeground = view.getBitmap();
        Rect mImageBounds = new Rect(0, 0, mForeground.getWidth(), mForeground.getHeight());
        BitmapDrawable mtile = ((BitmapDrawable) getResources().getDrawable(id));
        mtile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // ARGB_8888, so the masked-out areas can stay transparent.
        Bitmap mFogOfWar = Bitmap.createBitmap(mImageBounds.width(), mImageBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas mFogOfWarCanvas = new Canvas(mFogOfWar);
        mtile.setBounds(mImageBounds);
        mtile.draw(mFogOfWarCanvas);
        if ((null != mFogOfWarCanvas) && (null != mForeground)) {
            // Keep the tiled texture only where the frame bitmap is opaque
            Paint mErasePaint = new Paint();
            mErasePaint.setDither(true);
            mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mFogOfWarCanvas.drawBitmap(mForeground, null, mImageBounds, mErasePaint);
        }
        return mFogOfWar;
    }

    /**
     * Returns null if decoding throws.
     */
    private Bitmap getBitmap(int id, boolean isState) {
        BitmapFactory.Options opts;
        try {
            opts = new BitmapFactory.Options();
            opts.inDither = true;
            // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, but it keeps no
            // alpha.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            // When isState is false, the resource keeps its pixel size whatever the screen
            // density.
            if (isState) {
                opts.inScaled = true;
            } else {
                opts.inScaled = false;
            }
            return BitmapFactory.decodeResource(getResources(), id, opts);
        } catch (Exception e) {
            Log.v(TAG, "Error Getting Bitmap ", e);
            return null;
        }
    }

    /**
     * Picks one element uniformly; an empty array makes nextInt throw IllegalArgumentException.
     */
    public static int getRandom(int[] textures_resources) {
        return textures_resources[(new Random()).nextInt(textures_resources.length)];
    }

    @SuppressLint("NewApi")
    @Deprecated
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Needs the view laid out, because mapPoints reads its size; onCreateView defers it with
     * view.post. It replaces mPathInfoList and hands both the paths and the infos to the view.
     */
    private void loadPathList() {
        mPathInfoList = new ArrayList<>();
        // Both tables are indexed in step, so addButtonForRect needs a row for every shape in
        // pathForRectLayout.
        float[][] addButtonForRect = Constant.getAddButtonForRect(resourceID);
        float[][][] pathForRectLayout = Constant.getPathForRectLayout(resourceID);
        for (int i = 0; i < pathForRectLayout.length; i++) {
            PathInfo pathInfoObj = new PathInfo();

            boolean flag = true;
            float x = addButtonForRect[i][0];
            float y = addButtonForRect[i][1];
            float w = addButtonForRect[i][2];
            float h = addButtonForRect[i][3];

            // Each row holds a centre and a size. For x=100, y=50, w=40, h=20, the rect is (80,
            // 40, 120, 60) in frame coordinates.
            RectF frameRect = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
            pathInfoObj.setFrameRect(frameRect);
            // Besides mapping the rect, this call refreshes mScaleX, mScaleY and view.gapRect,
            // which the path points below rely on.
            pathInfoObj.setPointRect(mapPoints(new Point(view.getWidth(), view.getHeight() + (int) ConvertUtil.dpToPx(mContext, 24)), frameRect));
            float[][] item = pathForRectLayout[i];
            Path path = new Path();
            RectF dstclip = new RectF();
            // The first point of a shape starts the path with moveTo. flag never becomes true
            // again, so every later point is a lineTo.
            for (int j = 0; j < item.length; j++) {
                if (flag) {
                    if (flag == true) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                    // Frame coordinates map to view coordinates: scaled, then shifted by the
                    // centring gap.
                    path.moveTo((float) (item[j][0] * mScaleX + view.gapRect.left), (float) (item[j][1] * mScaleY + view.gapRect.top));
                } else {
                    path.lineTo((float) (item[j][0] * mScaleX + view.gapRect.left), (float) (item[j][1] * mScaleY + view.gapRect.top));
                }
            }
            // Closed, so the border runs along the last edge back to the first point too.
            path.close();
            RectF r = new RectF();
            path.computeBounds(r, true);
            pathInfoObj.setBoundRect(r);

            pathInfoObj.setPath(path);
            mPathInfoList.add(pathInfoObj);
        }
        // Added by index in the same order, so path i and mPathInfoList i describe the same slot.
        ArrayList<Path> pathlist = new ArrayList<>();
        for (int i = 0; i < mPathInfoList.size(); i++) {
            pathlist.add(i, mPathInfoList.get(i).getPath());
        }
        view.setPathList(pathlist);
        view.setmPathInfos(mPathInfoList);
    }

    /**
     * Maps a rect from frame-bitmap coordinates into the view box pt1. As side effects, it sets
     * view.gapRect and the fields mScaleX and mScaleY.
     */
    public RectF mapPoints(Point pt1, RectF src) {
        RectF rect = new RectF();
        Bitmap bitmap1 = view.getBitmap();
        float left = pt1.x;
        float top = pt1.y;
        float width = bitmap1.getHeight();
        float height = bitmap1.getWidth();
        // pt1 is the box FreeGridsView.onDraw fits the frame into (its width, and its height with
        // 24dp more): the frame is as wide as the box or, if that is too tall, as high, centred.
        // The gap is set here too, as the slots may be mapped before the view is first drawn.
        float fit = Math.min(left / height, top / width);
        // The gap is the same on opposite sides, so left equals right and top equals bottom.
        view.gapRect.set((left - height * fit) / 2, (top - width * fit) / 2, (left - height * fit) / 2, (top - width * fit) / 2);
        // Each scale is the box minus a gap on both sides, truncated to an int, divided by the
        // frame bitmap size. Note that "width" holds the bitmap height here. For a 1080x1824 box
        // and a 480x480 bitmap, the gap is 372 at the top and bottom and both scales are 2.25.
        float scaleY = ((1f * ((int) (top - 2 * (view.gapRect.top)))) / width) * 1f;
        float scaleX = ((1f * ((int) (left - 2 * (view.gapRect.left)))) / height) * 1f;
        mScaleX = scaleX;
        mScaleY = scaleY;
        float rec_left = src.left;
        float rec_right = src.right;
        float rec_top = src.top;
        float rec_bottom = src.bottom;

        // With the 2.25 scales and a top gap of 372, the rect (80, 40, 120, 60) maps to (180, 462,
        // 270, 507).
        rect.set(rec_left * scaleX + view.gapRect.left,
                rec_top * scaleY + view.gapRect.top,
                rec_right * scaleX + view.gapRect.right,
                rec_bottom * scaleY + view.gapRect.bottom);
        return rect;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStickerSelect(int type) {

    }

    @Override
    public void onBrushSelected(Object drawingObject) {

    }

    /**
     * res and id come from the view's slot button. choice is updated even when the slot already
     * holds a photo.
     */
    @Override
    public void onClickListener(int res, int id) {
        choice = id;
        // Only a slot still showing the placeholder opens the browse flow; taps on slots with a
        // photo do nothing more.
        if (mPathInfoList.get(id).getImagePath().equals(getDefaultBitmapPath())) {
            view.setFreHandDrawMode(false);

            ((GridPhotoEditor) getActivity()).popFragment();
            ((GridPhotoEditor) getActivity()).showActionCamera();
            ((GridPhotoEditor) getActivity()).showMenuById(-1);
            ((GridPhotoEditor) getActivity()).onBtnBrowseClick(res, id);
        }
    }

    @Override
    public void onDoubleTapListener(Object mObject, CustomTouchPath.PointInfo pointInfo, int rotation) {
    }

    /**
     * The path arrives from the browse flow started in onClickListener. A null result leaves the
     * slots unchanged, but choice and resourceID are still overwritten.
     */
    public void putSelectedImage(String result, int res, int id){
        choice = id;
        resourceID = res;
        if (result != null) {
            new ImageLoadTask().execute(result);
        }
    }

    /**
     * Removing first means a sticker already in the layer is moved to the top. Adding a view that
     * still has a parent would throw.
     */
    public void addTextStickerImage(StickerImageView testSticker) {
        stickerLayer.removeView(testSticker);
        stickerLayer.addView(testSticker);
    }

    public void removeTextStickerImage(StickerImageView testSticker) {
        stickerLayer.removeView(testSticker);
    }

    /**
     * Renders the workspace and its child views at their current size. It needs the layout done,
     * as a zero width or height makes createBitmap throw.
     */
    public Bitmap getFinalBitmap() {
        Bitmap b = Bitmap.createBitmap(editorFreeCollectionWorkspace.getWidth(), editorFreeCollectionWorkspace.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        editorFreeCollectionWorkspace.draw(c);
        return b;
    }

    /*Text Sticker*/

    public void resetActiveTextStickerImage() {
        // Clears the active state of every StickerImageView in the layer; other child views are
        // left alone.
        if (stickerLayer != null) {
            if (stickerLayer.getChildCount() != 0) {
                for (int j = 0; j < stickerLayer.getChildCount(); j++) {
                    View mView = stickerLayer.getChildAt(j);
                    if (mView instanceof StickerImageView) {
                        ((StickerImageView) mView).setActive(false);
                    }
                }
            }
        }
    }

    /**
     * Only the sticker being added can stay active, because all others are deactivated first.
     */
    public void addStickerImage(StickerImageView sticker) {
        resetActiveTextStickerImage();
        stickerLayer.removeView(sticker);
        stickerLayer.addView(sticker);
    }

    /**
     * id indexes Constant.textures_resources; the result is stored, masked by the current frame
     * and applied.
     */
    public void setBackgroundRes(int id) {
        int resouceId = Constant.textures_resources[id];
        selectedTextureResId = resouceId;
        view.setTexture(doSomeTricks(resouceId));
        view.invalidate();
    }

    /**
     * Rebuilds the slots for the shape at that index and refills them from the view's current
     * objects. The order matters, as copyFrameImages reads the new mPathInfoList.
     */
    public void changeLayout(int id) {
        resourceID =Constant.array_free_grids_shapes[id];
        refreshGrid();
        loadPathList();
        copyFrameImages();
    }

    /**
     * Decodes a fresh copy of the placeholder on every call, or returns null if the asset can't be
     * opened.
     */
    private Bitmap getDefaultBitmap() {
        Bitmap bmp = null;
        try {
            InputStream inputStream = getActivity().getAssets().open("test.png");
            bmp = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Marker string compared with equals to tell placeholder slots from real photos.
     */
    private String getDefaultBitmapPath() {
        String uri = Uri.parse("file:///android_asset/test.png").toString();
        return uri;
    }

    /**
     * Shows a modal, non-cancelable dialog while a picked image is decoded. The decoded bitmap
     * goes into the slot through lenghtyTask's UI runnable, not through the task result.
     */
    class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        ProgressDialog pdDialog;

        @Override
        protected void onPreExecute() {
            pdDialog = new ProgressDialog(getActivity());
            pdDialog.setMessage(getString(R.string.msg_loading_image));
            pdDialog.setCancelable(false);
            pdDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The result is always null; onPostExecute uses it only as a completion signal.
            lenghtyTask(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Dismisses the dialog and redraws the view.
            pdDialog.dismiss();
            view.invalidate();
        }
    }

    /**
     * Shape buttons carry ids from 1000 up; the offset gives the index into
     * array_free_grids_shapes.
     */
    class GridShapeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            resourceID = Constant.array_free_grids_shapes[v.getId() - 1000];
            refreshGrid();
            loadPathList();
            // Here the view gets the new frame after the slots are rebuilt and before the photos
            // are copied; changeLayout leaves out this call.
            view.changeFrame(resourceID);
            copyFrameImages();
        }
    }

    class TextureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same offset scheme as the shape buttons: the view id minus 1000 indexes
            // textures_resources.
            int resouceId = Constant.textures_resources[v.getId() - 1000];
            selectedTextureResId = resouceId;
            view.setTexture(doSomeTricks(resouceId));
            view.invalidate();
        }
    }
}
