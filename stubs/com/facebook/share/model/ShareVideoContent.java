/*
 * Builds a video with its title; unlike the SDK, it has no getVideo or getContentTitle to read
 * them back.
 */
package com.facebook.share.model;

/**
 * Stand-in for the Facebook share SDK (not served): a video with its title, to share.
 */
public final class ShareVideoContent extends ShareContent {

    private final ShareVideo video;
    private final String contentTitle;

    private ShareVideoContent(ShareVideo video, String contentTitle) {
        this.video = video;
        this.contentTitle = contentTitle;
    }

    public static final class Builder {
        private ShareVideo video;
        private String contentTitle;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video, contentTitle);
        }
    }
}
