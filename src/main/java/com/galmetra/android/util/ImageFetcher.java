package com.galmetra.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册助手: scans the gallery (MediaStore) and groups its images by album (bucket), each image with
 * its thumbnail when the gallery has one.
 */
public class ImageFetcher {
	private static ImageFetcher instance;
	private ContentResolver resolver;
	private List<PageResult> buckets = new ArrayList<PageResult>();
	private boolean scanned = false;

	public static ImageFetcher getInstance() {
		if (instance == null) {
			instance = new ImageFetcher();
		}
		return instance;
	}

	public void init(Context context) {
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	/** refresh scans again; otherwise the first scan's albums are returned. */
	public List<PageResult> getBucketList(boolean refresh) {
		if (refresh || !scanned) {
			buckets = scan();
			scanned = true;
		}
		return buckets;
	}

	private List<PageResult> scan() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		Map<String, PageResult> albums = new LinkedHashMap<String, PageResult>();
		cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.TITLE, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				PageResult album = albums.get(cur.getString(3));
				if (album == null) {
					album = new PageResult();
					album.title = cur.getString(4);
					album.items = new ArrayList<ImageItem>();
					albums.put(cur.getString(3), album);
				}
				ImageItem item = new ImageItem();
				item.imagePath = cur.getString(1);
				item.title = cur.getString(2);
				item.thumbnailPath = thumbnails.get(cur.getString(0));
				album.items.add(item);
				album.count++;
			}
			cur.close();
		}
		return new ArrayList<PageResult>(albums.values());
	}
}
