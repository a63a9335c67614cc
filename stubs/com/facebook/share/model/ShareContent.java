package com.facebook.share.model;

/**
 * Stand-in for the Facebook share SDK (not served): content for the share dialog.
 */
public abstract class ShareContent {
}
