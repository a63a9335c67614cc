package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook share SDK (not served): a photo to share.
 */
public final class SharePhoto {

    private final Uri imageUrl;

    private SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Only an image URL is kept; the SDK builder also takes a bitmap and a caption.
     */
    public static final class Builder {
        private Uri imageUrl;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }
}
