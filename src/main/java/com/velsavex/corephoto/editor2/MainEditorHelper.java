/*
 * Drives an editor screen that combines two photos with a picture-in-picture template, separate
 * foreground and background effects, a frame and a blur radius, all shown on an EditorSurfaceView.
 * The photos are kept at inputPaths index 0 and 1. Menu and button handlers first close the
 * current modal; once its dismiss animation ends they load curOps and curOpIndex and open a grid
 * or a slider. onOperationClick then stores the picked item in curTemplate, curFgEffect,
 * curBgEffect or curFrame, depending on curOpType. updateOperations copies those four selections
 * to the surface; it runs when the surface changes and after random picks.
 */
package com.velsavex.corephoto.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.EditorSurfaceView;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainEditorHelper extends BaseEditorHelper {

    /**
     * Menu order value for the template grid, also used as curOpType while that grid is open;
     * onOperationClick uses it to route a pick into curTemplate.
     */
    protected static final int OP_TYPE_PIP = 101;

    /**
     * Scale between the stored blur radius and the 0..1 slider fraction, applied both when opening
     * the slider and when reading it back.
     */
    private static final int MAX_BLUR_VALUE = 50;

    /**
     * Entry in randomOpsSet that asks randomOperations to pick a random template.
     */
    private static final String OP_VALUE_PIP = "10";

    /**
     * Template currently applied; its index in templates is highlighted when the template grid
     * opens.
     */
    private ImageSource curTemplate;
    private List<ImageSource> templates;
    /**
     * Foreground and background effects are kept apart, so switching the half-effect tab restores
     * each side's own highlighted entry.
     */
    private ImageSource curFgEffect;
    private ImageSource curBgEffect;

    public MainEditorHelper(EditorActivity activity) {
        super(activity);
        templates = loadTemplates();
        // The starting template is a fixed index, so loadTemplates must return at least ten items
        // or this throws.
        curTemplate = templates.get(9);

        // A single input is duplicated so that index 1 exists; updateFgPhoto calls
        // inputPaths.set(1, ...), which would throw on a one-element list.
        if (inputPaths.size() == 1) {
            inputPaths.add(inputPaths.get(0));
        }
    }

    @Override
    protected void createPartBgHelper() {

    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new EditorSurfaceView(activity, this, logInfo);
    }

    @Override
    protected View inflatePartGridView(int halfEffectOp) {
        View partGridView = super.inflatePartGridView(halfEffectOp);
        // Only for halfEffectOp 1 are the two tab labels replaced with the foreground and
        // background image strings.
        if (halfEffectOp == 1) {
            ((TextView) partGridView.findViewById(R.id.effect_full)).setText(activity.getString(R.string.btn_fg_image));
            ((TextView) partGridView.findViewById(R.id.effect_half)).setText(activity.getString(R.string.btn_bg_image));
        }
        return partGridView;
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        enableEffectBannerOp = true;
        // The effect grid starts on the foreground side, and both sides start on the first effect.
        isSecondEffectSelected = false;

        curFgEffect = effects.get(0);
        curBgEffect = effects.get(0);

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Shows the change-photo action and hides the random action in this editor's toolbar.
        toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void loadMenus() {
        // Each item's order value is the operation code that onMenuClick switches on; codes this
        // class does not handle are passed to the base class.
        menus = new ArrayList<ImageSource>();
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_pip), "thumbs/menus/menu_pip.png", OP_TYPE_PIP));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_blur), "thumbs/menus/menu_blur.png", 4));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
        menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
    }

    /**
     * Template list used by the template grid, by the constructor's default pick and by
     * randomOperations.
     */
    protected List<ImageSource>  loadTemplates() {
        return ItemListBuilder.createIndexedItems();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the random-operation choices on every resume, so changes made on the settings
        // screen apply when the user returns.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(7, activity);
    }

    @Override
    public void onBtnClick(int btnId) {
        // Clears the current operation type, then opens the gallery picker only after the modal's
        // dismiss animation has finished.
        if (btnId == R.id.action_change) {
            AnimatorListenerAdapter dismissVa = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pickPhoto(EditorActivity.GALLERY_PIC_REQUEST);
                }
            };
            curOpType = OP_TYPE_EMPTY;
            dismissViewModal(dismissVa);
        } else super.onBtnClick(btnId);
    }

    @Override
    public void onHalfEffectChange(boolean isSecond) {
        isSecondEffectSelected = isSecond;
        // The second (background) tab calls selectText on the surface and the first calls
        // selectSticker; curOpIndex moves to that side's stored effect before the grid redraws.
        if (isSecondEffectSelected) {
            curOpIndex = effects.indexOf(curBgEffect);
            ((EditorSurfaceView) mSurfaceView).selectText();
        } else {
            curOpIndex = effects.indexOf(curFgEffect);
            ((EditorSurfaceView) mSurfaceView).selectSticker();
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuClick(final int position) {
        // Positions past the end of the menu list are ignored.
        if (position >= menus.size()) {
            return;
        }
        int prop = ((OrderedItem) menus.get(position)).getOrder();
        AnimatorListenerAdapter dismissVa;
        // Cases 4, OP_TYPE_PIP and 1 each build a listener that runs after dismissViewModal's
        // animation; every other code returns after delegating, so the modal is not dismissed
        // twice here.
        switch (prop) {

            case 4:
                dismissVa = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The radius becomes a slider fraction, e.g. radius 20 / 50 = 0.4.
                        float value = (((EditorSurfaceView) mSurfaceView).getBlurRadius()) / (float) MAX_BLUR_VALUE;
                        showOperationSb(OP_TYPE_ADJUST, R.string.editor_common_value, value);
                    }
                };
                break;
            case OP_TYPE_PIP:
                dismissVa = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = templates;
                        // indexOf gives -1 if curTemplate is not in templates.
                        curOpIndex = templates.indexOf(curTemplate);
                        showOperationGrid(OP_TYPE_PIP);
                    }
                };
                break;
            case 1:
                dismissVa = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = effects;
                        // The grid highlights whichever side's effect is active, matching
                        // onHalfEffectChange.
                        if (isSecondEffectSelected) {
                            curOpIndex = effects.indexOf(curBgEffect);
                        } else {
                            curOpIndex = effects.indexOf(curFgEffect);
                        }
                        Logger.log("BaseEditorHelper", "curOpIndex:" + curOpIndex);
                        showOperationGrid(OP_TYPE_EFFECT);
                    }
                };
                break;
            default:
                super.onMenuClick(position);
                return;
        }
        dismissViewModal(dismissVa);
    }

    @Override
    public void onOperationClick(int position) {
        // Out-of-range positions skip recording but still reach the base handler.
        if (position < curOps.size()) {
            ImageSource curOp = curOps.get(position);

            // Only effect, template and frame picks are recorded here; other operation types are
            // left to the base class.
            switch (curOpType) {
                case OP_TYPE_EFFECT:
                    // An effect pick goes to the side chosen by the half-effect tab.
                    if (isSecondEffectSelected) {
                        curBgEffect = curOp;
                    } else {
                        curFgEffect = curOp;
                    }
                    break;
                case OP_TYPE_PIP:
                    curTemplate = curOp;
                    break;
                case OP_TYPE_FRAME:
                    curFrame = curOp;
                    break;

            }

        }
        super.onOperationClick(position);
    }

    /**
     * Converts the slider fraction back to a radius, truncating: 0.43 * 50 = 21.5 becomes 21.
     */
    @Override
    public void onProgressChangedDone(float value) {
        ((EditorSurfaceView) mSurfaceView).setBlurRadius((int) (value * MAX_BLUR_VALUE));
    }

    @Override
    public void onSurfaceChanged() {
        // Pushes the current selections to the surface before the base class handles the change.
        updateOperations();
        super.onSurfaceChanged();
    }

    @Override
    public void randomOperations() {
        dismissViewModal();
        // Closes any open panel and clears the operation type before applying random picks.
        curOpType = OP_TYPE_EMPTY;
        if (randomOpsSet != null) {
            for (String op : randomOpsSet) {
                if (OP_VALUE_PIP.equals(op)) {
                    int size = templates.size();
                    // With exactly 17 templates the pick range is cut to 16, so index 16 is never
                    // chosen; other sizes use the full range.
                    if (size == 17) size = 16;
                    int r = (int) (Math.random() * size);
                    curTemplate = templates.get(r);
                } else if ("0".equals(op)) {
                    // randomEffect is read through curEffect after each call, giving the
                    // foreground and the background separate picks.
                    randomEffect();
                    curFgEffect = curEffect;
                    randomEffect();
                    curBgEffect = curEffect;
                } else if ("1".equals(op)) {
                    randomFrame();
                }
            }
            // The surface is refreshed only when randomOpsSet is non-null.
            updateOperations();
        }

    }

    /**
     * A null path leaves everything unchanged; otherwise index 0 and the surface's text overlay
     * take the new path.
     */
    public void updateBgPhoto(String path) {
        if (path != null) {
            inputPaths.set(0, path);
            ((EditorSurfaceView) mSurfaceView).selectTextOverlay(path);
        }
    }

    @Override
    public void updateCropPhoto() {
        // Uses the crop result in the cache directory only if the file exists; otherwise the
        // photos stay unchanged.
        File f = new File(activity.getCacheDir(), ".crop.jpg");
        if (f.exists()) {
            inputPaths.set(0, f.getAbsolutePath());
            // set on index 0 and add at index 1 put the cropped file in both slots; the add shifts
            // the previous index-1 path to index 2.
            inputPaths.add(1, f.getAbsolutePath());
            ((EditorSurfaceView) mSurfaceView).selectStickerOverlay(f.getAbsolutePath());
            ((EditorSurfaceView) mSurfaceView).selectTextOverlay(f.getAbsolutePath());
        }
    }

    /**
     * Besides slot 1 and the sticker overlay, this also replaces orgInputPath.
     */
    public void updateFgPhoto(String path) {
        if (path != null) {
            orgInputPath = path;
            inputPaths.set(1, path);
            ((EditorSurfaceView) mSurfaceView).selectStickerOverlay(path);
        }
    }

    /**
     * Pushes foreground effect, background effect, frame and template to the surface in that
     * order.
     */
    @Override
    protected void updateOperations() {
        ((EditorSurfaceView)mSurfaceView).setFgOperation(curFgEffect);
        ((EditorSurfaceView)mSurfaceView).setBgOperation(curBgEffect);
        ((EditorSurfaceView)mSurfaceView).setFrameOp(curFrame);
        ((EditorSurfaceView)mSurfaceView).setTemplate(curTemplate);
    }

    @Override
    public void updateTiltPhoto() {
        // Same as updateCropPhoto but with the tilt result file: both slots and both overlays take
        // the new path.
        File f = new File(activity.getCacheDir(), ".tilt.jpg");
        if (f.exists()) {
            inputPaths.set(0, f.getAbsolutePath());
            inputPaths.add(1, f.getAbsolutePath());
            ((EditorSurfaceView) mSurfaceView).selectStickerOverlay(f.getAbsolutePath());
            ((EditorSurfaceView) mSurfaceView).selectTextOverlay(f.getAbsolutePath());
        }
    }
}
