package com.w3i.gamesplatformsdk.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.w3i.gamesplatformsdk.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loads friends' profile pictures in the background and keeps them by friend id. Used on the UI
 * thread only; each load runs on its own thread and hands its picture back to the UI thread.
 */
public class FacebookGetProfilePicture {

	private final Map<String, Bitmap> pictures = new HashMap<String, Bitmap>();
	/** Ids whose load was started; a failed load is not tried again. */
	private final Set<String> started = new HashSet<String>();
	private final Handler uiThread = new Handler(Looper.getMainLooper());
	private BaseAdapter listener;

	/** The adapter told to redraw when a picture has arrived. */
	public void setListener(BaseAdapter adapter) {
		listener = adapter;
	}

	/**
	 * @return the friend's picture, or null while it loads (or when it could not be loaded)
	 */
	public Bitmap getImage(final String id, final String url) {
		Bitmap picture = pictures.get(id);
		if (picture == null && started.add(id)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap loaded = load(url);
					if (loaded != null) {
						uiThread.post(new Runnable() {
							@Override
							public void run() {
								pictures.put(id, loaded);
								if (listener != null)
									listener.notifyDataSetChanged();
							}
						});
					}
				}
			}, "profile picture").start();
		}
		return picture;
	}

	private static Bitmap load(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.w("Profile picture not loaded from " + url + ": " + e);
			return null;
		}
	}
}
