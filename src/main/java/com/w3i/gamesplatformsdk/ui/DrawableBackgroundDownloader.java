package com.w3i.gamesplatformsdk.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.w3i.gamesplatformsdk.Log;
import com.w3i.gamesplatformsdk.Utils;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures from their URLs in the background into image views, which show a placeholder
 * meanwhile and keep it when there is no URL or the load fails.
 */
public class DrawableBackgroundDownloader {

	public void loadDrawable(String url, ImageView imageView, Drawable placeholder) {
		loadDrawable(url, imageView, placeholder, null);
	}

	/**
	 * Like {@link #loadDrawable(String, ImageView, Drawable)}, and shows the progress parent (when
	 * not null) while the picture loads, then hides it.
	 */
	public void loadDrawable(final String url, final ImageView imageView, Drawable placeholder, final LinearLayout progressParent) {
		imageView.setImageDrawable(placeholder);
		if (Utils.isEmpty(url)) {
			if (progressParent != null) {
				progressParent.setVisibility(View.GONE);
			}
			return;
		}
		if (progressParent != null) {
			progressParent.setVisibility(View.VISIBLE);
		}
		// Off the serial executor, so pictures don't wait behind the SDK's requests.
		new AsyncTask<Void, Void, Drawable>() {
			@Override
			protected Drawable doInBackground(Void... params) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						return Drawable.createFromStream(in, url);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.w("Image not loaded: " + url + " " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Drawable drawable) {
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
				}
				if (progressParent != null) {
					progressParent.setVisibility(View.GONE);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
