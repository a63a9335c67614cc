/*
 * A sub-editor that borrows a BaseEditorHelper's shared UI: menu, operation grid, seek bars, color
 * picker, text and busy layer. It does this by writing that helper's curOpType, curOpIndex and
 * curOps fields and calling its show and dismiss methods. selectOperation and setupMenu make this
 * object the helper's UI listener and show menuItems with sub-editor styling, while the listener
 * callbacks themselves are empty here. dismissSelection and resetSelection close any open modal,
 * set type and index to -1, and drop the selected overlay only when nothing was dismissed.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.params.OperationParams;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class EditorOpsHelper implements BaseUiHelper.UiListener {

    protected EditorActivity activity;
    protected OverlayEditorGLSurfaceView surfaceView;
    private BaseEditorHelper uiHelper;

    /**
     * Written by setOneEditorMode.
     */
    protected boolean active;
    /**
     * Stays null until ensureOpsList runs. setupMenu hands this same list to the helper as curOps.
     */
    protected List<OrderedItem> menuItems;
    /**
     * The overlay being edited. It is set by selectOperation or setSelectedOp and cleared on a
     * dismiss that closes nothing.
     */
    protected Overlay selectedOp;

    public EditorOpsHelper(EditorActivity activity, BaseEditorHelper uiHelper, OverlayEditorGLSurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.uiHelper = uiHelper;
    }

    protected ImageSource pickRandomOperation(List<ImageSource> operations) {
        // With a single list, this returns a random element of it. An empty list throws.
        return uiHelper.getRandomOperation(operations);
    }

    protected void initOps() {
        ensureOpsList();
    }

    protected void hideBusyLayer() {
        uiHelper.hideBusyLayer();
    }

    protected void showBusyLayer() {
        uiHelper.showBusyLayer();
    }

    @Override
    public void onOperationClick(int position) {

    }

    @Override
    public void onMenuClick(int resId) {

    }

    @Override
    public void onProgressChanged(float value) {

    }

    @Override
    public void onProgress2Changed(float value) {

    }

    @Override
    public void onProgressChangedDone(float value) {

    }

    @Override
    public void onProgress2ChangedDone(float value) {

    }

    @Override
    public void onColorChanged(int color) {

    }

    @Override
    public void onHalfEffectChange(boolean useHalf) {

    }

    protected List<ImageSource> getEffects() {
        // Returns the helper's own list, not a copy, so any change to it is seen by the helper.
        return uiHelper.effects;
    }

    protected void startMultiPhotoSelector(int requestCode) {
        Class<Activity> cls;
        try {
            // The activity class name comes from a string resource and is cast unchecked. If the
            // class is missing, the stack trace is printed and nothing starts.
            cls = (Class<Activity>) Class.forName(activity.getString(R.string.activity_multi_photo_selector));

            Intent localIntent = new Intent(activity, cls);
            localIntent.setAction("ACTION_PICK");
            activity.startActivityForResult(localIntent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void showOperationSeekBar(int id, int progress, float index) {
        uiHelper.showOperationSb(id, progress, index);
    }

    protected void showOperationSeekBar(OperationParams params, int id, int progress, float index) {
        uiHelper.showOperationSb(params, id, progress, index);
    }

    protected void setOpType(int opType) {
        uiHelper.curOpType = opType;
    }

    protected void setOpIndex(int opIndex) {
        uiHelper.curOpIndex = opIndex;
    }

    protected void showColorPick(int id, int color) {
        uiHelper.showColorPickView(id, color);
    }

    protected boolean dismissViewModal(AnimatorListenerAdapter listener) {
        return uiHelper.dismissViewModal(listener);
    }

    protected int getOpType() {
        return uiHelper.curOpType;
    }

    protected void showOperationGrid(int opType, List<ImageSource> operations) {
        // Stores the operations as curOps first, then asks the helper to show the grid for opType.
        uiHelper.curOps = operations;
        uiHelper.showOperationGrid(opType);
    }

    protected void refreshSelectedOp(boolean delay) {
        uiHelper.updateSelectedOp(delay);
    }

    public void selectOperation(Overlay operation) {
        selectedOp = operation;

        // The menu is rebuilt after each selection.
        setupMenu();
    }

    /**
     * Takes over the shared helper's menu. Index -1 means nothing is picked, and menuItems, which
     * may be null before initOps, becomes the operations list. The colors and drawables are the
     * sub-editor styling.
     */
    public void setupMenu() {
        uiHelper.curOpIndex = -1;
        // List<OrderedItem> cannot be cast to List<ImageSource> directly, so it goes through
        // List<?>. Elements are not checked until they are read as ImageSource.
        uiHelper.curOps = (List<ImageSource>) (List<?>) menuItems;

        // Routes the helper's UI callbacks to this object rather than the previous listener.
        uiHelper.setUIListener(this);
        uiHelper.showBackBtn = true;
        uiHelper.menuBgColorId = R.color.default_sub_editor_actionbar;
        uiHelper.statusColorId = R.color.default_sub_editor_status;

        uiHelper.menuBgTopDrawableId = R.drawable.toolbar_top_sub_editor;
        uiHelper.menuBgBottomDrawableId = R.drawable.toolbar_bottom_sub_editor;

        uiHelper.showMenuList();
    }

    public boolean dismissSelection() {
        // When a modal was closed, selectedOp is kept, so a later call that closes nothing is what
        // clears it. The return value tells the caller whether anything was dismissed.
        boolean dismissed = dismissOperation();
        setOpType(-1);
        if (!dismissed) {
            selectedOp = null;
        }
        return dismissed;
    }

    public void resetSelection() {
        // Same steps as dismissSelection, without reporting the result.
        boolean dismissed = dismissOperation();

        setOpType(-1);
        if (!dismissed) {
            selectedOp = null;
        }
    }

    public void setOneEditorMode(boolean active) {
        this.active = active;
    }

    public boolean dismissOperation() {
        // The index is cleared before the modal is closed, and the helper's dismissViewModal
        // result is passed back.
        setOpIndex(-1);
        return uiHelper.dismissViewModal();
    }

    protected void showText(String text) {
        uiHelper.showText(text);
    }

    public void setSelectedOp(Overlay selectedOp) {
        this.selectedOp = selectedOp;
    }

    protected void ensureOpsList() {
        // Created only once, so items added to it persist, and so does the reference setupMenu
        // shares.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
    }

    protected List<ImageSource> getOps() {
        return uiHelper.curOps;
    }
}
