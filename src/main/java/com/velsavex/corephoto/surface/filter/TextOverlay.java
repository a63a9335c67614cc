/*
 * Wraps a rendered text image as a layer and sets category to 0 after the parent constructor. It
 * keeps the typed string unchanged for editing again.
 */
package com.velsavex.corephoto.surface.filter;

/**
 * Typed text on the photo: the image of the text (a file) handled like a sticker, keeping the text
 * itself for editing it again.
 */
public class TextOverlay extends RotatedTextureFilter {
    private final String text;

    public TextOverlay(String imagePath, String text) {
        super(imagePath, 0);
        category = 0;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
