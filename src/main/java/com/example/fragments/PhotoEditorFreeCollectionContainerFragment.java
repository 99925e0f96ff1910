/*
 * Hosts a free-form collage editor built around a StickerViewFreeCollage canvas with a tiled
 * texture background. Photos, stickers and text images come back from other screens through
 * startActivityForResult, and freehand strokes use a brush whose properties are kept for the
 * ColorPicker. onCreateView must run first: it sets the screen size `point`, the random texture,
 * the default dash brush and both progress dialogs, which later handlers rely on. Gallery photos
 * are decoded off the UI thread by BackgroungTask, and SaveOutputAsynchTask crops away fully
 * transparent borders and writes a timestamped PNG. onBackPressed closes the open panels one at a
 * time before leaving the screen.
 */
package com.example.fragments;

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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.example.text.fragments.StickerImageView;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenStringDecorate;
import com.dranevex.collagemaker.freeform.StickerViewFreeCollage;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public class PhotoEditorFreeCollectionContainerFragment extends Fragment implements
        View.OnClickListener, StickerViewFreeCollage.TapListener, EffectSelectListener, BrushPropertyListener, EditorCanvas {
    static protected final int REQUEST_CUT_PHOTO = 10;
    static protected final int REQUEST_CUT_PHOTO_ONE = 20;
    /**
     * Request code for the photo chooser started by the open-image button; onActivityResult passes
     * its "path" extra to addImageToBlock.
     */
    private static final int REQUEST_IMAGE_GALLERY = 100;
    private ImageView imageViewShowToolSDialog;
    private View contentView; // this is the rootView of this fragment
    /**
     * Static, so every instance of this fragment shares it; onCreateView points it at
     * Constant.EFFECTS and creates the folder if it is missing.
     */
    private static File mFolder;
    private View layoutTextures;
    private RelativeLayout relativeLayoutActivityStickerInfo;
    private LinearLayout mLayoutTools, containerTextures;
    private ArrayList<String> mListFont = new ArrayList<String>();
    private boolean isTextColorClicked;


    public RelativeLayout mainLayout; // for creating image to save
    private int angle;
    private View layouttopBarFreeHand;
    private StickerViewFreeCollage view;
    private RelativeLayout item;
    private Drawing mDrawingObject;
    private View mView;
    /**
     * Copied from the last Drawing passed to onBrushSelected and then packed into `bean`; they
     * stay zero until a brush is selected.
     */
    private int mColor, mStrokeWidth, mRadius, mAlpha, mBrushStyle;
    /**
     * Screen size from onCreateView. It sets the size of the texture bitmap in doSomeTricks, is
     * the blank output size in getStickers, and bounds the random text placement in
     * upDateTextObjectProperty.
     */
    private Point point;
    /**
     * Resource id of the current background texture, chosen at random at start and changed by a
     * texture thumbnail or setBackgroundRes; it is sent to the text screen as an extra.
     */
    private int selectedTextureResId;
    public ColorPicker colorDialog;// instance of color picker
    /**
     * Null until onBrushSelected runs; showColorPickerDialog hands it to each new ColorPicker as
     * it stands.
     */
    private PropertyBean bean;
    private Context mContext;
    /**
     * Shown while SaveOutputAsynchTask writes the file; `pd` below is a separate dialog shown
     * while BackgroungTask decodes photos.
     */
    private ProgressDialog mProgressDialog;
    private String mTitleString;// holds the current title passed through the intent
    private ProgressDialog pd = null;
    boolean isCutSelectedImageAllowed = true;

    public RelativeLayout stickerLayer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        contentView = inflater.inflate(
                R.layout.photo_editor_free_collection_container_fragment, container,
                false);
        stickerLayer = (RelativeLayout) contentView.findViewById(R.id.stickerLayer);

        mainLayout = (RelativeLayout) contentView.findViewById(R.id.main);
        mContext = this.getContext();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.saving_image));
        mProgressDialog.setCancelable(false);

        // Hides any soft keyboard still open from the previous screen, using the token of
        // whichever view holds focus.
        View focusedView = this.getActivity().getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        // The title is kept only to be forwarded as "titleKey" when the photo chooser is opened.
        Intent mIntent = this.getActivity().getIntent();
        if (mIntent != null) {
            mTitleString = mIntent.getStringExtra("titleKey");
        }
        mFolder = new File(Constant.EFFECTS);
        if (!mFolder.exists()) {// if folder is not present make one
            mFolder.mkdirs();
        }
        imageViewShowToolSDialog = (ImageView) contentView.findViewById(R.id.imageViewShowToolSDialog);

        relativeLayoutActivityStickerInfo = (RelativeLayout) contentView.findViewById(R.id.relativeLayoutActivityStickerInfo);

        view = (StickerViewFreeCollage) contentView.findViewById(R.id.sticker);
        view.setOnTapListener(this);

        SharedPreferences mPrefs =
                PreferenceManager.getDefaultSharedPreferences(getContext());

        // Picks the stored colour to apply: "color_2" goes to the last text object, "color_1"
        // becomes the draw colour, and white is used when a key is absent.
        if (isTextColorClicked)
            upDateTextObjectProperty(null, mPrefs.getInt("color_2", Color.WHITE));
        else
            view.setDrawColor(mPrefs.getInt("color_1", Color.WHITE));


        // containerTextures must be looked up before addCategories, which fills it with one
        // thumbnail per texture; the panel then starts hidden.
        layoutTextures = contentView.findViewById(R.id.teture_option);
        containerTextures = (LinearLayout) contentView.findViewById(R.id.containerTexturesFreeForm);
        addCategories();
        layoutTextures.setVisibility(View.GONE);
        mLayoutTools = (LinearLayout) contentView.findViewById(R.id.layoutBottomBar);
        layouttopBarFreeHand = contentView.findViewById(R.id.layouttopBarFreeHand);

        // `point` must be set before doSomeTricks on the next lines, because the texture bitmap is
        // sized from it.
        point = getDisplaySize(((WindowManager) this.getActivity()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        selectedTextureResId=getRandom(Constant.textures_resources);
        view.setTexture(doSomeTricks(selectedTextureResId));
        view.invalidate();

        // Cleared first so that recreating the view does not append the font names a second time.
        mListFont.clear();
        String[] array_names = getResources().getStringArray(
                R.array.font_names);
        for (String s : array_names)
            mListFont.add(s);


        // Default brush: a dash with stroke width and radius 15 in the colour saved by
        // PreferenceUtil, and the alpha taken from that colour's top byte, e.g. 0x80FF0000 gives
        // alpha 128.
        DashBrush circleEffectClass = new DashBrush();
        circleEffectClass.setColor(PreferenceUtil.getColor(this.getContext()));
        circleEffectClass.setStrokeWidth(15f);
        circleEffectClass.setRadius(15f);
        circleEffectClass.setBrushType(BrushPreset.ID_DASH);
        circleEffectClass.setAlpha(Color.alpha(PreferenceUtil.getColor(this.getContext())));

        this.view.setDrawingObject(circleEffectClass);
        this.view.invalidate();

        pd = new ProgressDialog(this.getContext());
        pd.setTitle(getString(R.string.please_wait));
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.creating_collage));

        return contentView;
    }

    /**
     * Toggles the bottom tool bar, sliding it down with top_to_bottom_anim when it is shown and up
     * with bottom_to_up_anim when it is hidden.
     */
    public void onClickShowToolsDialog(View view) {
        if (mLayoutTools.isShown()) {
            mLayoutTools.setVisibility(View.GONE);
            mLayoutTools.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.top_to_bottom_anim));
        } else {
            mLayoutTools.setVisibility(View.VISIBLE);
            mLayoutTools.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_to_up_anim));
        }
    }

    /**
     * Picks a uniform index in [0, length), e.g. a 12-entry array gives 0..11; an empty array
     * makes Random.nextInt throw IllegalArgumentException.
     */
    public static int getRandom(int[] array) {
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }

    /**
     * Returns the size of the screen, falling back to the deprecated getters on older devices.
     *
     * @param display
     * @return screen Size
     */
    @Deprecated
    @SuppressLint("NewApi")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            // Display.getSize exists only from API 13; on older runtimes the call throws
            // NoSuchMethodError and the deprecated width and height getters are used instead.
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    private void saveOutput(final Bitmap display) throws FileNotFoundException {
        // Returns at once and the save runs on a background thread. The task recycles the bitmap
        // it ends up holding in onPostExecute, so callers must not draw with it after handing it
        // over.
        new SaveOutputAsynchTask(display).execute();
    }

    /**
     * Runs on AsyncTask's standard threads: the dialog opens on the UI thread, cropping and
     * writing happen in doInBackground, and the toast and recycle happen back on the UI thread.
     */
    public class SaveOutputAsynchTask extends AsyncTask<Void, Void, Void> {

        Bitmap display;
        boolean isSaved = false;

        public SaveOutputAsynchTask(Bitmap bitmpap) {
            this.display = bitmpap;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A bitmap that is already recycled is skipped, so isSaved stays false and the failure
            // toast is shown.
            if (!display.isRecycled()) {
                display = cropTransparentArea(display);
                try {
                    File file = saveFile(display);
                    // saveFile returns null when compression fails, the bitmap was recycled or an
                    // IOException occurs, so a non-null file means the PNG was written.
                    if (file != null)
                        isSaved = true;
                } catch (
                        FileNotFoundException e

                        ) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            mProgressDialog.dismiss();
            if (isSaved) {
                Toast.makeText(getContext(), getString(R.string.msg_collage_saved), Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(getContext(), getString(R.string.msg_unable_save_collage), Toast.LENGTH_LONG).show();
            }

            // Recycling happens after the toast; `display` holds the cropped bitmap at this point,
            // and it becomes unusable after this.
            if (display != null) {
                display.recycle();
                display = null;
            }

            super.onPostExecute(result);
        }


    }


    /**
     * Saves output bitmap.
     *
     * @param display
     * @throws FileNotFoundException
     */
    private File saveFile(final Bitmap display) throws FileNotFoundException {

        // The path is the external storage root, then the image_path string, then a 14-digit
        // yyyyMMddHHmmss name plus ".png". Two saves within the same second produce the same name,
        // and FileOutputStream truncates the earlier file.
        String filePath = Environment.getExternalStorageDirectory().toString()
                + getString(R.string.image_path) + getCurrentImageName();
        Log.e("lp", "path save" + filePath);
        File file = new File(filePath);
        // Creates the missing parent folders so that opening the FileOutputStream does not fail on
        // a missing directory.
        file.getParentFile().mkdirs();

        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!display.isRecycled()) {
                // PNG is lossless, so Android ignores the quality value of 90; a false return
                // means nothing usable was written, and the method reports null.
                if (!display.compress(Bitmap.CompressFormat.PNG, 90, out))
                    file = null;
                out.flush();
                out.close();
            } else {
                file = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            // The finally block closes the stream on every path, including after an IOException.
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return file;
    }

    public static String getCurrentImageName() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
    }


    /**
     * Two-pass decode that bounds memory. The first pass reads only the image dimensions, the
     * second decodes with a power-of-two sample size matched to the shorter screen side, and the
     * result is then rotated upright from its EXIF tag. It writes the shared `angle` field and
     * resets it to 0 on each call.
     */
    private Bitmap decodeUri(final String selectedImage) throws FileNotFoundException {

        final Display display = ((WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        final int width = display.getWidth();
        final int height = display.getHeight();

        // Decode image size
        File f = new File(selectedImage);

        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeStream allocates no pixels and only fills outWidth and
        // outHeight, which the scale loop below uses.
        o.inJustDecodeBounds = true;
        FileInputStream boundsStream = new FileInputStream(f);
        try {
            BitmapFactory.decodeStream(boundsStream, null, o);
        } finally {
            IoUtil.closeQuitely(boundsStream);
        }

        // The new size we want to scale to
        int REQUIRED_SIZE = 0;
        angle = 0;
        try {

            ExifInterface exif;
            exif = new ExifInterface(selectedImage);

            // EXIF orientation 6, 3 and 8 mean the stored image must be turned 90, 180 or 270
            // degrees. The default 1 and every other value, including the mirrored ones, leave
            // angle at 0, as does an unreadable file caught below.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            if (orientation == 6) {
                angle = 90;
            } else if (orientation == 3) {
                angle = 180;
            } else if (orientation == 8) {
                angle = 270;
            }

            Log.v("KM", "Angle =" + angle);
        } catch (IOException e) {

        }


        // The target is the shorter screen side, e.g. 1080 on a 1080×1920 portrait screen.
        if (width < height) {
            REQUIRED_SIZE = width;

        } else {
            REQUIRED_SIZE = height;
        }

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves while both halved sides still reach the target. A 4000×3000 photo with a target
        // of 1080 gives 2000×1500 and scale 2; the next halving gives 1000, which is below 1080,
        // so the loop stops.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize 2 keeps every second pixel in each direction, so the 4000×3000 example
        // decodes at 2000×1500.
        o2.inSampleSize = scale;

        FileInputStream pixelStream = new FileInputStream(f);
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeStream(pixelStream, null, o2);
        } finally {
            IoUtil.closeQuitely(pixelStream);
        }



        // Rotates with a filtered matrix into a new bitmap, then recycles the unrotated one so
        // only one full copy stays alive.
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
                    .getHeight(), matrix, true);
            bmp.recycle();
            bmp = bmp2;
        }
        return bmp;

    }

    /**
     * Add selected stickers to the canvas and display it on screen.
     *
     * @param fpath
     */
    private void stickerSelect(final String fpath) {
        // A path that does not decode gives null and nothing is added. The sticker is centred by
        // offsetting half the size difference, e.g. a 300-pixel-wide bitmap on a 1080-wide view
        // starts at x = 390.
        Bitmap mStickerBitmap = BitmapFactory.decodeFile(fpath);
        if (mStickerBitmap != null) {
            // init and then loadImages is the same pairing used for every object this fragment
            // adds to the canvas.
            view.init(new ImageObject(mStickerBitmap, getResources()));
            view.loadImages(this.getContext(), true, new int[]{
                    view.getWidth() / 2 - mStickerBitmap.getWidth() / 2,
                    view.getHeight() / 2 - mStickerBitmap.getHeight() / 2});
            view.invalidate();

        }
    }


    /**
     * Request codes for the text screen and the sticker chooser, matched in onActivityResult.
     */
    private final int REQUEST_ADD_TEXT = 1100,
            REQUEST_ADD_STICKER = 1001;


    @Override
    public void onClick(View v) {

        // Each tool button hides the other panels before showing its own, so at most one of the
        // tool bar, freehand bar and texture panel stays open.
        switch (v.getId()) {


            case R.id.imageViewSticker:
                mLayoutTools.setVisibility(View.GONE);
                imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                view.setFreHandDrawMode(false);
                layoutTextures.clearAnimation();
                layoutTextures.setVisibility(View.GONE);

                layouttopBarFreeHand.setVisibility(View.GONE);

                Intent intent = new Intent(getContext(),
                        ScreenIconType.class);
                startActivityForResult(intent, REQUEST_ADD_STICKER);
                break;

            case R.id.imageViewAddText:
                mLayoutTools.setVisibility(View.GONE);
                imageViewShowToolSDialog.setVisibility(View.GONE);
                layouttopBarFreeHand.setVisibility(View.GONE);

                layoutTextures.setVisibility(View.GONE);
                view.setFreHandDrawMode(false);
                imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                view.setFreHandDrawMode(false);
                Intent textintent = new Intent(this.getContext(), ScreenStringDecorate.class);
                // Tells the text screen that no existing list item is being edited and passes it
                // the current texture id.
                textintent.putExtra("IS_LIST_ITEM_SELECTED", false);
                textintent.putExtra("selectedTextureResId", selectedTextureResId);
                this.startActivityForResult(textintent, REQUEST_ADD_TEXT);
                break;

            case R.id.imageViewDrawFreehand:
                mLayoutTools.setVisibility(View.GONE);
                imageViewShowToolSDialog.setVisibility(View.GONE);
                layoutTextures.setVisibility(View.GONE);
                layouttopBarFreeHand.setVisibility(View.VISIBLE);
                layouttopBarFreeHand.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_to_up_anim));
                // Entering freehand turns draw mode on and opens the colour picker immediately.
                view.setFreHandDrawMode(true);
                showColorPickerDialog();

                break;

            case R.id.imageViewTexture:
                mLayoutTools.setVisibility(View.GONE);
                imageViewShowToolSDialog.setVisibility(View.GONE);
                view.setFreHandDrawMode(false);

                layouttopBarFreeHand.setVisibility(View.GONE);

                layoutTextures.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_to_up_anim));
                // Makes every thumbnail visible again; the Done path hides them all through
                // ShowTexturesAnimationListener.
                enableClickListener(containerTextures);
                layoutTextures.setVisibility(View.VISIBLE);
                break;

            case R.id.imageViewOpenImage:
                isCutSelectedImageAllowed = false;
                imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                mLayoutTools.setVisibility(View.GONE);
                Intent intentCollage = new Intent(getContext(),
                        MainScreenTab.class);
                // The title received at start is passed on, together with the isCutSelected flag.
                intentCollage.putExtra("isCutSelected", true);
                intentCollage.putExtra("titleKey", mTitleString);
                startActivityForResult(intentCollage, REQUEST_IMAGE_GALLERY);
                break;

            case R.id.imageViewTextureDone:

                // Animates out only when the panel is visible. The listener hides the thumbnails
                // when the animation starts and the panel itself when it ends.
                if (layoutTextures.isShown()) {
                    Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_to_bottom_anim);
                    mAnimation.setAnimationListener(new ShowTexturesAnimationListener());
                    layoutTextures.startAnimation(mAnimation);
                    imageViewShowToolSDialog.setVisibility(View.VISIBLE);
                    view.setFreHandDrawMode(false);
                }

                break;

            case R.id.imageViewBrushSize:
                showColorPickerDialog();
                break;

            // Undo and redo both switch freehand mode on before acting on the canvas.
            case R.id.imageViewUndoClick:
                view.setFreHandDrawMode(true);
                view.onClickUndo();
                break;
            case R.id.imageViewRedoClick:
                view.setFreHandDrawMode(true);
                view.onClickRedo();
                break;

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

    /**
     * The photo picked in the chooser joins the collage; a text art comes back as an image file, and
     * stickers as a list of image URIs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored. A gallery result carries a file
        // path for decodeUri, and a text result carries an image file path.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_IMAGE_GALLERY) {
                addImageToBlock(data.getStringExtra("path"));
            } else if (requestCode == REQUEST_ADD_TEXT) {
                stickerSelect(data.getStringExtra("textimgurl"));
            } else if (requestCode == REQUEST_ADD_STICKER && data.getStringArrayListExtra("StickerpathList") != null) {
                // The chooser hands back image URIs, each centred on the canvas.
                for (String uri : data.getStringArrayListExtra("StickerpathList")) {
                    // loadImageSync blocks until each URI is loaded, so the loop handles the
                    // stickers one after another; a URI that fails to load is skipped, and the
                    // view is redrawn once at the end.
                    Bitmap mStickerBitmap = ImageLoader.getInstance().loadImageSync(uri);
                    if (mStickerBitmap != null) {
                        view.init(new ImageObject(mStickerBitmap, getResources()));
                        view.loadImages(this.getContext(), true, new int[]{
                                view.getWidth() / 2 - mStickerBitmap.getWidth() / 2,
                                view.getHeight() / 2 - mStickerBitmap.getHeight() / 2});
                    }
                }
                view.invalidate();
            }
        }
    }

    public void onClickCloseHint(View view) {
        // INVISIBLE hides the hint panel but keeps its space in the layout.
        relativeLayoutActivityStickerInfo.setVisibility(View.INVISIBLE);
    }


    /**
     * Displays the colour picker dialog.
     */
    public void showColorPickerDialog() {
        // A new picker is built on each call with the stored colour and the current `bean`, which
        // is null if no brush has been selected yet. When its view is visible it is detached,
        // otherwise it is shown inside colorRelative.
        colorDialog = new ColorPicker(getContext(), PreferenceUtil.getColor(this.getContext()), true, new ColorPickerListener(), PhotoEditorFreeCollectionContainerFragment.this, bean);

        if (colorDialog.isViewVisible()) {
            item.removeView(mView);
            colorDialog.setViewInvisible();
        } else {
            mView = colorDialog.show();
            // `item` is first assigned here; onBackPressed and ColorPickerListener use it, so they
            // depend on the picker having been opened once.
            item = (RelativeLayout) contentView.findViewById(R.id.colorRelative);
            item.addView(mView);
            colorDialog.setViewVisible();
            item.setClickable(true);
        }
    }

    /**
     * Listens for changes in colour picker dialog colour selection.
     *
     */
    class ColorPickerListener implements ColorPicker.OnAmbilWarnaListener {

        @Override
        public void onOk(ColorPicker dialog, int color) { // color is the color selected by the user.
            // Stores the chosen colour through PreferenceUtil, where showColorPickerDialog and the
            // default brush read it back, and makes the picker's container non-clickable again.
            PreferenceUtil.setColor(PhotoEditorFreeCollectionContainerFragment.this.getContext(), color);
            item.setClickable(false);
        }

        @Override
        public void onCancel(ColorPicker dialog) {

            item.setClickable(false);
        }
    }

    /**
     * Converts a colour to its hex string.
     */
    private String colorToHexString(int color) {
        // %08X prints all 32 ARGB bits as unsigned hex, e.g. Color.WHITE (-1) gives "#FFFFFFFF"
        // and opaque red gives "#FFFF0000".
        return String.format("#%08X", color);
    }

    /**
     * Renders the canvas objects into a mutable copy of the texture, or into a blank screen-sized
     * bitmap, by mapping each object's view bounds to bitmap pixels. Images and image objects are
     * drawn in list order, and text objects are drawn afterwards so they sit on top.
     */
    public Bitmap getStickers() {
        Bitmap bmpTexture;
        if (view.getTexture() != null)
            bmpTexture = view.getTexture().copy(Bitmap.Config.ARGB_8888, true);
        else
            bmpTexture = Bitmap.createBitmap(point.x, point.y,
                    Bitmap.Config.ARGB_8888);

        ArrayList<Object> stickers = view.getImages();
        ArrayList<Object> texts = new ArrayList<Object>();

        for (int i = 0; i < stickers.size(); i++) {
            Object tempImage = stickers.get(i);
            if (tempImage instanceof Image) {
            } else if (tempImage instanceof TextObject) {
                texts.add(tempImage);
            } else if (tempImage instanceof ImageObject) {
            }
        }

        Canvas canvas = new Canvas(bmpTexture);

        float actualWidth = point.x;
        float actualHieght = point.y;

        int originalHeight = bmpTexture.getHeight();
        int originalWidth = bmpTexture.getWidth();
        // The inner view area excludes the gaps on both sides. With a 1080×1920 texture on a
        // 1080×1920 screen and a top gap of 100, heightResult is 1720 and heightScale is about
        // 1.116.
        int heightResult = (int) (actualHieght - (view.gapRect.top * 2));
        int widthResult = (int) (actualWidth - (view.gapRect.left * 2));

        float heightScale = ((float) originalHeight / (float) heightResult) * 1f;
        float widthScale = ((float) originalWidth / (float) widthResult) * 1f;

        Bitmap frame = view.getFrame();
        Rect dstr = new Rect(0, 0, bmpTexture.getWidth(), bmpTexture.getHeight());
        // The frame, when present, is stretched over the whole bitmap first; bg_main is drawn only
        // when there is no texture, and it is also stretched to the full bitmap.
        if (frame != null)
            canvas.drawBitmap(frame, null, dstr, null);

        if (view.getTexture() == null) {
            Bitmap backBitmap = getBitmap(R.drawable.bg_main, false);
            canvas.drawBitmap(backBitmap, null, dstr, null);
        }
        for (Object object : stickers) {
            Bitmap sticker = null;
            float rotation = 0, minX = 0, minY = 0, maxX = 0, maxY = 0;
            Paint paint = null;
            String text = "";
            RectF original = null;
            int borderSize = 0;
            boolean isClippingSet = false;
            boolean isBorder = false;

            if (object instanceof Image) {
                Image mainImage = (Image) object;
                paint = mainImage.getPaint();
                sticker = mainImage.getBitmap();
                isClippingSet = mainImage.isClipping();
                original = mainImage.getOriginalRect();
                rotation = mainImage.getAngle();
                minX = mainImage.getMinX();
                maxX = mainImage.getMaxX();
                maxY = mainImage.getMaxY();
                minY = mainImage.getMinY();
                isBorder = mainImage.isBorder();
                borderSize = mainImage.borderSize;
            }
            // Text objects are left for the second loop. Objects that are neither Image nor
            // ImageObject keep zero bounds and a null bitmap.
            if (!(object instanceof TextObject)) {
                if (object instanceof ImageObject) {
                    ImageObject mainImage = (ImageObject) object;
                    paint = mainImage.getPaint();
                    sticker = mainImage.getBitmap();
                    rotation = mainImage.getAngle();
                    minX = mainImage.getMinX();
                    maxX = mainImage.getMaxX();
                    maxY = mainImage.getMaxY();
                    minY = mainImage.getMinY();
                    isBorder = mainImage.isBorder();
                }
                // Minimum edges subtract the left or top gap and maximum edges the right or bottom
                // gap; the results are then scaled to bitmap pixels.
                float scaledImageOffsetXMin = minX - view.gapRect.left;
                float scaledImageOffsetXMax = maxX - view.gapRect.right;
                float scaledImageOffsetYMin = minY - view.gapRect.top;
                float scaledImageOffsetYMax = maxY - view.gapRect.bottom;

                float originalImageOffsetXMin = (scaledImageOffsetXMin * widthScale);
                float originalImageOffsetXMax = (scaledImageOffsetXMax * widthScale);
                float originalImageOffsetYMin = (scaledImageOffsetYMin * heightScale);
                float originalImageOffsetYMax = (scaledImageOffsetYMax * heightScale);

                RectF c = new RectF(originalImageOffsetXMin, originalImageOffsetYMin, originalImageOffsetXMax, originalImageOffsetYMax);
                canvas.save();
                float x = (originalImageOffsetXMax + originalImageOffsetXMin) / 2; // x co-ordinate
                float y = (originalImageOffsetYMax + originalImageOffsetYMin) / 2; // y co-ordinate
                // Only Image objects can set clipping, and then drawing is limited to their
                // original rectangle.
                if (isClippingSet)
                    canvas.clipRect(original);
                // Rotates about the object's centre by moving there, turning, and moving back. The
                // stored angle is in radians, e.g. π/2 becomes 90 degrees.
                canvas.translate(x, y);
                canvas.rotate((rotation * 180) / (float) Math.PI);
                canvas.translate(-x, -y);

                // The border is a white rectangle borderSize pixels larger on every side, drawn
                // before the bitmap so it shows as a frame. It uses the object's own Paint, which
                // then also draws the bitmap.
                if (isBorder) {
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(new Rect((int) c.left - borderSize, (int) c.top - borderSize, (int) c.right + borderSize, (int) c.bottom + borderSize), paint);
                }
                if (sticker != null) {
                    canvas.drawBitmap(sticker, null, c, paint);

                } else {
                    canvas.drawText(text, originalImageOffsetXMin, originalImageOffsetYMin, paint);
                }
                canvas.restore();

            }

        }

        // Text is placed with its baseline on the bottom edge of the mapped bounds, at one third
        // of the on-screen paint size, with a black shadow of radius 2 offset 1 pixel down.
        for (Object object : texts) {
            float rotation = 0, minX = 0, minY = 0, maxX = 0, maxY = 0;
            String text = "";
            TextObject mainImage = null;

            if (object instanceof TextObject) {
                mainImage = (TextObject) object;
                rotation = mainImage.getAngle();
                minX = mainImage.getMinX();
                maxX = mainImage.getMaxX();
                maxY = mainImage.getMaxY();
                minY = mainImage.getMinY();
                text = mainImage.text;
            }


            float scaledImageOffsetXMin = minX - view.gapRect.left;
            float scaledImageOffsetXMax = maxX - view.gapRect.right;
            float scaledImageOffsetYMin = minY - view.gapRect.top;
            float scaledImageOffsetYMax = maxY - view.gapRect.bottom;

            float originalImageOffsetXMin = (scaledImageOffsetXMin * widthScale);
            float originalImageOffsetXMax = (scaledImageOffsetXMax * widthScale);
            float originalImageOffsetYMin = (scaledImageOffsetYMin * heightScale);
            float originalImageOffsetYMax = (scaledImageOffsetYMax * heightScale);
            canvas.save();
            float x = (originalImageOffsetXMax + originalImageOffsetXMin) / 2; // x co-ordinate
            float y = (originalImageOffsetYMax + originalImageOffsetYMin) / 2; // y co-ordinate

            canvas.translate(x, y);
            canvas.rotate((rotation * 180) / (float) Math.PI);
            canvas.translate(-x, -y);

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(mainImage.color);
            textPaint.setTypeface(FontUtils.getTypeface(getContext(), mainImage.getFont()));
            textPaint.setTextSize(mainImage.getPaint().getTextSize() / 3);
            textPaint.setShadowLayer(2, 0, 1, Color.BLACK);
            canvas.drawText(text, originalImageOffsetXMin, originalImageOffsetYMax, textPaint);

            canvas.restore();


        }

        return bmpTexture;
    }

    public Bitmap getFinalBitmap() {
        // Snapshots mainLayout at its current size; before layout the size is 0 and
        // Bitmap.createBitmap throws IllegalArgumentException.
        Bitmap finalbitmap = Bitmap.createBitmap(mainLayout.getWidth(),
                mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mainLayout.draw(new Canvas(finalbitmap));
        return finalbitmap;
    }

    /**
     * Removes unused transparent spaces from the final bitmap
     */
    private Bitmap cropTransparentArea(Bitmap bmp) {

        // Scans every pixel for the bounding box of pixels not exactly 0. In a 100×100 bitmap with
        // content spanning x 10..89 and y 20..79, it returns an 80×60 crop at (10, 20).
        int x = 0, widthResult = 0, y = 0, heightResult = 0;
        int transparent = Color.TRANSPARENT;

        int actualWidth = bmp.getWidth();
        int actualHieght = bmp.getHeight();

        int startWidth = actualWidth;
        int endWidth = 0;

        int startHeight = actualHieght;
        int endHeight = 0;

        for (x = 0; x < bmp.getWidth(); x++) {
            for (y = 0; y < bmp.getHeight(); y++) {
                if (bmp.getPixel(x, y) != transparent) {
                    if (startHeight > y) {
                        startHeight = y;
                    }
                    if (endHeight < y) {
                        endHeight = y;
                    }
                    if (startWidth > x) {
                        startWidth = x;
                    }
                    if (endWidth < x) {
                        endWidth = x;
                    }
                }
            }
        }
        widthResult = endWidth - startWidth + 1;
        heightResult = endHeight - startHeight + 1;

        // A fully transparent bitmap leaves start at the full size and end at 0, e.g. a width of
        // 100 gives 0 - 100 + 1 = -99, so the original bitmap is returned uncropped.
        if (widthResult > 0 && heightResult > 0) {
            bmp = Bitmap.createBitmap(bmp, startWidth, startHeight, widthResult,
                    heightResult);
        }
        return bmp;

    }

    /*******************
     * Adding categories
     **************************/

    private void addCategories() {

        RelativeLayout category = null;
        LayoutInflater inflater = (LayoutInflater) this.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each thumbnail gets the id i + 1000 so TextureClickListener can recover its index, e.g.
        // id 1002 maps back to textures_resources[2].
        for (int i = 0; i < Constant.textures_resources.length; i++) {

            category = (RelativeLayout) inflater.inflate(
                    R.layout.random_collage_menu, null);
            category.setId(i + 1000);
            category.setOnClickListener(new TextureClickListener());
            ImageView imageViewCategoryIcon = (ImageView) category
                    .findViewById(R.id.imageViewCategoryIcon);

            imageViewCategoryIcon.setImageResource(Constant.textures_resources[i]);
            containerTextures.addView(category);

        }
    }

    /******************* Category Listener ********************/
    class TextureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Assumes the clicked view came from addCategories; any other id would index outside
            // textures_resources.
            int mSelectedTextureId = Constant.textures_resources[v.getId() - 1000];
            selectedTextureResId = mSelectedTextureId;
            view.setTexture(doSomeTricks(mSelectedTextureId));
            view.invalidate();
        }

    }


    /********************** UPDATE TEXT *****************/
    private void upDateTextObjectProperty(String newFontStyle, int newColor) {

        // Rebuilds the newest canvas object with a new font or colour when that object is a
        // TextObject; otherwise it changes nothing. A null font keeps the old font and a colour of
        // 0 keeps the old colour, so 0 itself can never be applied.
        Random gen = new Random();
        int minX = (int) (point.x * 0.25);
        int minY = (int) (point.y * 0.25);

        int maxX = point.x, maxY = point.y;

        // Picks a random x from 25% of the width up to 100 pixels short of it, e.g. a width of
        // 1080 gives minX 270 and nextInt(710), so x is 270..979.
        int x = minX + gen.nextInt(maxX - minX - 100);
        int y = minY + gen.nextInt(maxY - minY - 100);
        Resources res = getResources();

        if (view.getImages().size() > 0) {
            Object tempTextObject = view.getImages().get(view.getImages().size() - 1);

            if (tempTextObject instanceof TextObject) {
                if (newColor == 0)
                    newColor = ((TextObject) tempTextObject).getColor();
                String s = newFontStyle == null ? ((TextObject) tempTextObject).getFont() : newFontStyle;
                String text = ((TextObject) tempTextObject).getCurrentText();

                String hex = colorToHexString(newColor);
                int size = (int) ((TextObject) tempTextObject).getFontSize();
                Image.PositionAndScale pos = ((TextObject) tempTextObject).getPos();

                // The old object is removed and a new one is added with the same text, size and
                // saved position, so its place in the list becomes the last one.
                view.getImages().remove(tempTextObject);

                TextObject img = new TextObject(text, s, size, newColor, hex, res,
                        getContext());
                img.setSticker(true);
                img.setText(true);
                view.init(img);
                view.loadImages(this.getContext(), new RectF(x, y - 50, x + 100, y));
                // When the old object had a position, it replaces the random rectangle given to
                // loadImages just above.
                if (pos != null) {

                    img.setPos(pos);
                }
                view.invalidate();
            }
        }
    }

    /**
     * Tiles the drawable with REPEAT across a new ARGB bitmap the size of the screen. A resource
     * that is not a BitmapDrawable makes the cast throw ClassCastException.
     */
    protected Bitmap doSomeTricks(final int drawableResourceID) {

        Bitmap fogOfWar;
        Rect mImageBounds = new Rect(0, 0, point.x, point.y);
        BitmapDrawable tile = (BitmapDrawable) getResources().getDrawable(
                drawableResourceID);
        tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        fogOfWar = Bitmap.createBitmap(mImageBounds.width(),
                mImageBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas mFogOfWarCanvas;
        mFogOfWarCanvas = new Canvas(fogOfWar);
        tile.setBounds(mImageBounds);
        tile.draw(mFogOfWarCanvas);
        return fogOfWar;
    }

    private Bitmap getBitmap(final int resourceID, final boolean scaled) {

        Bitmap bitmap = null;
        try {
            // RGB_565 stores no alpha and uses half the memory of ARGB_8888. With inScaled false
            // the resource is not resized for screen density. A decoding exception is logged and
            // null is returned.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            if (scaled)
                options.inScaled = true;
            else
                options.inScaled = false;
            bitmap = BitmapFactory.decodeResource(getResources(), resourceID,
                    options);
        } catch (Exception e) {
            Log.v("KM", "Error Getting Bitmap ", e);
        }
        return bitmap;
    }

    /**
     * Asks to delete the double-tapped object.
     */
    @Override
    public void onDoubleTapListener(Object img, CustomTouch.PointInfo touchPoint) {
        // A tap that hits no object passes null and is ignored.
        if (img != null)
            showDeleteConfirmationDialog(img, touchPoint);
    }

    /**
     * Shows a confirmation dialog before deleting the given object.
     *
     * @param img
     * @param touchPoint
     */
    private void showDeleteConfirmationDialog(final Object img,
                                              final CustomTouch.PointInfo touchPoint) {

        // Uses the custom view_popup layout. Its buttons get their listeners after show, and both
        // buttons dismiss the dialog; only Yes deletes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

        LayoutInflater lay_inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewDialog = lay_inflater.inflate(R.layout.view_popup, null,
                false);
        builder.setView(viewDialog);

        Button btnYesDialog = (Button) viewDialog
                .findViewById(R.id.buttonDialogYes);
        Button btnNoDialog = (Button) viewDialog
                .findViewById(R.id.buttonDialogNo);
        final AlertDialog dialog = builder.create();
        dialog.show();
        btnYesDialog.setOnClickListener(new DeleteClickListener(img, dialog));
        btnNoDialog.setOnClickListener(new DismissClickListener(dialog));
    }

    /**
     * Closes the dialog.
     *
     */
    class DismissClickListener implements View.OnClickListener {

        private final AlertDialog dialog;

        DismissClickListener(final AlertDialog alertDialog) {
            this.dialog = alertDialog;
        }

        @Override
        public void onClick(final View v) {
            dialog.dismiss();
        }

    }

    class DeleteClickListener implements View.OnClickListener {

        private final Object img;
        private final AlertDialog dialog;

        DeleteClickListener(final Object obj, final AlertDialog alertDialog) {
            this.img = obj;
            this.dialog = alertDialog;
        }

        @Override
        public void onClick(final View v) {
            // Removes the object from the canvas before closing the dialog.
            view.delete(img);
            dialog.dismiss();
        }

    }

    @Override
    public void onStickerSelect(final int effectDrawableId) {
        // The same centring as stickerSelect, but the bitmap is decoded from a drawable resource
        // id.
        Bitmap mStickerBitmap = BitmapFactory.decodeResource(getResources(),
                effectDrawableId);
        if (mStickerBitmap != null) {
            view.init(new ImageObject(mStickerBitmap, getResources()));
            view.loadImages(this.getContext(), true, new int[]{
                    view.getWidth() / 2 - mStickerBitmap.getWidth() / 2,
                    view.getHeight() / 2 - mStickerBitmap.getHeight() / 2});
            view.invalidate();
        }
    }

    /**
     * Back closes one layer at a time, topmost first: colour picker, freehand bar, texture panel,
     * then tools bar; with none open it leaves the editor.
     */
    public void onBackPressed() {
        // Freehand mode is switched off first, whichever layer this press closes.
        view.setFreHandDrawMode(false);
        // colorDialog stays null until the picker has been opened once, so that check comes before
        // isViewVisible.
        if (colorDialog != null && colorDialog.isViewVisible()) {
            item.removeView(mView);
            item.setClickable(false);
            colorDialog.setViewInvisible();
        } else if (layouttopBarFreeHand.isShown()) {
            layouttopBarFreeHand.setVisibility(View.GONE);
            layouttopBarFreeHand.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.top_to_bottom_anim));
            imageViewShowToolSDialog.setVisibility(View.VISIBLE);
        } else if (layoutTextures.isShown()) {
            Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_to_bottom_anim);
            // The texture panel is set to GONE only when the slide-out ends, so the animation
            // stays visible; unlike the Done path, its thumbnails are not hidden.
            mAnimation.setAnimationListener(new HideTexturesAnimationListener());
            layoutTextures.startAnimation(mAnimation);
            imageViewShowToolSDialog.setVisibility(View.VISIBLE);
        } else if (mLayoutTools.isShown()) {
            mLayoutTools.setVisibility(View.GONE);

            mLayoutTools.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.top_to_bottom_anim));
            imageViewShowToolSDialog.setVisibility(View.VISIBLE);
        } else {
            getActivity().finish();
        }

    }


    class HideTexturesAnimationListener implements Animation.AnimationListener {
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
    }

    class ShowTexturesAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

            // Hides every thumbnail as the slide-out starts; the texture button shows them again
            // through enableClickListener.
            disableClickListener(containerTextures);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            layoutTextures.setVisibility(View.GONE);
        }

    }

    void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first, since File.delete removes a directory only when it is empty.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Applies the selected brush and remembers its properties for the colour picker.
     ***/
    @Override
    public void onBrushSelected(final Object drawingobj) {
        // A null brush is ignored, and a non-null one must be a Drawing for the cast. Its
        // properties go into a fresh PropertyBean, which the next colour picker receives.
        if (drawingobj != null) {
            view.setDrawingObject(drawingobj);

            mDrawingObject = (Drawing) drawingobj;

            mColor = mDrawingObject.getColor();
            mStrokeWidth = mDrawingObject.getStrokeWidth();
            mRadius = (int) mDrawingObject.getRadius();
            mAlpha = mDrawingObject.getAlpha();
            mBrushStyle = mDrawingObject.getBrushType();

            /** Seting the details in the propertyBean for each of the properties **/
            bean = new PropertyBean();
            bean.setColor(mColor);
            bean.setStokewidth(mStrokeWidth);
            bean.setRadius(mRadius);
            bean.setAlpha(mAlpha);
            bean.setBrushStyle(mBrushStyle);
        }
    }

    /**
     * Hides the view and all of its descendants.
     **/
    private void disableClickListener(View view) {

        // Walks the tree depth-first and sets every descendant, and then the view itself, to GONE.
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();

            for (int k = 0; k < childCount; k++) {
                disableClickListener(((ViewGroup) view).getChildAt(k));
            }

            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the view and all of its descendants.
     **/
    private void enableClickListener(View view) {

        // The mirror of disableClickListener: every descendant, and then the view itself, becomes
        // VISIBLE.
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int k = 0; k < childCount; k++) {
                enableClickListener(((ViewGroup) view).getChildAt(k));
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /***********
     * STICKERS
     *****************/

    public void addTextStickerImage(StickerImageView testSticker) {
        // Removing and re-adding moves the sticker to the last child position, so it is drawn on
        // top of the others; a view that is not yet a child is simply added.
        stickerLayer.removeView(testSticker);
        stickerLayer.addView(testSticker);
    }

    public void removeTextStickerImage(StickerImageView stickerImageView) {
        stickerLayer.removeView(stickerImageView);
    }

    public void resetActiveTextStickerImage() {

        // Clears the active flag on every StickerImageView in the layer and leaves other child
        // views alone.
        if (stickerLayer != null && stickerLayer.getChildCount() != 0) {
            for (int i = 0; i < stickerLayer.getChildCount(); i++) {
                View v = stickerLayer.getChildAt(i);
                if (v instanceof StickerImageView) {
                    StickerImageView stickerImageView = ((StickerImageView) v);
                    stickerImageView.setActive(false);

                }
            }
        }
    }

    ArrayList<String> demo;

    public void addImageToBlock(String str) {

        // BackgroungTask reads this field rather than a parameter, so the single path must be
        // stored before execute is called.
        demo = new ArrayList<String>();
        demo.add(str);
        if (demo != null) {
            BackgroungTask downLoadImages = new BackgroungTask();
            downLoadImages.execute();
        }
    }


    public void setBackgroundRes(int selectedImagePosition) {

        // Same effect as tapping a texture thumbnail, but by array index; an index outside
        // textures_resources throws ArrayIndexOutOfBoundsException.
        int mSelectedTextureId = Constant.textures_resources[selectedImagePosition];
        selectedTextureResId = mSelectedTextureId;
        view.setTexture(doSomeTricks(mSelectedTextureId));
        view.invalidate();
    }


    class BackgroungTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Filled on the background thread and handed to the canvas only in onPostExecute on the UI
         * thread.
         */
        private final ArrayList<Image> loadedImages = new ArrayList<Image>();

        @Override
        protected void onPreExecute() {
            pd.show();
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            Bitmap img;
            if (demo != null) {

                try {

                    img = null;
                    Resources res = getResources();
                    Image mainImage;
                    for (int j = 0; j < demo.size(); j++) {
                        if (j < demo.size()) {
                            img = decodeUri(demo.get(j));
                        }
                        // If decoding throws, the task stops and returns 0, but images decoded
                        // before the failure are still added in onPostExecute.
                        mainImage = new Image(img, res);
                        mainImage.setUrl(demo.get(j));
                        mainImage.setClipping(false);
                        loadedImages.add(mainImage);
                    }
                } catch (Exception e) {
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
            for (Image loaded : loadedImages) {
                view.init(loaded);
                // A null placement is passed, so the view places each loaded image itself.
                view.loadImages(getContext(), null);
            }
            // Result 0 shows a failure toast; any other result redraws the canvas.
            if (result == 0)
                Toast.makeText(getContext(),
                        "Unable to create collage", Toast.LENGTH_SHORT).show();
            else
                view.invalidate();

        }
    }

    public void addStickerImage(StickerImageView stickerImageView) {
        // Deactivates every sticker and then moves this one to the top; it does not mark the new
        // sticker active itself.
        resetActiveTextStickerImage();
        stickerLayer.removeView(stickerImageView);
        stickerLayer.addView(stickerImageView);
    }
}
