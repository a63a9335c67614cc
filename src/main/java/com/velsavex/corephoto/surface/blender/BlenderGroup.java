/*
 * Holds an ordered list of image sources for a blender and lets the caller set its name.
 */
package com.velsavex.corephoto.surface.blender;

import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.ArrayList;
import java.util.List;

public class BlenderGroup extends Blender{
    private List<ImageSource> effects=new ArrayList<>();
    /**
     * An out-of-range index falls back to the first element; with an empty list, effects.get(0)
     * throws IndexOutOfBoundsException.
     */
    public ImageSource getEffect(int index){
        int size=effects.size();
        if(index<0 || index>=size){
            index=0;
        }
        return effects.get(index);
    }
    /**
     * Appends in call order, so the index follows insertion order; duplicates and null are kept.
     */
    public void addEffect(ImageSource effect){
        effects.add(effect);
    }
    public void setName(String name){
        this.name=name;
    }
}
