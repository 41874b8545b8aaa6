/*
 * Compresses a bitmap to JPEG, lowering quality by 10 per pass from 100 until the bytes fit
 * maxLength; the lowest quality tried is 20, so the result can still exceed maxLength.
 */
package com.alnetra.lezhuan.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageTools {
  public static byte[] bitmap2Bytes(Bitmap bm, int maxLength) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    int qulity = 100;
    while (baos.toByteArray().length > maxLength && qulity != 10) {
      baos.reset();
      bm.compress(Bitmap.CompressFormat.JPEG, qulity, baos);// 按当前质量压缩，把压缩后的数据存放到baos中
      qulity -= 10;
    }

    return baos.toByteArray();
  }
}
