package com.velsavex.corephoto.support;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;

import com.velsavex.corephoto.logging.Logger;

import java.util.List;

public class CameraUtils {
  // Picks the size with the smallest squared distance to the requested width and height
  public static Camera.Size findClosestSize(List<Camera.Size> sizes, int width, int height) {
    // With an empty list, get(0) throws IndexOutOfBoundsException.
    int maxIndex = 0;
    int maxRate = Integer.MAX_VALUE;
    int currentIndex = 0;

    for (Camera.Size sz : sizes) {
      // The squared distance can overflow int for differences above about 46,340 pixels. Ties keep
      // the earliest size.
      int ratio = ((sz.width - width) * (sz.width - width) + (sz.height - height) * (sz.height - height));

      if (ratio < maxRate) {
        maxRate = ratio;
        maxIndex = currentIndex;
      }

      currentIndex++;
    }

    return sizes.get(maxIndex);
  }

  public static Camera openCamera(int cameraId) {
    Camera mCamera = null;

    try {
      // Returns null if the camera is in use or unavailable, so callers must check.
      mCamera = Camera.open(cameraId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mCamera;
  }

  public static void releaseCamera(Camera mCamera) {
    Logger.debug("CameraUtils", "releaseCamera Start.");

    // stop and release camera
    if (mCamera != null) {
      try {
        // The preview is stopped before release. Errors are swallowed so release can run during
        // teardown.
        mCamera.stopPreview();
        mCamera.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    Logger.debug("CameraUtils", "releaseCamera End.");
  }

  // Maps a rectangle in view pixels into the camera's area space, -1000..1000 on both axes: x=0
  // gives -1000 and x=viewWidth gives 1000; parts beyond the view are clamped to the edge.
  public static Rect toCameraArea(Rect rect, int viewWidth, int viewHeight) {
    return new Rect(toCameraArea(rect.left, viewWidth), toCameraArea(rect.top, viewHeight),
        toCameraArea(rect.right, viewWidth), toCameraArea(rect.bottom, viewHeight));
  }

  private static int toCameraArea(int value, int size) {
    return Math.max(-1000, Math.min(1000, value * 2000 / size - 1000));
  }

  public static boolean isApi14OrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }
}
