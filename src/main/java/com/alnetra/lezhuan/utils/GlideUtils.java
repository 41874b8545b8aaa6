/*
 * Wraps Glide for the app's images: the load methods build RequestOptions (placeholder, fixed
 * size, circle crop) and send a URL into an ImageView or a Bitmap target. The cache methods clear
 * Glide's disk and memory caches, delete the image_manager_disk_cache folder and report its size
 * as text. Disk clearing is moved off the main thread and memory clearing only runs on it, because
 * Glide needs those threads. getCacheSize totals the folder with getFolderSize and formats the
 * total with getFormatSize.
 */
package com.alnetra.lezhuan.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnetra.lezhuan.R;

import java.io.File;
import java.math.BigDecimal;

public class GlideUtils {

  /**
   * Always shows R.mipmap.ic_default while loading, unlike the overload that takes a placeholder
   * id.
   */
  public static void load(Context context, String imgUrl, final ImageView userImage) {
    RequestOptions options = new RequestOptions();
    options.placeholder(R.mipmap.ic_default);
    Glide.with(context).load(imgUrl).apply(options).into(userImage);
  }

  public static void load(Context context, String imgUrl, final ImageView userImage, int placeId) {
    // -1 means no placeholder, so the request goes out with no RequestOptions at all; any other
    // value is used as a drawable resource id.
    if (placeId == -1) {
      Glide.with(context).load(imgUrl).into(userImage);
    } else {
      RequestOptions options = new RequestOptions();
      options.placeholder(placeId);
      Glide.with(context).load(imgUrl).apply(options).into(userImage);
    }
  }

  /**
   * 主要用于bindingAdapter 设置banner高度
   */
  public static void loadBindBannerImg(Context context, String imgUrl, final ImageView userImage,
      int placeId) {
    // With -1, neither the placeholder nor the 720 by 245 size override is applied, so the image
    // is sized as Glide would size it by default.
    if (placeId == -1) {
      Glide.with(context).load(imgUrl).into(userImage);
    } else {
      RequestOptions options = new RequestOptions();
      options.placeholder(placeId);
      options.override(720, 245);
      Glide.with(context).load(imgUrl).apply(options).into(userImage);
    }
  }

  public static void loadRound(Context context, String imgUrl, final ImageView userImage) {
    RequestOptions options = new RequestOptions();
    options.placeholder(R.mipmap.ic_circle_default)
        .centerCrop()
        .circleCrop();
    Glide.with(context).load(imgUrl).apply(options).into(userImage);
  }

  /**
   * Decodes as a Bitmap and hands it to the caller's target rather than to a view, so the caller
   * gets the result through the target's callbacks.
   */
  public static void loadImage(Context context, String imgUrl, SimpleTarget simpleTarget) {
    Glide.with(context)
        .asBitmap()
        .load(imgUrl)
        .into(simpleTarget);
  }

  /**
   * Clears the disk cache, then memory, then deletes the folder under the external cache dir. On
   * the main thread the disk clear runs on a new thread, so it may still be running when the
   * folder deletion starts.
   */
  public static void clearImageAllCache(Context context) {
    clearImageDiskCache(context);
    clearImageMemoryCache(context);
    String path = context.getExternalCacheDir() + "/image_manager_disk_cache";
    deleteFolderFile(path, true);
  }

  /**
   * 清除Glide的磁盘缓存，自动在子线程中执行
   */
  public static void clearImageDiskCache(final Context context) {
    try {
      // clearDiskCache must not run on the main thread, so there it moves to a new thread; on any
      // other thread it runs inline and blocks the caller.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        new Thread(new Runnable() {
          @Override
          public void run() {
            Glide.get(context).clearDiskCache();
          }
        }).start();
      } else {
        Glide.get(context).clearDiskCache();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 清除Glide内存缓存 只能在主线程执行
   */
  public static void clearImageMemoryCache(Context context) {
    try {
      // Does nothing off the main thread, because Glide's clearMemory must run there.
      if (Looper.myLooper() == Looper.getMainLooper()) {
        Glide.get(context).clearMemory();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除指定目录下文件及目录
   */
  private static void deleteFolderFile(String filePath, boolean deleteThisPath) {
    // Works depth first and deletes children before their parent; a directory is deleted only if
    // it ends up empty. An empty path does nothing, and any exception, such as from a null
    // listing, is printed and ends that call.
    if (!TextUtils.isEmpty(filePath)) {
      try {
        File file = new File(filePath);
        if (file.isDirectory()) {
          File files[] = file.listFiles();
          for (File file1 : files) {
            deleteFolderFile(file1.getAbsolutePath(), true);
          }
        }
        if (deleteThisPath) {
          if (!file.isDirectory()) {
            file.delete();
          } else {
            if (0 == file.listFiles().length) {
              file.delete();
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static String getCacheSize(Context context) {
    String cacheSize = "";
    try {
      String path =
          context.getCacheDir() + "/image_manager_disk_cache";
      // Measures the folder under getCacheDir. If the folder is missing, the null listing throws
      // inside getFolderSize, which catches it and returns 0, so the text is "0.0Byte".
      cacheSize = getFormatSize(getFolderSize(new File(path)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cacheSize;
  }

  private static long getFolderSize(File file) {
    long size = 0;
    try {
      File[] fileList = file.listFiles();
      for (File aFileList : fileList) {
        // 如果下面还有文件
        if (aFileList.isDirectory()) {
          size = size + getFolderSize(aFileList);
        } else {
          size = size + aFileList.length();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return size;
  }

  /**
   * Divides by 1024 until the next unit would be below 1, then rounds half up to two places. For
   * example, 1536 becomes "1.50KB", while bytes keep the double form, so 500 becomes "500.0Byte".
   */
  private static String getFormatSize(double size) {
    double kiloByte = size / 1024;

    if (kiloByte < 1) {
      return size + "Byte";
    }

    double megaByte = kiloByte / 1024;
    if (megaByte < 1) {
      BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
      return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
    }

    double gigaByte = megaByte / 1024;
    if (gigaByte < 1) {
      BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
      return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }

    double teraBytes = gigaByte / 1024;
    if (teraBytes < 1) {
      BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
      return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
    BigDecimal result4 = new BigDecimal(teraBytes);
    return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
  }
}
