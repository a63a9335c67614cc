/*
 * Runs a camera editor that masks the photo with a shape chosen from five category lists,
 * alongside an effect and a frame. A button opens a submenu list of categories; picking one swaps
 * curOps to that category and, after the dismiss animation, opens its shape grid; picking a shape
 * stores it in curShape. The choice is saved as a single int, category index times 1000 plus shape
 * index, which restoreCurShape and randomShape also use. This encoding only works because the
 * submenu order matches the category switch order (basic, heart, flower, cool, animal at positions
 * 0 to 4).
 */
package com.velsavex.corephoto.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.base.CameraPhotoHelper;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.ShapeSurfaceView;
import com.velsavex.corephoto.surface.effect.PassThroughEffect;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.ArrayList;
import java.util.List;

public class ShapeEditorHelper2 extends CameraPhotoHelper {
    private static final String OP_VALUE_SHAPE = "10";
    /**
     * Shares the value 201 with OP_TYPE_BASIC_SHAPE; the first is compared with curOpType and the
     * second with submenu order values, so they never meet in one test.
     */
    private static final int OP_TYPE_MENU_SHAPES = 201;
    private static final int OP_TYPE_BASIC_SHAPE = 201;
    private static final int OP_TYPE_HEART_SHAPE = 202;
    private static final int OP_TYPE_FLOWER_SHAPE = 203;
    private static final int OP_TYPE_COOL_SHAPE = 204;
    private static final int OP_TYPE_ANIMAL_SHAPE = 205;

    protected List<ImageSource> basicShapes;
    protected List<ImageSource> heartShapes;
    protected List<ImageSource> flowerShapes;
    protected List<ImageSource> coolShapes;
    protected List<ImageSource> animalShapes;
    protected ImageSource curShape;
    /**
     * Submenu position of the open category, used as the category part of the saved int.
     */
    protected int curShapeCatId;

    private List<ImageSource> subMenus;

    public ShapeEditorHelper2(CameraActivity activity) {
        super(activity);
    }

    private void randomShape() {
        // Math.random() * 5 truncates to 0 to 4; 4 falls through to default and chooses
        // animalShapes.
        int categoryIndex = (int) (Math.random() * 5);
        List<ImageSource> shapes;
        switch (categoryIndex) {
            case 0:
                shapes = basicShapes;
                break;
            case 1:
                shapes = heartShapes;
                break;
            case 2:
                shapes = flowerShapes;
                break;
            case 3:
                shapes = coolShapes;
                break;
            default:
                shapes = animalShapes;
                break;
        }
        if (shapes != null && shapes.size()>0) {
            int r = (int) (Math.random() * shapes.size());
            curShape = shapes.get(r);
            // e.g. category 2 with shape 13 saves 2013.
            PreferenceStore.getInstance().putInt("PREF_SHAPE_ID", categoryIndex * 1000 + r);
        }
    }

    private void restoreCurShape() {
        // stored value is category index * 1000 + shape index
        int position = PreferenceStore.getInstance().getInt("PREF_SHAPE_ID", 1001);
        // The default 1001 decodes to category 1 (heartShapes), index 1; a saved 3015 gives
        // coolShapes index 15.
        int catIndex = position / 1000;
        position = position % 1000;
        List<ImageSource> shapes;
        switch (catIndex) {
            case 0:
                shapes = basicShapes;
                break;
            case 1:
                shapes = heartShapes;
                break;
            case 2:
                shapes = flowerShapes;
                break;
            case 3:
                shapes = coolShapes;
                break;
            default:
                shapes = animalShapes;
                break;
        }
        // An out-of-range index keeps curShape as it was; if that is still null, it falls back to
        // the first basic shape.
        if (shapes != null && shapes.size()>position) {          
            curShape = shapes.get(position);
        }

        if(curShape==null)
        {
            curShape=basicShapes.get(0);
        }


    }
    @Override
    protected void createSurfaceView() {
        mSurfaceView = new ShapeSurfaceView(activity, this, logInfo);
    }
    @Override
    protected void initHelper() {
        // The five shape lists must be built before restoreCurShape, which indexes into them.
        super.initHelper();
        enableEffectBannerOp = false;

        basicShapes = ItemListBuilder.createSequenceItems("basic/", 27, 7, true);
        heartShapes = ItemListBuilder.createSequenceItems("hearts/", 24, 7, true);
        flowerShapes = ItemListBuilder.createSequenceItems("flowers/", 21, 7, true);
        coolShapes = ItemListBuilder.createSequenceItems("cool/", 32, 7, true);
        animalShapes = ItemListBuilder.createSequenceItems("animals/", 21, 7, true);
        restoreCurShape();

        subMenus = loadSubMenus();

        // Starting effect is a fixed index, so effects needs at least five items.
        curEffect = effects.get(4);
    }

    protected List<ImageSource> loadSubMenus() {
        List<ImageSource> submenuItems = new ArrayList<>();
        submenuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_shape_basic), "thumbs/menus/menu_shape_basic.png", OP_TYPE_BASIC_SHAPE));
        submenuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_shape_heart), "thumbs/menus/menu_shape.png", OP_TYPE_HEART_SHAPE));
        submenuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_shape_flower), "thumbs/menus/menu_shape_flower.png", OP_TYPE_FLOWER_SHAPE));
        submenuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_shape_cool), "thumbs/menus/menu_shape_cool.png", OP_TYPE_COOL_SHAPE));
        submenuItems.add(new NamedOrderedItem(activity.getString(R.string.editor_shape_animal), "thumbs/menus/menu_shape_animal.png", OP_TYPE_ANIMAL_SHAPE));
        return submenuItems;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reloads the random-operation choices on each resume.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(4, activity);
    }

    @Override
    public void onBtnClick(int btnId) {
        if (btnId == R.id.camera_r1_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = subMenus;
                    // The category list opens with curOpIndex -1 instead of any list position.
                    curOpIndex = -1;
                    showOperationList(OP_TYPE_MENU);
                }
            });

        } else
            super.onBtnClick(btnId);
    }

    @Override
    public void onOperationClick(final int position) {
        // A pick in the shape grid saves curShapeCatId * 1000 + position, matching what
        // restoreCurShape decodes.
        if (curOpType == OP_TYPE_MENU_SHAPES) {
            curShape = curOps.get(position);
            int shapeId = curShapeCatId * 1000 + position;
            PreferenceStore.getInstance().putInt("PREF_SHAPE_ID", shapeId);
        } else if (curOpType == OP_TYPE_MENU) {
            // A category pick swaps curOps at once; curShapeCatId is only set once the dismiss
            // animation ends.
            int catTab = ((OrderedItem) subMenus.get(position)).getOrder();
            switch (catTab) {
                case OP_TYPE_BASIC_SHAPE:
                    curOps = basicShapes;
                    break;
                case OP_TYPE_HEART_SHAPE:
                    curOps = heartShapes;
                    break;
                case OP_TYPE_FLOWER_SHAPE:
                    curOps = flowerShapes;
                    break;
                case OP_TYPE_COOL_SHAPE:
                    curOps = coolShapes;
                    break;
                case OP_TYPE_ANIMAL_SHAPE:
                    curOps = animalShapes;
                    break;
            }
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curShapeCatId = position;
                    showOperationGrid(OP_TYPE_MENU_SHAPES);
                }
            });

        }
        // Called for every pick; after a category pick, curOps already holds the shape list when
        // the base class runs.
        super.onOperationClick(position);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        // Pushes the restored shape, effect and frame once the surface exists.
        updateOperations();
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String op : randomOpsSet) {
                // Only OP_VALUE_SHAPE is handled here; every other entry is left to the base
                // implementation called afterwards.
                if (OP_VALUE_SHAPE.equals(op)) {
                    randomShape();
                }
            }
        }
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        // A PassThroughEffect is swapped for effects.get(1), so this method never passes one to
        // the surface.
        if(curEffect instanceof  PassThroughEffect)
        {
            curEffect=effects.get(1);
        }
        mSurfaceView.setOperation(curEffect, curShape, curFrame);
    }
}
