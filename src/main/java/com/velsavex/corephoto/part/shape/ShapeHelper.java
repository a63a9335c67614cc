/*
 * Chooses a shape image for the editor surface from five packs (basic, hearts, flowers, cool,
 * animals) built as sequence lists in the constructor. The menu lists the packs with orders 201 to
 * 205. Choosing one stores its list in selectedShapes and opens an operation grid after the menu
 * closes. A grid click sets currentShape and passes it to the surface view. randomizeShape instead
 * picks a random pack and index, records them in preferences and applies the result.
 */
package com.velsavex.corephoto.part.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.support.ItemListBuilder;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class ShapeHelper extends EditorOpsHelper {

    /**
     * Each pack list is filled once in the constructor and only read afterwards.
     */
    protected List<ImageSource> basicShapes;
    protected List<ImageSource> heartShapes;
    protected List<ImageSource> flowerShapes;
    protected List<ImageSource> coolShapes;
    protected List<ImageSource> animalShapes;
    /**
     * The pack last chosen from the menu; it is passed to the grid.
     */
    protected List<ImageSource> selectedShapes;

    /**
     * Starts as the first heart shape, so applyShape has a shape even before any choice.
     */
    private ImageSource currentShape;

    public ShapeHelper(EditorActivity activity,
                           BaseEditorHelper baseAdjustment, 
                           OverlayEditorGLSurfaceView surfaceView) {
        super(activity, baseAdjustment, surfaceView);
        basicShapes = ItemListBuilder.createSequenceItems("basic/", 27, 1, false);
        heartShapes = ItemListBuilder.createSequenceItems("hearts/", 24, 1, false);
        flowerShapes = ItemListBuilder.createSequenceItems("flowers/", 21, 1, false);
        coolShapes = ItemListBuilder.createSequenceItems("cool/", 32, 1, false);
        animalShapes = ItemListBuilder.createSequenceItems("animals/", 21, 1, false);

        if (currentShape == null) {
            currentShape = heartShapes.get(0);
        }
    }

    @Override
    public void initOps() {
        ensureOpsList();
    }

    @Override
    protected void ensureOpsList() {
        // The list is built only once, and later calls keep the existing items.
        if (menuItems == null) {
            menuItems = new ArrayList<OrderedItem>();

            NamedOrderedItem menuItem = new NamedOrderedItem(activity.getString(R.string.editor_shape_basic), "thumbs/menus/menu_shape_basic.png", 201);
            menuItems.add(menuItem);

            menuItem = new NamedOrderedItem(activity.getString(R.string.editor_shape_heart), "thumbs/menus/menu_shape.png", 202);
            menuItems.add(menuItem);

            menuItem = new NamedOrderedItem(activity.getString(R.string.editor_shape_flower), "thumbs/menus/menu_shape_flower.png", 203);
            menuItems.add(menuItem);

            menuItem = new NamedOrderedItem(activity.getString(R.string.editor_shape_cool), "thumbs/menus/menu_shape_cool.png", 204);
            menuItems.add(menuItem);

            menuItem = new NamedOrderedItem(activity.getString(R.string.editor_shape_animal), "thumbs/menus/menu_shape_animal.png", 205);
            menuItems.add(menuItem);
        }
    }

    public void applyShape() {
        // Passes the current shape to the surface; no render request is made here.
        surfaceView.setOperation(currentShape);
    }

    public void randomizeShape() {
        currentShape = pickRandomShape();
        applyShape();
    }

    public ImageSource pickRandomShape() {

        ImageSource selected;
        // A value from 0 to 4; case 4 lands in the default branch and picks animals.
        int pack = (int)(Math.random() * 5);
        int shapeId = 0;
        List<ImageSource> imageSources = null;
        switch (pack) {
            case 1:
                imageSources = heartShapes;
                break;
            case 2:
                imageSources = flowerShapes;
                break;
            case 3:
                imageSources = coolShapes;
                break;
            case 0:
                imageSources = basicShapes;
                break;
            default:
                imageSources = animalShapes;
                break;
        }

        if (imageSources != null && imageSources.size() > 0) {
            // The index runs from 0 to size - 1, e.g. size 21 and a random value of 0.99 give
            // index 20.
            shapeId = (int)(Math.random() * imageSources.size());
            selected = imageSources.get(shapeId);

            // Stored as pack * 1000 + index within the pack
            PreferenceStore prefStore = PreferenceStore.getInstance();
            // Stored as pack * 1000 + index, e.g. pack 2 (flowers) index 15 gives 2015. The pack
            // numbers are from this switch, not the menu orders 201 to 205.
            prefStore.putInt("PREF_SHAPE_ID", pack * 1000 + shapeId);
        } else {
            selected = null;
        }

        // If the chosen pack is empty, the first basic shape is used and no preference is written.
        if (selected == null) {
            selected = basicShapes.get(0);
        }

        return selected;
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= menuItems.size())
            return;

        final OrderedItem item = menuItems.get(position);
        // Orders outside 201 to 205 leave selectedShapes as before, and the grid still opens with
        // that list.
        switch (item.getOrder()) {
            case 201:
                selectedShapes = basicShapes;
                break;
            case 202:
                selectedShapes = heartShapes;
                break;
            case 203:
                selectedShapes = flowerShapes;
                break;
            case 204:
                selectedShapes = coolShapes;
                break;
            case 205:
                selectedShapes = animalShapes;
                break;
        }

        dismissViewModal(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // selectedShapes is read when the animation ends, so the grid gets the pack set
                // above.
                showOperationGrid(item.getOrder(), selectedShapes);
            }
        });
    }

    @Override
    public void onOperationClick(int position) {
        // The position must be within the list currently shown in the grid.
        ImageSource image = getOps().get(position);

        setOpIndex(position);
        refreshSelectedOp(false);

        // Only the pack op types 201 to 205 change the shape; any other type only updates the
        // index and selection.
        switch (getOpType()) {
            case 201:
            case 202:
            case 203:
            case 204:
            case 205: {
                currentShape = image;
                applyShape();
                break;
            }
        }
    }
}
