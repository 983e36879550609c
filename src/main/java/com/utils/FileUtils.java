/*
 * Resolves and creates storage paths for the app: a cache base that prefers external storage when
 * it is mounted and writable, an "apps" directory cached in a static field, image and apk
 * subdirectories, and timestamped file names inside them. getAppsDir feeds getImagesDir and the
 * fallback branch of getStorageSubDir, which in turn feeds getApkDir and getApkFilePath. It also
 * unpacks zip archives and creates directories, either ignoring or reporting failure. Most methods
 * log exceptions and return null or an empty string.
 */
package com.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
	/**
	 * Set by the first getAppsDir call that resolves a path and never reset, so later calls return
	 * that path whatever context they pass.
	 */
	private static String appsDirPath = null;
	
	/**
	 * External storage is tried only when abortExternal is true, the state is mounted and write
	 * permission is granted; otherwise, or when the external directory cannot be created, the
	 * internal cache directory is used.
	 */
	private static File getCacheBaseDir(Context context, boolean abortExternal) {
		File blackHole = null;
		String state = "";
		try {
			state = Environment.getExternalStorageState();
		} catch (Exception e) {}
		if (abortExternal && Environment.MEDIA_MOUNTED.equals(state) && hasWriteExternalPermission(context)) {
			blackHole = getExternalCacheDir(context);
		}
		if (blackHole == null) {
			blackHole = context.getCacheDir();
		}
		return blackHole;
	}
	
	/**
	 * 获取应用根目录
	 * 如.../sdcard/Android/data/<包名>/cache/apps/
	 */
	public static String getAppsDir(Context context) {
		if (appsDirPath == null) {
			File cacheDir = null;
			if (context != null) {
				cacheDir = getCacheBaseDir(context, true);
				if (cacheDir != null) {
					appsDirPath = cacheDir.getAbsolutePath() + File.separatorChar + "apps" + File.separatorChar;
				}
			}
		}
		// Runs on every call, not only the first, so the directory and its ".nomedia" marker are
		// recreated if they were deleted.
		if (appsDirPath != null) {
			try {
				FileUtils.createDirectory(appsDirPath);
				File handle = new File(appsDirPath, ".nomedia");
				if (!handle.exists()) {
					handle.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appsDirPath;
	}
	
	/**
	 * 获取应用缓存路径下的子目录
	 * 如/data/data/<包名>/cache/images/
	 */
	public static String getCacheSubDir(Context context, String subDirName) {
		String dirPath = "";
		if (context != null) {
			// A null or empty name resolves to the cache directory itself.
			if (TextUtils.isEmpty(subDirName)) {
				subDirName = "";
			}
			File cacheDir = new File(context.getCacheDir().getAbsoluteFile(), subDirName);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			dirPath = cacheDir.getAbsolutePath();
		}
		return dirPath;
	}
	
	/**
	 * 创建目录（不存在时）
	 */
	public static void createDirectory(String storagePath){
		File destDir = new File(storagePath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
	}

	/**
	 * Reports failure as false instead of passing on the IOException from mkdirsOrThrow.
	 */
	public static boolean tryCreateDirectory(File directory) {
		boolean createOK = false;
        try {
        	FileUtils.mkdirsOrThrow(directory);
        	createOK = true;
        } catch (IOException e) {

        }
        return createOK;
	}

    public static boolean unzip(File zipFile, String targetDir) {
        if (zipFile == null || (TextUtils.isEmpty(targetDir))) {
        	return false;
        }
        File dirFile = new File(targetDir);
        if (!dirFile.exists()) {	//目标文件夹不存在，创建它
        	dirFile.mkdirs();
        }
        ZipFile zfile=null;
        try {
        	String basePath = dirFile.getCanonicalPath();
        	// Canonical paths resolve ".." and links, so an entry is extracted only when it lands
        	// inside targetDir; the trailing separator keeps "/a/bc" from matching base "/a/b".
        	String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        	zfile=new ZipFile(zipFile);
        	Enumeration<? extends ZipEntry> zList=zfile.entries();
        	ZipEntry ze=null;
        	while(zList.hasMoreElements()){
        		// A failing entry is logged and skipped, so true can come back even when some
        		// files were not written; false comes only from bad arguments or from failing to
        		// open the archive.
        		try {
        			ze=zList.nextElement();
                    String fileName = targetDir + File.separator + ze.getName();
                    String entryPath = new File(fileName).getCanonicalPath();
                    if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    	continue;
                    }
        			if(ze.isDirectory()){
                        File dir = new File(fileName);
                        if (!dir.exists()) {
                        	dir.mkdirs();
                        }
                        continue;
        			}

        			InputStream in = zfile.getInputStream(ze);
                    File file = new File(fileName);
                    if (!file.exists()) {	//文件不存在
                    	File parentDir = file.getParentFile();
                        if (!parentDir.exists()) {
                        	parentDir.mkdirs();
                        }
                        file.createNewFile();
                    }
        			// Opening the stream truncates an existing file, so extracted entries
        			// overwrite earlier contents.
        			OutputStream out=new FileOutputStream(file);
        			byte[] buf=new byte[2048];
        			int len;
        			while((len=in.read(buf))>0){
        			    out.write(buf,0,len);
        			}
        			in.close();
        			out.close();
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
    	}catch(Exception e) {
    		e.printStackTrace();
            return false;
    	} finally {
    		if (zfile != null) {
    			try {
    				zfile.close();
    			} catch (IOException e) {
    			}
    		}
    	}
        return true;
    }

	/**
	 * 获取外部存储的应用缓存路径
	 * 如.../sdcard/Android/data/<包名>/cache
	 */
	public static File getExternalCacheDir(Context context) {
		// Builds <external storage>/Android/data/<package>/cache by hand and returns null if it
		// cannot be created, which makes getCacheBaseDir fall back to internal storage.
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				L.w("Unable to create external cache directory");
				return null;
			}
			// The ".nomedia" marker is written only when the directory is newly made.
			try {
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				L.i("Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}
	
	public static String getApkDir(Context context, String subDir) {
		String storageDir = "";
		try {
			// The path from getStorageSubDir already ends with a separator, so subDir "app" gives
			// ".../app/apks/".
			storageDir = getStorageSubDir(context, subDir) + "apks" + File.separator;
			FileUtils.createDirectory(storageDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storageDir;
	}

    public static void mkdirsOrThrow(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                String message = "File " + directory + " exists and is "
                        + "not a directory. Unable to create directory.";
                throw new IOException(message);
            }
        } else {
            if (!directory.mkdirs()) {
                // mkdirs() can fail while the directory already exists
                if (!directory.isDirectory()) {
                    String message = "Unable to create directory " + directory;
                    throw new IOException(message);
                }
            }
        }
    }
	
	/**
	 * 获取图片根目录
	 */
	public static String getImagesDir(Context context) {
		// Null when no apps directory could be resolved, for example when the context is null and
		// no path is cached yet.
		String imagesDir = (FileUtils.getAppsDir(context) == null) ? null : FileUtils.getAppsDir(context) + "images" + File.separatorChar;
		if (imagesDir != null) {
			FileUtils.createDirectory(imagesDir);
		}
		return imagesDir;
	}

	/**
	 * 获取应用文件的存放路径
	 */
	public static String getApkFilePath(Context context, String fileName) {
		if (TextUtils.isEmpty(fileName)) fileName = "app";
		// Gives a path such as <storage>/app/apks/<millis>.apk; only the directory is created, not
		// the file.
		return getApkDir(context, fileName) + System.currentTimeMillis() + ".apk";
	}
	
	public static String getImageFilePath(Context context) {
		return getImagesDir(context) + System.currentTimeMillis() + ".jpg";
	}
	
	public static String getStorageSubDir(Context context, String subDir) {
		String storageDir = null;
		try {
			// When external storage is mounted, subDir sits at its root; otherwise it goes under
			// the apps directory. Both branches end with a separator so that file names can be
			// appended directly.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				storageDir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separatorChar+subDir+File.separatorChar;
				FileUtils.createDirectory(storageDir);
			} else {
				storageDir = FileUtils.getAppsDir(context)+subDir+File.separatorChar;
				FileUtils.createDirectory(storageDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
			storageDir = null;
		}
		return storageDir;
	}
	
	private static boolean hasWriteExternalPermission(Context context) {
        return (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
    }
}
