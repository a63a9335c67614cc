/*
 * Groups photos under one album and orders albums by name without regard to case.
 */
package com.velsavex.corephoto.view.photoselector.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One MediaStore bucket (album) with the photos found in it.
 */
public class AlbumModel implements Comparable<AlbumModel> {
    public int bucketId;
    public String name;
    public List<ImageModel> images = new ArrayList<ImageModel>();

    public void addImage(ImageModel imageModel) {
        images.add(imageModel);
    }

    public int getCount() {
        return images.size();
    }

    public ImageModel getImage(int index) {
        return images.get(index);
    }

    @Override
    public int compareTo(AlbumModel other) {
        // String.valueOf turns a null name into the word null, so unnamed albums sort as that text
        // instead of throwing.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }
}
