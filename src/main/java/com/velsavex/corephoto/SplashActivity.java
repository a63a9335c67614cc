/*
 * Dispatches to a destination activity. Without the Class extra it shows the home splash and
 * targets HomeActivity in this package. With the extra it shows the camera splash and requires
 * camera and write-storage permissions first. Either way it starts the destination after a 100 ms
 * delay and finishes. Launcher intents start the destination fresh; any other intent is
 * re-targeted so its contents, and the caller's pending result, reach the destination.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.velsavex.corephoto.support.PermissionHelper;

/**
 * this class is an intent dispatcher, that check for camera permission first
 * 
 * sample code: Intent intent = new Intent(this, SplashActivity.class);
 * intent.putExtra(SplashActivity.INTENT_DEST_CLASS,
 * CameraActivity.class); startActivity(intent);
 * 
 * if the Intent.getAction() is not MAIN, the Intent will be forwarded to
 * destination class
 * 
 */
public class SplashActivity extends AppCompatActivity {

	/**
	 * Extra key whose value is the destination Class, sent as a Serializable.
	 */
	public static final String INTENT_DEST_CLASS = "SplashScreen";

	private Class<?> destClass;

	private void goNext() {

		// The Handler posts to the main looper, so startActivity and finish run on the UI thread
		// after 100 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = getIntent();
				if (intent != null) {
					if (Intent.ACTION_MAIN.equals(intent.getAction())) {
						intent = new Intent(SplashActivity.this, destClass);
					} else {
						// Keeps the incoming action, data and extras. setFlags replaces any
						// existing flags with FLAG_ACTIVITY_FORWARD_RESULT, so the destination's
						// result goes back to whoever started this screen.
						intent.setClass(SplashActivity.this, destClass);
						intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					}
				} else {
					intent = new Intent(SplashActivity.this, destClass);
				}

				startActivity(intent);
				finish();
			}
		}, 100);

	}

	protected void goCamera() {
		// Both permissions are needed. If either is missing, the request is made and navigation
		// waits for onRequestPermissionsResult.
		if (PermissionHelper.hasCameraPermission(this)
				&& PermissionHelper.hasWriteStoragePermission(this)) {
			goNext();
		} else {
			PermissionHelper.requestPermissions(this, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The home class is looked up by the package name, so HomeActivity must sit under the
		// application package. If it is not found, the exception is printed and no navigation
		// happens.
		String homeActivityClassName = this.getPackageName()
				+ ".HomeActivity";
		try {
			destClass = (Class<?>) getIntent().getSerializableExtra(
					INTENT_DEST_CLASS);

			if (destClass == null) {
				setContentView(R.layout.splash_home);
				destClass = Class.forName(homeActivityClassName);
				goNext();
			} else {
				setContentView(R.layout.splash_camera);
				goCamera();
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int
								   requestCode, String[] permissions, int[] grantResults) {
		// Checks both permissions again rather than reading grantResults. If they are granted,
		// goCamera now moves on; otherwise the splash stays open.
		if(PermissionHelper.hasCameraPermission(this) && PermissionHelper.hasWriteStoragePermission(this)) {
			goCamera();
		}
	}
}
