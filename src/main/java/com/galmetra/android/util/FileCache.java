/*
 * A disk cache for strings, byte arrays and bitmaps in one directory, with one shared instance per
 * directory path and process id. Each key maps to a file named after its hash code. CacheStore
 * tracks size, count and last use in memory and evicts the least recently used files when a write
 * would exceed the limits. CacheCodec can prefix data with a "creation-millis-expirySeconds "
 * header. The get methods check this header, delete expired entries and strip it before returning.
 * Writes must go through fileFor, then forgetFile, then addFile, so the counters stay consistent.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 将磁盘内容缓存到文件系统
 * 
 * 
 */
public class FileCache
{
	/**
	 * 根据文件目录，返回相应的缓存例子
	 */
	public static FileCache getInstance(Context context)
	{
		// Uses the default limits of 50,000,000 bytes and Integer.MAX_VALUE files.
		return getInstance(new File(StorageUtils.getCacheDirectory(context)));
	}

	/**
	 * 根据文件目录，返回相应的缓存例子
	 */
	public static FileCache getInstance(File cacheRoot)
	{
		return getInstance(cacheRoot, 50000000, Integer.MAX_VALUE);
	}

	private static String pidSuffix()
	{
		return "_" + android.os.Process.myPid();
	}

	public static FileCache getInstance(File cacheRoot, long maxCacheSize,
			int maxCacheFileCount)
	{
		// A File joined with a String uses its path, so this lookup key matches the one stored
		// below. The pid suffix separates instances created in different processes.
		FileCache fileCache = instances.get(cacheRoot.getAbsoluteFile()
				+ pidSuffix());
		if (fileCache == null)
		{
			fileCache = new FileCache(cacheRoot, maxCacheSize,
					maxCacheFileCount);
			instances.put(cacheRoot.getAbsolutePath() + pidSuffix(), fileCache);
		}
		return fileCache;
	}

	private FileCache(File cacheRoot, long maxCacheSize, int maxCacheFileCount)
	{
		super();
		// A RuntimeException stops construction when the directory cannot be created.
		if (!cacheRoot.exists())
		{
			if (!cacheRoot.mkdirs())
			{
				throw new RuntimeException("can't make dirs in "
						+ cacheRoot.getAbsolutePath());
			}
		}
		store = new CacheStore(cacheRoot, maxCacheSize, maxCacheFileCount);
	}

	/**
	 * 缓存目录
	 */
	private CacheStore store;

	/**
	 * 根据键取得字符串
	 * 
	 */
	public String getString(String key)
	{
		// touchFile marks the entry as used before it is read, which moves it later in eviction
		// order.
		File f = store.touchFile(key);
		if (f.exists())
		{
			String res = null;
			String str = "";
			BufferedReader in = null;
			try
			{
				in = new BufferedReader(new FileReader(f));
				char[] buf = new char[1024];
				int n;
				// The whole file is read as characters, so line breaks are kept.
				while ((n = in.read(buf)) != -1)
				{
					str += new String(buf, 0, n);
				}
				// Values stored without expiry have no header, so they are never expired and are
				// returned unchanged.
				if (CacheCodec.isExpiredString(str) == false)
				{
					res = CacheCodec.stripHeader(str);
				}
				else
				{
					// An expired entry is deleted and null is returned.
					remove(key);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			return res;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 清楚所有缓存数据
	 * 
	 */
	public void clear()
	{
		store.clearAll();
	}

	/**
	 * 缓存字符串，不会过期 key:标记键 value：要保存的字符串
	 */
	public void putString(String key, String value)
	{
		BufferedWriter outs = null;
		// forgetFile removes the old size and count before overwriting. addFile in the finally
		// block then counts the new file, even when writing failed.
		File cacheFile = store.fileFor(key);
		store.forgetFile(cacheFile);
		try
		{
			outs = new BufferedWriter(new FileWriter(cacheFile), 1024);
			outs.write(value);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (outs != null)
			{
				try
				{
					outs.flush();
					outs.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			store.addFile(cacheFile);
		}
	}

	/**
	 * 缓存字符串，设置过期时间 key:标记键 value：要保存的字符串 expiry :缓存失效的时间
	 */
	public void putString(String key, String value, int expiry)
	{
		// expiry is in seconds; isExpired multiplies it by 1000.
		value = CacheCodec.prependHeader(expiry, value);
		putString(key, value);
	}

	/**
	 * 缓存图片
	 * 
	 */
	public void putBitmap(String key, Bitmap bitmap)
	{
		byte[] dataArray;

		// Bitmaps are stored as PNG, which is lossless, so the quality argument has no effect.
		dataArray = CacheCodec.bitmapToBytes(bitmap);

		putBytes(key, dataArray);
	}

	/**
	 * 缓存图片并设置过期时间
	 * 
	 */
	public void putBitmap(String key, Bitmap bitmap, int expiry)
	{
		byte[] dataArray;

		dataArray = CacheCodec.bitmapToBytes(bitmap);

		putBytes(key, dataArray, expiry);
	}

	/**
	 * 保存字节数组，根据键值对，永久保存缓存
	 * 
	 */
	public void putBytes(String key, byte[] dataArray)
	{
		File cacheFile = store.fileFor(key);
		store.forgetFile(cacheFile);
		FileOutputStream outs = null;
		try
		{
			outs = new FileOutputStream(cacheFile);
			outs.write(dataArray);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (outs != null)
			{
				try
				{
					outs.flush();
					outs.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			store.addFile(cacheFile);
		}
	}

	/**
	 * 保存字节数组，根据键值对，设置过期时间
	 */
	public void putBytes(String key, byte[] dataArray, int expiry)
	{
		dataArray = CacheCodec.prependHeader(expiry, dataArray);
		putBytes(key, dataArray);
	}

	/**
	 * 取得保存的字节数组
	 * 
	 * key:要操作缓存的名字
	 * */
	public byte[] getBytes2(String key)
	{
		// Reads the whole file, then checks and strips any expiry header. It returns null when the
		// file is missing, expired, or reading throws.
		File file = null;
		byte[] temp = null;
		RandomAccessFile accessFile = null;
		try
		{
			file = store.touchFile(key);
			if (!file.exists())
			{
				return null;
			}
			accessFile = new RandomAccessFile(file, "r");
			byte[] ret = new byte[(int) accessFile.length()];
			accessFile.read(ret);
			boolean expiredFlag = CacheCodec.isExpired(ret);
			if (expiredFlag == false)
			{
				temp = CacheCodec.stripHeader(ret);
			}
			else
			{
				remove(key);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (accessFile != null)
			{
				try
				{
					accessFile.close();

				}
				catch (IOException e2)
				{
					e2.printStackTrace();
				}
				accessFile = null;
			}

		}
		return temp;
	}

	/**
	 * 取得保存的图片
	 * 
	 */
	public Bitmap getBitmap(String key)
	{
		// The first call only tests for a value. The second reads the file again, and decodeBitmap
		// returns null for empty data.
		if (getBytes2(key) == null)
		{
			return null;
		}
		else
		{
			return CacheCodec.decodeBitmap(getBytes2(key));

		}
	}

	/**
	 * 删除指定键对应的缓存
	 * 
	 */
	public boolean remove(String key)
	{
		return store.removeFile(key);
	}

	/**
	 * 内部类，存储请求回来的资源
	 */
	public class CacheStore
	{
		protected File directory;

		private final long maxSize;

		private final int maxCount;

		/**
		 * Maps each cache file to its last use in milliseconds. evictOldest picks the smallest
		 * value.
		 */
		final Map<File, Long> lastUsageDates = Collections
				.synchronizedMap(new HashMap<File, Long>());

		final AtomicLong currentSize;

		final AtomicInteger count;

		private CacheStore(File directory, long maxSize, int maxCount)
		{
			this.directory = directory;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
			currentSize = new AtomicLong();
			count = new AtomicInteger();
			startCleanup();
		}

		/**
		 * Sets the file time and the usage entry even when the file does not exist yet.
		 */
		private File touchFile(String name)
		{
			File file = fileFor(name);
			long currentTime = System.currentTimeMillis();
			file.setLastModified(currentTime);
			lastUsageDates.put(file, currentTime);
			return file;
		}

		/**
		 * FolderScanTask runs on its own thread, started from the constructor.
		 */
		private void startCleanup()
		{
			new Thread(new FolderScanTask(this)).start();
		}

		private void addFile(File file)
		{

			// Makes room by count first. With maxCount 3 and count 3, c becomes 4, so one file is
			// evicted and count drops to 2. The next ++c gives 3, which ends the loop, and count
			// returns to 3.
			int c = count.get();
			while (++c > maxCount)
			{
				long size = evictOldest();
				currentSize.addAndGet(-size);
				c = count.addAndGet(-1);
			}
			count.addAndGet(1);
			long size = sizeOf(file);
			long curr = currentSize.get();
			// Then by size: the oldest files are evicted until the current total plus the new file
			// fits in maxSize.
			while (curr + size > maxSize)
			{
				long removedSize = evictOldest();
				curr = currentSize.addAndGet(-removedSize);
			}
			currentSize.addAndGet(size);
			long currentTime = System.currentTimeMillis();
			file.setLastModified(currentTime);
			lastUsageDates.put(file, currentTime);
		}

		long sizeOf(File value)
		{
			return value.length();
		}

		private void forgetFile(File file)
		{
			// Only a tracked file that still exists is subtracted, so overwriting a key does not
			// count the old file twice.
			if (lastUsageDates.remove(file) != null && file.exists())
			{
				count.addAndGet(-1);
				currentSize.addAndGet(-sizeOf(file));
			}
		}

		private File fileFor(String name)
		{
			// The file name is the decimal hash code, which may be negative; "a" maps to "97".
			// Keys with equal hash codes share one file.
			File file = new File(directory, name.hashCode() + "");
			return file;
		}

		private void clearAll()
		{
			lastUsageDates.clear();
			currentSize.set(0);
			File[] files = directory.listFiles();
			if (files != null)
			{
				for (File f : files)
				{
					f.delete();
				}
			}
		}

		/**
		 * Returns the size of the file with the smallest usage time, or 0 when nothing is tracked.
		 * The entry is forgotten if the delete succeeds or the file is already gone.
		 */
		private long evictOldest()
		{
			if (lastUsageDates.isEmpty())
			{
				return 0;
			}

			Set<Map.Entry<File, Long>> entries = lastUsageDates.entrySet();

			File least = null;
			long leastUsage = 0;
			// Iterating a synchronizedMap view needs a manual lock on the map, or concurrent puts
			// could break the loop.
			synchronized (lastUsageDates)
			{
				for (Map.Entry<File, Long> entry : entries)
				{
					if (least == null)
					{
						least = entry.getKey();
						leastUsage = entry.getValue();
					}
					else
					{
						Long lastValueUsage = entry.getValue();
						if (lastValueUsage < leastUsage)
						{
							leastUsage = lastValueUsage;
							least = entry.getKey();
						}
					}
				}
			}

			// The size is read before deleting, because a deleted file reports length 0.
			long fileSize = sizeOf(least);
			if (least.delete() || !least.exists())
			{
				lastUsageDates.remove(least);
			}
			return fileSize;
		}

		private boolean removeFile(String key)
		{
			return touchFile(key).delete();
		}
	}

	/**
	 * Keyed by absolute directory path plus "_" and the process id.
	 */
	private static Map<String, FileCache> instances = new HashMap<String, FileCache>();

	/************************************************************
	 * 
	 * 缓存内容的过期时间头部（时间戳-有效秒数）的写入与解析
	 *
	 **********************************************************/
	private static class CacheCodec
	{
		private static String headerFor(int expiry)
		{
			// Pads the millisecond time to 13 digits so the dash always sits at index 13, where
			// hasHeader and parseHeader look for it. Expiry 60 at time 1000 gives
			// "0000000001000-60 ".
			String now = System.currentTimeMillis() + "";
			while (now.length() < 13)
			{
				now = '0' + now;
			}
			return now + '-' + expiry + ' ';
		}
		private static String[] parseHeader(byte[] data)
		{
			if (hasHeader(data))
			{
				String[] header = new String[2];
				header[0] = new String(copyRange(data, 0, 13));
				// header[1] holds the expiry digits between the dash and the first space.
				header[1] = new String(copyRange(data, 14,
						indexOfByte(data, ' ')));
				return header;
			}
			else
			{
				return null;
			}
		}
		private static String prependHeader(int expiry, String value)
		{
			String header = headerFor(expiry);
			value = header + value;
			return value;
		}
		private static byte[] prependHeader(int expiry, byte[] data)
		{
			byte[] head = headerFor(expiry).getBytes();
			byte[] out = new byte[head.length + data.length];
			System.arraycopy(head, 0, out, 0, head.length);
			System.arraycopy(data, 0, out, head.length, data.length);
			return out;
		}
		
		private static byte[] bitmapToBytes(Bitmap image)
		{
			byte[] dataArray = null;
			if (image == null)
			{
				dataArray = null;
			}
			else
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.PNG, 100, baos);
				dataArray = baos.toByteArray();
			}
			return dataArray;
		}
 
		private static boolean isExpiredString(String value)
		{
			byte[] dataArray = value.getBytes();
			return isExpired(dataArray);
		}
 
		private static boolean isExpired(byte[] data)
		{
			String[] p = parseHeader(data);
			if (p == null || p.length != 2)
			{
				return false;
			}
			String hexTime = p[0];
			long oldTime;
			// Leading zeros are stripped before the decimal parse. For "0000000001000-60 ",
			// oldTime is 1000 and expiry is 60, so the entry expires once now exceeds 61000.
			while (hexTime.startsWith("0"))
			{
				hexTime = hexTime.substring(1, hexTime.length());
			}
			oldTime = Long.valueOf(hexTime);
			long expiry = Long.valueOf(p[1]);
			if (System.currentTimeMillis() > oldTime + expiry * 1000)
			{
				return true;
			}
			return false;
		}
 
		private static String stripHeader(String value)
		{
			if (value != null)
			{
				byte[] data = value.getBytes();
				if (hasHeader(data))
				{
					// Cuts at the first space in the string, which ends the header.
					value = value.substring(value.indexOf(' ') + 1, value.length());
				}
			}
			return value;
		}
 
		private static byte[] stripHeader(byte[] data)
		{
			if (hasHeader(data))
			{
				return copyRange(data, indexOfByte(data, ' ') + 1, data.length);
			}
			else
			{
				return data;
			}
		}
 
		private static boolean hasHeader(byte[] data)
		{
			// Requires more than 15 bytes, a dash at index 13 and a first space after index 14, so
			// the expiry has at least one digit.
			return data != null && data.length > 15 && data[13] == '-'
					&& indexOfByte(data, ' ') > 14;
		}
 
		private static byte[] copyRange(byte[] data, int start, int limit)
		{
			// A limit past the end of data yields a zero-filled tail, because only the available
			// bytes are copied.
			int rangeLength = limit - start;
			if (rangeLength < 0)
			{
				throw new IllegalArgumentException(start + " > " + limit);
			}
			byte[] out = new byte[rangeLength];
			System.arraycopy(data, start, out, 0,
					Math.min(data.length - start, rangeLength));
			return out;
		}
 
		private static int indexOfByte(byte[] data, char target)
		{
			for (int i = 0; i < data.length; ++i)
			{
				if (data[i] == target)
				{
					return i;
				}
			}
			return -1;
		}
 
		private static Bitmap decodeBitmap(byte[] data)
		{
			if (data.length == 0)
			{
				return null;
			}
			else
			{
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
 
		}
	}
}
