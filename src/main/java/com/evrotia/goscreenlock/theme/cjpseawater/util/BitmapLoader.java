/*
 * Process-wide cache of decoded drawable resources keyed by id, guarded by the instance's lock.
 * decodeResource and decodeScaledResource share one map, so the first call for an id decides
 * whether its bitmap is full size or scaled. clear() recycles every cached bitmap, so callers must
 * stop drawing them before calling it.
 */
package com.evrotia.goscreenlock.theme.cjpseawater.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Decodes drawable resources once and hands out the same bitmap for the same id until clear().
 */
public final class BitmapLoader {

	private static BitmapLoader instance;

	private final HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();

	public static synchronized BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	public synchronized Bitmap decodeResource(Resources res, int id) {
		Bitmap bitmap = cache.get(id);
		// A bitmap recycled elsewhere counts as missing and is decoded again; a failed decode is
		// not cached, so the next call tries again.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(res, id);
			if (bitmap != null) {
				cache.put(id, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * The resource scaled to width x height; the size of the first call is kept for that id.
	 */
	public synchronized Bitmap decodeScaledResource(Resources res, int id, int width, int height) {
		Bitmap bitmap = cache.get(id);
		if (bitmap == null || bitmap.isRecycled()) {
			Bitmap source = BitmapFactory.decodeResource(res, id);
			if (source == null) {
				return null;
			}
			// createScaledBitmap can return the source itself when the size already matches, so
			// only a distinct source is recycled.
			bitmap = Bitmap.createScaledBitmap(source, width, height, true);
			if (bitmap != source) {
				source.recycle();
			}
			// Later calls with another size get this bitmap: a first call at 100x50 and then one
			// at 200x100 both return the 100x50 bitmap.
			cache.put(id, bitmap);
		}
		return bitmap;
	}

	public synchronized void clear() {
		for (Bitmap bitmap : cache.values()) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		cache.clear();
	}
}
