/*
 * Builds the collage editing surface on a StickerView and places picked photos into it.
 * onCreateView picks fixed-frame mode when the activity's intent carries a frame extra, loading
 * that frame as the view's bitmap, and free-flow mode otherwise. It then sets a random tiled
 * texture, adds the add-photo buttons and sets a dashed brush in the stored color. A button press
 * goes to the host's onBtnBrowseClick, and the host later calls putSelectedImage with the picked
 * path, the layout resource and the 1-based button number. In fixed mode that starts
 * LoadFrameTask, which decodes the photo off the UI thread, maps its layout block into view pixels
 * with mapPoints and fits the photo there on the UI thread.
 */
package com.example.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Button;

import com.example.utils.ConvertUtil;
import com.example.viewpageswithindicator.GridPhotoEditor;
import com.dranevex.collagemaker.Objects.Image;
import com.dranevex.collagemaker.Objects.StickerView;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.bean.CustomTouch;
import com.dranevex.collagemaker.util.BitmapUtil;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;

import java.util.Random;

public class PhotoEditorMainContainerFragment extends Fragment implements View.OnClickListener, StickerView.TapListener, StickerView.ClickListener{
    private View contentView;
    private Button btnOpenImagePicker;
    private StickerView stickerView;
    /**
     * isFreeFlow and isFixedCollageClicked are set as opposites in onCreateView; photos are loaded
     * into frame blocks only in fixed mode.
     */
    private boolean isFreeFlow;
    private boolean isFixedCollageClicked;
    private boolean isTextColorClicked;
    ProgressDialog pd;
    private int resourceID;
    /**
     * Screen size in pixels, used for the free-flow texture size and the decode size of picked
     * photos.
     */
    private Point point;
    /**
     * 1-based button number of the slot being filled; row choice - 1 of the layout array describes
     * its block.
     */
    private int choice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.photo_editor_main_container_fragment, container, false);
        this.stickerView = (StickerView) contentView.findViewById(R.id.stickerView);

        this.resourceID = 0;
        Bundle bundle = getActivity().getIntent().getExtras();
        if(bundle != null && bundle.containsKey("frame")) {
            this.resourceID = bundle.getInt("frame");
            this.isFixedCollageClicked = true;
            this.isFreeFlow = false;
        } else {
            this.isFixedCollageClicked = false;
            this.isFreeFlow = true;
        }
        this.stickerView.setOnTapListener(this);
        this.stickerView.setOnButtonClickListener(this);
        this.point = getDisplaySize(((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        Bitmap bg_btn = this.getBitmap(R.drawable.ic_addphoto_normal, false);
        // The frame bitmap has to be set before doSomeTricks, which in fixed mode reads
        // stickerView.getBitmap() for its size and as a mask.
        if(this.resourceID != 0) {
            this.stickerView.setBitmap(this.getBitmap(this.resourceID, true));
            this.stickerView.invalidate();
        }
        this.stickerView.setTexture(this.doSomeTricks(getRandom(Constant.textures_resources)));
        this.stickerView.invalidate();
        this.stickerView.addButtons(resourceID, bg_btn, this.point);
        pd = new ProgressDialog(getActivity());
        pd.setTitle(getString(R.string.please_wait));
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.creating_collage));
        DashBrush circleEffectClass = new DashBrush();
        circleEffectClass.setColor(PreferenceUtil.getColor(getContext()));
        circleEffectClass.setStrokeWidth(15.0f);
        circleEffectClass.setRadius(15.0f);
        circleEffectClass.setBrushType(BrushPreset.ID_DASH);
        // The alpha is split out of the stored ARGB color and set on the brush separately from the
        // color.
        circleEffectClass.setAlpha(Color.alpha(PreferenceUtil.getColor(getContext())));
        stickerView.setDrawingObject(circleEffectClass);
        stickerView.invalidate();
        return contentView;
    }

    @Deprecated
    @SuppressLint(value={"NewApi"})
    private static Point getDisplaySize(Display display) {
        Point point = new Point();
        // Display.getSize exists only from API 13; on older systems the call throws
        // NoSuchMethodError and the deprecated getWidth and getHeight fill the point.
        try {
            display.getSize(point);
        }
        catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    private Bitmap getBitmap(int resourceID, boolean scaled) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = true;
            // RGB_565 stores two bytes per pixel and no alpha; inScaled lets the decoder scale by
            // screen density, so the frame is scaled while the add-photo icon keeps its pixel
            // size.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            if (scaled) opts.inScaled = true;
            else opts.inScaled = false;
            return BitmapFactory.decodeResource(this.getResources(), resourceID, opts);
        } catch (Exception e) {
            // Any decode error is logged and null is returned, so callers get null instead of an
            // exception.
            Log.v("", "Error Getting Bitmap ", e);
        }
        return null;
    }

    /**
     * The array must not be empty; Random.nextInt(0) throws IllegalArgumentException.
     */
    public static int getRandom(int[] array) {
        return array[new Random().nextInt(array.length)];
    }
    protected Bitmap doSomeTricks(int resource) {
        Bitmap ImBit = null;
        int width, height;
        // Free-flow mode covers the whole screen; in fixed mode the texture is sized to the frame
        // bitmap, so the two match pixel for pixel.
        if(isFreeFlow){
            width = this.point.x;
            height = this.point.y;
        }
        else {
            ImBit =  stickerView.getBitmap();
            width = ImBit.getWidth();
            height = ImBit.getHeight();
        }
        Rect mImageBounds = new Rect(0, 0, width, height);
        BitmapDrawable tile = (BitmapDrawable)this.getResources().getDrawable(resource);
        // REPEAT on both axes tiles the drawable across the bounds instead of stretching one copy.
        tile.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
        // ARGB_8888 keeps an alpha channel, which the DST_IN mask below writes into.
        Bitmap mFogOfWar = Bitmap.createBitmap(mImageBounds.width(), mImageBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas mFogOfWarCanvas = new Canvas(mFogOfWar);

        // tile the area we're drawing into with the gallery texture
        tile.setBounds(mImageBounds);
        tile.draw(mFogOfWarCanvas);

        // Let's mask off the pixels this texture should appear in
        if(!isFreeFlow && mFogOfWarCanvas != null && ImBit != null) {
            Paint mScratchPaint = new Paint();
            mScratchPaint.setDither(true);
            // DST_IN keeps each texture pixel scaled by the frame bitmap's alpha at that spot, so
            // fully transparent frame pixels clear the texture.
            mScratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            mFogOfWarCanvas.drawBitmap(ImBit, null, mImageBounds, mScratchPaint);
        }

        return mFogOfWar;
    }

    @Override
    public void onDoubleTapListener(Object object, CustomTouch.PointInfo pointInfo) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onClickListener(int resourceId, int buttonNo) {
        ((GridPhotoEditor)getActivity()).onBtnBrowseClick(resourceId, buttonNo);
    }

    public void putSelectedImage(String resulPath, int resourceId, int buttonNo) {
        // Stores the slot and layout for lenghtyTask; nothing is loaded in free-flow mode or when
        // the path is null.
        this.choice = buttonNo;
        this.resourceID = resourceId;
        if (isFixedCollageClicked == true && resulPath != null) {
            LoadFrameTask loadFrameTask = new LoadFrameTask();
            loadFrameTask.execute(resulPath);
        }
    }

    private  void lenghtyTask(String url ) {
        // Each row holds centerX, centerY, width and height of one block in frame-bitmap pixels; a
        // block centered at (100, 150) sized 200 by 100 gives the rect (0, 100, 200, 200).
        float[][] array = Constant.getArrayForLayout(this.resourceID);
        float centerX = array[choice - 1][0];
        float centerY = array[choice - 1][1];
        float w = array[choice - 1][2];
        float h = array[choice - 1][3];

        RectF frameRect = new RectF(centerX - w / 2f, centerY - h / 2f, centerX + w / 2f, centerY + h / 2f);
        Bitmap mbitmap = BitmapUtil.getBitmap(getContext(), url, point.x / 2, point.y / 2);
        // The box the sticker view fits its frame into: its width, and its height with 24dp more.
        RectF points = this.mapPoints(new Point(stickerView.getWidth(), stickerView.getHeight() + (int) ConvertUtil.dpToPx(getContext(), 24)), frameRect);
        Image img = new Image(mbitmap, getResources());
        img.setOriginalRect(frameRect);
        img.setUrl(url);
        img.setBorder(false);
        // The view is changed on the UI thread, which draws it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        stickerView.init(img);
        // scale so the image covers the whole frame block
        float scaleX = points.width() / mbitmap.getWidth();
        float scaleY = scaleX;
        if(mbitmap.getHeight() * scaleX< points.height()) {
            scaleX = points.height() / mbitmap.getHeight();
            scaleY = scaleX;
        }
        img.setScaleX(scaleX);
        img.setScaleY(scaleY);
        stickerView.loadImages(getContext(), points);
        // The button list is 0-based while choice is 1-based, so this removes the add-photo button
        // of the slot just filled.
        stickerView.removeButton(choice - 1);
            }
        });
    }
    /**
     * Logs the block rectangles of each regular template in layout coordinates; it reads
     * array_regular_template with the length of array_regular_icons, so the two must line up, and
     * templates with no layout array are skipped.
     */
    private  void lenghtyTask2(String url ) {
        for (int i = 0; i < Constant.array_regular_icons.length; i++) {
            int imgRes = Constant.array_regular_template[i];
            float[][] array = Constant.getArrayForLayout(imgRes);
            if (array != null) {
                for (int j = 0; j < array.length; j++) {
                    Log.d("lenghtyTask2", String.format("Block: %d", j));
                    float centerX = array[j][0];
                    float centerY = array[j][1];
                    float w = array[j][2];
                    float h = array[j][3];

                    RectF frameRect = new RectF(centerX - w / 2f, centerY - h / 2f, centerX + w / 2f, centerY + h / 2f);
                    this.mapPoints(this.point, frameRect);
                    Log.d("lenghtyTask2", String.format("left: %f, top: %f, right: %f, bottom: %f", frameRect.left, frameRect.top, frameRect.right, frameRect.bottom));
                }
            }
        }
    }
    /**
     * Maps a rect from frame-bitmap pixels to view pixels: the usable size is bmSize minus twice
     * gapRect.left across and twice gapRect.top down, divided by the frame bitmap's size, and the
     * gaps are added back as offsets. It needs a frame bitmap, so it applies to fixed mode only.
     */
    public RectF mapPoints(Point bmSize, RectF rect){
        RectF dst = new RectF();
        Bitmap mBitmap = stickerView.getBitmap();

        float sV_width = bmSize.x;
        float sV_height = bmSize.y;

        float bm_height = mBitmap.getHeight();
        float bm_width = mBitmap.getWidth();

        // Truncated to int before the ratio is taken, which drops any fractional part of the gap.
        int plus_height= (int) (sV_height-2* stickerView.gapRect.top);
        int plus_width= (int) (sV_width-2* stickerView.gapRect.left);
        // Example: bmSize 1080 by 1200, gap left 40 and top 100, bitmap 1000 by 1000 give both
        // ratios 1.0, so a left edge of 0 maps to 40 and a top of 100 maps to 200.
        float ratio_height = plus_height * 1f / bm_height * 1f;
        float ratio_width = plus_width * 1f / bm_width * 1f;

        float scaledMinX = rect.left;
        float scaledMaxX = rect.right;
        float scaledMinY = rect.top;
        float scaledMaxY = rect.bottom;
        Log.d("PhotoEditorMainContainerFragment", String.format("scaledMinX %f widthRatio %f this.stickerView.gapRect.left %f scaledMinY %f heightRatio %f this.stickerView.gapRect.top %f scaledMaxX this.stickerView.gapRect.right %f scaledMaxY %f this.stickerView.gapRect.bottom %f",
                scaledMinX, ratio_width, this.stickerView.gapRect.left, scaledMinY, ratio_height, this.stickerView.gapRect.top, scaledMaxX, this.stickerView.gapRect.right, scaledMaxY, this.stickerView.gapRect.bottom));
        dst.set(scaledMinX * ratio_width + this.stickerView.gapRect.left , scaledMinY * ratio_height + this.stickerView.gapRect.top,
                scaledMaxX * ratio_width + this.stickerView.gapRect.right , scaledMaxY * ratio_height + this.stickerView.gapRect.bottom);
        return dst;
    }
    /**
     * The collage as shown, without the add-photo buttons.
     */
    public Bitmap getFinalBitmap() {
        Bitmap b = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        // The flag is true only for this one draw, so ordinary on-screen draws are unaffected; the
        // view must be laid out first, since a zero width or height makes createBitmap throw.
        stickerView.isSaveClicked = true;
        stickerView.draw(new Canvas(b));
        stickerView.isSaveClicked = false;
        return b;
    }

    /**
     * Shows a non-cancelable progress dialog while lenghtyTask runs on a background thread; the
     * task always returns null, and onPostExecute dismisses the dialog and redraws the view.
     */
    class LoadFrameTask extends AsyncTask<String, Integer, Bitmap> {
        ProgressDialog pdDialog;
        @Override
        protected void onPreExecute() {
            pdDialog = new ProgressDialog(getActivity());
            pdDialog.setMessage("Loading picture in frame");
            pdDialog.setCancelable(false);
            pdDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                lenghtyTask(params[0]);
            } catch (Throwable e) {
                Log.v("PhotoEditorMainContainerFragment", "oops something wrong");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            pdDialog.dismiss();
            stickerView.invalidate();
        }
    }
}
