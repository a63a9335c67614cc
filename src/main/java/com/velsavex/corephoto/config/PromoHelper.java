/*
 * Maps an app package name to its promo icon, banner drawable, title and description. Each lookup
 * uses a built-in switch table, and any name not listed goes to a provider class whose fully
 * qualified name is read from the activity_promo_data string resource and created by reflection on
 * every such lookup. It also picks one package at random from the promoPackageNames array, leaving
 * out the running app itself and preferring ones not yet installed. All methods are static and
 * share no state, so each call stands alone.
 */
package com.velsavex.corephoto.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoHelper {
    
	/**
	 * Starts from a default icon so an unmatched name still yields a drawable. packageName must
	 * not be null, since switching on a null String throws NullPointerException.
	 */
	public static int getIconResId(Resources resources, String packageName) {
		int iconResId = R.drawable.icon_editor_mirrorphoto;
		switch (packageName) {
		case "com.velsavex.mirrorphoto":
			iconResId = R.drawable.icon_editor_mirrorphoto;
			break;
		case "com.velsavex.blendercamera":
			iconResId = R.drawable.icon_editor_blendercamera;
			break;
		case "com.velsavex.photoslideshow":
			iconResId = R.drawable.photoslideshow;
			break;
		case "com.velsavex.squarephoto":
			iconResId = R.drawable.icon_editor_squarephoto;
			break;
		case "com.velsavex.squarevideo":
			iconResId = R.drawable.icon_editor_squarevideo;
			break;
		case "com.velsavex.videocollage":
			iconResId = R.drawable.icon_editor_videocollage;
			break;
		case "com.velsavex.videoslideshow":
			iconResId = R.drawable.icon_editor_videoslideshow;
			break;
		case "com.velsavex.pip":
			iconResId = R.drawable.icon_editor_pip;
			break;
		case "com.velsavex.photoeditor":
			iconResId = R.drawable.icon_editor_photoeditor;
			break;
		case "com.velsavex.blurcamera":
			iconResId = R.drawable.icon_editor_blur_camera;
			break;
		case "com.velsavex.funnyface":
			iconResId = R.drawable.icon_editor_funnyface;
			break;
		case "com.velsavex.collagephoto":
			iconResId = R.drawable.icon_editor_collagephoto;
			break;
		case "com.velsavex.photolayout":
			iconResId = R.drawable.icon_editor_photolayout;
			break;
		case "com.velsavex.reversevideo":
			iconResId = R.drawable.icon_editor_reversevideo;
			break;
		case "com.velsavex.videocompress":
			iconResId = R.drawable.icon_editor_videocompress;
			break;
		default:
            try {
                // A new provider is loaded and instantiated for each unmatched lookup. Any
                // failure, such as a missing class, a wrong type or no public no-arg constructor,
                // is only printed, and the default icon stays in place.
                Class promoDataClass = Class.forName(resources.getString(R.string.activity_promo_data));
                PromoDataProvider promoData = (PromoDataProvider) promoDataClass.newInstance();
                iconResId = promoData.getIconResId(resources, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
			break;
		}
		return iconResId;
	}
	/**
	 * Returns one package name chosen uniformly from a candidate list, or null when the list ends
	 * up empty.
	 */
	public static String pickRandomPromoPackage(Context context) {
	    String[] promoPackages = context.getResources().getStringArray(R.array.promoPackageNames);
	    PackageInfo packageInfo = AppUtils.getPackageInfo(context);
	    String packageName = packageInfo.packageName;
	    
	    List<String> result = new ArrayList<>();
	    // The first pass runs only when the array has at least three entries and looks only at
	    // those first three. It keeps entries that are neither installed nor this app's own
	    // package, so the top of the array acts as a preferred set.
	    if (promoPackages.length >= 3) {
            for(int i = 0; i < 3; i++) {
                if (!AppUtils.isPackageInstalled(promoPackages[i], context) && !packageName.equals(promoPackages[i])) {
                    result.add(promoPackages[i]);
                }
            }
        }
	    
	    // When none of the first three qualify, every entry that is not installed and is not this
	    // app becomes a candidate.
	    if (result.size() == 0) {
            for(String promoPackage : promoPackages) {
                if (!AppUtils.isPackageInstalled(promoPackage, context) && !packageName.equals(promoPackage)) {
                    result.add(promoPackage);
                }
            }
            // With fewer than five candidates, every entry except this app is appended again,
            // installed or not, so uninstalled entries appear twice and get double weight.
            // Example: six entries, none of them this app, with only D uninstalled, give D
            // followed by all six, which is seven items, and D is picked with chance 2/7.
            if (result.size() < 5) {
                for(String promoPackage : promoPackages) {
                    if (!packageName.equals(promoPackage)) {
                        result.add(promoPackage);
                    }
                }
            }
        }
	    
	    // Reached only when the array is empty or holds nothing but this app's own package.
	    if (result.size() == 0) {
           return null;
        }
	    // Math.random() lies in [0,1), so the scaled index runs from 0 to size-1. For example,
	    // size 7 and 0.5 give index 3.
	    return result.get((int)(Math.random() * result.size()));
	}
	
	
	/**
	 * Follows the same pattern as getIconResId but returns banner drawables. The table is shorter
	 * than the icon table, so some names matched there fall through to the provider here. If the
	 * provider cannot be created, the starting default is returned.
	 */
	public static int getPromoResId(Resources resources, String packageName) {
		int promoResId = R.drawable.icon_editor_mirrorphoto;
		switch (packageName) {
		case "com.velsavex.mirrorphoto":
			promoResId = R.drawable.promo_mirrorphoto;
			break;
		case "com.velsavex.blendercamera":
			promoResId = R.drawable.promo_blendercamera;
			break;
		case "com.velsavex.photoslideshow":
			promoResId = R.drawable.promo_slideshow;
			break;
		case "com.velsavex.squarevideo":
			promoResId = R.drawable.promo_squarevideo;
			break;
		case "com.velsavex.videocollage":
			promoResId = R.drawable.promo_videocollage;
			break;
		case "com.velsavex.videoslideshow":
			promoResId = R.drawable.promo_videoslideshow;
			break;
		case "com.velsavex.pip":
			promoResId = R.drawable.promo_pip;
			break;
		case "com.velsavex.photoeditor":
			promoResId = R.drawable.promo_photoeditor;
			break;
		case "com.velsavex.blurcamera":
			promoResId = R.drawable.promo_blurcamera;
			break;
		case "com.velsavex.photolayout":
			promoResId = R.drawable.promo_photolayout;
			break;
		case "com.velsavex.reversevideo":
			promoResId = R.drawable.promo_reversevideo;
			break;
		case "com.velsavex.videocompress":
			promoResId = R.drawable.promo_videocompress;
			break;
		default:
            try {
                Class promoDataClass = Class.forName(resources.getString(R.string.activity_promo_data));
                PromoDataProvider promoData = (PromoDataProvider) promoDataClass.newInstance();
                promoResId = promoData.getPromoResId(resources, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
			break;
		}
		return promoResId;
		
	}
	/**
	 * A null packageName returns null without any lookup. When the provider fails, a fixed
	 * fallback title is returned instead of null.
	 */
	public static String getPromoTitle(Resources resources, String packageName) {
		String title = null;
		if (packageName != null) {
			switch (packageName) {
			case "com.velsavex.mirrorphoto":
				title = "Mirror Photo";
				break;
			case "com.velsavex.blendercamera":
				title = "Blender Camera";
				break;
			case "com.velsavex.photoslideshow":
				title = "Photo2Video";
				break;
			case "com.velsavex.squarephoto":
				title = "Square Photo";
				break;
			case "com.velsavex.squarevideo":
				title = "Square Video";
				break;
			case "com.velsavex.videocollage":
				title = "Video Collage";
				break;
			case "com.velsavex.videoslideshow":
				title = "Slideshow with Transitions";
				break;
			case "com.velsavex.pip":
				title = "Photo in Photo";
				break;
			case "com.velsavex.photoeditor":
				title = "Photo Editor";
				break;
			case "com.velsavex.blurcamera":
				title = "Blur Camera";
				break;
			case "com.velsavex.mirrorblur":
				title = "Mirror Blur";
				break;
			case "com.velsavex.funnyface":
				title = "Funny Face";
				break;
			case "com.velsavex.instasquare":
				title = "Shape Blur";
				break;
			case "com.velsavex.collagephoto":
				title = "Collage Editor";
				break;
			case "com.velsavex.photolayout":
				title = "Layout Editor";
				break;
			case "com.velsavex.facecamera":
				title = "Face Camera";
				break;
			case "com.velsavex.reversevideo":
				title = "Reverse Video";
				break;
			case "com.velsavex.videocompress":
				title = "Compress Video";
				break;
			default:
                try {
                    Class promoDataClass = Class
                            .forName(resources.getString(R.string.activity_promo_data));
                    PromoDataProvider promoData = (PromoDataProvider) promoDataClass.newInstance();
                    title = promoData.getPromoTitle(resources, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                    title = "Mirror Photo";
                }
				break;
			}
		}
		return title;
	}
	
	/**
	 * There is no null check here, so a null packageName throws at the switch. When the provider
	 * fails, the method returns a fixed short string.
	 */
	public static String getPromoDescription(Resources resources, String packageName) {
		String description = null;
		
		switch (packageName) {
		case "com.velsavex.mirrorphoto":
			description = "The perfect App for you to create Mirror Photo and Collage Photo.";
			break;
		case "com.velsavex.blendercamera":
			description = "Blend your photos in a very creative way! You can blend two, three or four photo together.";
			break;
		case "com.velsavex.photoslideshow":
			description = "Create slideshow video by your photos with stickers and text on it.";
			break;
		case "com.velsavex.squarephoto":
			description = "The best app to post full size photo to Instagram.";
			break;
		case "com.velsavex.squarevideo":
			description = "Create your video in square size with blur background in a fast and easy way.";
			break;
		case "com.velsavex.videocollage":
			description = "Merge multiple videos and photos together.";
			break;
		case "com.velsavex.videoslideshow":
			description = "The perfect app to create slideshow with awesome transition effects.";
			break;
		case "com.velsavex.pip":
			description = "The best app to create Photo in Photo effect.";
			break;
		case "com.velsavex.photoeditor":
			description = "Photo Editor has complete set of photo editing tools.";
			break;
		case "com.velsavex.blurcamera":
			description = "Post full size square photo with blur background on Instagram.";
			break;
		case "com.velsavex.funnyface":
			description = "A funny app to morph your face with animal face.";
			break;
		case "com.velsavex.collagephoto":
			description = "The most flexible and comprehensive photo collage app.";
			break;
		case "com.velsavex.photolayout":
			description = "Mix your photos in many different layouts.";
			break;
		case "com.velsavex.reversevideo":
			description = "Reverse your video in a fast way.";
			break;
		case "com.velsavex.videocompress":
			description = "Compress your video in a fast way.";
			break;
		default:
            try {
                Class promoDataClass = Class
                        .forName(resources.getString(R.string.activity_promo_data));
                PromoDataProvider promoData = (PromoDataProvider) promoDataClass.newInstance();
                description = promoData.getPromoDescription(resources, packageName);
            } catch (Exception e) {
                e.printStackTrace();
                description = "Mirror Photo";
            }
			break;
		}
		
		return description;
	}
}
