/*
 * Runs a freeform collage editor: a StickerViewFreeCollage canvas over a tiled texture background,
 * onto which the user places gallery photos, stickers, rendered text images and freehand strokes,
 * then saves the result as a PNG. Tool buttons in onClick either switch panels or start picker
 * activities. onActivityResult turns their results into objects on the canvas, either directly or
 * by filling the shared demo list and starting BackgroungTask, which decodes downscaled,
 * EXIF-rotated bitmaps off the main thread. Saving draws the view into a bitmap and hands it to
 * SaveOutputAsynchTask, which crops transparent margins and writes the file. The display size in
 * point must be set before any texture is tiled, and onBackPressed closes open panels in a fixed
 * order before finishing.
 */
package com.dranevex.collagemaker.freeform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenStringDecorate;
import com.dranevex.collagemaker.freeform.beans.Constant;
import com.dranevex.collagemaker.freeform.beans.CustomTouch;
import com.dranevex.collagemaker.freeform.beans.EffectSelectListener;
import com.dranevex.collagemaker.freeform.beans.Image;
import com.dranevex.collagemaker.freeform.beans.ImageObject;
import com.dranevex.collagemaker.freeform.beans.TextObject;
import com.dranevex.collagemaker.freeform.webimages.MainScreenTab;
import com.dranevex.collagemaker.stickers.ScreenIconType;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.ColorPicker;
import com.dranevex.drawlib.bean.PropertyBean;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.brushstyles.BrushPropertyListener;
import com.dranevex.drawlib.brushstyles.IoUtil;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;
import com.dranevex.drawlib.genericbrushstyles.Drawing;
import com.dranevex.tme.utility.FontUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The activity is its own click handler, the canvas's tap listener, the sticker effect listener
 * and the brush property listener, so picker and brush callbacks all come back into these methods.
 */
public class ScreenIconCasualGrid extends Activity implements View.OnClickListener,
        StickerViewFreeCollage.TapListener, EffectSelectListener, BrushPropertyListener {
    private RelativeLayout relativeLayoutActivityStickerInfo;
    private LinearLayout mLayoutTools;
    private View layouttopBarFreeHand;
    private View layoutTextures;
    /**
     * Request code for the cut-photo screen; its result carries either one "path" extra or an
     * "image_list" array, and both are handled in onActivityResult.
     */
    protected static final int REQUEST_CUT_PHOTO = 10;
    protected static final int REQUEST_CUT_PHOTO_ONE = 20;
    private final int REQUEST_ADD_TEXT = 1100;
    private final int REQUEST_ADD_STICKER = 1001;
    private ArrayList<String> mListFont = new ArrayList<String>();
    /**
     * Static, so it is shared by every instance; onCreate creates the directory when it does not
     * exist yet.
     */
    private static File mFolder;
    private LinearLayout containerTextures;
    /**
     * Resource id of the texture now behind the canvas; it is updated on every texture pick and
     * passed to the text screen.
     */
    private int selectedTextureResId;
    /**
     * Written by decodeUri with the EXIF rotation of the file it is decoding; it is left at 0 when
     * the EXIF data cannot be read.
     */
    private int angle;

    /**
     * Paths to decode, filled in onActivityResult and read by BackgroungTask when it runs, so it
     * must be assigned before the task is started.
     */
    ArrayList<String> demo;

    private StickerViewFreeCollage view;
    private static final int REQUEST_IMAGE_GALLERY = 100;
    /**
     * Display size in pixels, used to size tiled textures, blank render targets and random text
     * positions; it stays null until onCreate sets it.
     */
    private Point point;
    private ImageView imageViewShowToolSDialog;
    private String mTitleString;
    private boolean isTextColorClicked;
    private ProgressDialog mProgressDialog;
    private Context mContext;
    /**
     * Progress dialog for BackgroungTask, kept apart from mProgressDialog, which covers saving
     * only.
     */
    private ProgressDialog pd = null;

    boolean isCutSelectedImageAllowed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_sticker_casual_layout);
        mContext = this;
        // The saving dialog cannot be dismissed by the user, so it stays up until
        // SaveOutputAsynchTask.onPostExecute closes it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Saving Image...");
        mProgressDialog.setCancelable(false);
        // Hides any soft keyboard still attached to the focused view when this screen opens; with
        // no focused view, nothing is done.
        View mView = getCurrentFocus();
        if (mView != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(),
                    0);
        }
        final Intent intent = getIntent();
        if (intent != null)
        {
            mTitleString = intent.getStringExtra("titleKey");
        }
        mFolder = new File(Constant.EFFECTS);
        if (!mFolder.exists())
            mFolder.mkdirs();

        imageViewShowToolSDialog = (ImageView) findViewById(R.id.imageViewShowToolSDialog);
        imageViewShowToolSDialog.setVisibility(View.VISIBLE);
        relativeLayoutActivityStickerInfo = (RelativeLayout) findViewById(R.id.relativeLayoutActivityStickerInfo);
        // The canvas reports double taps back through onDoubleTapListener, which opens the delete
        // confirmation.
        view = (StickerViewFreeCollage) findViewById(R.id.sticker);
        view.setOnTapListener(this);

        // The freehand draw colour is restored from the default shared preferences under "color_1"
        // and falls back to white when that key is absent.
        SharedPreferences mPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        if (isTextColorClicked) {
            upDateTextObjectProperty(null, mPref.getInt("color_2", Color.WHITE));
        } else {
            view.setDrawColor(mPref.getInt("color_1", Color.WHITE));

        }
        layoutTextures = findViewById(R.id.teture_option);
        containerTextures = (LinearLayout) findViewById(R.id.containerTexturesFreeForm);
        // Must run after containerTextures is found, because it adds one tab per texture to that
        // container.
        addCategories();
        layoutTextures.setVisibility(View.GONE);
        mLayoutTools = (LinearLayout) findViewById(R.id.layoutBottomBar);
        layouttopBarFreeHand = findViewById(R.id.layouttopBarFreeHand);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // point must be set before doSomeTricks below, which sizes the tiled texture bitmap from
        // it.
        point = getDisplaySize(wm.getDefaultDisplay());

        // Picks a random starting texture and records it in selectedTextureResId so the text
        // screen receives the same background.
        int resource = getRandom(Constant.textures_resources);
        selectedTextureResId = resource;
        view.setTexture(doSomeTricks(resource));
        view.invalidate();

        mListFont.clear();
        String[] listFont = this.getResources().getStringArray(R.array.font_names);
        for (String string : listFont) {
            mListFont.add(string);
        }

        // Default brush: a dash brush whose colour comes from PreferenceUtil and whose alpha is
        // that colour's alpha channel, e.g. a stored 0x80FF0000 gives alpha 128.
        DashBrush mDrawingObject = new DashBrush();
        mDrawingObject.setColor(PreferenceUtil.getColor(this));
        mDrawingObject.setStrokeWidth(15);
        mDrawingObject.setRadius(15);
        mDrawingObject.setBrushType(BrushPreset.ID_DASH);
        mDrawingObject.setAlpha(Color.alpha(PreferenceUtil.getColor(this)));
        view.setDrawingObject(mDrawingObject);
        view.invalidate();

        // Shown by BackgroungTask while picked photos are decoded; it cannot be cancelled, so only
        // onPostExecute closes it.
        pd = new ProgressDialog(this);
        pd.setTitle("Please Wait!");
        pd.setCancelable(false);
        pd.setMessage("Creating Collage");

    }

    /**
     * Toggles the bottom tool bar, sliding it down when it is shown and up when it is hidden.
     */
    public void onClickShowToolsDialog(View v) {
        if (mLayoutTools.isShown()) {
            mLayoutTools.setVisibility(View.GONE);
            mLayoutTools.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.top_to_bottom_anim));
        } else {
            mLayoutTools.setVisibility(View.VISIBLE);
            mLayoutTools.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.bottom_to_up_anim));
        }
    }

    /**
     * Returns a uniformly chosen element; an empty array makes Random.nextInt(0) throw
     * IllegalArgumentException.
     */
    public static int getRandom(int[] array) {
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }

    @Deprecated
    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Only starts the background save; success or failure is reported later by the task's toast,
     * not by this method.
     */
    private void saveOutput(Bitmap display)
            throws FileNotFoundException {
        new SaveOutputAsynchTask(display).execute();
    }

    /**
     * Crops and writes the rendered collage on a worker thread, showing mProgressDialog for the
     * whole run and recycling the bitmap when done.
     */
    public class SaveOutputAsynchTask extends AsyncTask<Void, Void, Void> {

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
            // A recycled bitmap is skipped, so isSaved stays false and the failure toast is shown.
            if (!display.isRecycled()) {
                // Trims fully transparent rows and columns first so the saved PNG holds only the
                // drawn area.
                display = cropTransparentArea(display);
                try {
                    // The save counts as successful whenever saveFile returns a file. Errors while
                    // compressing, flushing or closing make it return null.
                    if (saveFile(display) != null) {
                        isSaved = true;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so the dialog is dismissed and a toast shown for both
            // outcomes.
            mProgressDialog.dismiss();
            if (!isSaved) {
                Toast.makeText(ScreenIconCasualGrid.this,
                        "Unable to save Collage. Please Check Disk Space.",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(
                        ScreenIconCasualGrid.this,
                        "Collage saved. Can be viewed anytime from \"Your Creations\" and shared with friends.",
                        Toast.LENGTH_LONG).show();
            }
            // The bitmap is recycled after saving because nothing else keeps the rendered copy.
            if (display != null) {
                display.recycle();
                display = null;
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Writes the bitmap as a PNG under the external storage directory and returns the file, or
     * null when the bitmap is recycled or writing fails.
     */
    private File saveFile(Bitmap display)
            throws FileNotFoundException {

        // The path is the external storage root, then the image_path string resource, then a
        // timestamp name from getCurrentImageName.
        String mPath = Environment.getExternalStorageDirectory()
                .toString() + getString(R.string.image_path)
                + getCurrentImageName();


        Log.e("lp", "path save" + mPath);

        File sdCard = new File(mPath);

        // Creates the missing parent directories so the stream below can open; if they still do
        // not exist, FileOutputStream throws FileNotFoundException to the caller.
        sdCard.getParentFile().mkdirs();

        // The stream is opened before the try, so an open failure propagates to the caller and
        // leaves no stream to close.
        OutputStream fOut = new FileOutputStream(sdCard);


        try {
            // A recycled bitmap cannot be compressed; the file was still created empty by the
            // stream above, and null is returned.
            if (display.isRecycled()) {
                sdCard = null;
            } else {
                // PNG is lossless, so the quality value 90 is ignored by Bitmap.compress; a false
                // return still marks the save as failed.
                if (!display.compress(Bitmap.CompressFormat.PNG, 90, fOut)) {
                    sdCard = null;
                }
                fOut.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            sdCard = null;
        } finally {
            // Closing runs on every path, and a failed close also marks the save as failed,
            // because buffered data may not have reached the file.
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                sdCard = null;
            }
        }

        return sdCard;
    }

    /**
     * The name is a 14-digit stamp from year to second plus ".png", so two saves in the same
     * second get the same name, and the second write truncates the first file.
     */
    public static String getCurrentImageName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        return simpleDateFormat.format(new Date()) + ".png";
    }
    /**
     * Decodes an image file at a power-of-two reduced size close to the smaller screen side and
     * rotates it upright from its EXIF orientation; it also sets the angle field as a side effect.
     */
    private Bitmap decodeUri(String selectedImage)
            throws FileNotFoundException {
        Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        File f = new File(selectedImage);
        BitmapFactory.Options o1 = new BitmapFactory.Options();
        // The first pass reads only the image bounds into o1.outWidth and o1.outHeight without
        // allocating pixels.
        o1.inJustDecodeBounds = true;
        FileInputStream in1 = new FileInputStream(f);
        try {
            BitmapFactory.decodeStream(in1, null, o1);
        } finally {
            IoUtil.closeQuitely(in1);
        }

        // Only the 90, 180 and 270 EXIF orientations are handled; mirrored or unknown values and
        // an unreadable EXIF block leave angle at 0.
        angle = 0;
        try {
            ExifInterface exif = new ExifInterface(selectedImage);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                angle = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                angle = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                angle = 270;
            Log.v("KM", "Angle =" + angle);
        } catch (IOException e) {

        }

        // The target is the smaller screen side, e.g. 1080 on a 1080x1920 display.
        int REQUIRED_SIZE;
        if (width < height)
            REQUIRED_SIZE = width;
        else
            REQUIRED_SIZE = height;
        int width_tmp = o1.outWidth, height_tmp = o1.outHeight;
        int scale = 1;
        // Halves both sides while both halves stay at least REQUIRED_SIZE, e.g. a 4000x3000 photo
        // with target 1080: 2000 and 1500 pass, so scale becomes 2; then 1000 falls below 1080, so
        // the loop stops with scale 2.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // BitmapFactory treats inSampleSize as a power of two, which the loop above guarantees.
        o2.inSampleSize = scale;
        FileInputStream in2 = new FileInputStream(f);
        Bitmap bitmap1;
        try {
            bitmap1 = BitmapFactory.decodeStream(in2, null, o2);
        } finally {
            IoUtil.closeQuitely(in2);
        }
        // Rotates with a matrix into a new bitmap and recycles the unrotated one, so only one copy
        // is kept.
        if (angle != 0) {

            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap bmp = Bitmap.createBitmap(bitmap1, 0, 0,
                    bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
            bitmap1.recycle();
            bitmap1 = bmp;
        }
        return bitmap1;
    }

    /**
     * Loads a rendered text image from a file path and places it centred on the canvas; an
     * undecodable file is ignored.
     */
    private void stickerSelect(String fpath) {

        Bitmap mStickerBitmap = BitmapFactory.decodeFile(fpath);
        if (mStickerBitmap != null) {
            view.init(new ImageObject(mStickerBitmap, getResources()));
            // The offset centres the bitmap, e.g. a 1080-pixel-wide view and a 400-pixel-wide
            // bitmap give x = 540 - 200 = 340.
            view.loadImages(this, true, new int[]{
                    view.getWidth() / 2 - mStickerBitmap.getWidth() / 2,
                    view.getHeight() / 2 - mStickerBitmap.getHeight() / 2});
            view.invalidate();
        }
    }

    /**
     * Dispatches picker results by request code; stickers and text images are placed at once,
     * while photos go through demo and BackgroungTask.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK only marks this activity's own result as cancelled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_STICKER:
                    // loadImageSync blocks the main thread for each sticker path; paths that load
                    // to null are skipped.
                    ArrayList<String> StickerListPath = data.getStringArrayListExtra("StickerpathList");
                    if (StickerListPath != null) {
                        for (int i = 0; i < StickerListPath.size(); i++) {

                            Bitmap mStickerBitmap = ImageLoader.getInstance().loadImageSync(StickerListPath.get(i));
                            if (mStickerBitmap != null) {
                                view.init(new ImageObject(mStickerBitmap,
                                        getResources()));
                                view.loadImages(ScreenIconCasualGrid.this, true,
                                        new int[]{
                                                view.getWidth() / 2
                                                        - mStickerBitmap.getWidth() / 2,
                                                view.getHeight()
                                                        / 2
                                                        - mStickerBitmap
                                                        .getHeight() / 2});

                            }

                        }
                        // The canvas is redrawn once after all stickers are added, not once per
                        // sticker.
                        view.invalidate();
                    }
                    break;

                case REQUEST_IMAGE_GALLERY:
                    // A single gallery path is wrapped in a fresh list so BackgroungTask can treat
                    // it like a multi-image result.
                    demo = new ArrayList<String>();
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            demo.add(data.getStringExtra("path"));
                            if (demo != null)
                                new BackgroungTask().execute();
                        }
                    }
                    break;
                case REQUEST_CUT_PHOTO:
                    demo = new ArrayList<String>();

                    // The cut-photo screen returns either one path or a list; the list is used
                    // only when "path" is absent, and the task is skipped when both are absent.
                    String path = data.getStringExtra("path");
                    if (path != null) {
                        demo.add(path);
                        if (demo != null)
                            new BackgroungTask().execute();
                    } else {

                        demo = data.getStringArrayListExtra("image_list");
                        if (demo != null)
                            new BackgroungTask().execute();
                    }
                    break;

                // This request code always expects a list; a missing "image_list" leaves demo null
                // and starts no task.
                case REQUEST_CUT_PHOTO_ONE:
                    demo = new ArrayList<String>();
                    demo = data.getStringArrayListExtra("image_list");
                    if (demo != null)
                        new BackgroungTask().execute();
                    break;
                // The text screen returns the path of a rendered text image, which is placed like
                // a sticker.
                case REQUEST_ADD_TEXT:
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            try {
                                String mPath = data.getStringExtra("textimgurl");
                                if (mPath != null) {
                                    stickerSelect(mPath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The tool toggle is shown again here because opening the text screen
                        // changed its visibility.
                        imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onClick(View mView) {
        // Every tool first hides the panels that do not belong to it, so only one of the tool bar,
        // freehand bar and texture bar is open at a time.
        switch (mView.getId()) {

            case R.id.imageViewSave: {
                mLayoutTools.setVisibility(View.GONE);
                imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                layouttopBarFreeHand.setVisibility(View.GONE);
                layoutTextures.setVisibility(View.GONE);
                // Saving needs at least one photo on the canvas; otherwise only a hint toast is
                // shown.
                if (view.isPhotoAdded()) {
                    view.setFreHandDrawMode(false);
                    // isSaveClicked is raised only while the view draws into the save bitmap and
                    // is lowered again right after the draw.
                    view.isSaveClicked = true;
                    // The view is drawn synchronously here on the main thread; only cropping and
                    // writing happen in the background.
                    Bitmap display = getFinalBitmap();

                    view.isSaveClicked = false;
                    try {
                        saveOutput(display);
                    } catch (FileNotFoundException e) {
                        Toast.makeText(
                                this,
                                "Unable to save Collage. Please Check Disk Space.",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.toast_msg_save_clicked),Toast.LENGTH_LONG).show();
                }
            }
            break;

            case R.id.imageViewSticker:
            {
                mLayoutTools.setVisibility(View.GONE);
                imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                view.setFreHandDrawMode(false);
                layoutTextures.clearAnimation();
                layoutTextures.setVisibility(View.GONE);
                layouttopBarFreeHand.setVisibility(View.GONE);
                // The sticker screen answers with a "StickerpathList" extra handled under
                // REQUEST_ADD_STICKER.
                startActivityForResult(new Intent(this, ScreenIconType.class),
                        REQUEST_ADD_STICKER);
            }
            break;

            case R.id.imageViewAddText:
            {
                mLayoutTools.setVisibility(View.GONE);
                imageViewShowToolSDialog.setVisibility(View.GONE);
                layouttopBarFreeHand.setVisibility(View.GONE);
                layoutTextures.setVisibility(View.GONE);
                view.setFreHandDrawMode(false);
                imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                view.setFreHandDrawMode(false);
                // The text screen gets the current texture resource so it can show the same
                // background, and a false flag for the list-item selection.
                Intent intnet = new Intent(this, ScreenStringDecorate.class);
                intnet.putExtra("IS_LIST_ITEM_SELECTED", false);
                intnet.putExtra("selectedTextureResId", selectedTextureResId);
                startActivityForResult(intnet, REQUEST_ADD_TEXT);

            }
            break;

            case R.id.imageViewDrawFreehand: {
                mLayoutTools.setVisibility(View.GONE);
                imageViewShowToolSDialog.setVisibility(View.GONE);
                layoutTextures.setVisibility(View.GONE);
                // Freehand mode turns on together with the freehand bar and opens the colour and
                // brush picker at once.
                layouttopBarFreeHand.setVisibility(View.VISIBLE);
                layouttopBarFreeHand.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.bottom_to_up_anim));
                view.setFreHandDrawMode(true);
                showColorPickerDialog();
            }
            break;
            case R.id.imageViewTexture:
                mLayoutTools.setVisibility(View.GONE);
                imageViewShowToolSDialog.setVisibility(View.GONE);
                view.setFreHandDrawMode(false);
                layouttopBarFreeHand.setVisibility(View.GONE);
                layoutTextures.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.bottom_to_up_anim));
                // The texture tabs are made visible again before the panel shows, because closing
                // the panel hides them.
                enableClickListener(containerTextures);
                layoutTextures.setVisibility(View.VISIBLE);
                break;
            case R.id.imageViewOpenImage: {
                // The gallery screen receives the title passed to this activity and the cut flag,
                // and answers under REQUEST_IMAGE_GALLERY.
                isCutSelectedImageAllowed = false;
                imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                mLayoutTools.setVisibility(View.GONE);
                Intent intent = new Intent(this, MainScreenTab.class);
                intent.putExtra("isCutSelected", true);
                intent.putExtra("titleKey", mTitleString);
                startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
            }
            break;

            case R.id.imageViewTextureDone:
                if (layoutTextures.isShown()) {

                    Animation mAnimation = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.top_to_bottom_anim);
                    // The slide-down animation hides the texture tabs when it starts and the whole
                    // panel when it ends, so the panel stays visible while it animates.
                    mAnimation
                            .setAnimationListener(new Animation.AnimationListener() {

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
                    layoutTextures.startAnimation(mAnimation);
                    imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                    view.setFreHandDrawMode(false);
                }
                break;
            // Opens or closes the colour picker panel while freehand drawing.
            case R.id.imageViewBrushSize:
                showColorPickerDialog();
                break;
            // Undo and redo turn freehand mode on before acting on the view's stroke history.
            case R.id.imageViewUndoClick:
                view.setFreHandDrawMode(true);
                view.onClickUndo();
                break;
            case R.id.imageViewRedoClick:
                view.setFreHandDrawMode(true);
                view.onClickRedo();
                break;
            // Done leaves freehand mode and hides the freehand bar if it is open.
            case R.id.imageViewDoneClick:
                imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                view.setFreHandDrawMode(false);

                if (layouttopBarFreeHand.isShown()) {
                    layouttopBarFreeHand.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    public void onClickCloseHint(View v) {
        relativeLayoutActivityStickerInfo.setVisibility(View.INVISIBLE);
    }

    // Open dialog of the full color picker with alpha
    // properties
    public ColorPicker colorDialog;
    /**
     * Copies of the current brush settings, filled by onBrushSelected and packed into bean for the
     * colour picker.
     */
    private int mColor;
    private int mStrokeWidth;
    private int mRadius;
    private int mAlpha;
    private int mBrushStyle;
    private Drawing mDrawingObject;
    private View mView;

    /**
     * Builds a colour picker seeded with the stored colour and the brush property bean, then
     * either removes its view from the colorRelative container or adds it there, depending on the
     * picker's reported visibility.
     */
    public void showColorPickerDialog() {

        colorDialog = new ColorPicker(this, PreferenceUtil.getColor(this), true,
                new ColorPicker.OnAmbilWarnaListener() {

                    @Override
                    public void onOk(ColorPicker dialog, int color) {
                        // OK stores the chosen colour in preferences; both OK and cancel make the
                        // container stop taking clicks.
                        PreferenceUtil.setColor(ScreenIconCasualGrid.this, color);
                        item.setClickable(false);
                    }

                    @Override
                    public void onCancel(ColorPicker dialog) {
                        item.setClickable(false);
                    }
                }, this, bean);

        // item is assigned only in the else branch, so this branch depends on an earlier call
        // having set it.
        if (colorDialog.isViewVisible()) {
            item.removeView(mView);
            colorDialog.setViewInvisible();

        } else {
            // The picker's view is hosted inline in the colorRelative layout instead of a separate
            // window, and the container takes clicks while it is open.
            mView = colorDialog.show();
            item = (RelativeLayout) findViewById(R.id.colorRelative);
            item.addView(mView);
            colorDialog.setViewVisible();
            item.setClickable(true);
        }


    }

    /**
     * Formats a colour as eight hex digits with alpha first, e.g. 0xFF00FF00 gives "#FF00FF00".
     */
    private String colorToHexString(int color) {
        String b = String.format("#%08X", color & 0xffffffff);
        return b;
    }

    // Renders the texture, images and text objects into one bitmap
    public Bitmap getStickers() {
        // The background starts as a mutable copy of the texture, or a blank display-sized bitmap
        // when there is no texture.
        Bitmap resultBitmap;
        if (view.getTexture() != null) {
            resultBitmap = view.getTexture().copy(Bitmap.Config.ARGB_8888, true);
        } else {
            resultBitmap = Bitmap.createBitmap(point.x, point.y,
                    Bitmap.Config.ARGB_8888);
        }
        ArrayList<Object> images = view.getImages();
        ArrayList<Object> images_text = new ArrayList<Object>();

        float scale_w = 1.0f;
        float scale_h = 1.0f;
        // Only text objects are gathered here, so they are drawn in a second pass above all
        // images.
        for (int k = 0; k < images.size(); k++) {
            Object imageView_Object = images.get(k);
            if (imageView_Object instanceof Image) {
            } else if (imageView_Object instanceof TextObject) {
                images_text.add(imageView_Object);
            } else if (imageView_Object instanceof ImageObject) {
            }
        }
        Canvas canvas = new Canvas(resultBitmap);

        float Canvas_width = point.x;
        float Canvas_height = point.y;
        int dest_height = resultBitmap.getHeight();
        int dest_width = resultBitmap.getWidth();

        // The usable canvas area is the display size minus the view's gap on both sides.
        int finaldest_height = (int) (Canvas_height - 2 * view.gapRect.top);
        int finaldest_width = (int) (Canvas_width - 2 * view.gapRect.left);

        // Scale factors map view coordinates to the output bitmap, e.g. a 1080x1920 texture with
        // gaps of 50 left and 100 top gives 1080/980 ≈ 1.102 wide and 1920/1720 ≈ 1.116 high.
        scale_h = (dest_height * 1.0f / finaldest_height) * 1.0f;
        scale_w = (dest_width * 1.0f / finaldest_width) * 1.0f;

        Bitmap frame_bitmap = view.getFrame();
        Rect dst = new Rect(0, 0, resultBitmap.getWidth(),
                resultBitmap.getHeight());

        // The frame is stretched over the whole output rectangle.
        if (frame_bitmap != null) {
            canvas.drawBitmap(frame_bitmap, null, dst, null);
        }

        // With no texture, the bg_main drawable is stretched over the output as the background.
        if (view.getTexture() == null) {
            frame_bitmap = getBitmap(R.drawable.bg_main, false);
            canvas.drawBitmap(frame_bitmap, null, dst, null);
        }

        // Each non-text object is drawn in list order, so later objects cover earlier ones.
        for (Object imageView_Object_tmp : images) {
            Paint paint = null;
            Bitmap bitmap = null;
            RectF original_rect = null;
            Float angle = 0.0f;
            float minX = 0.0f;
            float minY = 0.0f;
            float maxX = 0.0f;
            float maxY = 0.0f;

            String text = "";
            boolean isClippingImage = false;
            boolean isBorder = false;
            int borderSize = 0;
            // Image objects also carry clipping and border size; ImageObject entries use
            // borderSize 0 and no clipping.
            if (imageView_Object_tmp instanceof Image) {
                Image image_temp = (Image) imageView_Object_tmp;
                paint = image_temp.getPaint();
                bitmap = image_temp.getBitmap();
                isClippingImage = image_temp.isClipping();
                original_rect = image_temp.getOriginalRect();
                angle = image_temp.getAngle();
                minX = image_temp.getMinX();
                maxX = image_temp.getMaxX();
                maxY = image_temp.getMaxY();
                minY = image_temp.getMinY();
                isBorder = image_temp.isBorder();
                borderSize = image_temp.borderSize;
            }

            if (!(imageView_Object_tmp instanceof TextObject)) {

                if (imageView_Object_tmp instanceof ImageObject) {
                    ImageObject image_temp = (ImageObject) imageView_Object_tmp;
                    paint = image_temp.getPaint();
                    bitmap = image_temp.getBitmap();
                    angle = image_temp.getAngle();
                    minX = image_temp.getMinX();
                    maxX = image_temp.getMaxX();
                    maxY = image_temp.getMaxY();
                    minY = image_temp.getMinY();
                    isBorder = image_temp.isBorder();
                }

                // Positions are shifted by the gap and then scaled; maxX and maxY subtract the
                // right and bottom gaps, as written.
                float scaledImageminX_after_gap = minX - (view.gapRect.left);
                float scaledImagemaxX_after_gap = maxX - (view.gapRect.right);
                float scaledImageminY_after_gap = minY - (view.gapRect.top);
                float scaledImagemaxY_after_gap = maxY - (view.gapRect.bottom);

                float minXScaled = scaledImageminX_after_gap * scale_w;
                float maxXScaled = scaledImagemaxX_after_gap * scale_w;
                float minYScaled = scaledImageminY_after_gap * scale_h;
                float maxYScaled = scaledImagemaxY_after_gap * scale_h;

                RectF dst_recf = new RectF(minXScaled, minYScaled,
                        maxXScaled, maxYScaled);
                canvas.save();
                float cx = (maxXScaled + minXScaled) / 2;
                float cy = (maxYScaled + minYScaled) / 2;

                // Clipping uses the image's original rectangle and applies before rotation, so the
                // clip itself is not rotated.
                if (isClippingImage) {
                    canvas.clipRect(original_rect);
                }
                // Rotates about the object's centre by translating there, rotating and translating
                // back.
                canvas.translate(cx, cy);
                // The stored angle is in radians and is converted to degrees, e.g. 1.5708 gives
                // 90.
                canvas.rotate(angle * 180 / 3.1415927f);
                canvas.translate(-cx, -cy);
                // The border is a white rectangle borderSize pixels larger on each side, drawn
                // under the bitmap with the object's own paint, whose colour it changes.
                if (isBorder) {
                    paint.setColor(Color.WHITE);
                    Rect rounded_rect = new Rect((int) dst_recf.left
                            - borderSize, (int) dst_recf.top - borderSize,
                            (int) dst_recf.right + borderSize,
                            (int) dst_recf.bottom + borderSize);
                    canvas.drawRect(rounded_rect, paint);
                }
                // Without a bitmap, the text variable is drawn, which is the empty string in this
                // loop.
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, dst_recf, paint);
                } else {
                    canvas.drawText(text, minXScaled, minYScaled, paint);
                }
                canvas.restore();
            }
        }
        // Text objects are drawn last with their own rotation, using the same gap and scale
        // mapping as images.
        for (Object imageView_Object_tmp : images_text) {
            TextObject image_temp = null;
            Float angle = 0.0f;
            float minX = 0.0f;
            float minY = 0.0f;
            float maxX = 0.0f;
            float maxY = 0.0f;
            String text = "";
            if (imageView_Object_tmp instanceof TextObject) {
                TextObject image_text = (TextObject) imageView_Object_tmp;

                image_temp = (TextObject) imageView_Object_tmp;
                angle = image_temp.getAngle();
                minX = image_temp.getMinX();
                maxX = image_temp.getMaxX();
                maxY = image_temp.getMaxY();
                minY = image_temp.getMinY();
                text = image_text.text;

            }
            float scaledImageminX_after_gap = minX - (view.gapRect.left);
            float scaledImagemaxX_after_gap = maxX - (view.gapRect.right);
            float scaledImageminY_after_gap = minY - (view.gapRect.top);
            float scaledImagemaxY_after_gap = maxY - (view.gapRect.bottom);

            float minXScaled = scaledImageminX_after_gap * scale_w;
            float maxXScaled = scaledImagemaxX_after_gap * scale_w;
            float minYScaled = scaledImageminY_after_gap * scale_h;
            float maxYScaled = scaledImagemaxY_after_gap * scale_h;
            canvas.save();
            float cx = (maxXScaled + minXScaled) / 2;
            float cy = (maxYScaled + minYScaled) / 2;
            canvas.translate(cx, cy);
            canvas.rotate(angle * 180 / 3.1415927f);
            canvas.translate(-cx, -cy);

            // A new anti-aliased paint takes the object's colour and font, so the object's own
            // paint only supplies the text size.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(image_temp.color);
            paint.setTypeface(FontUtils.getTypeface(getBaseContext(),
                    image_temp.getFont()));
            float fontSize = image_temp.getPaint().getTextSize();
            // The on-screen text size is divided by three for the output, e.g. 60 becomes 20.
            float fontScaledSize = fontSize / 3;
            paint.setTextSize(fontScaledSize);
            paint.setShadowLayer(2.0f, 0.0f, 1.0f, Color.BLACK);
            // Text is drawn with its baseline at the scaled bottom edge.
            canvas.drawText(text, minXScaled, maxYScaled, paint);

            canvas.restore();

        }

        return resultBitmap;
    }

    /**
     * Captures the view exactly as drawn at its current size; before layout the width or height is
     * 0 and Bitmap.createBitmap throws IllegalArgumentException.
     */
    private Bitmap getFinalBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Finds the bounding box of all non-transparent pixels and returns that sub-bitmap, or the
     * input when every pixel is transparent.
     */
    private Bitmap cropTransparentArea(Bitmap bmp) {
        int posXMin = bmp.getWidth();
        int posXMax = 0;
        int posYMin = bmp.getHeight();
        int posYMax = 0;
        // Each pixel is read with getPixel, so the cost grows with width times height; each
        // negated test is a plain min or max update, e.g. !(posYMin <= y) means y < posYMin.
        for (int x = 0; x < bmp.getWidth(); x++) {
            for (int y = 0; y < bmp.getHeight(); y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    if (!(posYMin <= y))
                        posYMin = y;
                    if (!(posYMax >= y))
                        posYMax = y;
                    if (!(posXMin <= x))
                        posXMin = x;
                    if (!(posXMax >= x))
                        posXMax = x;
                }
            }
        }
        // Bounds are inclusive, hence the +1, e.g. content from x 10 to 109 gives width 100.
        int newWidth = posXMax - posXMin + 1;
        int newHeight = posYMax - posYMin + 1;
        // An all-transparent bitmap leaves posXMax at 0 and posXMin at the width, so the size is
        // not positive and the input is returned unchanged.
        if (newWidth > 0 && newHeight > 0) {
            bmp = Bitmap.createBitmap(bmp, posXMin, posYMin, newWidth,
                    newHeight);
            return bmp;
        } else {
            return bmp;
        }
    }

    /**
     * Adds one tab per texture resource to the texture bar; each tab's id is 1000 plus its index,
     * so the click handler can find the resource again.
     */
    private void addCategories() {
        LayoutInflater customInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int index = 0; index < Constant.textures_resources.length; index++)
        {
            RelativeLayout tab = (RelativeLayout) customInflater.inflate(
                    R.layout.random_collage_menu, null);
            tab.setId(1000 + index);// setting id
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is mapped back to the array index, e.g. id 1003 selects
                    // textures_resources[3].
                    int resource = Constant.textures_resources[(v.getId()) - 1000];
                    selectedTextureResId = resource;
                    view.setTexture(doSomeTricks(resource));
                    view.invalidate();
                }
            });
            ImageView tab_imageView = (ImageView) tab
                    .findViewById(R.id.imageViewCategoryIcon);
            tab_imageView.setImageResource(Constant.textures_resources[index]);
            containerTextures.addView(tab);
        }
    }

    /**
     * Replaces the last canvas object, if it is a TextObject, with a copy using a new font and
     * colour; a null font keeps the current one, and colour 0 keeps the current colour.
     */
    private void upDateTextObjectProperty(String mText, int mColor) {
        Random gen = new Random();
        int w = point.x;
        int h = point.y;
        int minx = (int) (point.x * 0.25);
        int miny = (int) (point.y * 0.25);
        // x is drawn from minx up to w - 100 exclusive, e.g. w 1080 gives minx 270 and
        // nextInt(710), so 270..979; a display under about 134 pixels makes the bound non-positive
        // and nextInt throws.
        int x = minx + gen.nextInt(w - minx - 100);
        int y = miny + gen.nextInt(h - miny - 100);
        Resources res = getResources();
        Object tempTextObject;
        // Only the most recently added object is considered, and nothing happens when the canvas
        // is empty or that object is not text.
        if (view.getImages().size() > 0) {
            tempTextObject = view.getImages().get(view.getImages().size() - 1);
            if (tempTextObject instanceof TextObject) {
                if (mColor == 0) {
                    mColor = ((TextObject) tempTextObject).getColor();
                }
                String Font;
                if (mText == null) {
                    Font = ((TextObject) tempTextObject).getFont();

                } else {
                    Font = mText;

                }
                String set_text = ((TextObject) tempTextObject).getCurrentText();
                String hexColor = colorToHexString(mColor);
                int FontSize = (int) ((TextObject) tempTextObject).getFontSize();
                Image.PositionAndScale mPostion = ((TextObject) tempTextObject).getPos();
                // The old object is removed from the list that getImages returns before the new
                // one is added, so the text is not duplicated.
                view.getImages().remove(tempTextObject);
                TextObject tempTextObject1 = new TextObject(set_text, Font,
                        FontSize, mColor, hexColor, res, getBaseContext());
                tempTextObject1.setSticker(true);
                tempTextObject1.setText(true);
                view.init(tempTextObject1);
                // The replacement is first placed in a 100x50 box at the random point; a saved
                // position from the old object then replaces it.
                view.loadImages(this, new RectF(x, y - 50, x + 100, y));
                if (mPostion != null) {
                    tempTextObject1.setPos(mPostion);
                }
                view.invalidate();
            }
        }

    }

    /**
     * Tiles a drawable across a display-sized ARGB bitmap with repeat mode in both directions; the
     * resource must be a bitmap drawable, or the cast throws ClassCastException.
     */
    protected Bitmap doSomeTricks(int resource) {
        Rect mImageBounds = new Rect(0, 0, point.x, point.y);
        Bitmap mFogOfWar;
        BitmapDrawable tile = (BitmapDrawable) getResources().getDrawable(
                resource);
        tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mFogOfWar = Bitmap.createBitmap(mImageBounds.width(),
                mImageBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas mFogOfWarCanvas = new Canvas(mFogOfWar);
        tile.setBounds(mImageBounds);
        tile.draw(mFogOfWarCanvas);
        return mFogOfWar;
    }

    /**
     * Decodes a resource as RGB_565 with dithering; a false scaled flag skips density scaling, so
     * the bitmap keeps its file's pixel size.
     */
    private Bitmap getBitmap(int resourceID, boolean scaled) {

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            if (scaled == true)
                opts.inScaled = true;
            else
                opts.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    resourceID, opts);

            // A decode exception is logged and null is returned instead of being thrown.
            return bitmap;
        } catch (Exception e) {
            Log.v("KM", "Error Getting Bitmap ", e);
        }
        return null;
    }

    /**
     * A double tap on an object asks for confirmation before deleting it; taps on empty space pass
     * null and are ignored.
     */
    @Override
    public void onDoubleTapListener(final Object img, CustomTouch.PointInfo start) {

        if (img != null) {
            showDeleteConfirmationDialog(img, start);
        }

    }

    /**
     * The dialog uses a custom view with yes and no buttons; yes deletes the tapped object from
     * the canvas and closes the dialog.
     */
    private void showDeleteConfirmationDialog(final Object img,
                                              CustomTouch.PointInfo start) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View viewDialog = getLayoutInflater().inflate(R.layout.view_popup,
                null, false);
        mBuilder.setView(viewDialog);
        final Button btnYes = (Button) viewDialog
                .findViewById(R.id.buttonDialogYes);
        final Button btnNo = (Button) viewDialog
                .findViewById(R.id.buttonDialogNo);

        // The dialog is shown before the listeners are attached; this works because the buttons
        // belong to the inflated view the dialog already holds.
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                view.delete(img);
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
    }

    /**
     * Places an effect drawable as a sticker centred on the canvas; resources that do not decode
     * are ignored.
     */
    @Override
    public void onStickerSelect(int effectDrawableId) {
        Bitmap mStickerBitmap = BitmapFactory.decodeResource(getResources(),
                effectDrawableId);
        if (mStickerBitmap != null) {

            view.init(new ImageObject(mStickerBitmap, getResources()));
            view.loadImages(this, true, new int[]{
                    view.getWidth() / 2 - mStickerBitmap.getWidth() / 2,
                    view.getHeight() / 2 - mStickerBitmap.getHeight() / 2});
            view.invalidate();
        }
    }

    /**
     * Back first leaves freehand mode, then closes only the topmost open part: colour picker,
     * freehand bar, texture bar, tool bar, and the activity finishes only when none is open.
     */
    @Override
    public void onBackPressed() {
        view.setFreHandDrawMode(false);
        // The colour picker is checked first because it covers the other panels.
        if (colorDialog != null && colorDialog.isViewVisible()) {
            item.removeView(mView);
            item.setClickable(false);
            colorDialog.setViewInvisible();
        } else if (layouttopBarFreeHand.isShown()) {
            layouttopBarFreeHand.setVisibility(View.GONE);

            layouttopBarFreeHand.startAnimation(AnimationUtils
                    .loadAnimation(getApplicationContext(),
                            R.anim.top_to_bottom_anim));

            imageViewShowToolSDialog.setVisibility(View.VISIBLE);
        } else if (layoutTextures.isShown()) {

            // The texture bar hides at the end of its slide-down, as in the texture Done button.
            Animation mAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.top_to_bottom_anim);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutTextures.setVisibility(View.GONE);
                }
            });
            layoutTextures.startAnimation(mAnimation);

            imageViewShowToolSDialog.setVisibility(View.VISIBLE);
        } else if (mLayoutTools.isShown()) {
            mLayoutTools.setVisibility(View.GONE);
            mLayoutTools.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.top_to_bottom_anim));
            imageViewShowToolSDialog.setVisibility(View.VISIBLE);
        } else
            finish();
    }

    /**
     * Deletes children before their directory, because File.delete fails on a directory that is
     * not empty.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * bean holds the brush properties given to the colour picker; it stays null until a brush is
     * selected.
     */
    private PropertyBean bean;
    private RelativeLayout item;

    /**
     * Applies the chosen brush to the canvas and copies its colour, stroke width, radius, alpha
     * and type into the fields and a new bean for the next picker.
     */
    @Override
    public void onBrushSelected(Object drawingobj) {
        if (drawingobj != null) {
            view.setDrawingObject(drawingobj);
            mDrawingObject = (Drawing) drawingobj;
            mColor = mDrawingObject.getColor();
            mStrokeWidth = mDrawingObject.getStrokeWidth();
            mRadius = (int) mDrawingObject.getRadius();
            mAlpha = mDrawingObject.getAlpha();
            mBrushStyle = mDrawingObject.getBrushType();
            bean = new PropertyBean();
            bean.setColor(mColor);
            bean.setStokewidth(mStrokeWidth);
            bean.setRadius(mRadius);
            bean.setAlpha(mAlpha);
            bean.setBrushStyle(mBrushStyle);
        }
    }

    /**
     * Sets the view and every descendant to GONE, depth first; the texture Done animation uses it
     * to hide the texture tabs.
     */
    private void disableClickListener(View mView) {
        if (mView instanceof ViewGroup) {
            int childCount = ((ViewGroup) mView).getChildCount();
            for (int k = 0; k < childCount; k++) {
                disableClickListener(((ViewGroup) mView).getChildAt(k));
            }
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the view and every descendant to VISIBLE, undoing disableClickListener before the
     * texture bar opens again.
     */
    private void enableClickListener(View mView) {
        if (mView instanceof ViewGroup) {
            int childCount = ((ViewGroup) mView).getChildCount();
            for (int k = 0; k < childCount; k++) {
                enableClickListener(((ViewGroup) mView).getChildAt(k));
            }
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Decodes every path in demo off the main thread, then adds the results to the canvas on the
     * main thread; it must be started after demo is filled.
     */
    class BackgroungTask extends AsyncTask<Void, Void, Integer>
    {
        /**
         * Holds decoded images until onPostExecute, because the canvas must only be changed on the
         * main thread.
         */
        private final ArrayList<Image> loadedImages = new ArrayList<Image>();

        @Override
        protected void onPreExecute() {
            pd.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // A null demo decodes nothing and still reports success, so no images are added.
            if (demo != null) {
                try {
                    Bitmap bmp = null;
                    Resources res = getResources();
                    for (int j = 0; j < demo.size(); j++) {
                        if (j < demo.size()) {
                            // Each path is downscaled and rotated by decodeUri; its
                            // FileNotFoundException ends the whole batch.
                            bmp = decodeUri(demo.get(j));
                        }

                        Image img = new Image(bmp, res);
                        img.setUrl(demo.get(j));
                        img.setClipping(false);
                        loadedImages.add(img);
                    }
                } catch (Exception e) {
                    // Any failure discards the whole batch, including images already decoded, and
                    // returns 0.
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

            // On failure, the toast is shown and the activity finishes, so the user leaves the
            // editor.
            if (result == 0) {
                Toast.makeText(ScreenIconCasualGrid.this, "Unable to create collage", Toast.LENGTH_SHORT).show();
                ScreenIconCasualGrid.this.finish();

            } else {
                // Each image is added and laid out by the view in turn, then one redraw covers
                // them all.
                for (Image img : loadedImages) {
                    view.init(img);
                    view.loadImages(getBaseContext(), null);
                }
                view.invalidate();
            }
        }
    }

}
