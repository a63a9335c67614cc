/*
 * Holds an image layer that can be flipped, rotated and zoomed, with a zoom toggle animated over
 * 300 ms. resize loads the image file as a texture sized to the view and writes a small JPEG
 * thumbnail to the cache, wrapped in a BlurBackgroundSource. It then fills the two-slot textures
 * array with the image texture and a freshly generated texture. advanceAnimation toggles animState
 * between a zoomed pose and a fitted pose through animateTo, which writes scale and translation on
 * each frame and asks the view to render. deselect jumps back without animating.
 */
package com.velsavex.corephoto.surface.effect.frame;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.TypedValue;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.editor.part.PartEditorHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BitmapRecycler;
import com.velsavex.corephoto.support.FilePathUtils;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.blur.BlurBackgroundSource;
import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView2;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnimatedFrameEffect extends BaseLayer {

    /**
     * Shared across instances, so each thumbnail written in a process gets its own cache file
     * name: 0.jpg, 1.jpg and so on.
     */
    private static int thumbCounter = 0;
    /**
     * flipH and flipV act as 0 or 1 switches through mix, and the point is then rotated by angle
     * about the centre. With angle 0, coordX is 0.5-0.5+xx=xx and coordY is 0.5-0.5+yy=yy, so the
     * image is sampled unrotated.
     */
    private static String FLIP_SHADER = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform float flipH;\n uniform float flipV;\n uniform float angle;\n" +
            ShaderConstants.samplerUniforms +
            ShaderConstants.headPlacer + ShaderConstants.plainCoordFunctions +
            "void main() { \n" +
            " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
            " float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            ShaderConstants.bodyPlacer +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";
    /**
     * Translation target of the fitted pose, used by advanceAnimation and deselect.
     */
    float fitScaleX, fitScaleY;
    /**
     * 0 is the fitted pose and 1 the zoomed one; any other value makes advanceAnimation do
     * nothing.
     */
    protected int animState;
    /**
     * Scale of the fitted pose; zooming in goes to 1.5 times this value.
     */
    float baseScale;
    private ImageSource sourceFilter;
    private Context context;
    private BlurBackgroundSource thumbnail;
    private List<PartEditorHelper.Item> items;
    private ValueAnimator animator;

    public AnimatedFrameEffect(Context context, int drawable, String overlayPath, int amountXCams, int editorMode) {
        super(overlayPath, drawable, amountXCams, editorMode);
        this.context = context;
        animState = 0;
        items = new ArrayList<>();
    }

    private void animateTo(final GLSurfaceView view, final float startScale, final float endScale, final float startX, final float startY, final float endX, final float endY) {
        // A running animation is cancelled so that two animators never write scale and translation
        // at once.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float fraction = (Float) animation.getAnimatedValue();
                // Linear blend: at fraction 0.5, going from scale 1 to 1.5, the layer is at 1.25,
                // and translation moves the same way.
                final float scale = startScale + (endScale - startScale) * fraction;
                final float transX = startX + (endX - startX) * fraction;
                final float transY = startY + (endY - startY) * fraction;
                scaleX = scaleY = scale;
                translateX = transX;
                translateY = transY;
                view.requestRender();
            }
        });
        animator.start();
    }

    @Override
    public void resize(int width, int height) {
        String path = getPath();
        int cat = getCategory();
        if (path != null) {
            Bitmap bitmap = null;
            int maxDimension = 0;
            // Category 0 asks for twice the larger view side, capped at maxTextureSize; a 1080 by
            // 1920 view asks for 3840.
            if (cat == 0) {
                maxDimension = height > width ? height : width;
                maxDimension *= 2;
                if (maxDimension > BaseGLSurfaceView2.maxTextureSize) maxDimension = BaseGLSurfaceView2.maxTextureSize;
                bitmap = AppUtils.loadSampledFile(path, maxDimension);
                if (bitmap != null) {
                    setWidth(bitmap.getWidth());
                    setHeight(bitmap.getHeight());
                    setImageWidth(bitmap.getWidth());
                    setImageHeight(bitmap.getHeight());
                    sourceTexture = GlTextureUtils.loadTexture(bitmap);
                    textureLoaded = true;
                }
            } else if (cat == 3) {
                textureLoaded = true;
            }
            if (bitmap != null) {
                ImageSource source = sourceFilter;
                if (context != null) {
                    try {
                        // The thumbnail is 50 dp converted to pixels for this display. Any failure
                        // in making or saving it is printed and reported, and the layer is left
                        // without a thumbnail.
                        Bitmap thumb = BitmapRecycler.createThumbnail(bitmap, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources().getDisplayMetrics()));
                        if (thumb != null) {
                            File cache = FilePathUtils.getCacheFile(context, "/thumb/");
                            File output = new File(cache, (thumbCounter++) + ".jpg");
                            AppUtils.getInstance().saveBitmapOptionalScan(thumb, output.getAbsolutePath(), false);
                            BlurBackgroundSource thumbSource = new BlurBackgroundSource(output.getAbsolutePath(), path);
                            setThumbnail(thumbSource);
                            thumb.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
                // Recycled only after both the texture upload and the thumbnail have used it.
                bitmap.recycle();
            }
            // Slot 0 gets sourceTexture even when nothing loaded this time, and slot 1 gets a
            // newly generated texture name with no image yet. originalTexture records the texture
            // that replaceBitmap will not delete.
            textures[0] = sourceTexture;
            int[] textureIds = new int[1];
            GLES20.glGenTextures(1, textureIds, 0);
            textures[1] = textureIds[0];
            originalTexture = sourceTexture;
            pendingInit = false;
        }
    }

    public void replaceBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Takes ownership of the bitmap and recycles it after upload. The previous texture is
            // deleted only if it differs from the one resize loaded, so that one survives any
            // number of replacements.
            if (sourceTexture != 0 && sourceTexture != originalTexture) GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);
            sourceTexture = GlTextureUtils.loadTexture(bitmap);
            textures[0] = sourceTexture;
            bitmap.recycle();
        }
    }

    public void advanceAnimation(GLSurfaceView view){
        // From 0 it zooms to 1.5 times baseScale in place; from 1 it returns to baseScale and
        // moves to fitScaleX and fitScaleY. The state flips when the animation starts, not when it
        // ends.
        switch (animState) {
            case 0:
                animateTo(view, scaleX, baseScale * 1.5f, translateX, translateY, translateX, translateY);
                animState = 1;
                break;
            case 1:
                animateTo(view, scaleX, baseScale, translateX, translateY, fitScaleX, fitScaleY);
                animState = 0;
                break;
        }
    }

    /** The texture made beside the image one, the second of the pair. */
    public int getFrameTexture() {
        return textures[1];
    }

    /** Ends the zoom of a double tap at once, back to the fitted scale and place. */
    public void deselect() {
        if (animState == 1) {
            scaleX = scaleY = baseScale;
            translateX = fitScaleX;
            translateY = fitScaleY;
            animState = 0;
            dirty = true;
        }
    }

    public void setThumbnail(BlurBackgroundSource thumbnail) {
        this.thumbnail = thumbnail;
    }

    public BlurBackgroundSource getCurrentThumbnail() {
        // Returns the same value as getThumbnail.
        return getThumbnail();
    }

    public List<PartEditorHelper.Item> getItems() {
        // Returns the live list created in the constructor, so callers' changes are visible here.
        return items;
    }

    @Override
    protected String getFragmentShader() {
        return FLIP_SHADER;
    }

    public boolean hasSource() {
        // True once a path is set, whether or not a texture has loaded.
        return getPath() != null;
    }

    public ImageSource getSourceFilter() {
        return sourceFilter;
    }

    public void setSourceFilter(ImageSource inputFilter) {
        this.sourceFilter = inputFilter;
    }

    public BlurBackgroundSource getThumbnail() {
        return thumbnail;
    }
}
