/*
 * Static helpers that find the device's storage roots and measure their total, free and used
 * bytes. They also format byte counts for display, classify files by extension, and delete files
 * or whole folder trees. Storage paths come from the EXTERNAL_STORAGE and SECONDARY_STORAGE
 * environment variables, read once when the class loads. The external storage directory is the
 * fallback for the primary root. Size results are also kept in static fields. deleteFile adds each
 * deleted length to mDeleteFileCount, which the constructor resets to zero.
 */
package photo.slideshow.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class FileUtils {
	final static String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
	/**
	 * Not final because the storage methods overwrite it with its first path entry, the part
	 * before the first ':'. Later calls then reuse the trimmed value.
	 */
	static String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
	
	public static int VIDEO_FILE = 0;
	public static int AUDIO_FILE = 1;
	public static int IMAGE_FILE = 2;
	public static int APK_FILE	 = 3;

	public static long mDeleteFileCount = 0;
	
	public static String KEY_VIDEO_FILE = "key_video";
	public static String KEY_APK_FILE = "key_apk";
	public static String KEY_AUDIO_FILE = "key_audio";
	public static String KEY_BIG_FILE = "key_big";
	public static String KEY_CACHE_DIR = "key_cache_dir";
	public static String KEY_EMPTY_DIR = "key_empty_dir";
	public static String KEY_IMAGE_FILE = "key_image";
	public static String KEY_DOWNLOAD_FILE = "key_download";
	public static String KEY_THUMBNAIL_FILE = "key_thumbnail";
	
	public static File mSdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
	public static File mDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	
	public static long mTotalSize = 0,mAvailableSize =0,mFreeSize = 0,mUsedSize = 0;

	/**
	 * Creating an instance only resets the shared delete counter, since every other member is
	 * static.
	 */
	public FileUtils() {
		mDeleteFileCount = 0;
	}

	/**
	 * Returns the primary root first, then the secondary root if one is set.
	 */
	public static List<File> getStorge() {
		mTotalSize = 0;
		List<File> storage = new ArrayList<File>();
		if (rawExternalStorage != null) {
			File mSdCard = new File(rawExternalStorage);
			storage.add(mSdCard);
		} else if (mSdCard != null) {
			storage.add(mSdCard);
		}
		if (rawSecondaryStoragesStr != null) {
			// For "/storage/sdcard1:/storage/usbdisk", only "/storage/sdcard1" is kept, so any
			// roots after the first are dropped.
			if (rawSecondaryStoragesStr.contains(":")) {
				rawSecondaryStoragesStr = rawSecondaryStoragesStr.substring(0,
						rawSecondaryStoragesStr.indexOf(":"));
			}
			File mSdCard = new File(rawSecondaryStoragesStr);
			storage.add(mSdCard);
		}
		return storage;
	}
	
	/**
	 * Adds block count times block size for the primary root and, when set, for the secondary
	 * root, and stores the sum in mTotalSize.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static Long getTotalSize() {
		mTotalSize = 0;
		if (rawExternalStorage != null) {
			StatFs stat = new StatFs(rawExternalStorage);
			// API 18 and later return long counts. Older versions cast to long before multiplying,
			// so 1,000,000 blocks of 4096 bytes give 4,096,000,000 instead of overflowing int.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			mTotalSize = mTotalSize +(stat.getBlockCountLong() * stat.getBlockSizeLong());
			else
			mTotalSize = mTotalSize +((long)stat.getBlockCount() * stat.getBlockSize());
		} else if (mSdCard != null) {
			StatFs stat = new StatFs(mSdCard.getAbsolutePath());
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			mTotalSize = mTotalSize +(stat.getBlockCountLong() * stat.getBlockSizeLong());
			else
			mTotalSize = mTotalSize +((long)stat.getBlockCount() * stat.getBlockSize());
		}
		if (rawSecondaryStoragesStr != null) {
			StatFs stat;
			if (!rawSecondaryStoragesStr.contains(":")) {
				stat = new StatFs(rawSecondaryStoragesStr);
			} else {
				rawSecondaryStoragesStr = rawSecondaryStoragesStr.substring(0,
						rawSecondaryStoragesStr.indexOf(":"));
				stat = new StatFs(rawSecondaryStoragesStr);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			mTotalSize = mTotalSize +(stat.getBlockCountLong() * stat.getBlockSizeLong());
			else
			mTotalSize = mTotalSize +((long)stat.getBlockCount() * stat.getBlockSize());
		}
		return mTotalSize;
	}
	
	/**
	 * Works like getTotalSize but counts the blocks available to applications, and stores the sum
	 * in mFreeSize.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static Long getAvailableSize() {
		mFreeSize = 0;
		if(rawExternalStorage!=null){
			StatFs stat = new StatFs(rawExternalStorage+"/");
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				mFreeSize = mFreeSize + (stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
			else
				mFreeSize = mFreeSize + ((long)stat.getAvailableBlocks() * stat.getBlockSize());
			}else if(mSdCard!=null){
				StatFs stat = new StatFs(mSdCard.getAbsolutePath());
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				mFreeSize = mFreeSize + (stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
				else
				mFreeSize = mFreeSize +((long)stat.getAvailableBlocks() * stat.getBlockSize());
			}

			if(rawSecondaryStoragesStr!=null){
				StatFs stat;
				if(!rawSecondaryStoragesStr.contains(":"))
				 stat = new StatFs(rawSecondaryStoragesStr);
				else{
					rawSecondaryStoragesStr =	rawSecondaryStoragesStr.substring(0,
							rawSecondaryStoragesStr.indexOf(":"));
					 stat = new StatFs(rawSecondaryStoragesStr);
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
					mFreeSize = mFreeSize + (stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
				else
					mFreeSize = mFreeSize +((long)stat.getAvailableBlocks() * stat.getBlockSize());
			}
		return mFreeSize;
	}
	/**
	 * Calls both size methods, so mTotalSize and mFreeSize are refreshed as well. The result is
	 * total bytes minus available bytes.
	 */
	public static Long getUsedSize() {
		mUsedSize = getTotalSize() - getAvailableSize();
		return mUsedSize;
	}
	
	/**
	 * Picks the largest power of the unit that does not exceed the value. For example, 1536 with
	 * si false gives exp 1, prefix "Ki" and "1.5 KiB", while 1500 with si true gives "1.5 kB".
	 * Values below the unit return whole bytes, such as "999 B".
	 */
	@SuppressLint("DefaultLocale") public static String humanReadableByteCount(long bytes, boolean si) {
	    int unit = si ? 1000 : 1024;
	    if (bytes < unit) return bytes + " B";
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
	    // String.format uses the default locale, so the decimal separator can be a comma.
	    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}	
	
	// 10 MB or more counts as a big file
	public static boolean isBigFile(File mFile){
		// The check is inclusive, so a file of exactly 10485760 bytes (10 × 1024 × 1024) counts.
		// File.length() gives 0 for a missing file.
		if(mFile.length()>=10485760L)
		return true;
		else
			return false;
	}
	
	/**
	 * Takes the text after the last dot and lowercases it: "photo.JPG" gives "jpg" and "a.tar.gz"
	 * gives "gz". A name with no dot returns the whole name, because lastIndexOf gives -1 and that
	 * becomes substring(0).
	 */
	public static String getFileExtention(File mFile) {
		String f = mFile.getName();
		int i = f.lastIndexOf(".");
		f = f.substring((i + 1));
		return f.toLowerCase();
	}
	
	public static boolean isCompraseFile(File mFile){
		String mStr = getFileExtention(mFile);
		if(mStr.toLowerCase().equals("zip") || mStr.toLowerCase().equals("rar"))
			return true;
		else
			return false;
	}
	
	/**
	 * Checks the extension against a fixed list only; file contents are not inspected.
	 */
	public static boolean isVideoFile(File mFile) {
		String mStr = getFileExtention(mFile);
		if (mStr.toLowerCase().equals("mp4") || mStr.toLowerCase().equals("3gp")
				|| mStr.toLowerCase().equals("3g2") || mStr.toLowerCase().equals("flv")
				|| mStr.toLowerCase().equals("avi") || mStr.toLowerCase().equals("mpeg")
				|| mStr.toLowerCase().equals("asf") || mStr.toLowerCase().equals("mpg")
				|| mStr.toLowerCase().equals("mov") || mStr.toLowerCase().equals("rm")
				|| mStr.toLowerCase().equals("swf") || mStr.toLowerCase().equals("vob")
				|| mStr.toLowerCase().equals("mkv") || mStr.toLowerCase().equals("wmv"))
			return true;
		else
			return false;
	}
	
	public static boolean isAudioFile(File mFile){
		String mStr = getFileExtention(mFile);
		if(mStr.toLowerCase().equals("mp3") || mStr.toLowerCase().equals("wav")
				|| mStr.toLowerCase().equals("ogg") 
				|| mStr.toLowerCase().equals("aac") || mStr.toLowerCase().equals("wma"))
			return true;
		else
			return false;
	}
	
	public static boolean isPicture(File mFile){
		String mStr = getFileExtention(mFile);
		if(mStr.toLowerCase().equals("jpg") || mStr.toLowerCase().equals("bmp") || mStr.toLowerCase().equals("png")
				|| mStr.toLowerCase().equals("jpeg"))
			return true;
		else
			return false;
	}
	
	public static boolean isPicture(String mStr){
		File mFile = new File(mStr);
		return isPicture(mFile);
	}
	
	public static boolean isApkFile(File mFile){
		String mStr = getFileExtention(mFile);
		if(mStr.toLowerCase().equals("apk"))
			return true;
		else
			return false;
	}
	
	/**
	 * Returns false for null or a path that does not exist. Otherwise the result only says whether
	 * this entry itself was deleted.
	 */
	public static boolean deleteFile(File file) {
	    boolean idDelete = false;
	    if (null == file) {
	       return false;
	    } 
	    if(file.exists()){
	    	if(file.isDirectory()){
	    		// Children are deleted first because File.delete() fails on a non-empty directory.
	    		// Their individual results are ignored.
	    		File[] files = file.listFiles();
			    if(files!=null && files.length>0){
					for(File f : files){
					     deleteFile(f);
					}
			    }
			    // The length is read before the delete, because afterwards it would be 0.
			    mDeleteFileCount = mDeleteFileCount + file.length(); 
			    idDelete = file.delete();
	    	}else{
	    		mDeleteFileCount = mDeleteFileCount + file.length();
	    		idDelete = file.delete();
	    	}  	
	    }
	    return idDelete;
	}
}
