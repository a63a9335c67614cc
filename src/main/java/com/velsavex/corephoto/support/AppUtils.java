/*
 * Decodes bitmaps from files and assets with downsampling, applies EXIF rotation, writes JPEGs,
 * locates the media folder, and wraps small platform tasks such as toasts, media scans and package
 * lookups. File loads go from loadScaledBitmap or loadSampledFile, which pick a power-of-two
 * sample size from the image bounds, into readFileBitmap, decodeRotatedFile and rotateBitmap. If a
 * rotation fails, the bitmap from createErrorBitmap is returned instead. Asset loads and saves
 * need the singleton built by initInstance, which holds the application context; most other
 * methods are static and take a context per call.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.view.ButtonDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils {
  /**
   * Shared instance; it stays null until initInstance runs, so getInstance returns null before
   * then.
   */
  private static AppUtils instance;
  /**
   * Application context from initInstance, used by the instance methods for assets, media scans
   * and folder lookups.
   */
  private Context context;

  private AppUtils(Context context) {
    this.context = context;
  }

  /**
   * Rotate a bitmap by angle, snapped to the nearest quarter turn.
   */
  public static Bitmap rotateBitmapByAngle(Bitmap input, int angle) {
    // Snaps to quarter turns: 100 becomes 90, 200 becomes 180 and 300 becomes 270. Exactly 45,
    // anything from 315 up and any negative angle become 0, which leaves the bitmap unrotated.
    if (angle > 45 && angle < 135) {
      angle = 90;
    } else if (angle >= 135 && angle < 225) {
      angle = 180;
    } else if (angle >= 225 && angle < 315) {
      angle = 270;
    } else {
      angle = 0;
    }

    return rotateBitmap(input, angle);
  }

  /**
   * Scaled down to desired size to avoid OOM errors while loading.
   */
  public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight) {
    //Use BitmapFactory.Options to scale down the size to save memory usage
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;//Only read the bounds, no pixel memory is allocated
    BitmapFactory.decodeFile(path, options);//Do nothing, this is only for figuring out outWidth
    int inSampleSize = 1;
    int height = options.outHeight;
    int width = options.outWidth;

    // Halves both sides until the pixel count fits the area budget. For example, 4000x3000 against
    // 1920x1080 (2,073,600) goes from 12,000,000 to 3,000,000 to 750,000, which gives inSampleSize
    // 4.
    while (height * width > maxHeight * maxWidth) {
      inSampleSize *= 2;
      height /= 2;
      width /= 2;
    }
    // Decodes the file at that sample size and then rotates it by its EXIF orientation.
    return readFileBitmap(path, inSampleSize);
  }

  /**
   * Returns null when the asset can't be opened or decoded, or when the decoder runs out of
   * memory, so callers must check for null.
   */
  private Bitmap readAssetBitmap(String path, int inSampleSize, Bitmap.Config preferredConfig, boolean saveSecondTry) {
    Bitmap bitmap = null;
    boolean isLowMemory = CorePhotoApplication.isInLowMem(context);

    // When saveSecondTry is set and the app reports low memory, the sample size grows by one (1
    // becomes 2) to shrink the decoded bitmap.
    if (saveSecondTry) {
      if (isLowMemory) {
        inSampleSize += 1;//resize one more time
      }
    }

    InputStream is = null;

    try {
      is = context.getAssets().open(path);
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inSampleSize = inSampleSize;
      opts.inPreferredConfig = preferredConfig;

      bitmap = BitmapFactory.decodeStream(is, null, opts);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      Logger.warn("AppUtils", "file not found in assets folder");
    } catch (OutOfMemoryError err) {
      Crashlytics.logException(err);
      Crashlytics.log("readAssetBitmap() isLowMemory:" + isLowMemory + "  OutOfMemoryError.");
    } finally {
      // The stream is closed on every path, including after an OutOfMemoryError.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return bitmap;
  }

  private static Bitmap decodeRotatedFile(String path, BitmapFactory.Options options) {
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);

    // If decoding returned null, rotateBitmap passes the null straight through.
    return rotateBitmap(bitmap, AppUtils.getExifRotation(path));
  }

  public static AppUtils getInstance() {
    return instance;
  }

  public static AppUtils initInstance(Context context) {
    // Double-checked locking means only the first call builds the instance. Storing the
    // application context keeps the singleton from holding on to a shorter-lived context.
    if (instance == null) {
      synchronized (AppUtils.class) {
        if (instance == null) {
          instance = new AppUtils(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  public static String formatFileSize(long fileSizeInBytes) {
    Logger.debug("AppUtils", "getFileSize() fileSizeInBytes:" + fileSizeInBytes);

    // Uses binary megabytes with two decimals in US format, so 1,572,864 bytes gives 1.50 MB.
    return String.format(Locale.US, "%.2f MB", fileSizeInBytes / (1024.0 * 1024.0));
  }

  public static String getProviderSuffix(Context context, String filePath) {
    final File rootFolder = new File(context.getFilesDir(), context.getString(R.string.root_folder));

    // A path inside the app's internal root folder gets the files provider suffix. Any other path
    // gets the external one, and so does any path while that folder doesn't exist yet. The check
    // is a substring match on the folder path.
    if (rootFolder.exists() && filePath.contains(rootFolder.getPath())) {
      return ".files_provider";
    }

    return ".external_provider";
  }

  /**
   * List filtered and sorted files in directory.
   * Arrays.asList returns a fixed-size list, so the files are copied into an ArrayList.
   */
  public static List<File> listFilesSorted(File folderFile, final String fileType) {
    // Stays null when the folder doesn't exist, so callers must tell a missing folder (null) from
    // an unreadable or empty one (empty list).
    List<File> fileList = null;

    if (folderFile.exists()) {
      fileList = new ArrayList<>();

      File[] files;

      if (fileType != null) {
        files = folderFile.listFiles(
            new FilenameFilter() {
              @Override
              public boolean accept(File dir, String name) {
                // fileType is matched as a name suffix, such as .jpg; a null fileType lists
                // everything.
                return name.endsWith(fileType);
              }
            });
        if (files == null) {
          return fileList;
        }
      } else {
        // An unfiltered listFiles may return null. In that case an empty list is returned.
        files = folderFile.listFiles();
        if (files == null) {
          return fileList;
        }
      }

      fileList.addAll(Arrays.asList(files));
      // Sorts in descending order by File's natural path ordering.
      Collections.sort(fileList, Collections.reverseOrder());//reverse path order
    }
    return fileList;
  }

  public static void showPhotoInfo(Context context, File file) {
    // Get the dimensions of the bitmap
    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
    // Only the header is read for the dimensions, so no pixel memory is spent even on large
    // photos.
    bmOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
    int photoW = bmOptions.outWidth;
    int photoH = bmOptions.outHeight;

    String str = "Resolution: " + photoW + "x" + photoH +
        "\nSize: " + AppUtils.formatFileSize(file.length()) +
        "\nPath: " + file.getAbsolutePath();

    new ButtonDialogBuilder(context, context.getString(R.string.photo_info), str,
        context.getString(android.R.string.ok)).show();
  }

  /**
   * Remove the media record after deleting a media file
   */
  public static void deleteMediaRecord(Context context, String filePath, Uri mediaType) {
    try {
      Logger.debug("AppUtils", "scanDeletedFile() path:" + filePath);
      // Deletes the MediaStore rows whose _data column equals the path; any failure is only
      // printed.
      context.getContentResolver().delete(mediaType, "_data=?", new String[]{filePath});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isPackageInstalled(String packagename, Context context) {
    PackageManager pm = context.getPackageManager();
    try {
      pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {
      // A package that isn't found throws NameNotFoundException, and that is the only false case.
      return false;
    }
    return true;
  }

  public static int getExifRotation(String filePath) {
    int retVal = 0;

    if (filePath != null) {
      try {
        ExifInterface exif;
        exif = new ExifInterface(filePath);
        int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // Only the three pure rotation tags map to degrees. Normal, missing, flipped or transposed
        // orientations and unreadable files all leave 0.
        switch (exifRotation) {
          case ExifInterface.ORIENTATION_ROTATE_90: {
            retVal = 90;
            break;
          }

          case ExifInterface.ORIENTATION_ROTATE_180: {
            retVal = 180;
            break;
          }

          case ExifInterface.ORIENTATION_ROTATE_270: {
            retVal = 270;
            break;
          }
        }
      } catch (IOException e) {
        Logger.debug("AppUtils", e.getMessage());
      }
    }

    return retVal;
  }

  private static Bitmap rotateBitmap(Bitmap input, int angle) {
    Bitmap output = input;

    // A null input or a zero angle returns the input untouched.
    if (input != null && angle != 0) {
      try {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        // this may create a copy; the input is recycled if so
        Bitmap temp = Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);

        // createBitmap may hand back the same bitmap, so the input is recycled only when a new one
        // was made. Callers must use the returned bitmap and never the input afterwards.
        if (temp != input) {
          input.recycle();
        }

        output = temp;
      } catch (Exception | OutOfMemoryError e) {
        e.printStackTrace();

        // On failure the input is recycled too, and a placeholder bitmap comes back instead of
        // null.
        if (!input.isRecycled()) {
          Crashlytics.log("width:" + input.getWidth() + " height:" + input.getHeight());
          input.recycle();
        }

        Crashlytics.log(1, "rotateBitmap() error", e.getMessage());
        Crashlytics.logException(e);
        output = createErrorBitmap();
      }
    }

    return output;
  }

  /**
   * Scaled down to desired size to avoid OOM errors while loading.
   */
  public static Bitmap loadSampledFile(String path, int reqSize) {
    //Use BitmapFactory.Options to scale down the size to save memory usage
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;//Only read the bounds, no pixel memory is allocated
    BitmapFactory.decodeFile(path, options);//Do nothing, this is only for figuring out outWidth
    int inSampleSize = 1;
    int height = options.outHeight;
    int width = options.outWidth;

    // Halves until both sides fit within reqSize. For example, 4000x3000 with reqSize 1024 goes to
    // 2000x1500, then to 1000x750, which gives inSampleSize 4.
    while (height > reqSize || width > reqSize) {
      inSampleSize *= 2;
      height /= 2;
      width /= 2;
    }

    return readFileBitmap(path, inSampleSize);
  }

  /**
   * Create the core media folder (if it wasn't created already).
   *
   * @return The folder used to store our cropped/rotated/etc media.
   */
  public File getRootFolder() {
    return getRootFolder(context);
  }

  public static File getRootFolder(Context context) {
    File mediaStorageDir = null;

    // Diagnostic text is built up along the way and sent to Crashlytics only if no usable folder
    // results.
    StringBuilder str = new StringBuilder();
    str.append("Permission Granted:").append(PermissionHelper.hasWriteStoragePermission(context));

    // Prefers the public external directory named by root_folder when storage is mounted or not
    // removable. If that directory can't be created, it is set to null so the internal fallback
    // below runs.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
        !Environment.isExternalStorageRemovable()) {
      mediaStorageDir = Environment.getExternalStoragePublicDirectory(context.getString(R.string.root_folder));
      str.append(" Folder: MEDIA_MOUNTED:").append(mediaStorageDir.getAbsolutePath());

      if (!mediaStorageDir.exists()) {
        if (!mediaStorageDir.mkdirs()) {
          str.append(" Error to create folder(1).");
          mediaStorageDir = null;
        }
      }
    }

    if (mediaStorageDir == null) {//external storage not available, fall back to the app's files folder
      mediaStorageDir = new File(context.getFilesDir(), context.getString(R.string.root_folder));
      str.append(" Folder: getFilesDir():").append(mediaStorageDir.getAbsolutePath());

      //Create a directory for saving images, return null if do not exist and can not be created
      if (!mediaStorageDir.exists()) {
        if (!mediaStorageDir.mkdirs()) {
          str.append(" Error to create folder(2).");
          mediaStorageDir = null;
        }
      }
    }

    // Both locations can fail, so the method may still return null and callers must check.
    if (mediaStorageDir == null || !mediaStorageDir.exists()) {
      Crashlytics.log(1, "getRootFolder() failed.", str.toString());
      Crashlytics.logException(new Exception("getRootFolder failed."));
    }

    return mediaStorageDir;
  }

  public static void showToast(Context context, String msg) {
    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  /**
   * Already rotated according to EXIF
   */
  public static Bitmap readFileBitmap(String fileName, int inSampleSize) {
    BitmapFactory.Options opts = new BitmapFactory.Options();

    // Decodes at full ARGB_8888 with the given sample size and then applies EXIF rotation; returns
    // null if the file can't be decoded.
    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
    opts.inSampleSize = inSampleSize;
    Logger.debug("AppUtils", "readFileBitmap() inSampleSize:" + inSampleSize);
    return decodeRotatedFile(fileName, opts);
  }

  static String getAppName(Context context) {
    Resources resources = context.getResources();

    // Looks up app_name by identifier at runtime in the context's own package resources.
    return resources.getText(resources.getIdentifier("app_name", "string", context.getPackageName())).toString();
  }

  /**
   * Tell Android to scan the added file so the Android Gallery and file explorers
   * will know about it.
   */
  public static void scanMediaFile(Context context, String filePath) {
    try {
      Logger.debug("AppUtils", "scanAddedFile() path:" + filePath);
      // The scan runs asynchronously and its callback only logs the new content URI; errors raised
      // while starting it are printed and swallowed.
      MediaScannerConnection.scanFile(context, new String[] { filePath }, null,
          new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
              Logger.debug("AppUtils", "Finished scanning " + path + " New row: " + uri);
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static PackageInfo getPackageInfo(Context context) {
    PackageInfo pi;
    PackageManager pm = context.getPackageManager();
    try {
      pi = pm.getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      // The method never returns null: if the lookup fails, it returns a blank PackageInfo with an
      // empty packageName.
      pi = new PackageInfo();
      pi.packageName = "";
    }
    return pi;
  }

  public static Bitmap createErrorBitmap() {
    final int bitmapWidth = 512;
    final int bitmapHeight = 512;
    // Builds a 512x512 white ARGB_4444 card with red text, which rotateBitmap returns when
    // rotation fails.
    Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);

    Canvas canvas = new Canvas(bitmap);

    Paint paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);
    canvas.drawPaint(paint);

    paint.setTextSize(20);

    paint.setColor(Color.RED);
    canvas.drawText("Error to load", 10, 30, paint);
    canvas.drawText("Please choose another photo.", 10, 70, paint);

    // Reading the OpenGL error flag also clears it; any code other than GL_NO_ERROR is logged.
    final int glError = GLES20.glGetError();

    if (glError != GLES20.GL_NO_ERROR) {
      Logger.warn("AppUtils", " OpenGLUtils.createErrorBitmap() " + glError);
      Crashlytics.log("OpenGLUtils.createErrorBitmap() glError:" + glError);
    }

    return bitmap;
  }

  public static String getGreeting() {
    Calendar c = Calendar.getInstance();
    int m = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // In December, Merry Christmas is returned for days 20 to 27, Happytime for earlier days and
    // Happy New Year for day 28 on. In January, days 1 to 3 give Happy New Year. In November, days
    // 18 to 23 give Thanksgiving. Every other day gives Happytime.
    switch (m) {
      case Calendar.DECEMBER:
        if (day >= 20 && day <= 27) {
          return "Merry Christmas";
        } else if (day < 28) {
          return "Happytime";
        }
        return "Happy New Year";

      case Calendar.JANUARY:
        if (day > 3) {
          return "Happytime";
        }
        return "Happy New Year";

      case Calendar.NOVEMBER:
        if (day >= 18 && day <= 23) {
          return "Happy Thanksgiving Day";
        }
        break;

      default:
        return "Happytime";
    }
    return "Happytime";
  }

  public static String getTimeStamp() {
    // Puts the year, month and day before the time, all zero-padded, so stamps sort in time order
    // as text; it uses the device locale.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                           .format(new Date());
    return timeStamp;
  }

  public Bitmap loadBitmap(String fileName) {
    // Loads an asset at full size, with the low-memory sample increase enabled.
    return loadBitmapSampled(fileName, 1);
  }

  public Bitmap loadBitmapSampled(String fileName, int inSampleSize) {
    return readAssetBitmap(fileName, inSampleSize, Bitmap.Config.ARGB_8888, true);
  }

  public Bitmap loadBitmapSampledLowMem(String fileName, int inSampleSize, boolean saveSecondTry) {
    // Same as loadBitmapSampled, except the caller can turn off the low-memory sample increase.
    return readAssetBitmap(fileName, inSampleSize, Bitmap.Config.ARGB_8888, saveSecondTry);
  }

  public void saveBitmap(Bitmap source, String path) throws IOException {
    saveBitmapOptionalScan(source, path, true);
  }

  public void saveBitmapOptionalScan(Bitmap source, String path, boolean scan) throws IOException {
    //the source may be recycled
    if (source == null || source.isRecycled()) {
      return;
    }

    File outfile = new File(path);
    OutputStream fos = new FileOutputStream(outfile);
    // Compresses as JPEG at quality 100, whatever extension the path has.
    source.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    fos.flush();
    fos.close();

    if (scan) {
      scanMediaFile(context, path);
    }

    // The source is recycled after a successful write, so callers must not draw it afterwards. If
    // an IOException propagates, the bitmap is not recycled.
    source.recycle();
  }

  public File getCacheDir() {
    return context.getCacheDir();
  }
}
