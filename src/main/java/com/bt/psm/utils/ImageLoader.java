package com.bt.psm.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Volley image loader: fetches image URLs on its own request queue (off the main thread),
 * keeps the decoded bitmaps in a memory cache shared by all loaders, and shows them in
 * ImageViews. Until an image arrives, or when it fails, the view shows one of the placeholder
 * drawables given to the constructor (picked by index, 0 when none is given). Must be called
 * on the main thread.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

	private static final int NETWORK_THREADS = 2;
	private static final int FADE_IN_TIME_MS = 250;

	private static BitmapCache bitmapCache;

	private final Resources resources;
	private final ArrayList<Drawable> placeHolderDrawables;
	private final RequestQueue requestQueue;
	private boolean processing = true;
	private int maxImageSize = 0;
	// The request shown in each view, so a recycled view drops the image it asked for before.
	private final WeakHashMap<ImageView, ImageContainer> viewRequests = new WeakHashMap<ImageView, ImageContainer>();

	public ImageLoader(Activity activity, ArrayList<Drawable> placeHolderDrawables) {
		this(newRequestQueue(), activity.getResources(), placeHolderDrawables);
		stopQueueOnDestroy(activity);
	}

	private void stopQueueOnDestroy(final Activity owner) {
		final Application application = owner.getApplication();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity a, Bundle state) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				if (a == owner) {
					requestQueue.stop();
					application.unregisterActivityLifecycleCallbacks(this);
				}
			}
		});
	}

	private ImageLoader(RequestQueue requestQueue, Resources resources,
			ArrayList<Drawable> placeHolderDrawables) {
		super(requestQueue, getBitmapCache());
		this.requestQueue = requestQueue;
		this.resources = resources;
		this.placeHolderDrawables = placeHolderDrawables;
	}

	/**
	 * Images are decoded no larger than size x size pixels (0: full size).
	 */
	public ImageLoader setMaxImageSize(int size) {
		maxImageSize = size;
		return this;
	}

	/**
	 * Pauses fetching (e.g. during a fling); requests wait in the queue.
	 */
	public void stopProcessingQueue() {
		if (processing) {
			requestQueue.stop();
			processing = false;
		}
	}

	/**
	 * Resumes fetching after stopProcessingQueue.
	 */
	public void startProcessingQueue() {
		if (!processing) {
			requestQueue.start();
			processing = true;
		}
	}

	public ImageContainer get(String requestUrl, ImageView imageView) {
		return get(requestUrl, imageView, 0);
	}

	/**
	 * Shows the image at requestUrl in imageView, with placeholder number placeHolderIndex
	 * until it arrives. A null or empty URL shows the placeholder only and returns null.
	 */
	public ImageContainer get(String requestUrl, ImageView imageView, int placeHolderIndex) {
		Drawable placeHolder = placeHolderDrawables.get(placeHolderIndex);

		ImageContainer previous = viewRequests.get(imageView);
		if (previous != null) {
			if (requestUrl != null && requestUrl.equals(previous.getRequestUrl())) {
				// Same image as before: already shown, or still on its way.
				if (previous.getBitmap() != null) {
					imageView.setImageBitmap(previous.getBitmap());
				}
				return previous;
			}
			previous.cancelRequest();
			viewRequests.remove(imageView);
		}

		if (requestUrl == null || requestUrl.trim().length() == 0) {
			imageView.setImageDrawable(placeHolder);
			return null;
		}

		ImageContainer container = get(requestUrl, new ViewImageListener(imageView, placeHolder,
				requestUrl), maxImageSize, maxImageSize);
		viewRequests.put(imageView, container);
		return container;
	}

	/**
	 * Puts a fetched image into its view: a cached one at once, a fetched one with a fade from
	 * the placeholder; the placeholder while waiting or after a failure.
	 */
	private class ViewImageListener implements ImageListener {

		private final ImageView imageView;
		private final Drawable placeHolder;
		private final String requestUrl;

		ViewImageListener(ImageView imageView, Drawable placeHolder, String requestUrl) {
			this.imageView = imageView;
			this.placeHolder = placeHolder;
			this.requestUrl = requestUrl;
		}

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			Bitmap bitmap = response.getBitmap();
			if (bitmap == null) {
				imageView.setImageDrawable(placeHolder);
			} else if (isImmediate) {
				imageView.setImageBitmap(bitmap);
			} else {
				TransitionDrawable fadeIn = new TransitionDrawable(new Drawable[] { placeHolder,
						new BitmapDrawable(resources, bitmap) });
				fadeIn.setCrossFadeEnabled(true);
				imageView.setImageDrawable(fadeIn);
				fadeIn.startTransition(FADE_IN_TIME_MS);
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			imageView.setImageDrawable(placeHolder);
			// Forget the failed request so the next call for this view tries again.
			ImageContainer shown = viewRequests.get(imageView);
			if (shown != null && requestUrl.equals(shown.getRequestUrl())) {
				viewRequests.remove(imageView);
			}
			Logger.w("ImageLoader", "failed: " + requestUrl);
		}
	}

	private static RequestQueue newRequestQueue() {
		RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new ImageStack()),
				NETWORK_THREADS);
		queue.start();
		return queue;
	}

	private static synchronized BitmapCache getBitmapCache() {
		if (bitmapCache == null) {
			// An eighth of the heap, in kilobytes.
			bitmapCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
		}
		return bitmapCache;
	}

	/**
	 * Memory cache of decoded bitmaps, sized in kilobytes.
	 */
	private static class BitmapCache extends LruCache<String, Bitmap> implements ImageCache {

		BitmapCache(int maxSizeKb) {
			super(maxSizeKb);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}

	/**
	 * HTTP stack of the image requests; every image connection is opened here.
	 */
	private static class ImageStack extends HurlStack {

		@Override
		protected HttpURLConnection createConnection(URL url) throws IOException {
			return (HttpURLConnection) new URL(Urls.toServer(url.toString())).openConnection();
		}
	}
}
