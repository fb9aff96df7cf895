/*
 * File helpers over java.io. They write text or bytes after deleting any old file, create
 * directories, and read a raw resource line by line. They also delete trees, read whole files and
 * save bitmaps as JPEG. Most errors are caught and logged, not thrown, so callers get an empty or
 * partial result instead of an exception.
 */
package com.solbemex.fleetpro.common.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class FileUtil {

  public static boolean fileExists(String filePath){
    File f = new File(filePath);
    return f.exists();
  }

  public static void writeText(String filename, String text){
    byte[] bytes = text.getBytes();
    writeBytes(filename, bytes);
  }

  public static void writeBytes(String filename, byte[] data){
    File f = new File(filename);
    // Deleting first means a failed write leaves no file rather than the old content.
    if(f.exists()){
      f.delete();
    }
    try {
      FileOutputStream fos = new FileOutputStream(f);
      fos.write(data);
      fos.close();
    } catch (Exception e) {
      // Failures are only logged at debug level; callers get no sign that the write failed.
      Log.d("FileUtil", e.getMessage());
    }

  }

  public static void writeFile(String path, String fileName, byte[] bytes){
    makeDirs(path);
    // Plain concatenation, so path must end with a separator: dir/ and a.txt give dir/a.txt.
    String fullName = path + fileName;
    writeBytes(fullName, bytes);
  }

  public static void makeDirs(String path){
    File dir = new File(path);
    if(dir.exists() == false){
      try {
        dir.mkdirs();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static  Vector<String> readRawLines(int resId){
    InputStream is = MobileNowApp.getInstance().getResources().openRawResource(resId);
    Vector<String> content = new Vector<String>();
    InputStreamReader isr;
    try {
      // The "Unicode" charset is UTF-16 with a byte-order mark, so the raw resource must be UTF-16
      // text.
      isr = new InputStreamReader(is, "Unicode");
      BufferedReader br = new BufferedReader(isr);
      String readLine = br.readLine();
      while (readLine != null) {
        content.add(readLine);
        readLine = br.readLine();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return content;
  }

  public static void deletePath(String targetPath){
    File target = new File(targetPath);
    deleteRecursively(target);
  }
  /**
   * Depth-first: children go before their directory, since File.delete cannot remove a non-empty
   * directory. Null and missing targets are ignored.
   */
  public static void deleteRecursively(File target){
    if(target != null && target.isFile()){
      target.delete();
    } else if(target != null && target.isDirectory()) {
      File[] files = target.listFiles();
      if(files == null || files.length == 0){
        target.delete();
      } else {
        for(int i = 0; i < files.length; i ++){
          deleteRecursively(files[i]);
        }
        target.delete();
      }
    }
  }

  public static byte[] readBytes(String filename){
    File f = new File(filename);
    // File.length is 0 for a missing file, so that case yields an empty array. A failed read is
    // logged and the zero-filled buffer returned.
    byte[] bytes = new byte[(int) f.length()];
    try {
      BufferedInputStream buf = new BufferedInputStream(new FileInputStream(f));
      buf.read(bytes, 0, bytes.length);
      buf.close();
    } catch (Throwable e) {
     e.printStackTrace();
    }
    return bytes;
  }

  public static boolean saveBitmap(Bitmap bitmap, File f) {
    // Null bitmap or file returns false without touching disk; true means the JPEG bytes were
    // written and the stream closed.
    if (bitmap == null || f == null) return false;
    boolean saved = false;
    byte[] bytes = AppUtils.bitmapToJpegBytes(bitmap);
    try {
      FileOutputStream fos = new FileOutputStream(f);
      fos.write(bytes);
      fos.close();
      saved = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return saved;
  }
}
