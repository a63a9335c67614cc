package com.velsavex.corephoto.support;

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

  public static boolean isApi14OrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }
}
