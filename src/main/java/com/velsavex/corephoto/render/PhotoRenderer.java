/*
 * Keeps an ordered list of photo layers and draws each through the shared operation on the GL
 * thread. addImage, recreateLayers and removeImage change the list. onSurfaceCreated and
 * onSurfaceChanged initialise and size whatever is in it. onDrawFrame clears the frame and calls
 * drawOperation, which subclasses override. loadWidth and loadHeight remember the size layers were
 * loaded at, and recreateLayers and onEditorClosed reuse it.
 */
package com.velsavex.corephoto.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The home editor's renderer: one photo layer per selected photo, each drawn through the current
 * operation. Every call comes on the renderer thread. The layers are loaded once, at the size the
 * renderer has when the photo is added (the screen); the thumbnails only draw them smaller.
 */
public class PhotoRenderer implements GLSurfaceView.Renderer {

    protected final List<Overlay> overlays = new ArrayList<>();
    protected ImageSource operation;
    protected int width, height;
    private int loadWidth, loadHeight;
    /**
     * Set once the GL surface exists; layers added before that are initialised in onSurfaceCreated
     * instead.
     */
    private boolean created;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        created = true;
        // Initialises layers added before the surface existed, and initialises all of them again
        // if the surface is created anew.
        for (Overlay overlay : overlays) {
            ((EditableOverlay) overlay).init();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        for (Overlay overlay : overlays) {
            overlay.setViewSize(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        drawOperation();
    }

    /** Every layer, in the order picked, with the operation as its input. */
    protected void drawOperation() {
        for (Overlay overlay : overlays) {
            applyOperation((EditableOverlay) overlay);
            overlay.draw();
        }
    }

    /** Gives the layer the current operation, rebuilding its program only when it changed. */
    protected void applyOperation(EditableOverlay layer) {
        ImageSource[] sources = layer.getSources();
        ImageSource current = sources.length > 0 ? sources[0] : null;
        // Compared by identity, so setInputs, and the program rebuild, happen only when a
        // different operation object is set. A null operation gives the layer no inputs.
        if (current != operation) {
            layer.setInputs(operation != null ? new ImageSource[]{operation} : new ImageSource[0]);
        }
    }

    public void setOperation(ImageSource operation) {
        this.operation = operation;
    }

    public ImageSource getOperation() {
        return operation;
    }

    /** The layer that shows the photo at path; the index-th picked photo. */
    protected EditableOverlay createLayer(String path, int index) {
        BaseLayer layer = new BaseLayer(path, 0, 0, 1);
        layer.setFitToView(true);
        return layer;
    }

    public void addImage(String path) {
        EditableOverlay layer = createLayer(path, overlays.size());
        if (created) {
            layer.init();
        }
        // Records the size in effect now; if the surface has not been sized yet, both are 0.
        loadWidth = width;
        loadHeight = height;
        layer.setSize(width, height);
        overlays.add(layer);
    }

    /** Makes every photo layer again through createLayer: the same paths, order and size. */
    public void recreateLayers() {
        for (int i = 0; i < overlays.size(); i++) {
            EditableOverlay layer = createLayer(overlays.get(i).getPath(), i);
            if (created) {
                layer.init();
            }
            // The new layer takes the old one's slot before the old one is released, so the list
            // never holds a freed layer.
            layer.setSize(loadWidth, loadHeight);
            ((EditableOverlay) overlays.set(i, layer)).release();
        }
    }

    public void removeImage(String path) {
        for (int i = 0; i < overlays.size(); i++) {
            // Only the first layer with that path is removed; a photo picked twice keeps its other
            // copy.
            if (overlays.get(i).getPath().equals(path)) {
                ((EditableOverlay) overlays.remove(i)).release();
                return;
            }
        }
    }

    public void clearImages() {
        // Every layer is released before the list is emptied.
        for (Overlay overlay : overlays) {
            ((EditableOverlay) overlay).release();
        }
        overlays.clear();
    }

    /**
     * The photo layers, shared with the editor page: its surface draws them in a context that
     * shares this one's textures.
     */
    public List<Overlay> getSharedData() {
        // Returns the live list, not a copy, so changes made by the editor page show up here.
        return overlays;
    }

    /**
     * The editor page moved, edited or freed the shared layers; they are put back as first loaded,
     * so the thumbnails show the photos again.
     */
    public void onEditorClosed() {
        for (Overlay overlay : overlays) {
            EditableOverlay layer = (EditableOverlay) overlay;
            layer.reset();
            layer.release();
            // Passing back the layer's own sources re-applies them after the release.
            layer.setInputs(layer.getSources());
            layer.setSize(loadWidth, loadHeight);
            layer.setViewSize(width, height);
        }
    }
}
