/*
 * Reuses the shared splash screen unchanged, as a subclass in this package.
 */
package com.velsavex.photolib;

import com.velsavex.corephoto.SplashActivity;

public class SplashScreen extends SplashActivity {

}
