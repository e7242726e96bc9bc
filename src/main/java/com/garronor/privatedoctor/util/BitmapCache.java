package com.garronor.privatedoctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Map;

/**
 * 图片缓存处理类。主要根据sd中图片的全路径作为key。
 */
public class BitmapCache {

	/** 软引用集合 */
	private Hashtable<String, MySoftRef> hashRefs;
	/**
	 * 垃圾Reference的队列（所引用的对象已经被回收，则将该引用存入队列中）
	 */
	private ReferenceQueue<Bitmap> queue;

	/** Suffix that keeps full-size entries apart from the thumbnail entries of the same path. */
	private static final String FULL_SIZE_KEY_SUFFIX = "\u0000full";

	/**
	 * Keys are full file paths. Soft references let the GC reclaim bitmaps under memory pressure,
	 * and the queue reports which entries were cleared.
	 */
	public BitmapCache() {
		hashRefs = new Hashtable<String, BitmapCache.MySoftRef>();
		/** 构造一个空的引用队列 */
		queue = new ReferenceQueue<Bitmap>();
	}

	/**
	 * 添加一个图片引用
	 * 
	 * @param bitmap
	 *            图片
	 * @param _key
	 *            图片的文件名称，作为索引
	 */
	public void addCacheBitmap(Bitmap bitmap, String _key) {
		// Purge cleared entries before each insert so the table does not fill up with dead
		// references.
		cleanCache();// 清除垃圾引用

		MySoftRef ref = new MySoftRef(bitmap, queue, _key);
		// A repeated key replaces the old reference. The old reference still sits in the queue and
		// may later remove the new entry under the same key.
		hashRefs.put(_key, ref);
	}

	/**
	 * 删除一个图片软引用
	 * 
	 * @param _key
	 *            图片文件名全路径
	 */
	public void removeBitmapFromCache(String _key) {
		if (hashRefs.containsKey(_key)) {
			hashRefs.remove(_key);
		}
		hashRefs.remove(_key + FULL_SIZE_KEY_SUFFIX);
	}

	/**
	 * 根据一个路径在，从内存或sd卡中获取一张压缩过的图片
	 * 
	 * @param filePath
	 *            路径
	 * @param sampleSize
	 *            插值压缩 int inSampleSize = 8;
	 * @return
	 */
	public Bitmap getThumbnailFromFile(String filePath, int sampleSize) {
		Bitmap mbmp = null;
		if (hashRefs.containsKey(filePath)) {
			MySoftRef ref = hashRefs.get(filePath);
			/** 从软引用中获得数据 */
			mbmp = ref.get();
		}

		/** 如果没有取到 */
		if (mbmp == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			/** 压缩 */
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;

			mbmp = BitmapFactory.decodeFile(filePath, options);
			if (mbmp != null) {
				addCacheBitmap(mbmp, filePath);
			}
		}
		return mbmp;
	}

	public Bitmap getThumbnailFromFile(File file, int sampleSize) {
		if (file == null) {
			return null;
		}
		return getThumbnailFromFile(file.getAbsolutePath(), sampleSize);
	}

	/**
	 * 从SD卡中获取某一图片
	 * 
	 * @param filePath
	 *            图片的全路径
	 * @return
	 */
	public Bitmap getBitmapFromSd(String filePath) {
		Bitmap bitmap = null;
		String key = filePath + FULL_SIZE_KEY_SUFFIX;
		if (hashRefs.containsKey(key)) {
			MySoftRef ref = hashRefs.get(key);
			/** 从软引用中获得数据 */
			bitmap = ref.get();
		}

		if (bitmap == null) {
			// Decoded at full size. Cached under a separate key so it is not mixed up with the
			// thumbnails of the same path.
			bitmap = BitmapFactory.decodeFile(filePath);

			if (bitmap != null) {
				addCacheBitmap(bitmap, key);
			}
		}
		return bitmap;
	}

	/** 清除没用的引用 */
	private void cleanCache() {
		MySoftRef ref = null;
		while ((ref = (MySoftRef) queue.poll()) != null) {
			// A reference taken from the queue has already been cleared, so get() returns null
			// here and the recycle branch does not run.
			Bitmap bmp = ref.get();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}

			// GC刚对某一对象进行了回收后，将该对象的信息从Hashtable中移除。
			hashRefs.remove(ref._key);
		}
	}

	/**
	 * 清除Cache内的全部内容
	 */
	public void clearCache() {
		/** 清除垃圾引用 */
		cleanCache();

		/** 清除内存 */
		for (Map.Entry<String, MySoftRef> entry : hashRefs.entrySet()) {
			// Bitmaps still alive are recycled explicitly; any caller still holding one must stop
			// drawing it.
			Bitmap bmp = entry.getValue().get();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}

	/** 继承 SoftReference，使得每一个实例都具有可识别性 */
	private class MySoftRef extends SoftReference<Bitmap> {

		/**
		 * 
		 * @param bmp
		 *            软引用所引用的对象
		 * @param queue
		 *            ReferenceQueue
		 * @param _key
		 *            图片的文件全路径地址
		 */
		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> queue, String _key) {
			super(bmp, queue);
			this._key = _key;
		}

		private String _key = "";

	}

}
