/*
 * Manages on-disk images and app directories. Cache paths come from getDiskCacheDir, which prefers
 * external storage and falls back to the internal cache dir; avatars and module icons live in
 * subfolders there. loadCachedImageIntoView ties a stored preference (the last URL) to a cached
 * file with the same key, reusing the file through Picasso while the URL is unchanged, and
 * otherwise downloading with Volley and refreshing both. compressImage re-encodes a picture into a
 * temporary JPEG in the internal cache.
 */
package com.zenlebex.timetable.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.squareup.picasso.Picasso;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.util.CacheUtils;
import com.zenlebex.youjia.util.VersionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import zenlebex.G;

public class FileUtils {
	/** Create a temporary file in the cache dir for saving an image */
	private static File getTempFile(Context c){
	    // Create a media file name
	     String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	     File mediaFile;
		try {
			// createTempFile inserts random characters between prefix and suffix, so two calls in
			// the same second still get distinct names; null is returned when creation fails.
			mediaFile = File.createTempFile("IMG_"+ timeStamp,".jpg", c.getCacheDir());
		} catch (IOException e) {
			return null;
		}
	    return mediaFile;
	}
	
	    /**
	     * Decodes the whole image at full size, writes it as JPEG at quality 50 into a new temp
	     * file, then recycles the bitmap to release its pixels; the input file is left untouched.
	     */
	    public static File compressImage(Context c, File file) throws Exception {

	    	String filepath = file.getAbsolutePath();
	        Bitmap bm = BitmapFactoryInstrumentation.decodeFile(filepath, new BitmapFactory.Options());
	        if (bm == null) {
	            throw new IOException("Cannot decode image: " + filepath);
	        }

	        File outputFile = getTempFile(c);
	        FileOutputStream out = new FileOutputStream(outputFile);
	        bm.compress(Bitmap.CompressFormat.JPEG, 50, out);
	        
	        out.close();


	        if (!bm.isRecycled()) {
	            bm.recycle();
	        }
	        return outputFile;
	    }	
	
	/**
	 * Creates the avatars folder on first use; the folder is returned whether or not mkdirs
	 * succeeded.
	 */
	public static File getAvatarCacheDir(Context context) {
		File avatarDir = getDiskCacheDir(context, "avatars");
		if(!avatarDir.exists()) {
			avatarDir.mkdirs();
		}
		return avatarDir;
	}
	
	/**
	 * The hash is used directly as the file name inside the avatars folder.
	 */
	public static File getAvatarFile(Context context, String hash) {
		return new File(getAvatarCacheDir(context), hash);
	}
	
	/**
	 * Only the path is built; the named subfolder is not created here. When the context reports no
	 * external cache dir, a path in the standard Android/data layout is used instead. A .nomedia
	 * file is placed in the external cache so media scanners skip the images there, and a failure
	 * to create it is only logged.
	 */
	public static File getDiskCacheDir(Context context, String dir) {
		String cachePath;
		if(isExternalStorageAvailable()) {
			File externalCache = getExternalCacheDir(context);
			if(externalCache == null) {
				externalCache = makeExternalCacheDir(context);
			}
			cachePath = externalCache.getPath();
			try {
				File nomedia = new File(externalCache, ".nomedia");
				if(!nomedia.exists()) {
					nomedia.createNewFile();
				}
			} catch (Exception e) {
				Log.e("FileUtil", "Check and create '.nomedia' file error: " + externalCache.getPath());
			}
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + dir);
	}

	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
	
	public static File getExternalDir() {
		return Environment.getExternalStorageDirectory();
	}
	
	public static File getExternalDocumentFile(String fileName) {
		return new File(FileUtils.getYoujiaDir(), fileName);
	}
	
	public static File getYoujiaDir() {
		// Folder name depends on the IS_YUNS flag.
		String dirName = VersionUtils.IS_YUNS? "yuns" : "youjia";
		File dir = new File(FileUtils.getExternalDir(), dirName);
		if(!dir.exists()) {
			dir.mkdirs();
			// The directory is returned even when it could not be created, after logging, so
			// callers must cope with a missing folder.
			if(!dir.exists()) {
				Log.e("FileUtil", "Failed to create directory " + dir.getPath());
				return dir;
			}
		}
		return dir;
	}
	
	/**
	 * Reports false only when storage is both unmounted and removable; unmounted but non-removable
	 * storage still counts as available.
	 */
	public static boolean isExternalStorageAvailable() {
		String stat = Environment.getExternalStorageState();
		if(!Environment.MEDIA_MOUNTED.equals(stat) && isExternalStorageRemovable()) {
			return false;
		}
		return true;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		}
		// Below API 9, treat storage as removable.
		return true;
	}

	/**
	 * key plays two roles: the preference key that holds the last downloaded URL, and the file
	 * name inside the cache folder. The cached file is used only while the requested URL matches
	 * that stored URL.
	 */
	public static void loadCachedImageIntoView(String cacheDirName, String key, final String url, final ImageView view) {
		final String KEY_LAST_URL = key;
        final String lastUrl = CacheUtils.getInstance(G.ctx()).getString(KEY_LAST_URL, "");
		
		final File cacheDir = getDiskCacheDir(G.ctx(), cacheDirName);
		if(!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		final File iconFile = new File(cacheDir, key);
		// Reuse needs a non-empty stored URL equal to the requested one and the file already on
		// disk.
		if(!TextUtils.isEmpty(lastUrl) && lastUrl.equals(url) && iconFile.exists()) {
			// The same file path is overwritten whenever a new URL is downloaded, so Picasso's
			// memory entry for it is dropped first to keep an older image from showing.
			Picasso.with(G.ctx()).invalidate(iconFile);
			YunsApp.picasso().load(iconFile)
                    .into(view);
		} else {
			// Made visible first because an earlier error or empty URL may have hidden the view.
			view.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(url)) {
				view.setVisibility(View.INVISIBLE);
				return;
			}
			ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					// Shows the image, writes it as the cached file, then records the URL so the
					// next call with the same URL takes the file path instead of the network.
					view.setImageBitmap(bitmap);
					com.zenlebex.timetable.util.FileUtils.saveBitmapToFile(iconFile, bitmap);
					CacheUtils.getInstance(G.ctx()).putString(KEY_LAST_URL, url);
				}
			}, 0 /* open to original size */, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                                //  fail listener
				@Override
				public void onErrorResponse(VolleyError error) {
					// On failure the error is shown as a toast and the view hidden; the cached
					// file and stored URL stay as they were.
					MyToasts.showVolleyError(error);
					view.setVisibility(View.INVISIBLE);
				}
			});
            // execute the request
			YunsApp.queue().add(request);
		}
	}

	public static void loadModuleIconInto(String key, final String url, final ImageView view) {
		loadCachedImageIntoView("modules", key, url, view);
	}
	
	/**
	 * The Android/data path is built by hand and not created on disk.
	 */
	public static File makeExternalCacheDir(Context context) {
		String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
		File cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
		return cacheDir;
	}
	
	/**
	 * Returns false for null inputs or when the file can't be opened for writing; PNG is lossless,
	 * so the quality value 80 has no effect.
	 */
	public static boolean saveBitmapToFile(File file, Bitmap bitmap) {
		if(file == null || bitmap == null) {
			Log.e("FileUtils", "File or bitmap is null. file: " + file);
			return false;
		}

		boolean success = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
}
