/*
 * Keeps a small file-backed key/value cache in one directory, reached through a lazily created
 * shared instance. Each key maps to a file named from the hex of its hash code. Text values are
 * written as raw bytes and read back line by line, while other objects go through Java
 * serialization. hasValidCache judges freshness from the file's last-modified time, and
 * putSearchKey keeps a newline-separated, most-recent-first list under one key. Most public
 * methods synchronize on the instance, and the write paths recreate the directory before writing,
 * so deleting it between calls does not stop later puts.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.LogUtil2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

public class FsCache
{
  /**
   * Expiry windows in milliseconds, meant as the second argument of hasValidCache; for example
   * 600000 ms is 10 minutes.
   */
  public static final long CACHE_EXPIRE_TIME_10MINUTE = 600000L;
  public static final long CACHE_EXPIRE_TIME_15MINUTE = 900000L;
  public static final long CACHE_EXPIRE_TIME_1HOUR = 3600000L;
  public static final long CACHE_EXPIRE_TIME_2HOUR = 7200000L;
  public static final long CACHE_EXPIRE_TIME_30MINUTE = 1800000L;
  public static final long CACHE_EXPIRE_TIME_INFINITY = -1L;
  public static final long CACHE_EXPIRE_TIME_NONE = 0L;
  /**
   * Same value as the length threshold in isValidString.
   */
  public static final int CACHE_MIN_SIZE = 15;
  private static final String FILE_NAME = "FsCache.java";
  private static final String SUFFIX = "cache";
  private static final String SysCacheDir = "/data/data";
  private static final String TAG = "MediaPlayerMgr";
  private static FsCache _instance;
  /**
   * Trimming limit for putSearchKey; each three-argument call overwrites it, so the last limit
   * used stays on the shared instance.
   */
  private int MAX_LENGTH = 6;
  /**
   * Set once in the constructor; every key file lives directly inside this directory.
   */
  private String secondLevelCacheDir;

  private FsCache(boolean paramBoolean)
  {
    // Prefers the app's folder on external storage when it is mounted and writable, otherwise
    // falls back to the internal app data path.
    if (isExtStorageAvailable())
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
      localStringBuilder.append("/Android/data/");
      localStringBuilder.append(TencentVideo.getPackageName());
      localStringBuilder.append("/files/.info");
      this.secondLevelCacheDir = localStringBuilder.toString();
    }
    else
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("/data/data/");
      localStringBuilder.append(TencentVideo.getPackageName());
      localStringBuilder.append("/files/.info");
      this.secondLevelCacheDir = localStringBuilder.toString();
    }
    // mkdirs result is ignored; if creation fails, later reads find no file and return null.
    createDirectories();
  }

  /**
   * Appends "\n" after every line, including a last line that had none, so "a\nb" comes back as
   * "a\nb\n"; "\r\n" endings become "\n". Bytes are decoded with the platform default charset.
   */
  private String convertStreamToString(InputStream paramInputStream)
    throws IOException
  {
    BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream));
    StringBuilder localStringBuilder = new StringBuilder();
    while (true)
    {
      String str = localBufferedReader.readLine();
      if (str == null)
        break;
      localStringBuilder.append(str + "\n");
    }
    return localStringBuilder.toString();
  }

  private void createDirectories()
  {
    new File(this.secondLevelCacheDir).mkdirs();
  }

  /**
   * Maps a key to "<dir>/<hex hash>.cache", e.g. "abc" has hashCode 96354, giving "17862.cache";
   * negative hashes give eight hex digits. Keys with equal hash codes share one file.
   */
  private File getInfoFile(String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(this.secondLevelCacheDir);
    localStringBuilder.append("/");
    localStringBuilder.append(Integer.toHexString(paramString.hashCode()));
    localStringBuilder.append(".cache");
    return new File(localStringBuilder.toString());
  }

  /**
   * Synchronized so concurrent first calls build only one instance.
   */
  public static synchronized FsCache getInstance()
  {
    if (_instance == null)
      _instance = new FsCache(false);
    return _instance;
  }

  private boolean isExtStorageAvailable()
  {
    return ("mounted".equals(Environment.getExternalStorageState())) && (Environment.getExternalStorageDirectory().canWrite());
  }

  /**
   * Requires at least 16 characters: a 15-character string returns false, as does null.
   */
  public static boolean isValidString(String paramString)
  {
    return (paramString != null) && (paramString.length() > 15);
  }

  /**
   * Sums only regular files directly in the cache directory, not subdirectories; returns 0 when
   * the directory cannot be listed.
   */
  public long calculateCacheDirectorySize()
  {
    long l1 = 0L;
    File[] arrayOfFile = new File(this.secondLevelCacheDir).listFiles();
    if (arrayOfFile != null)
    {
      int i = arrayOfFile.length;
      for (int j = 0; j < i; j++)
      {
        File localFile = arrayOfFile[j];
        if (localFile.isFile())
          l1 += localFile.length();
      }
    }
    return l1;
  }

  /**
   * Returns how many entries were listed, not how many deletions succeeded; 0 when the directory
   * cannot be listed.
   */
  public int clearInfoCache()
  {
    File[] arrayOfFile = new File(this.secondLevelCacheDir).listFiles();
    if (arrayOfFile == null)
      return 0;
    int j = arrayOfFile.length;
    for (int k = 0; k < j; k++)
      arrayOfFile[k].delete();
    return j;
  }

  /**
   * Same effect as remove, but any exception is logged instead of thrown.
   */
  public synchronized void deleteFile(String paramString)
  {
    try
    {
      File localFile = getInfoFile(paramString);
      if (localFile.exists())
        localFile.delete();
    }
    catch (Exception localException)
    {
      LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[deleteFile] file operation Exception, " + localException.toString());
    }
  }

  /**
   * Returns null when the file is missing, unreadable or reading fails; otherwise the text in the
   * form produced by convertStreamToString.
   */
  public synchronized String get(String paramString)
  {
    LogUtil2.log("FsCache.java", 0, 40, "MediaPlayerMgr", "[get]get cache :" + paramString);
    String str = null;
    InputStream localInputStream = null;
    try
    {
      File localFile = getInfoFile(paramString);
      if ((localFile.exists()) && (localFile.canRead()))
      {
        LogUtil2.log("FsCache.java", 0, 40, "MediaPlayerMgr", "[get]get cache and file canRead");
        localInputStream = new FileInputStream(localFile);
        str = convertStreamToString(localInputStream);
      }
    }
    catch (Exception localException)
    {
      LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[put]failed to get cache info");
      str = null;
    }
    finally
    {
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException)
        {
          LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[get]stream exception ," + localIOException.toString());
        }
      }
    }
    return str;
  }

  /**
   * Reads one serialized object; any failure, including a class that cannot be resolved or a file
   * not written by the object form of put, yields null.
   */
  public synchronized Object getDataObj(String paramString)
  {
    Object localObject = null;
    ObjectInputStream localObjectInputStream = null;
    try
    {
      File localFile = getInfoFile(paramString);
      if ((localFile.exists()) && (localFile.canRead()))
      {
        localObjectInputStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(localFile)));
        localObject = localObjectInputStream.readObject();
      }
    }
    catch (Exception localException)
    {
      LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[getDataObj]," + "file operation Exception, " + localException.toString());
      localObject = null;
    }
    finally
    {
      if (localObjectInputStream != null)
      {
        try
        {
          localObjectInputStream.close();
        }
        catch (IOException localIOException)
        {
          LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[getDataObj]," + "file operation Exception, " + localIOException.toString());
        }
      }
    }
    return localObject;
  }

  /**
   * True when the file's age is within the window, e.g. a file modified 5 minutes ago passes with
   * 600000 ms. Math.abs means a timestamp ahead of the clock by no more than the window also
   * passes.
   */
  public boolean hasValidCache(String paramString, long paramLong)
  {
    boolean bool = false;
    File localFile = getInfoFile(paramString);
    if (localFile.exists())
    {
      long l1 = localFile.lastModified();
      long l2 = new Date().getTime();
      if (Math.abs(l2 - l1) <= paramLong)
        bool = true;
    }
    return bool;
  }

  /**
   * Null values are ignored, leaving any earlier entry untouched; opening FileOutputStream
   * replaces previous contents.
   */
  public synchronized void put(String paramString, Object paramObject)
  {
    if (paramObject == null)
      return;
    createDirectories();
    File localFile = getInfoFile(paramString);
    ObjectOutputStream localObjectOutputStream = null;
    try
    {
      if (!localFile.exists())
        localFile.createNewFile();
      if (localFile.canWrite())
      {
        localObjectOutputStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(localFile)));
        localObjectOutputStream.writeObject(paramObject);
        localObjectOutputStream.flush();
      }
    }
    catch (Exception localException)
    {
      LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "failed to save cache info:" + paramString);
    }
    finally
    {
      if (localObjectOutputStream != null)
      {
        try
        {
          localObjectOutputStream.close();
        }
        catch (IOException localIOException)
        {
          LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[put] stream exception ," + localIOException.toString());
        }
      }
    }
  }

  /**
   * Values that fail isValidString are dropped silently, keeping any earlier entry. The string is
   * encoded with the platform default charset, matching how get decodes it.
   */
  public synchronized void put(String paramString1, String paramString2)
  {
    if (!isValidString(paramString2))
      return;
    LogUtil2.log("FsCache.java", 0, 40, "MediaPlayerMgr", "[put]save cache :" + paramString1);
    createDirectories();
    File localFile = getInfoFile(paramString1);
    FileOutputStream localFileOutputStream = null;
    try
    {
      // createNewFile does nothing for an existing file; the stream opened below truncates it
      // instead.
      localFile.createNewFile();
      if (localFile.canWrite())
      {
        localFileOutputStream = new FileOutputStream(localFile);
        localFileOutputStream.write(paramString2.getBytes());
      }
    }
    catch (Exception localException)
    {
      LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[put]failed to save cache info:" + paramString1);
    }
    finally
    {
      if (localFileOutputStream != null)
      {
        try
        {
          localFileOutputStream.close();
        }
        catch (IOException localIOException)
        {
          LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[put]stream exception ," + localIOException.toString());
        }
      }
    }
  }

  /**
   * Uses a limit of 6 kept older keys.
   */
  public synchronized void putSearchKey(String paramString1, String paramString2)
  {
    putSearchKey(paramString1, paramString2, 6);
  }

  // Rewrites the key list with the new key first, followed by the older keys
  public synchronized void putSearchKey(String paramString1, String paramString2, int paramInt)
  {
    // Stored before the empty check, so even an ignored call changes the limit.
    this.MAX_LENGTH = paramInt;
    if (TextUtils.isEmpty(paramString2))
      return;
    createDirectories();
    File localFile = getInfoFile(paramString1);
    FileOutputStream localFileOutputStream = null;
    BufferedWriter localBufferedWriter = null;
    FileWriter localFileWriter = null;
    try
    {
      if (!localFile.exists())
        localFile.createNewFile();
      // Opened in append mode before the truncation below; because appends go to the current end
      // of file, its output ends up at the start of the emptied file.
      localFileWriter = new FileWriter(localFile, true);
      localBufferedWriter = new BufferedWriter(localFileWriter);
      StringBuffer localStringBuffer1 = new StringBuffer();
      // Reuses get on the same instance, which works because the lock is reentrant; the result
      // ends with "\n" after each stored key.
      String str1 = get(paramString1);
      // Opening without append empties the file, so the whole list is rewritten rather than
      // extended.
      localFileOutputStream = new FileOutputStream(localFile);
      localFileOutputStream.write(new String("").getBytes());
      localFileOutputStream.close();
      if (!TextUtils.isEmpty(str1))
      {
        String[] arrayOfString = str1.split("\n");
        int i = arrayOfString.length;
        // contains is a substring test on the whole text, so this branch runs whenever the new key
        // appears anywhere in it; it then removes lines exactly equal to the key and keeps all
        // others without trimming.
        if (str1.contains(paramString2))
        {
          for (int j = 0; j < i; j++)
          {
            String str2 = arrayOfString[j];
            if (!str2.equals(paramString2))
              localStringBuffer1.append(str2).append("\n");
          }
        }
        else
        {
          // Keeps at most MAX_LENGTH older keys, e.g. stored "b\nc\nd\n" with limit 2 and new key
          // "e" becomes "e\nb\nc\n", so the file can hold MAX_LENGTH + 1 lines.
          if (arrayOfString.length >= this.MAX_LENGTH)
            i = this.MAX_LENGTH;
          for (int k = 0; k < i; k++)
            localStringBuffer1.append(arrayOfString[k]).append("\n");
        }
      }
      // New key goes first, then the kept older keys, each ending in "\n".
      StringBuffer localStringBuffer2 = new StringBuffer();
      localStringBuffer2.append(paramString2).append("\n");
      localStringBuffer2.append(localStringBuffer1.toString());
      localBufferedWriter.append(localStringBuffer2);
      localBufferedWriter.flush();
      localStringBuffer1.delete(0, localStringBuffer1.length());
      localStringBuffer2.delete(0, localStringBuffer2.length());
    }
    catch (IOException localIOException)
    {
      // Only IOException is caught here; other exceptions propagate after the finally block closes
      // the streams.
      LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[putSearchKey] file operation Exception, " + localIOException.toString());
    }
    finally
    {
      if (localBufferedWriter != null)
      {
        try
        {
          localBufferedWriter.close();
        }
        catch (Exception localException1)
        {
          LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[putSearchKey] file operation Exception, " + localException1.toString());
        }
      }
      if (localFileWriter != null)
      {
        try
        {
          localFileWriter.close();
        }
        catch (Exception localException2)
        {
          LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[putSearchKey] file operation Exception, " + localException2.toString());
        }
      }
      // This stream was already closed in the try block.
      if (localFileOutputStream != null)
      {
        try
        {
          localFileOutputStream.close();
        }
        catch (Exception localException3)
        {
          LogUtil2.log("FsCache.java", 0, 20, "MediaPlayerMgr", "[putSearchKey] file operation Exception, " + localException3.toString());
        }
      }
    }
  }

  /**
   * Unlike deleteFile, exceptions from the file operations are not caught here.
   */
  public synchronized void remove(String paramString)
  {
    File localFile = getInfoFile(paramString);
    if (localFile.exists())
      localFile.delete();
  }
}
