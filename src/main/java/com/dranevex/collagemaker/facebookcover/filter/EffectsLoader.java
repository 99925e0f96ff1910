/*
 * Renders filtered previews of one source bitmap, given through setBitmap, off the UI thread and
 * shows them in image views. DisplayImage serves a preview from a per-filter cache of weak
 * references. On a miss it pushes a request onto a shared stack and starts the single PhotosLoader
 * thread on first use. That thread pops the newest request, renders it with effectsBitmap and
 * caches the result. It then posts a BitmapDisplayer to the UI thread only if the view still shows
 * that filter. Static helpers decode files and streams at a reduced sample size.
 */
package com.dranevex.collagemaker.facebookcover.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.dranevex.collage.filter.Effects;
import com.dranevex.collagemaker.facebookcover.filter.Constant.FILTERS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Stack;

/**
 * Loads given effects
 */
public class EffectsLoader {
    private static final String TAG = EffectsLoader.class.getSimpleName();

    /**
     * Keyed by filter. Weak references let the collector reclaim previews, so a present key does
     * not promise a usable bitmap. Callers and the loader thread both lock on this map before
     * touching it.
     */
    private HashMap<FILTERS, WeakReference<Bitmap>> cache = new HashMap<>();
    /**
     * Source image that every filter is applied to; while it is null, every render returns null.
     */
    Bitmap mBitmap;
    int retryLimitCounter;
    int retryLimit = 1;
    PhotosQueue photosQueue = new PhotosQueue();
    /**
     * One worker for the whole loader, started lazily by queuePhoto. A Thread cannot be started
     * twice, so once it ends, requests queued later are not rendered by this instance.
     */
    PhotosLoader photoLoaderThread = new PhotosLoader();
    /**
     * Drawable resource shown when a render yields nothing; 0 means no fallback.
     */
    final int stub_id;
    private File cacheDir;
    int mImageHeight = 0;
    int mImageWidth = 0;

    public EffectsLoader(Context context, int defaultImageId, int height, int width) {
        mImageHeight = height;
        mImageWidth = width;
        // One step below normal priority, so rendering yields to the UI thread.
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

        // Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "/dexati/filters/cache");
        else
            cacheDir = context.getCacheDir();
        // Created when absent; clearCache later deletes the files directly inside it.
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        stub_id = defaultImageId;

    }

    /**
     * Start calcualting and loading the effects if necessory.
     *
     * @param effect      Constant.FILTERS filter.
     * @param id          Identifier passed along with the request
     * @param activity    Application context
     * @param imageView   ImageView to display image
     * @param mProgressBar Progress bar to display hide
     */
    public void DisplayImage(FILTERS effect, String id, Context activity, ImageView imageView,
                             View mProgressBar) {
        // The reference is read under the cache lock and dereferenced once into cached, so the
        // bitmap cannot disappear between the null check and setImageBitmap.
        WeakReference<Bitmap> ref;
        synchronized (cache) {
            ref = cache.get(effect);
        }
        Bitmap cached = ref != null ? ref.get() : null;
        if (cached == null) {
            if (mProgressBar != null) {
                // A reference that exists but holds no bitmap (collected, or stored after a failed
                // render) hides the progress bar, since its key is present. A filter never seen
                // before shows the bar. Both cases queue the render again.
                if (ref != null) {

                    synchronized (cache) {
                        if (cache.containsKey(effect)) {
                            mProgressBar.setVisibility(View.GONE);
                        } else
                            mProgressBar.setVisibility(View.VISIBLE);
                    }

                } else
                    mProgressBar.setVisibility(View.VISIBLE);

            }
            queuePhoto(effect, id, activity, imageView, mProgressBar);
        } else {
            // Cache hit: the preview is set at once on the calling thread, and nothing is queued.
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
            imageView.setImageBitmap(cached);

        }
    }

    private void queuePhoto(FILTERS effect, String id, Context activity, ImageView imageView,
                            View mProgressBar) {
        // Drop any pending request for the same view before queueing the new one
        photosQueue.Clean(imageView);
        PhotoToLoad p = new PhotoToLoad(effect, id, imageView, mProgressBar);
        // The push and the notify happen under the stack's monitor, the same one the loader waits
        // on, so a push cannot slip between its emptiness check and its wait.
        synchronized (photosQueue.photosToLoad) {
            // Because this is a stack, the most recently queued request is rendered first.
            photosQueue.photosToLoad.push(p);
            photosQueue.photosToLoad.notifyAll();
        }

        // start thread if it's not started yet
        if (photoLoaderThread.getState() == Thread.State.NEW)
            photoLoaderThread.start();
    }

    //Task for the queue
    private class PhotoToLoad {
        public FILTERS effect;
        public ImageView imageView;
        public View mProgressBar;
        public String id;

        public PhotoToLoad(FILTERS effect, String id, ImageView image, View mProgressBar) {
            this.effect = effect;
            this.imageView = image;
            this.id = id;
            this.mProgressBar = mProgressBar;
        }
    }

    /**
     * Pending requests; the stack also serves as the monitor that wakes the loader thread.
     */
    class PhotosQueue {
        private Stack<PhotoToLoad> photosToLoad = new Stack<>();

        public void Clean(ImageView image) {
            // j advances only when nothing was removed, because removal shifts the next entry into
            // index j. For views [A, B, A], cleaning A removes index 0, steps past B, then removes
            // the second A, leaving [B].
            for (int j = 0; j < photosToLoad.size(); ) {
                try {
                    if (photosToLoad.get(j).imageView == image)
                        photosToLoad.remove(j);
                    else
                        ++j;
                } catch (Exception e) {
                    // Any exception ends the scan and leaves the remaining entries in place.
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    class PhotosLoader extends Thread {
        @Override
        public void run() {
            try {
                while (true) {
                    // thread waits until there are some images to load
                    synchronized (photosQueue.photosToLoad) {
                        // Sleeps only while empty; notifyAll in queuePhoto wakes it.
                        if (photosQueue.photosToLoad.size() == 0)
                            photosQueue.photosToLoad.wait();
                    }
                    // Checked again after waking, so a wake-up with nothing to pop just loops
                    // back.
                    if (photosQueue.photosToLoad.size() != 0) {
                        PhotoToLoad photoToLoad;
                        synchronized (photosQueue.photosToLoad) {
                            photoToLoad = photosQueue.photosToLoad.pop();
                        }
                        // Construct the image.
                        Bitmap bmp;
                        try {
                            // Rendering runs outside any lock, so new requests can be queued
                            // meanwhile. An OutOfMemoryError here yields a null result instead of
                            // ending the thread.
                            bmp = effectsBitmap(photoToLoad.effect, photoToLoad.id);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();
                            bmp = null;
                        }
                        synchronized (cache) {
                            // A null result is cached too, so later DisplayImage calls for this
                            // filter hide the progress bar but still queue it again.
                            cache.put(photoToLoad.effect, new WeakReference<>(bmp));
                        }
                        // The result is posted only while the view's tag still equals the rendered
                        // filter, so an older render does not overwrite a newer request. The tag
                        // must be a FILTERS and the view's context an Activity, or these casts
                        // throw.
                        if (((FILTERS) photoToLoad.imageView.getTag()).equals(photoToLoad.effect)) {

                            ((Activity) photoToLoad.imageView.getContext())
                                    .runOnUiThread(new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.mProgressBar));

                        }
                    }

                    // Checked once per pass; interrupted() also clears the flag. An interrupt that
                    // arrives during wait raises InterruptedException instead, which also ends
                    // run.
                    if (Thread.interrupted())
                        return;
                }
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError outside the render step stops the worker for good.
                e.printStackTrace();
                System.gc();
                return;
            } catch (InterruptedException e) {
                // allow thread to exit
            }
        }
    }

    /**
     * The worker stops at its next interrupt check or wait; requests still on the stack are left
     * unrendered.
     */
    public void stopThread() {
        photoLoaderThread.interrupt();
    }

    public interface ImageLoaderListener {
        void onComplete(Bitmap bitmap);

        void onError();
    }

    // Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageView imageView;
        View mProgressBar;

        public BitmapDisplayer(Bitmap bmp, ImageView image, View mProgressBar) {
            bitmap = bmp;
            imageView = image;
            this.mProgressBar = mProgressBar;
        }

        /**
         * Runs on the UI thread. The progress bar is always hidden first. A null bitmap falls back
         * to stub_id when it is nonzero, and otherwise leaves the view's current image.
         */
        public void run() {
            try {
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
                else {
                    if (stub_id != 0)
                        imageView.setImageResource(stub_id);
                }
            } catch (OutOfMemoryError e) {
                // If setting the image runs out of memory, the bitmap is recycled and dropped, and
                // the view keeps what it showed before.
                if (bitmap != null)
                    bitmap.recycle();
                bitmap = null;
                System.gc();
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears cache
     */
    public void clearCache() {
        // Hands the clearing to an AsyncTask so that deleting files stays off the calling thread.
        new clearCache().execute();
    }

    public class clearCache extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // The map is cleared under its lock, then the files directly in cacheDir are deleted.
            // listFiles returns null when the directory is missing, and that case is skipped.
            synchronized (cache) {
                cache.clear();
            }
            File[] files = cacheDir.listFiles();
            if (files != null)
                for (final File f : files) {
                f.delete();
            }

            return null;
        }

    }

    /**
     * Decodes in two passes, first bounds only, then pixels at a reduced sample size. Returns null
     * on any Exception or OutOfMemoryError.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;

        // Decode image size
        try {
            // Load the options for retrieving the dimensions.
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(new FileInputStream(f), null, bmpFactoryOptions);

            int imageWidth = bmpFactoryOptions.outWidth;
            int imageHeight = bmpFactoryOptions.outHeight;

            // Determine how much to scale down the image.
            int scaleFactor = 1;
            // Halves both sides while each half stays at least 72, adding 1 per halving. For
            // example, 1000x800 goes to 500x400, 250x200 and 125x100, giving scaleFactor 4.
            while (imageWidth / 2 >= 72 && imageHeight / 2 >= 72) {
                imageWidth /= 2;
                imageHeight /= 2;
                scaleFactor += 1;
            }

            // Decode the image file into a Bitmap.
            bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inSampleSize = scaleFactor;
            bmpFactoryOptions.inPurgeable = true;
            bmpFactoryOptions.inInputShareable = true;
            b = BitmapFactory.decodeStream(new FileInputStream(f), null, bmpFactoryOptions);

        } catch (java.lang.OutOfMemoryError e) {
            System.gc();

            return b;
        } catch (Exception e) {

            return b;
        }

        return b;
    }

    /**
     * The method get effect and return bitmap filtered with it
     *
     * @param effect Constant.FILTERS
     * @return Bitmap
     */
    public Bitmap effectsBitmap(FILTERS effect, String id) {
        Bitmap enHanceImage = null;

        if (mBitmap != null) {
            try {

                if (effect == FILTERS.Original) {
                    // Original returns mBitmap itself, not a copy, so this result shares the
                    // source's pixels and lifetime.
                    enHanceImage = mBitmap;
                } else if (effect == FILTERS.Sepia) {
                    enHanceImage = Effects.sepia(mBitmap);
                } else if (effect == FILTERS.Saturate) {
                    enHanceImage = Effects.saturate(mBitmap, -70);
                } else if (effect == FILTERS.Contrast) {
                    enHanceImage = Effects.contrast(mBitmap, 70);
                } else if (effect == FILTERS.Sharpen) {
                    enHanceImage = Effects.sharpenBitmap(mBitmap);
                } else if (effect == FILTERS.Blur) {
                    enHanceImage = Effects.blur(mBitmap, 5);
                } else if (effect == FILTERS.Gama) {
                    enHanceImage = Effects.gamma(mBitmap, 15);
                } else if (effect == FILTERS.Posterize) {
                    enHanceImage = Effects.posterize(mBitmap, 8);
                } else if (effect == FILTERS.Invert) {
                    enHanceImage = Effects.invert(mBitmap);
                } else if (effect == FILTERS.Alpha) {
                    enHanceImage = Effects.alpha(mBitmap, 10);
                } else if (effect == FILTERS.Brighten) {
                    enHanceImage = Effects.brighten(mBitmap, 30);
                } else if (effect == FILTERS.BoostRed) {
                    enHanceImage = Effects.boostRed(mBitmap);
                } else if (effect == FILTERS.Adjust) {
                    enHanceImage = Effects.adjust(mBitmap);
                } else if (effect == FILTERS.Slumber) {
                    enHanceImage = Effects.adjustRGB(mBitmap, 0, 0, -30);
                } else if (effect == FILTERS.Perpeta) {
                    enHanceImage = Effects.adjustRGB(mBitmap, 28, 22, -16);
                } else if (effect == FILTERS.Greenish) {
                    enHanceImage = Effects.adjustRGB(mBitmap, -14, 24, -15);
                } else if (effect == FILTERS.Expose) {
                    enHanceImage = Effects.expose(mBitmap, 10);
                } else if (effect == FILTERS.Lomo) {
                    enHanceImage = Effects.lomo(mBitmap);
                } else if (effect == FILTERS.EarlyBird) {
                    enHanceImage = Effects.earlyBird(mBitmap);
                } else if (effect == FILTERS.EarlyBird2) {
                    enHanceImage = Effects.earlyBirds(mBitmap);
                } else if (effect == FILTERS.Anna1) {
                    enHanceImage = Effects.Anna(mBitmap);
                } else if (effect == FILTERS.Anna2) {
                    enHanceImage = Effects.Anna2(mBitmap);
                } else if (effect == FILTERS.Sepia2) {
                    enHanceImage = Effects.sepia1(mBitmap);
                } else if (effect == FILTERS.Bluegreen) {
                    enHanceImage = Effects.BlueGreen(mBitmap);
                } else if (effect == FILTERS.Pop1) {
                    enHanceImage = Effects.Pop1(mBitmap);
                } else if (effect == FILTERS.Pop2) {
                    enHanceImage = Effects.Pop2(mBitmap);
                } else if (effect == FILTERS.RedScale) {
                    enHanceImage = Effects.RedScale(mBitmap);
                } else if (effect == FILTERS.Gray) {
                    enHanceImage = Effects.grey(mBitmap);
                } else if (effect == FILTERS.Toster) {
                    enHanceImage = Effects.toaster(mBitmap);
                } else if (effect == FILTERS.DXeffect1) {
                    enHanceImage = Effects.combineEffect1(mBitmap);
                } else if (effect == FILTERS.DXeffect2) {
                    enHanceImage = Effects.combineEffect2(mBitmap);
                } else if (effect == FILTERS.DXeffect3) {
                    enHanceImage = Effects.combineEffect3(mBitmap);
                } else if (effect == FILTERS.DXeffect4) {
                    enHanceImage = Effects.combineEffect4(mBitmap);
                } else if (effect == FILTERS.DXeffect5) {
                    enHanceImage = Effects.combineEffect5(mBitmap);
                } else if (effect == FILTERS.DXeffect6) {
                    enHanceImage = Effects.combineEffect6(mBitmap);
                } else if (effect == FILTERS.DXeffect7) {
                    enHanceImage = Effects.combineEffect7(mBitmap);
                } else if (effect == FILTERS.DXeffect8) {
                    enHanceImage = Effects.combineEffect8(mBitmap);
                } else if (effect == FILTERS.DXeffect9) {
                    enHanceImage = Effects.combineEffect9(mBitmap);
                } else if (effect == FILTERS.DXeffect10) {
                    enHanceImage = Effects.combineEffect10(mBitmap);
                } else if (effect == FILTERS.DXeffect11) {
                    enHanceImage = Effects.combineEffect11(mBitmap);
                } else if (effect == FILTERS.DXeffect12) {
                    enHanceImage = Effects.combineEffect12(mBitmap);
                } else if (effect == FILTERS.DXeffect13) {
                    enHanceImage = Effects.combineEffect13(mBitmap);
                } else if (effect == FILTERS.DXeffect14) {
                    enHanceImage = Effects.combineEffect14(mBitmap);
                } else if (effect == FILTERS.DXeffect15) {
                    enHanceImage = Effects.combineEffect15(mBitmap);
                } else if (effect == FILTERS.DXeffect16) {
                    enHanceImage = Effects.combineEffect16(mBitmap);
                } else if (effect == FILTERS.DXeffect17) {
                    enHanceImage = Effects.combineEffect17(mBitmap);
                } else if (effect == FILTERS.DXeffect18) {
                    enHanceImage = Effects.combineEffect18(mBitmap);
                } else if (effect == FILTERS.DXeffect19) {
                    enHanceImage = Effects.combineEffect19(mBitmap);
                } else if (effect == FILTERS.DXeffect20) {
                    enHanceImage = Effects.combineEffect20(mBitmap);
                } else if (effect == FILTERS.DXeffect21) {
                    enHanceImage = Effects.combineEffect21(mBitmap);
                } else if (effect == FILTERS.DXeffect22) {
                    enHanceImage = Effects.combineEffect22(mBitmap);
                } else if (effect == FILTERS.DXeffect23) {
                    enHanceImage = Effects.combineEffect23(mBitmap);
                } else if (effect == FILTERS.DXeffect24) {
                    enHanceImage = Effects.combineEffect24(mBitmap);
                } else if (effect == FILTERS.DXeffect25) {
                    enHanceImage = Effects.combineEffect25(mBitmap);
                } else if (effect == FILTERS.DXeffect26) {
                    enHanceImage = Effects.combineEffect26(mBitmap);
                } else if (effect == FILTERS.DXeffect27) {
                    enHanceImage = Effects.combineEffect27(mBitmap);
                } else if (effect == FILTERS.DXeffect28) {
                    // From DXeffect28 on, the filters map to the PS routines offset by 27:
                    // DXeffect28 gives PS1, through DXeffect39, which gives PS12.
                    enHanceImage = Effects.combineEffectPS1(mBitmap);
                } else if (effect == FILTERS.DXeffect29) {
                    enHanceImage = Effects.combineEffectPS2(mBitmap);
                } else if (effect == FILTERS.DXeffect30) {
                    enHanceImage = Effects.combineEffectPS3(mBitmap);
                } else if (effect == FILTERS.DXeffect31) {
                    enHanceImage = Effects.combineEffectPS4(mBitmap);
                } else if (effect == FILTERS.DXeffect32) {
                    enHanceImage = Effects.combineEffectPS5(mBitmap);
                } else if (effect == FILTERS.DXeffect33) {
                    enHanceImage = Effects.combineEffectPS6(mBitmap);
                } else if (effect == FILTERS.DXeffect34) {
                    enHanceImage = Effects.combineEffectPS7(mBitmap);
                } else if (effect == FILTERS.DXeffect35) {
                    enHanceImage = Effects.combineEffectPS8(mBitmap);
                } else if (effect == FILTERS.DXeffect36) {
                    enHanceImage = Effects.combineEffectPS9(mBitmap);
                } else if (effect == FILTERS.DXeffect37) {
                    enHanceImage = Effects.combineEffectPS10(mBitmap);
                } else if (effect == FILTERS.DXeffect38) {
                    enHanceImage = Effects.combineEffectPS11(mBitmap);
                } else if (effect == FILTERS.DXeffect39) {
                    enHanceImage = Effects.combineEffectPS12(mBitmap);
                }

            } catch (Exception e) {

                e.printStackTrace();
                enHanceImage = null;
                return enHanceImage;
            }
        }

        return enHanceImage;
    }

    /**
     * Bounds pass, then a sample size from calculateInSampleSize, then the full decode. The file
     * is reopened because the first stream has been consumed. IOExceptions are printed and leave
     * the result null.
     */
    public static Bitmap decodeSampledBitmapFromStream(File f, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inTempStorage = new byte[16 * 1024];

        // Must be reset, or the second pass would again fill in bounds only and return no bitmap.
        options.inJustDecodeBounds = false;
        try {
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The stream is read fully into memory once, because a plain InputStream cannot be rewound for
     * the second pass; both passes decode the same byte array. If reading fails, data stays null
     * and the second decode throws NullPointerException, which is caught, so null is returned.
     */
    public static Bitmap decodeSampledBitmapFromStream(InputStream is, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap bitmap = null;
        byte[] data = null;
        try {
            data = readStream(is);
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inTempStorage = new byte[16 * 1024];
        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {

            e.printStackTrace();

        }

        return bitmap;
    }

    /**
     * Copies in 16 KB chunks until read returns -1. The stream is not closed here, so the caller
     * keeps ownership of it.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = is.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Returns 1 unless either side exceeds its request; otherwise it rounds the shorter side's
     * ratio to its requested size. For example, 3000x2000 for 600x400 gives round(2000/400) = 5,
     * and 1000x2000 for 300x300 gives round(1000/300) = 3. A ratio below 1.5 still rounds to 1.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options,
                                            final int requestedWidth, final int requestedHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        if (height > requestedHeight || width > requestedWidth) {

            // Scale by the ratio of the shorter side to its requested size
            if (width > height) {
                sampleSize = Math.round((float) height / (float) requestedHeight);
            } else {
                sampleSize = Math.round((float) width / (float) requestedWidth);
            }

        }
        return sampleSize;
    }

    /**
     * Affects only renders that start after this call. Previews already cached from the old source
     * are still served until clearCache runs or they are collected.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * Recycles and clears the source, so renders return null until setBitmap supplies a new one.
     */
    public void onDestroy() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

}
