/*
 * Plain data holder with public fields and no logic.
 */
package com.velsavex.corephoto.view.photoselector.model;

/**
 * One photo row: its MediaStore id, album, orientation, how often it is picked and, once
 * prepared, the path of its working copy.
 */
public class ImageModel {
    public long id;
    public int albumId;
    /**
     * Degrees by which CollageProcessor rotates the decoded photo; 0 skips the rotation.
     */
    public int orientation;
    public int position;
    /** 0 image, 1 video (the load types of MediaThumbnailTask). */
    public int type;
    public int selectedCount;
    /**
     * CollageProcessor reads this as the source before trying the MediaStore id, then replaces it.
     */
    public String path;
}
