package com.velsavex.corephoto.config;

import android.content.res.Resources;

/**
 * Promo data for packages that PromoHelper does not know itself. The implementing class is named
 * by the string resource activity_promo_data and needs a public no-argument constructor.
 */
public interface PromoDataProvider {

    int getIconResId(Resources resources, String packageName);

    int getPromoResId(Resources resources, String packageName);

    String getPromoTitle(Resources resources, String packageName);

    String getPromoDescription(Resources resources, String packageName);
}
