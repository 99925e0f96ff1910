/*
 * Builds filtered previews of one source bitmap off the UI thread and shows each in an ImageView.
 * DisplayImage first looks up a per-filter cache of weak references. On a miss, queuePhoto pushes
 * a request onto a shared stack and wakes one background thread. That thread pops the newest
 * request and renders it through effectsBitmap from the bitmap given to setBitmap. It stores the
 * result and posts it to the UI thread only if the view's tag still names that filter. Static
 * helpers decode files or streams at a reduced sample size computed from the image bounds.
 */
package com.dranevex.collage.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.dranevex.drawlib.brushstyles.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Stack;

public class EffectsLoader {

	private static final String TAG = EffectsLoader.class.getSimpleName();
	/**
	 * Keyed by filter alone, not by source bitmap; weak references let the garbage collector
	 * reclaim a preview, which DisplayImage then treats as a miss and renders again.
	 */
	private HashMap<Constant.FILTERS, WeakReference<Bitmap>> cache = new HashMap<Constant.FILTERS, WeakReference<Bitmap>>();
	int retryLimit = 1;
	int retryLimitCounter;
	PhotosQueue photosQueue = new PhotosQueue();
	PhotosLoader photoLoaderThread = new PhotosLoader();
	/**
	 * Drawable resource shown by BitmapDisplayer when rendering yields no bitmap; zero means leave
	 * the view unchanged.
	 */
	final int stub_id;
	private File cacheDir;
	int mImageWidth, mImageHeight;
	Bitmap mBitmap;

	/**
	 * Note the argument order is height before width. The loader thread's priority is lowered here
	 * because it can only be changed cleanly before the thread is started.
	 */
	public EffectsLoader(Context context, int drawableId, int height, int width) {
		mImageWidth = width;
		mImageHeight = height;
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		// Uses a folder on shared external storage when it is mounted, otherwise the app's private
		// cache directory; clearCache deletes the files in whichever was chosen.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(), "/dexati/filters/cache");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		stub_id = drawableId;
	}

	/**
	 * The loader thread casts imageView's tag to Constant.FILTERS and compares it with effect, so
	 * callers must tag the view with the same filter before calling. On a hit the bitmap is set
	 * right away on the calling thread.
	 */
	public void DisplayImage(Constant.FILTERS effect, String surl, Context context, ImageView imageView, View mProgressBar) {
		Bitmap b = null;
		WeakReference<Bitmap> bmpRef;
		synchronized (cache) {
			bmpRef = cache.get(effect);
		}
		if (bmpRef != null)
			b = bmpRef.get();

		if (b == null) {
			if (mProgressBar != null) {
				synchronized (cache) {
					// A key whose reference is present but cleared, or holds a null result, means
					// this filter was already tried once, so the spinner is hidden even though the
					// request is queued again.
					if (bmpRef != null && cache.containsKey(effect))
						mProgressBar.setVisibility(View.GONE);
					else
						mProgressBar.setVisibility(View.VISIBLE);
				}
			}

			queuePhoto(effect, surl, context, imageView, mProgressBar);
		} else {
			if (mProgressBar != null)
				mProgressBar.setVisibility(View.GONE);

			imageView.setImageBitmap(b);
		}
	}

	private void queuePhoto(Constant.FILTERS effect, String surl, Context context, ImageView imageView, View mProgressBar) {
		// Earlier pending requests for the same view are dropped first, so a recycled view only
		// receives its latest filter.
		photosQueue.Clean(imageView);
		PhotoToLoad p = new PhotoToLoad(effect, surl, imageView, mProgressBar);
		synchronized (photosQueue.photosToLoad) {
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}

		// The thread is started on the first request only; any later state, including terminated
		// after stopThread, is not restarted by this check.
		if (photoLoaderThread.getState() == Thread.State.NEW)
			photoLoaderThread.start();
	}

	/**
	 * Two passes over the file: bounds only, then a sampled decode. For example, 400x300 halves to
	 * 200x150 (scale 2), then 100x75 (scale 3); the next halving gives 50, which is below 72, so
	 * inSampleSize is 3. Any exception or out-of-memory error yields null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);
			final int REQUIRED_SIZE = 72;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale++;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			o2.inPurgeable = true;
			o2.inInputShareable = true;

			b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);

		} catch (OutOfMemoryError exception) {
			System.gc();
		} catch (Exception e) {
		}
		return b;
	}

	class PhotosQueue {
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

		// Drops pending requests that target the given view
		public void Clean(ImageView image) {
			int j = 0;
			// The index advances only when nothing was removed, because remove shifts later
			// elements down into slot j.
			while (j < photosToLoad.size()) {
				try {
					if (photosToLoad.get(j).imageView == image) {
						photosToLoad.remove(j);
					} else {
						j++;
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

			}
		}
	}

	class PhotosLoader extends Thread {
		/**
		 * Loops until interrupted: wait while the stack is empty, pop the most recent request,
		 * render it, cache it, then hand it to the UI thread.
		 */
		public void run() {
			try {
				while (true) {

					synchronized (photosQueue.photosToLoad) {
						if (photosQueue.photosToLoad.size() == 0)
							photosQueue.photosToLoad.wait();
					}
					// Checked again after the wait, since a wakeup does not guarantee an element
					// is still there.
					if (photosQueue.photosToLoad.size() != 0) {
						PhotoToLoad photoToLoad;
						synchronized (photosQueue.photosToLoad) {
							photoToLoad = photosQueue.photosToLoad.pop();
						}
						Bitmap b = null;
						try {
							// Runs on this worker thread, so every filter in effectsBitmap
							// executes off the UI thread.
							b = effectsBitmap(photoToLoad.effect, photoToLoad.id);
						} catch (java.lang.OutOfMemoryError e) {
							e.printStackTrace();
							System.gc();
						}
						synchronized (cache) {
							// A null result is also stored, which makes DisplayImage see a present
							// key with an empty reference on the next request.
							cache.put(photoToLoad.effect, new WeakReference<Bitmap>(b));
						}
						Object tag = photoToLoad
								.imageView.getTag();
						// Skips display when the view has since been tagged with another filter,
						// so a late result cannot overwrite a newer one.
						if (((Constant.FILTERS) tag).equals(photoToLoad.effect)) {
							BitmapDisplayer bmpDisplayer = new BitmapDisplayer(b, photoToLoad.imageView, photoToLoad.mProgressBar);
							// The view must belong to an Activity; runOnUiThread is needed because
							// views may only be touched on the UI thread.
							Activity a = (Activity) photoToLoad.imageView.getContext();
							a.runOnUiThread(bmpDisplayer);

						}
					}
					// interrupted() also clears the flag; an interrupt during wait instead throws
					// InterruptedException, which ends the loop through the outer catch.
					if (Thread.interrupted())
						break;
				}
			} catch (java.lang.OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			} catch (InterruptedException e) {
			}
		}
	}

	private class PhotoToLoad {
		public Constant.FILTERS effect;
		public ImageView imageView;
		/**
		 * Carries the string passed as surl, which run forwards to effectsBitmap.
		 */
		public String id;
		public View mProgressBar;

		public PhotoToLoad(Constant.FILTERS e, String id, ImageView i, View mProgressBar) {
			effect = e;
			imageView = i;
			this.id = id;
			this.mProgressBar = mProgressBar;
		}
	}

	public interface ImageLoaderListener {
		void onComplete(Bitmap bitmap);

		void onError();
	}

	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		ImageView imageView;
		View mProgressBar;

		public BitmapDisplayer(Bitmap b, ImageView i, View mProgressBar) {
			bitmap = b;
			imageView = i;
			this.mProgressBar = mProgressBar;
		}

		/**
		 * Runs on the UI thread. It always hides the spinner, then shows the bitmap, the stub
		 * drawable, or nothing.
		 */
		public void run() {
			try {
				if (mProgressBar != null)
					mProgressBar.setVisibility(View.GONE);

				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else if (stub_id != 0)
					imageView.setImageResource(stub_id);
			} catch (OutOfMemoryError e) {
				// On out-of-memory the bitmap is recycled and the reference dropped before asking
				// for a collection.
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

	public void stopThread() {
		// Wakes the loader if it is waiting; otherwise it stops after finishing the current
		// request.
		photoLoaderThread.interrupt();
	}

	/**
	 * Clears cache
	 */
	public void clearCache() {
		new clearCache().execute();
	}

	public class clearCache extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			synchronized (cache) {
				cache.clear();
			}
			File[] files = cacheDir.listFiles();
			if (files != null)
				for (File f : files)
					f.delete();
			return null;
		}

	}

	/**
	 * Applies the filter named by f to mBitmap with fixed per-filter arguments. It returns null
	 * when mBitmap is unset, when f matches no branch, or when a filter throws. Original returns
	 * mBitmap itself, not a copy.
	 */
	public Bitmap effectsBitmap(Constant.FILTERS f, String surl) {
		Bitmap bk = null;
		try {
			if (mBitmap != null) {
				if (f == Constant.FILTERS.Original)
					bk = mBitmap;
				else if (f == Constant.FILTERS.Sepia)
					bk = Effects.sepia(mBitmap);
				else if (f == Constant.FILTERS.Saturate)
					bk = Effects.saturate(mBitmap, -70);
				else if (f == Constant.FILTERS.Contrast)
					bk = Effects.contrast(mBitmap, 70);
				else if (f == Constant.FILTERS.Sharpen)
					bk = Effects.sharpenBitmap(mBitmap);
				else if (f == Constant.FILTERS.Blur)
					bk = Effects.blur(mBitmap, 5);
				else if (f == Constant.FILTERS.Gama)
					bk = Effects.gamma(mBitmap, 15);
				else if (f == Constant.FILTERS.Posterize)
					bk = Effects.posterize(mBitmap, 8);
				else if (f == Constant.FILTERS.Invert)
					bk = Effects.invert(mBitmap);
				else if (f == Constant.FILTERS.Alpha)
					bk = Effects.alpha(mBitmap, 10);
				else if (f == Constant.FILTERS.Brighten)
					bk = Effects.brighten(mBitmap, 30);
				else if (f == Constant.FILTERS.BoostRed) {
					bk = Effects.boostRed(mBitmap);
				} else if (f == Constant.FILTERS.Adjust) {
					bk = Effects.adjust(mBitmap);
				} else if (f == Constant.FILTERS.Slumber) {
					bk = Effects.adjustRGB(mBitmap, 0, 0, -30);
				} else if (f == Constant.FILTERS.Perpeta) {
					bk = Effects.adjustRGB(mBitmap, 28, 22, -16);
				} else if (f == Constant.FILTERS.Greenish) {
					bk = Effects.adjustRGB(mBitmap, -14, 24, -15);
				} else if (f == Constant.FILTERS.Expose) {
					bk = Effects.expose(mBitmap, 10);
				} else if (f == Constant.FILTERS.Lomo) {
					bk = Effects.lomo(mBitmap);
				} else if (f == Constant.FILTERS.EarlyBird) {
					bk = Effects.earlyBird(mBitmap);
				} else if (f == Constant.FILTERS.EarlyBird2) {
					bk = Effects.earlyBirds(mBitmap);
				} else if (f == Constant.FILTERS.Anna1) {
					bk = Effects.Anna(mBitmap);
				} else if (f == Constant.FILTERS.Anna2) {
					bk = Effects.Anna2(mBitmap);
				} else if (f == Constant.FILTERS.Sepia2) {
					bk = Effects.sepia1(mBitmap);
				} else if (f == Constant.FILTERS.Bluegreen) {
					bk = Effects.BlueGreen(mBitmap);
				} else if (f == Constant.FILTERS.Pop1) {
					bk = Effects.Pop1(mBitmap);
				} else if (f == Constant.FILTERS.Pop2) {
					bk = Effects.Pop2(mBitmap);
				} else if (f == Constant.FILTERS.RedScale) {
					bk = Effects.RedScale(mBitmap);
				} else if (f == Constant.FILTERS.Gray) {
					bk = Effects.grey(mBitmap);
				} else if (f == Constant.FILTERS.Toster) {
					bk = Effects.toaster(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect1) {
					bk = Effects.combineEffect1(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect2) {
					bk = Effects.combineEffect2(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect3) {
					bk = Effects.combineEffect3(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect4) {
					bk = Effects.combineEffect4(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect5) {
					bk = Effects.combineEffect5(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect6) {
					bk = Effects.combineEffect6(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect7) {
					bk = Effects.combineEffect7(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect8) {
					bk = Effects.combineEffect8(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect9) {
					bk = Effects.combineEffect9(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect10) {
					bk = Effects.combineEffect10(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect11) {
					bk = Effects.combineEffect11(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect12) {
					bk = Effects.combineEffect12(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect13) {
					bk = Effects.combineEffect13(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect14) {
					bk = Effects.combineEffect14(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect15) {
					bk = Effects.combineEffect15(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect16) {
					bk = Effects.combineEffect16(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect17) {
					bk = Effects.combineEffect17(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect18) {
					bk = Effects.combineEffect18(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect19) {
					bk = Effects.combineEffect19(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect20) {
					bk = Effects.combineEffect20(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect21) {
					bk = Effects.combineEffect21(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect22) {
					bk = Effects.combineEffect22(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect23) {
					bk = Effects.combineEffect23(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect24) {
					bk = Effects.combineEffect24(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect25) {
					bk = Effects.combineEffect25(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect26) {
					bk = Effects.combineEffect26(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect27) {
					bk = Effects.combineEffect27(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect28) {
					bk = Effects.combineEffectPS1(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect29) {
					bk = Effects.combineEffectPS2(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect30) {
					bk = Effects.combineEffectPS3(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect31) {
					bk = Effects.combineEffectPS4(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect32) {
					bk = Effects.combineEffectPS5(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect33) {
					bk = Effects.combineEffectPS6(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect34) {
					bk = Effects.combineEffectPS7(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect35) {
					bk = Effects.combineEffectPS8(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect36) {
					bk = Effects.combineEffectPS9(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect37) {
					bk = Effects.combineEffectPS10(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect38) {
					bk = Effects.combineEffectPS11(mBitmap);
				} else if (f == Constant.FILTERS.DXeffect39) {
					bk = Effects.combineEffectPS12(mBitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bk;
	}

	/**
	 * The file is opened twice because the bounds pass consumes the first stream. Each stream is
	 * closed in finally. A file that cannot be opened for the second pass yields null.
	 */
	public static Bitmap decodeSampledBitmapFromStream(File f, int reqWidth, int reqHeight) {
		Bitmap bm = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuitely(in);
		}

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inTempStorage = new byte[16 * 1024];
		options.inJustDecodeBounds = false;
		in = null;
		try {
			in = new FileInputStream(f);
			bm = BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuitely(in);
		}
		return bm;
	}

	/**
	 * Copies the whole stream into memory in 16 KB chunks. On a read error it returns the bytes
	 * read so far. It leaves the stream open, so the caller owns closing it.
	 */
	private static byte[] readAll(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[16 * 1024];
		try {
			int n;
			while ((n = is.read(chunk)) != -1)
				out.write(chunk, 0, n);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * The stream is read once into memory; both passes decode those bytes.
	 */
	public static Bitmap decodeSampledBitmapFromStream(InputStream is, int reqWidth, int reqHeight) {
		Bitmap bm = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Buffering lets a stream that cannot be rewound feed both passes, at the cost of holding
		// the full compressed image in memory; an empty stream gives a zero-length array and a
		// null result.
		byte[] data = readAll(is);
		try {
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
			bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * Divides the smaller side by its requested size and rounds. For example, 2000x1000 with a
	 * 500x500 request gives round(1000/500)=2, and 1200x400 with 300x300 gives round(1.33)=1. The
	 * larger side may therefore stay above the request; 1 is returned when neither side exceeds
	 * it.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * Source for every filter. Cached previews are keyed only by filter, so previews made from an
	 * earlier bitmap are returned until clearCache empties the map.
	 */
	public void setBitmap(Bitmap b) {
		mBitmap = b;
	}

	/**
	 * After recycling, effectsBitmap returns null for every filter until setBitmap supplies a new
	 * bitmap; a cached Original preview is this same recycled object.
	 */
	public void onDestroy() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

}
