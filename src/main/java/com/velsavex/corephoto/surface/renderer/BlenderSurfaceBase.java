/*
 * Blends a fixed number of photo layers, each drawn into its own offscreen framebuffer, with blur
 * dividers between them that the user can drag or widen. drawFrame redraws a layer into its buffer
 * only while it is the moving layer or after renderedFlags was cleared. For that reason every
 * change to a layer's pixels (effects, reset, reorder, resize) clears the flags and requests a
 * render. Touches that hit nothing go through resolveHit, which uses updateHitIndex to target
 * either a layer (movingId) or a divider handle (adjustingId). Handle drags then reach
 * applyTouchTransform through a pass-through sentinel. onSizeChanged must run before drawing,
 * since it creates the framebuffers and their textures.
 */
package com.velsavex.corephoto.surface.renderer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.blur.AngleBlurOverlay;
import com.velsavex.corephoto.surface.blur.SampleBlurOverlay;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.filter.PassThroughFilter;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

import java.nio.IntBuffer;

public abstract class BlenderSurfaceBase extends OverlayEditorGLSurfaceView {

    /**
     * Number of photo layers; sets the sizes of renderedFlags (one per layer), blurOverlays (one
     * fewer) and cascadeTextures (two per divider).
     */
    protected int overlayCount;

    /**
     * One framebuffer name per cascade texture, generated in onSizeChanged; drawFrame uses the
     * first overlayCount, which fit for two or more layers since 2(n-1) >= n.
     */
    protected IntBuffer framebuffers;

    protected int[] cascadeTextures;
    protected SampleBlurOverlay[] blurOverlays;

    /**
     * Pixel inset per cascade step, computed by setCascadeCount from the surface size.
     */
    protected int cascadeOffsetX, cascadeOffsetY;
    protected int cascadeCount;

    /**
     * Drag baselines for a handle: the point is taken in resolveHit, the blur on the first
     * two-finger event.
     */
    private float startPtX, startPtY;
    private float startBlur;
    /**
     * -1 means the two-finger baseline has not been taken yet for this touch.
     */
    private float dragStart;


    /**
     * movingId indexes overlays and adjustingId indexes blurOverlays; -1 means none. setMovingId
     * and setAdjustingId each set the other to -1.
     */
    protected int movingId, adjustingId;

    /**
     * Offscreen render size: the surface size times the layer-count scale set in onSizeChanged.
     */
    protected int viewportWidth, viewportHeight;

    private ValueAnimator animator;

    /**
     * Returned as the hit for handle touches so applyTouchTransform can recognise them by
     * identity.
     */
    private Overlay passThroughOverlay = new PassThroughFilter();

    /**
     * True once a layer's buffer holds its current image; clearing an entry forces that layer to
     * be drawn again.
     */
    protected boolean[] renderedFlags;

    public BlenderSurfaceBase(Context context, SurfaceListener listener, int overlayCount, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
        this.overlayCount = overlayCount;

        movingId = 0;
        adjustingId = -1;

        renderedFlags = new boolean[overlayCount];

        cascadeTextures = new int[(overlayCount - 1) * 2];

        blurOverlays = new SampleBlurOverlay[overlayCount - 1];

        cascadeCount = 1;
        cascadeOffsetY = 0;
        cascadeOffsetX = 0;
    }

    /**
     * Clamps to [0, 0.5], e.g. 0.7 becomes 0.5 and -0.1 becomes 0; adjustingId must be a valid
     * divider index.
     */
    private void setAdjustingBlur(float v) {
        if (v < 0) {
            v = 0;
        } else if (v > .5f) {
            v = 0.5f;
        }
        blurOverlays[adjustingId].setBlurV(v);
    }

    /**
     * Clamps both coordinates to the unit square, e.g. (1.2, -0.3) becomes (1, 0).
     */
    private void setAdjustingPoint(float x, float y) {
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }
        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }

        blurOverlays[adjustingId].setPtX(x);
        blurOverlays[adjustingId].setPtY(y);
    }

    private void renderToFramebuffer(Overlay overlay, int buffer, int id) {
        // Nothing is drawn while OfflineRenderer is active. Otherwise only the moving layer or a
        // layer not yet rendered is redrawn, and other layers keep their cached pixels.
        if (!OfflineRenderer.isActive()) {
            if (movingId == id || !renderedFlags[id]) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffer);

                // Clear colour from the ARGB int, e.g. 0x00FF8040 gives red 1.0, green 0.5,
                // blue 0.25 (divided by 256, so 0xff maps just under 1).
                int color = ((AngleBlurOverlay) overlay).getVibrantColor();
                float red = ((color >> 16) & 0xff) / 256f;
                float green = ((color >> 8) & 0xff) / 256f;
                float blue = (color & 0xff) / 256f;
                GLES20.glClearColor(red, green, blue, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                // Draws into the bound framebuffer at the offscreen viewport that drawFrame set.
                overlay.draw();

                renderedFlags[id] = true;
            }
        }
    }

    /**
     * Tests dividers from the last one down. A result of 2 selects that divider for adjusting;
     * other results choose a side that becomes movingId. With three dividers, side 1 of the last
     * divider sends the test to divider 1 with y flipped, and its side 0 gives movingId 0 + 2 = 2.
     */
    private void updateHitIndex(GestureDispatcher.TouchEvent event) {
        int dividerHit;

        if (blurOverlays.length == 1) {
            dividerHit = blurOverlays[0].blendAt(event.getX() / surfaceWidth, event.getY() / surfaceHeight);
            if (dividerHit == 2) {
                movingId = -1;
                adjustingId = 0;
                return;
            } else {
                movingId = dividerHit;
            }
        } else if (blurOverlays.length == 2) {
            dividerHit = blurOverlays[1].blendAt(event.getX() / surfaceWidth, event.getY() / surfaceHeight);
            if (dividerHit == 2) {
                movingId = -1;
                adjustingId = 1;
                return;
            } else if (dividerHit == 0) {
                // With three layers, side 0 of the last divider is layer 2; any other side defers
                // to the first divider tested with y flipped.
                movingId = 2;
            } else {
                dividerHit = blurOverlays[0].blendAt(event.getX() / surfaceWidth, 1f - event.getY() / surfaceHeight);
                if (dividerHit == 2) {
                    movingId = -1;
                    adjustingId = 0;
                    return;
                } else {
                    movingId = dividerHit;
                }
            }
        } else if (blurOverlays.length == 3) {
            dividerHit = blurOverlays[2].blendAt(event.getX() / surfaceWidth, event.getY() / surfaceHeight);
            if (dividerHit == 2) {
                movingId = -1;
                adjustingId = 2;
                return;
            } else if (dividerHit == 0) {
                dividerHit = blurOverlays[0].blendAt(event.getX() / surfaceWidth, 1f - event.getY() / surfaceHeight);
                if (dividerHit == 2) {
                    movingId = -1;
                    adjustingId = 0;
                    return;
                } else {
                    movingId = dividerHit;
                }
            } else if (dividerHit == 1) {
                dividerHit = blurOverlays[1].blendAt(event.getX() / surfaceWidth, 1f - event.getY() / surfaceHeight);
                if (dividerHit == 2) {
                    movingId = -1;
                    adjustingId = 1;
                    return;
                } else {
                    movingId = dividerHit + 2;
                }
            } else {
                // An unexpected result or divider count returns before the reset below, leaving
                // both ids as they were.
                return;
            }
        } else {
            return;
        }

        // Reached only when a layer was picked, so no handle stays active.
        adjustingId = -1;
    }

    @Override
    public void setOperation(ImageSource... imageSources) {
    }

    /** The photos changed places: every layer is drawn into its buffer again. */
    public void reorderOverlays() {
        clearRendered();
        requestRender();
    }

    public Overlay getOverlay(int position) {
        return overlays.get(position);
    }

    @Override
    protected Overlay resolveHit(Overlay hit, GestureDispatcher.TouchEvent event) {
        if (hit == null) {
            if (adjustingId != -1) {
                hit = passThroughOverlay;
                dragStart = -1;
                startPtX = blurOverlays[adjustingId].getPtX();
                startPtY = blurOverlays[adjustingId].getPtY();
            } else {
                updateHitIndex(event);

                // a blur handle hit does not start adjusting here
                if (adjustingId != -1) {
                    movingId = 0;
                    adjustingId = -1;
                }

                // A movingId of -1 or past the end of the list leaves hit null.
                if (movingId >= 0 && movingId < overlays.size()) {
                    hit = overlays.get(movingId);
                }
            }
        }
        return hit;
    }

    @Override
    public void finishEffect() {
        // Every layer is finished and the cache cleared, so all buffers are drawn again with the
        // result.
        for (Overlay overlay : overlays) {
            ((AngleBlurOverlay) overlay).finishEffect();
        }
        clearRendered();
        requestRender();
    }

    @Override
    public void setEffect(Effect effect) {
        // Runs on the caller's thread and neither clears renderedFlags nor requests a render.
        for (Overlay overlay : overlays) {
            ((AngleBlurOverlay) overlay).applyEffect(effect);
            ((AngleBlurOverlay) overlay).finishEffect();
        }
    }

    /**
     * Draws the overlay cascadeCount times onto the screen framebuffer, each copy inset on every
     * side. Example: a 1000x800 surface with offsets 100 and 80 gives viewports 1000x800 at (0,0),
     * 800x640 at (100,80) and 600x480 at (200,160). Steps whose width or height would reach zero
     * or less are skipped.
     */
    protected void drawCascades(Overlay overlay) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        for (int i = 0; i < cascadeCount; i++) {
            int width = (int) surfaceWidth - cascadeOffsetX * i * 2;
            int height = (int) surfaceHeight - cascadeOffsetY * i * 2;
            if (width > 0 && height > 0) {
                GLES20.glViewport(cascadeOffsetX * i, cascadeOffsetY * i, width, height);
                overlay.draw();
            }
        }
    }

    @Override
    public boolean applyTouchTransform(Overlay hit, GestureDispatcher.DragInfo dragInfo, GestureDispatcher.TouchEvent event) {
        // Returns true whether or not the drag was on a handle.
        if (hit == passThroughOverlay) {
            if (event.getPointerCount() == 2) {
                // First two-finger event fixes the baseline so blur changes relative to it: a
                // full-width spread adds 1 to the raw value before clamping.
                if (dragStart == -1) {
                    dragStart = dragInfo.getDistance();
                    startBlur = blurOverlays[adjustingId].getBlurV();
                }
                setAdjustingBlur(startBlur + (dragInfo.getDistance() - dragStart) / surfaceWidth);
            } else {
                // Drag deltas are taken as surface fractions and added to the baseline point
                // stored in resolveHit.
                float dx = dragInfo.getDx() / surfaceWidth;
                float dy;
                // The last divider is hit-tested with y as is, the others with y flipped, so their
                // vertical drag is negated to match.
                if (adjustingId == blurOverlays.length - 1) {
                    dy = dragInfo.getDy() / surfaceHeight;
                } else {
                    dy = -dragInfo.getDy() / surfaceHeight;
                }
                setAdjustingPoint(startPtX + dx, startPtY + dy);
            }
            requestRender();
        } else {
            super.applyTouchTransform(hit, dragInfo, event);
        }
        return true;
    }

    /**
     * The cache is cleared so each layer is drawn again at its restored position.
     */
    public void resetOverlays() {
        clearRendered();
        resetPositions();
        requestRender();
    }

    @Override
    protected void drawFrame() {
        // Viewport is the scaled offscreen size, because every layer renders into its framebuffer
        // here; drawCascades sets its own viewports on framebuffer 0.
        GLES20.glViewport(0, 0, viewportWidth, viewportHeight);

        for (int i = 0; i < overlayCount; i++) {
            renderToFramebuffer(overlays.get(i), framebuffers.get(i), i);
        }
    }

    /**
     * Up to four cascades inset by 10% per step; more share 40%, e.g. 8 cascades give 0.05, an
     * offset of 50 on a 1000-pixel-wide surface. The offsets depend on the surface size, so
     * onSizeChanged calls this again.
     */
    public synchronized void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
        float percent;
        if (cascadeCount <= 4) {
            percent = 0.1f;
        } else {
            percent = 0.4f / cascadeCount;
        }
        cascadeOffsetY = (int) (surfaceHeight * percent);
        cascadeOffsetX = (int) (surfaceWidth * percent);
    }

    @Override
    public void queueEffect(final Effect effect) {
        // On the GL thread the effect is applied without finishing and the cache cleared so the
        // preview redraws; an exception is printed and skips the render request.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Overlay overlay : overlays) {
                        ((AngleBlurOverlay) overlay).applyEffect(effect);
                    }
                    clearRendered();
                    requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initRendering() {
        logBuilder.append(" BaseBlenderGLSV.onMySurfaceCreated()");

        // Dividers not set by then get a default SampleBlurOverlay, and each is initialised before
        // the superclass setup.
        for (int i = 0; i < this.blurOverlays.length; i++) {
            if (blurOverlays[i] == null) {
                blurOverlays[i] = new SampleBlurOverlay("", -1, -1, -1);
            }

            blurOverlays[i].init();
        }
        super.initRendering();
    }

    @Override
    public void onSizeChanged() {
        logBuilder.append(" BaseBlenderGLSV.onMySurfaceChanged()");
        super.onSizeChanged();

        // On a later resize the old framebuffers are deleted and new names are generated into the
        // same buffer.
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(cascadeTextures.length, framebuffers);
        } else {
            framebuffers = IntBuffer.allocate(cascadeTextures.length);
        }
        GLES20.glGenFramebuffers(cascadeTextures.length, framebuffers);

        // Two layers render at 2x the surface, three at 1.5x, four at 1x, and other counts also at
        // 2x; e.g. three layers on a 720x1280 surface give 1080x1920 buffers.
        float scaleFactor = 2f;
        // framebuffer scale depends on the number of overlays
        if (overlayCount == 3) {
            scaleFactor = 1.5f;
        } else if (overlayCount == 4) {
            scaleFactor = 1f;
        }

        viewportWidth = (int) (surfaceWidth * scaleFactor);
        viewportHeight = (int) (surfaceHeight * scaleFactor);

        // regenerate framebuffer
        for (int i = 0; i < cascadeTextures.length; i++) {
            // The old texture is deleted before a new one is made at the new size and attached to
            // framebuffer i.
            GlTextureUtils.deleteTexture(cascadeTextures[i]);
            cascadeTextures[i] = GlTextureUtils.createFboTexture(viewportWidth, viewportHeight, framebuffers.get(i), logBuilder);
        }

        // Offsets are recomputed for the new size, and the flags cleared because the new buffers
        // hold no image yet.
        setCascadeCount(cascadeCount);
        clearRendered();
    }

    @Override
    public void cancelEffect() {
        for (Overlay overlay : overlays) {
            ((AngleBlurOverlay) overlay).cancelEffect();
        }
        clearRendered();
        requestRender();
    }

    @Override
    public void refreshCurrentOverlay() {
        // Resets every layer on the GL thread, gives each the surface size again, then redraws all
        // buffers.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (Overlay overlay : overlays) {
                    overlay.reset();
                    overlay.setViewSize((int) surfaceWidth, (int) surfaceHeight);
                }
                clearRendered();
                requestRender();
            }
        });
    }

    public void clearRendered() {
        for (int i = 0; i < renderedFlags.length; i++) {
            renderedFlags[i] = false;
        }
    }

    public float getBlurV() {
        // With no handle adjusted it reports the first divider's value, which equals the others
        // after setBlurV set them alike.
        return (adjustingId == -1 ? blurOverlays[0] : blurOverlays[adjustingId]).getBlurV();
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public int getMovingId() {
        return movingId;
    }

    protected void resetPositions() {
        for (Overlay overlay : overlays) {
            overlay.resetPosition();
        }
    }

    /**
     * Pulses alpha 1 to 0.3 and back to 1 over 300 ms on the moving layer or the adjusted divider,
     * after cancelling a running pulse. The listeners read the ids when they fire, so a later id
     * change moves the pulse to the new target.
     */
    public void startAdjustAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }

        if (movingId != -1) {
            animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(300L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float alpha = (Float) valueAnimator.getAnimatedValue();
                    // Bounds check, because the id may be -1 or out of range by the time an
                    // animation frame arrives.
                    if (movingId >= 0 && movingId < overlays.size()) {
                        overlays.get(movingId).setAlpha(alpha);
                        requestRender();
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (movingId >= 0 && movingId < overlays.size()) {
                        overlays.get(movingId).setAlpha(1f);
                    }
                }
            });
            animator.start();
        } else {
            // With no moving layer every layer is set fully opaque.
            for (Overlay overlay : overlays) {
                overlay.setAlpha(1f);
            }
        }

        if (adjustingId != -1) {
            for (SampleBlurOverlay overlay : blurOverlays) {
                overlay.setAlpha(1f);
            }

            animator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
            animator.setDuration(300L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float alpha = (Float) valueAnimator.getAnimatedValue();
                    if (adjustingId >= 0 && adjustingId < blurOverlays.length) {
                        blurOverlays[adjustingId].setAlpha(alpha);
                        requestRender();
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (adjustingId >= 0 && adjustingId < blurOverlays.length) {
                        blurOverlays[adjustingId].setAlpha(1f);
                    }
                }
            });
            animator.start();
        } else {
            // With no adjusted divider every divider is set fully opaque.
            for (SampleBlurOverlay overlay : blurOverlays) {
                overlay.setAlpha(1f);
            }
        }

        // Clears the cache so every buffer is drawn again with the new alpha values.
        clearRendered();
    }

    public void setAdjustingId(int adjustingId) {
        this.movingId = -1;
        this.adjustingId = adjustingId;
        startAdjustAnimation();
        requestRender();
    }

    /**
     * Same [0, 0.5] clamp as setAdjustingBlur, but applied to every divider; no render is
     * requested.
     */
    public void setBlurV(float v) {
        if (v < 0) {
            v = 0;
        } else if (v > 0.5f) {
            v = 0.5f;
        }

        for (SampleBlurOverlay overlay : blurOverlays) {
            overlay.setBlurV(v);
        }
    }

    /**
     * The cache is left alone because drawFrame always redraws the moving layer.
     */
    public void setMovingId(int movingId) {
        this.adjustingId = -1;
        this.movingId = movingId;
        requestRender();
    }
}
