/*
 * Lazily created singleton holding a URL map, an HTTP client and a download path. setContext sets
 * that path to the storage cache directory with a trailing slash.
 */
package com.pribero.sdk.cache;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.lidroid.xutils.HttpUtils_2;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.Map;

public class WYFileDownloader {

  private static WYFileDownloader instance;

  public synchronized static WYFileDownloader getInstance() {
    if (instance == null) {
      instance = new WYFileDownloader();
    }
    return instance;
  }

  private Map<String, String> urlCache = new ArrayMap<String, String>();
  private String downloadPath;
  private HttpUtils_2 httpUtils = new HttpUtils_2();

  private WYFileDownloader() {
  }

  public void setContext(Context context) {
    // The trailing slash lets a file name be appended directly.
    this.downloadPath = StorageUtils.getCacheDirectory(context).getPath() + "/";
  }
}
