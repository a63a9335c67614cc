/*
 * Runs the mirror editor for a still image on top of BaseEditorHelper. It builds an ordered list
 * of mirror sources, keeps one as the current mirror, and sends it to a MirrorEditorGLSurface with
 * the current effect and frame. A mirror can be carried in through a RendererContext; otherwise
 * index 6 of the list is the default. A menu built once maps each item's order code to a tool: the
 * mirror (101) and effect (1) codes open grids here, and other codes go to the base helper. Grid
 * clicks, the random action and the half-effect switch change curMirror or the effect order, and
 * updateOperations pushes that state to the surface.
 */
package com.velsavex.corephoto.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.render.RendererContext;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.MirrorEditorGLSurface;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.mirror.CircleContainerUdShader;
import com.velsavex.corephoto.surface.mirror.ContainerLRCircleMirror;
import com.velsavex.corephoto.surface.mirror.ContainerLRRectMirror;
import com.velsavex.corephoto.surface.mirror.ContainerLdRuRectMirror;
import com.velsavex.corephoto.surface.mirror.ContainerLuRdRectMirror;
import com.velsavex.corephoto.surface.mirror.DuMirrorShader;
import com.velsavex.corephoto.surface.mirror.LrMirrorShader;
import com.velsavex.corephoto.surface.mirror.LuRdMirrorShader;
import com.velsavex.corephoto.surface.mirror.M1MirrorShader;
import com.velsavex.corephoto.surface.mirror.MirrorEffect;
import com.velsavex.corephoto.surface.mirror.MirrorSettings;
import com.velsavex.corephoto.surface.mirror.R41MirrorShader;
import com.velsavex.corephoto.surface.mirror.R42MirrorShader;
import com.velsavex.corephoto.surface.mirror.R43MirrorShader;
import com.velsavex.corephoto.surface.mirror.R44MirrorShader;
import com.velsavex.corephoto.surface.mirror.RectContainerUdShader;
import com.velsavex.corephoto.surface.mirror.RepeatH3Shader;
import com.velsavex.corephoto.surface.mirror.RepeatH4Shader;
import com.velsavex.corephoto.surface.mirror.RepeatLr2Shader;
import com.velsavex.corephoto.surface.mirror.RepeatUd2Shader;
import com.velsavex.corephoto.surface.mirror.RepeatV3Mirror;
import com.velsavex.corephoto.surface.mirror.RepeatV4Mirror;
import com.velsavex.corephoto.surface.mirror.Repeat16Shader;
import com.velsavex.corephoto.surface.mirror.Repeat4Shader;
import com.velsavex.corephoto.surface.mirror.Repeat61Shader;
import com.velsavex.corephoto.surface.mirror.Repeat62Shader;
import com.velsavex.corephoto.surface.mirror.Repeat9Shader;
import com.velsavex.corephoto.surface.mirror.RlMirrorShader;
import com.velsavex.corephoto.surface.mirror.UDMirror;
import com.velsavex.corephoto.surface.mirror.UlDrMirror;
import com.velsavex.corephoto.surface.mirror.UlrDrlMirror;
import com.velsavex.corephoto.surface.mirror.UrlDlrMirror;
import com.velsavex.corephoto.surface.mirror2.Book1Mirror;
import com.velsavex.corephoto.surface.mirror2.Book2Mirror;
import com.velsavex.corephoto.surface.mirror2.Book3Mirror;
import com.velsavex.corephoto.surface.mirror2.Book41Mirror;
import com.velsavex.corephoto.surface.mirror2.Book42Mirror;
import com.velsavex.corephoto.surface.mirror2.Book43Mirror;
import com.velsavex.corephoto.surface.mirror2.Book44Mirror;
import com.velsavex.corephoto.surface.mirror2.Book4Mirror;
import com.velsavex.corephoto.surface.mirror2.Butterfly1Mirror;
import com.velsavex.corephoto.surface.mirror2.Butterfly2Mirror;
import com.velsavex.corephoto.surface.mirror2.Circle1Mirror;
import com.velsavex.corephoto.surface.mirror2.Circle3Mirror;
import com.velsavex.corephoto.surface.mirror2.FlowerMirror;
import com.velsavex.corephoto.surface.mirror2.Heart1Mirror;
import com.velsavex.corephoto.surface.mirror2.Heart2Mirror;
import com.velsavex.corephoto.surface.mirror2.Peach1Mirror;
import com.velsavex.corephoto.surface.mirror2.Peach2Mirror;
import com.velsavex.corephoto.surface.mirror2.Piece1Mirror;
import com.velsavex.corephoto.surface.mirror2.Piece3Mirror;
import com.velsavex.corephoto.surface.mirror2.PieceMirror;

import java.util.ArrayList;
import java.util.List;

public class MirrorEditorHelper2 extends BaseEditorHelper {

    public MirrorEditorHelper2(EditorActivity activity) {
        // Convenience constructor: uses the activity's root_rl view and no RendererContext, so
        // initHelper's default mirror applies.
        this(activity, activity.findViewById(R.id.root_rl), null);
    }

    public MirrorEditorHelper2(EditorActivity activity, View rootLayout, RendererContext rendererContext) {
        super(activity, rootLayout, rendererContext);

        if (rendererContext != null) {
            // Takes the mirror passed in with the context. initHelper sets its default only while
            // curMirror is still null, so this choice is not replaced.
            curMirror = rendererContext.curOp;
        }
    }

    /**
     * Filled once by initHelper with 54 entries. An entry's index is its container mode, and the
     * list serves as curOps while the mirror grid is open.
     */
    protected List<ImageSource> mirrors;
    /**
     * The selected mirror. updateOperations, which runs from onSurfaceCreated, casts it to
     * MirrorEffect, so it must be non-null and of that type by then.
     */
    protected ImageSource curMirror;

    /**
     * Operation type of the mirror grid. It is also the order code of the first menu item, which
     * is how onMenuClick routes that item to the mirror grid.
     */
    protected static final int OP_TYPE_MIRROR = 101;

    /**
     * Key in randomOpsSet that enables random mirror selection in randomOperations.
     */
    private static final String OP_VALUE_MIRROR = "10";


    @Override
    protected void createSurfaceView() {
        // inflatePartGridView casts mSurfaceView to MirrorEditorGLSurface, so this must create
        // that type.
        mSurfaceView = new MirrorEditorGLSurface(activity, this, logInfo);
    }

    @Override
    protected View inflatePartGridView(int opType) {
        // Only the mirror grid gets the slide layout with a cascade SeekBar; other types are built
        // by the base helper.
        if (opType == OP_TYPE_MIRROR) {
            View ll = activity.getLayoutInflater().inflate(R.layout.part_operations_grid_slide, null);
            SeekBar sb = ll.findViewById(R.id.ops_sb);
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0 maps to one cascade and progress 3 maps to four.
                    int cascadeCount = progress  + 1;
                    Logger.log("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);

                    if (curMirror != null) {
                        // Only a real change sets the count, rebuilds the layout and requests a
                        // redraw. The callback fired by the setProgress call below reports the
                        // current count, so it does nothing.
                        if (((MirrorEditorGLSurface)mSurfaceView).getCascadeCount() != cascadeCount) {
                            ((MirrorEditorGLSurface)mSurfaceView).setCascadeCount(cascadeCount);
                            ((MirrorEditorGLSurface)mSurfaceView).updateCascadeLayout();
                            mSurfaceView.requestRender();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            if (curMirror != null) {
                // Inverse of the +1 mapping: a current count of 2 places the thumb at progress 1.
                sb.setProgress(((MirrorEditorGLSurface)mSurfaceView).getCascadeCount() - 1);
            }
            return ll;
        } else {
            return super.inflatePartGridView(opType);
        }
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        enableEffectBannerOp = true;

        mirrors = loadMirrors();

        // Keeps a mirror already set from rendererContext; otherwise the default is index 6, the
        // no-argument LrMirrorShader.
        if (curMirror == null) {
            curMirror = mirrors.get(6);
        }

        // Read from PREF_EFFECT_HALF, true when never stored; onHalfEffectChange writes the same
        // key.
        isSecondEffectSelected = PreferenceStore.getInstance().getBoolean("PREF_EFFECT_HALF", true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Hides the random action and shows the change action. Each lookup is null-checked, so a
        // toolbar without either view is left as it is.
        View btn = toolbarView.findViewById(R.id.action_random);
        if (btn != null) {
            btn.setVisibility(View.GONE);
        }

        btn = toolbarView.findViewById(R.id.action_change);
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void loadMenus() {
        // The list is built only on the first call; later calls keep the existing menus.
        if (menus == null) {
            menus = new ArrayList<>();

            // The last argument is the order code that onMenuClick switches on: 101 equals
            // OP_TYPE_MIRROR, 1 opens the effect grid here, and other codes go to the base helper.
            // The list position is the menu index, so reordering these lines changes which index
            // opens which tool.
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_mirror_name), "thumbs/menus/mirror.png", 101));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", 2));

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));

            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
            menus.add(new NamedOrderedItem(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }

    /**
     * The first 30 entries match the camera helper's list, so the default at index 6 and the
     * random range 0 to 23 pick the same mirrors. The shaped mirrors after them are in another
     * order, so their container modes differ: here Heart1Mirror is index 30.
     */
    protected List<ImageSource> loadMirrors() {
        List<ImageSource> mirrors = new ArrayList<>();

        mirrors.add(new M1MirrorShader());
        mirrors.add(new Book1Mirror());
        mirrors.add(new Book2Mirror());
        mirrors.add(new Repeat4Shader());
        mirrors.add(new Repeat9Shader());
        mirrors.add(new Repeat16Shader());

        mirrors.add(new LrMirrorShader());
        mirrors.add(new RlMirrorShader());
        mirrors.add(new LrMirrorShader(2));
        mirrors.add(new UDMirror(2));
        mirrors.add(new LrMirrorShader(3));
        mirrors.add(new UDMirror(3));
        mirrors.add(new UlrDrlMirror());
        mirrors.add(new UrlDlrMirror());
        mirrors.add(new RepeatV3Mirror());
        mirrors.add(new RepeatH3Shader());
        mirrors.add(new RepeatV4Mirror());
        mirrors.add(new RepeatH4Shader());

        mirrors.add(new UDMirror());
        mirrors.add(new DuMirrorShader());
        mirrors.add(new R41MirrorShader());
        mirrors.add(new R42MirrorShader());
        mirrors.add(new R43MirrorShader());
        mirrors.add(new R44MirrorShader());
        mirrors.add(new LuRdMirrorShader());
        mirrors.add(new UlDrMirror());
        mirrors.add(new RepeatLr2Shader());
        mirrors.add(new RepeatUd2Shader());
        mirrors.add(new Repeat61Shader());
        mirrors.add(new Repeat62Shader());


        mirrors.add(new Heart1Mirror());
        mirrors.add(new Heart2Mirror());
        mirrors.add(new Book43Mirror());
        mirrors.add(new Book44Mirror());
        mirrors.add(new Book41Mirror());
        mirrors.add(new Book42Mirror());

        mirrors.add(new FlowerMirror());
        mirrors.add(new PieceMirror());
        mirrors.add(new Book4Mirror());
        mirrors.add(new Circle1Mirror());
        mirrors.add(new Circle3Mirror());
        mirrors.add(new Book3Mirror());
        mirrors.add(new Peach1Mirror());
        mirrors.add(new Peach2Mirror());
        mirrors.add(new Piece1Mirror());
        mirrors.add(new Piece3Mirror());

        mirrors.add(new Butterfly1Mirror());
        mirrors.add(new Butterfly2Mirror());

        mirrors.add(new ContainerLRRectMirror());
        mirrors.add(new RectContainerUdShader());

        mirrors.add(new ContainerLRCircleMirror());
        mirrors.add(new CircleContainerUdShader());

        mirrors.add(new ContainerLdRuRectMirror());
        mirrors.add(new ContainerLuRdRectMirror());



        // each mirror gets its position in the list
        int containerMode = 0;
        for (ImageSource imageSource : mirrors) {
            // Every entry must implement MirrorSettings, or this cast throws ClassCastException;
            // modes run from 0 to 53 in list order.
            MirrorSettings mirror = (MirrorSettings) imageSource;
            mirror.setContainerMode(containerMode++);
        }

        return mirrors;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // Re-read on every resume, so a changed random-ops set takes effect when the screen comes
        // back.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(51, activity);
    }

    @Override
    public void onHalfEffectChange(boolean bLast) {
        // Persists the choice under PREF_EFFECT_HALF, the key initHelper reads, then reapplies the
        // operation order at once.
        isSecondEffectSelected = bLast;
        PreferenceStore.getInstance().putBoolean("PREF_EFFECT_HALF", bLast);
        updateOperations();
    }

    @Override
    public void onMenuClick(int menuIndex) {
        OrderedItem menu = null;
        // A menu index beyond the list is ignored and nothing else runs.
        if (menuIndex < menus.size()) {
            menu = (OrderedItem) menus.get(menuIndex);
        } else {
            return;
        }
        AnimatorListenerAdapter listener = null;
        // Switches on the item's order code, not on its list position.
        switch (menu.getOrder()) {
            case OP_TYPE_MIRROR: {
                // The grid is prepared in onAnimationEnd so that it appears only after the modal
                // has finished dismissing. indexOf gives -1 when curMirror is not an element of
                // mirrors.
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = mirrors;
                        curOpIndex = mirrors.indexOf(curMirror);
                        showOperationGrid(OP_TYPE_MIRROR);
                    }
                };

                break;
            }

            case 1: {
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The effect grid opens with the current effect's index marked.
                        curOps = effects;
                        curOpIndex = effects.indexOf(curEffect);
                        showOperationGrid(OP_TYPE_EFFECT);
                    }
                };
                break;
            }
        }

        // Only codes 101 and 1 create a listener; any other code leaves it null and is handled by
        // the base helper.
        if (listener != null) {
            dismissViewModal(listener);
        } else {
            super.onMenuClick(menuIndex);
        }
    }

    @Override
    public void onOperationClick(int position) {
        // A position past the end of curOps leaves curMirror unchanged, but the base handler still
        // runs for every position.
        if (position < curOps.size()) {
            ImageSource operation = curOps.get(position);

            // curOps may hold another grid's items, so curMirror changes only while the mirror
            // grid is the current type.
            if (curOpType == OP_TYPE_MIRROR) {
                curMirror = operation;
            }
        }
        super.onOperationClick(position);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // Pushes the current mirror, effect and frame once the surface exists, after the base
        // setup has run.
        updateOperations();
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String opKey : randomOpsSet) {
                if (OP_VALUE_MIRROR.equals(opKey)) {
                    // random pick among the first 24 mirrors
                    int seq = (int)(Math.random() * 24.0);
                    // seq runs from 0 to 23 because Math.random() is below 1. The size check
                    // covers a shorter list from an overriding loadMirrors.
                    if (seq < mirrors.size()) {
                        curMirror = mirrors.get(seq);
                    }
                }
            }
        }

        // The base randomisation runs after the mirror pick, so it sees the new curMirror.
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        ((MirrorEffect)curMirror).setEffectAtStart(isSecondEffectSelected);

        // When the half-effect flag is true the effect is passed before the mirror, otherwise the
        // mirror comes first. The mirror receives the same flag through setEffectAtStart just
        // above.
        if (isSecondEffectSelected) {
            mSurfaceView.setOperation(curEffect, curMirror, curFrame);
        } else {
            mSurfaceView.setOperation(curMirror, curEffect, curFrame);
        }

    }

}
