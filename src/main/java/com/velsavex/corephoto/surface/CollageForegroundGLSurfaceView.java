/*
 * Renders a stack of bordered overlays into an offscreen framebuffer twice the surface size, then
 * draws that framebuffer's texture onto the screen through a texture-slot filter. initRendering
 * must run before onSizeChanged, which allocates the framebuffer and sizes the compositing filter,
 * and both must run before drawFrame. addOverlays appends overlays with increasing position
 * numbers, and setCurOverlayId picks, by position, the one that setSelectedText replaces. Touch
 * hits search the overlays from the last drawn to the first and move the hit one to the top. Image
 * inputs are applied on the GL thread through queueEvent.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.TouchEvent;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.filter.OpenGLOverlayFilter;
import com.velsavex.corephoto.surface.filter.TextureSlotFilter;
import com.velsavex.corephoto.surface.filter.VignetteFilter;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.effect.frame.BorderOverlay;
import com.velsavex.corephoto.surface.effect.frame.AnimatedFrameEffect;
import com.velsavex.corephoto.surface.filter.VignetteFilter;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;
import com.velsavex.corephoto.surface.renderer.BaseGLSurfaceView;
import com.velsavex.corephoto.surface.renderer.OfflineRenderer;

import java.nio.IntBuffer;

public class CollageForegroundGLSurfaceView extends BaseGLSurfaceView {

    /**
     * Holds the single framebuffer name; it is null until the first onSizeChanged, which allocates
     * the buffer once and reuses it on later size changes.
     */
    protected IntBuffer framebufferIds;
    /**
     * Texture slot the compositing filter samples from; nothing in this class changes it from 0.
     */
    protected int backgroundTexture = 0;
    private int frameWidth;
    private int frameHeight;
    /**
     * Color texture attached to the framebuffer; it is deleted and recreated on every size change.
     */
    protected int texture;
    protected TextureSlotFilter backgroundRenderer;
    private VignetteFilter overlayRenderer;
    /**
     * Only grows, so each overlay added through addOverlays gets a distinct position.
     */
    protected int nextOverlayId = 0;
    /**
     * Position of the overlay that setSelectedText replaces; -1 makes findOverlayById return null,
     * so setSelectedText appends a new overlay instead.
     */
    private int curOverlayId = -1;

    public CollageForegroundGLSurfaceView(Context context, SurfaceListener listener, StringBuilder logBuilder) {
        super(context, listener, logBuilder);
    }

    @Override
    protected void initRendering() {
        super.initRendering();
        ((OpenGLOverlayFilter) this.background).enableVerticalFlip();
        // Created with an empty name and the background slot; drawFrame uses it to composite the
        // framebuffer texture onto the screen.
        this.backgroundRenderer = new TextureSlotFilter("", this.backgroundTexture);
        this.backgroundRenderer.init();

        // Draws the selection frame around the selected overlay.
        overlayRenderer = new VignetteFilter();
        overlayRenderer.init();
    }

    @Override
    public void onSizeChanged() {
        // the overlays are rendered into a framebuffer of twice the surface size
        this.frameWidth = (int) (this.surfaceWidth * 2);
        // For example, a 540 x 960 surface gives a 1080 x 1920 framebuffer.
        this.frameHeight = (int) (this.surfaceHeight * 2);


        // The old framebuffer is deleted before a new name is generated into the same buffer; on
        // the first call the buffer is allocated instead.
        if (this.framebufferIds != null) {
            GLES20.glDeleteFramebuffers(1, this.framebufferIds);
        } else {
            this.framebufferIds = IntBuffer.allocate(1);

        }
        // The previous attachment is deleted before createFboTexture builds one at the new size
        // for the regenerated framebuffer.
        GlTextureUtils.deleteTexture(this.texture);
        GLES20.glGenFramebuffers(1, this.framebufferIds);
        this.texture = GlTextureUtils.createFboTexture(this.frameWidth, this.frameHeight, this.framebufferIds.get(0), logBuilder);
        // The compositing filter gets the framebuffer dimensions, matching the texture it samples.
        this.backgroundRenderer.setHeight(frameHeight);
        this.backgroundRenderer.setWidth(frameWidth);
        this.backgroundRenderer.setSize(frameWidth, frameHeight);

        // Base handling runs only after the framebuffer and the compositing filter are ready.
        super.onSizeChanged();
    }

    @Override
    protected void updateOverlayLayout() {
        // Unlocked overlays are reinitialised and sized to the view, but every overlay then ends
        // up sized to the surface, which replaces the view size set just before.
        for (Overlay viewOverlay : this.overlays) {
            EditableOverlay overlay = (EditableOverlay) viewOverlay;
            if (!overlay.isLocked()) {

                overlay.init();
                viewOverlay.setSize(this.viewWidth, this.viewHeight);
            }
            viewOverlay.setSize((int) this.surfaceWidth, (int) this.surfaceHeight);
        }
    }

    @Override
    public int getNumOfEmptyOverlays() {
        // Fixed capacity of 15 overlays: with 4 overlays, 11 slots remain.
        return 15 - this.overlays.size();
    }

    @Override
    public void drawFrame() {
        int positionIndex = 0;

        // The offscreen pass uses the framebuffer's doubled size as its viewport.
        GLES20.glViewport(0, 0, this.frameWidth, this.frameHeight);
        // While the offline renderer is active, the offscreen pass is skipped and the texture left
        // by the previous pass is composited unchanged.
        if (!OfflineRenderer.isActive()) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds.get(0));
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            this.background.draw();
            // Overlays draw in list order, so later entries cover earlier ones; the selection
            // frame is drawn right after the selected overlay, so overlays after it in the list
            // are drawn over the frame.
            for (positionIndex = 0; positionIndex < this.overlays.size(); ++positionIndex) {
                Overlay overlay = this.overlays.get(positionIndex);
                if (overlay != null) {
                    overlay.draw();
                    // The frame and the move callback are left out while a capture is requested.
                    if (!this.captureRequested && this.selectedOverlay == overlay) {
                        drawSelectionFrame();
                        this.listener.onOverlayMove(selectedOverlay);
                    }
                }

            }

        }

        // For the screen pass, the viewport returns to the surface size and framebuffer 0 is bound
        // before the texture is drawn.
        GLES20.glViewport(0, 0, (int) this.surfaceWidth, (int) this.surfaceHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.backgroundRenderer.setTextureSlot(this.backgroundTexture);
        this.backgroundRenderer.setTextureId(this.texture);
        this.backgroundRenderer.draw();
    }

    /**
     * With a null overlay, searches from the end of the list, where the topmost overlay is drawn,
     * for one that contains the touch, using coordinates centred on the surface: on a 600 x 1000
     * surface, a touch at (300, 500) is tested as (0, 0).
     */
    @Override
    protected Overlay resolveHit(Overlay overlay, TouchEvent touchEvent) {
        if (overlay == null) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay overlay2 = overlays.get(i);
                if (overlay2.containsPoint(touchEvent.getX() - (this.surfaceWidth / 2f), touchEvent.getY() - (this.surfaceHeight / 2f))) {
                    overlay = overlay2;
                    // Setting i to -1 stops the loop after this pass and also triggers moving the
                    // hit overlay to the end of the list, where it draws on top.
                    i = -1;
                }
                if (i == -1) {
                    moveToTop(this.overlays, overlay);
                }
            }
        }
        // Leaving an animated overlay deselects it; the result is null when nothing was hit.
        if (overlay != this.selectedOverlay && (this.selectedOverlay instanceof AnimatedFrameEffect)) {
            ((AnimatedFrameEffect) this.selectedOverlay).deselect();
        }
        return overlay;

    }

    /**
     * The null check reads the field, while the match compares the parameter; setSelectedText
     * passes the field, so both agree there. Each overlay is cast to BorderOverlay.
     */
    private Overlay findOverlayById(int curOverlayId) {
        if (this.overlays != null && this.curOverlayId != -1) {
            for (Overlay overlay : overlays) {
                if (((BorderOverlay) overlay).getPosition() == curOverlayId) {
                    return overlay;
                }
            }
        }
        return null;
    }

    public void setCurOverlayId(int curOverlayId) {
        this.curOverlayId = curOverlayId;
    }

    @Override
    public void addOverlays(String... texts) {
        if (texts != null) {
            // Computed once before the loop, so every overlay added in one call gets the same
            // gamma type, the final count: 2 existing overlays plus 3 texts gives 5 for all three.
            int size = texts.length + overlays.size();
            for (String text : texts) {
                BorderOverlay overlay = new BorderOverlay(getContext(), text, 0);

                overlay.setEditMode(false);
                // Post-increment: the first overlay gets position 0, and nextOverlayId becomes 1.
                overlay.setPosition(this.nextOverlayId++);
                overlay.setGammaType(size);
                this.overlays.add(overlay);
                // Only a single-text add into a list that already held overlays selects and
                // reports the new overlay; a first overlay or a batch stays unselected.
                if (texts.length == 1 && overlays.size() > 1) {
                    this.selectedOverlay = overlay;
                    this.listener.onOverlaySelect(overlay);
                    this.listener.onOverlayMove(overlay);
                }
            }
        }
    }

    public void setBgOperation(ImageSource... operations) {
        Logger.log("CollageEditorFGLSV", " setOperation: ");

        // Inputs are replaced on the GL thread, then a render is requested.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                CollageForegroundGLSurfaceView.this.backgroundRenderer.setInputs(operations);
                CollageForegroundGLSurfaceView.this.requestRender();
            }
        });
    }

    public void setSelectedText(String text) {
        // Replaces the path of the overlay whose position equals curOverlayId and reselects it;
        // with no match, or with curOverlayId at -1, a new overlay is appended instead.
        BorderOverlay overlay = (BorderOverlay) this.findOverlayById(this.curOverlayId);
        if (overlay != null) {
            overlay.setPath(text);
            overlay.setPositionCalculated(false);
            overlay.setKeepPosition(true);
            overlay.setEditMode(false);
            this.selectedOverlay = overlay;
            this.listener.onOverlaySelect(overlay);
        } else {
            addOverlays(text);
        }
    }

    @Override
    public void fillEmptyOverlays(String[] texts) {

        addOverlays(texts);

    }

    public void setBorderColor(int color) {
        // Each overlay must be a BorderOverlay, which holds for those created by addOverlays.
        for (Overlay overlay : overlays) {
            ((BorderOverlay) overlay).setColor(color);
        }

        this.requestRender();
    }

    /**
     * Copies the selected overlay's translation, scale, rotation, alpha, zoom and size into the
     * frame filter so the frame lines up with it; the stroke comes from strokeWidthPx.
     */
    private void drawSelectionFrame() {
        if (this.overlayRenderer != null && this.selectedOverlay != null) {
            try {
                this.overlayRenderer.setViewSize((int) this.surfaceWidth, (int) this.surfaceHeight);
                this.overlayRenderer.setTranslateX(this.selectedOverlay.getTranslateX());
                this.overlayRenderer.setTranslateY(this.selectedOverlay.getTranslateY());
                this.overlayRenderer.setScaleX(this.selectedOverlay.getScaleX());
                this.overlayRenderer.setScaleY(this.selectedOverlay.getScaleY());
                this.overlayRenderer.setRotation(this.selectedOverlay.getRotation());
                this.overlayRenderer.setAlpha(this.selectedOverlay.getAlpha());
                this.overlayRenderer.setZoom(this.selectedOverlay.getZoom());
                this.overlayRenderer.setWidth(this.selectedOverlay.getWidth());
                this.overlayRenderer.setHeight(this.selectedOverlay.getHeight());
                this.overlayRenderer.setBorderWidth(this.strokeWidthPx);
                this.overlayRenderer.draw();
            } catch (Exception e) {
                // errors while drawing the selection frame are ignored
            }
        }
    }

    @Override
    public void setOperation(ImageSource... operations) {
        Logger.log("CollageEditorFGLSV", " setOperation: ");
        // The busy layer is shown before the work is queued and hidden on the GL thread after the
        // inputs are applied.
        this.listener.showBusyLayer();
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < CollageForegroundGLSurfaceView.this.overlays.size(); ++i) {
                    EditableOverlay overlay = (EditableOverlay) CollageForegroundGLSurfaceView.this.overlays.get(i);
                    // Only the first overlay receives the operations directly; each other overlay
                    // gets them with the false flag and then takes the first overlay's sources, so
                    // all of them share the first one's source set.
                    if (i == 0) {
                        overlay.setInputs(operations);
                    } else {
                        overlay.setInputs(false, operations);
                        overlay.setInputs(((EditableOverlay) CollageForegroundGLSurfaceView.this.overlays.get(0)).getSources());
                    }
                }
                CollageForegroundGLSurfaceView.this.requestRender();
                CollageForegroundGLSurfaceView.this.listener.hideBusyLayer();
            }
        });
    }


}
