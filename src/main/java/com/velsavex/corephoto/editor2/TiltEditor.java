/*
 * Configures the base editor with a SplitEditorSurface for tilt effects. Ten blenders form the
 * tilt operations, and the menu's first entry opens a seek bar for the surface's split value while
 * the remaining entries pick a blender by list index. initHelper builds the blender list before
 * base setup, and loadMenus iterates that list, so it must exist before menus are built. The
 * chosen blender reaches the surface through updateOperations, both when a blender entry is
 * clicked and after surface creation on the UI thread.
 */
package com.velsavex.corephoto.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.surface.SplitEditorSurface;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.blender.Blender;
import com.velsavex.corephoto.surface.blender.BlenderCurve1;
import com.velsavex.corephoto.surface.blender.BlenderCurve2;
import com.velsavex.corephoto.surface.blender.BlenderFlower2;
import com.velsavex.corephoto.surface.blender.BlenderRC2;
import com.velsavex.corephoto.surface.blender.BlenderRP2;
import com.velsavex.corephoto.surface.blender.BlenderRR2;
import com.velsavex.corephoto.surface.blender.BlenderRectH;
import com.velsavex.corephoto.surface.blender.BlenderRectV;
import com.velsavex.corephoto.surface.blender.BlenderSplit1;
import com.velsavex.corephoto.surface.blender.BlenderSplit2;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;

import java.util.ArrayList;
import java.util.List;

public class TiltEditor extends BaseEditorHelper {

    /**
     * Order code of the blur entry, kept apart from blender entries, whose orders run from 0 to 9.
     */
    private static final int OP_TYPE_BLUR = 1001;

    private List<ImageSource> tiltOps;
    private ImageSource curTiltOp;

    public TiltEditor(EditorActivity activity) {
        super(activity);
    }

    /**
     * Sets the field and returns it. The add order fixes each blender's index, and menu entries
     * refer to that index.
     */
    private List<ImageSource> loadTiltOps() {
        tiltOps = new ArrayList<>();
        tiltOps.add(new BlenderRC2());
        tiltOps.add(new BlenderRR2());
        tiltOps.add(new BlenderRectV());
        tiltOps.add(new BlenderRectH());
        tiltOps.add(new BlenderCurve1());
        tiltOps.add(new BlenderCurve2());
        tiltOps.add(new BlenderSplit1());
        tiltOps.add(new BlenderSplit2());
        tiltOps.add(new BlenderFlower2());
        tiltOps.add(new BlenderRP2());
        return tiltOps;
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new SplitEditorSurface(activity, this, logInfo);
    }

    @Override
    protected void initHelper() {
        tiltOps = loadTiltOps();
        // The first blender is the default selection.
        curTiltOp = tiltOps.get(0);
        super.initHelper();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes only the bounds, filling outWidth and outHeight without loading the image
        // pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPaths.get(0), opts);
        // The intent extra takes precedence when present; otherwise the ratio is width over
        // height, so a 4000x3000 image gives 1.333.
        whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", opts.outWidth * 1.0f / opts.outHeight);

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void loadMenus() {
        // Unlike the other editors, the list is rebuilt on every call.
        menus = new ArrayList<>();

        NamedOrderedItem blurMenu = new NamedOrderedItem(null, "thumbs/menus/menu_bg_blur.png", OP_TYPE_BLUR);
        menus.add(blurMenu);

        int index = 0;
        for (ImageSource blender:tiltOps) {
            // The order equals the blender's index in tiltOps, and the thumbnail is
            // thumbs/blenders/<name>.jpg. The cast requires every entry to be a Blender.
            menus.add(new NamedOrderedItem(null, "thumbs/blenders/" + ((Blender)blender).getName() + ".jpg", index++));
        }
    }

    @Override
    public void onMenuClick(int index) {
        OrderedItem item = (OrderedItem) menus.get(index);
        if(item.getOrder() == OP_TYPE_BLUR) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The seek bar starts at the surface's current split value.
                    showOperationSb(OP_TYPE_BLUR, R.string.editor_common_value, mSurfaceView.getSplitV());
                }
            });
        }else{
            // The order is used directly as the tiltOps index.
            curTiltOp = tiltOps.get(item.getOrder());
            updateOperations();
        }
    }

    @Override
    public void onProgressChangedDone(float progress) {
        // The split is applied only when dragging ends, then settleSplit runs on the surface.
        mSurfaceView.setSplitV(progress);
        ((SplitEditorSurface) mSurfaceView).settleSplit();
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // updateOperations is posted to the UI thread rather than run directly in this callback.
        activity.runOnUiThread(() -> updateOperations());
    }

    @Override
    protected void updateOperations() {
        // Sends the selected blender to the surface as its operation.
        mSurfaceView.setOperation(curTiltOp);
    }
}
