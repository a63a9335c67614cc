/*
 * Holds one promoted app's package, display text, two drawable resource ids, an installed flag and
 * a sort position, and orders apps so that those not installed come before installed ones, then by
 * ascending order value.
 */
package com.velsavex.corephoto.config;

public class PromoApp implements Comparable {

    private String packageName;
    private String name;
    private String description;
    private int promoResId;
    private int iconResId;
    /**
     * The constructor does not set this, so it starts false; sorting only reflects install state
     * after setInstalled has been called.
     */
    private boolean installed;
    private int order;

    public PromoApp(String packageName, String name, String description, int promoResId, int iconResId, int order) {
        super();
        this.packageName = packageName;
        this.name = name;
        this.description = description;
        this.promoResId = promoResId;
        this.iconResId = iconResId;
        this.order = order;
    }

    /**
     * Returns a negative value when this app sorts first. A not-installed app beats an installed
     * one whatever their order; when both flags match, order decides, so 2 against 5 gives -3.
     */
    public int compareByOrder(PromoApp b) {
        if (!isInstalled() && b.isInstalled()) {
            return -1;
        } else if (isInstalled() && !b.isInstalled()) {
            return 1;
        }
        return this.order - b.order;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int compareTo(Object o) {
        PromoApp b = (PromoApp) o;
        return compareByOrder(b);
    }

    public int getPromoResId() {
        return promoResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isInstalled() {
        return installed;
    }
}
