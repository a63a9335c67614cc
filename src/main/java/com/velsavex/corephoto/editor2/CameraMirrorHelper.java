/*
 * Drives the camera screen's mirror mode on top of CameraPhotoHelper. It builds an ordered list of
 * mirror sources, keeps one of them as the current mirror, and passes it to a CascadeGLSurface
 * together with the current effect and frame. initHelper must run first, because the mirror grid,
 * the random pick and updateOperations all read the mirrors list and curMirror that it fills. The
 * user picks a mirror from a grid opened by camera_r1_btn and sets the cascade count with that
 * grid's SeekBar. onHalfEffectChange switches whether the effect or the mirror is passed first to
 * setOperation.
 */
package com.velsavex.corephoto.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.SeekBar;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.CameraActivity;
import com.velsavex.corephoto.editor.base.CameraPhotoHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.CascadeGLSurface;
import com.velsavex.corephoto.surface.media.ImageSource;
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

public class CameraMirrorHelper extends CameraPhotoHelper {
    /**
     * Built once by initHelper with 54 entries in a fixed order. Each entry's index is also its
     * container mode, and while the mirror grid is open this same list serves as curOps.
     */
    private List<ImageSource> mirrors;
    /**
     * The selected mirror, set from mirrors by initHelper, grid clicks and randomOperations.
     * updateOperations casts it to MirrorEffect, so it must be non-null and implement that type.
     */
    private ImageSource curMirror;

    /**
     * Operation type of the mirror grid; inflatePartGridView and onOperationClick compare against
     * it to tell this grid from the inherited ones.
     */
    private static final int OP_TYPE_MIRROR = 101;
    /**
     * Key in randomOpsSet that turns on random mirror selection in randomOperations.
     */
    private static final String OP_VALUE_MIRROR = "10";

    public CameraMirrorHelper(CameraActivity activity) {
        super(activity);
    }

    @Override
    protected void createSurfaceView() {
        // inflatePartGridView casts mSurfaceView to CascadeGLSurface, so this must create that
        // type.
        mSurfaceView = new CascadeGLSurface(activity, this, logInfo);
    }

    @Override
    protected View inflatePartGridView(int opType) {
        // Only the mirror grid gets the slide layout with a cascade SeekBar; every other type is
        // built by the base helper.
        if (opType == OP_TYPE_MIRROR) {
            View ll = activity.getLayoutInflater().inflate(R.layout.part_operations_grid_slide, null);
            SeekBar sb = ll.findViewById(R.id.ops_sb);
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // SeekBar progress starts at 0 while the cascade count starts at 1, so
                    // progress 0 gives one cascade and progress 2 gives three.
                    int cascadeCount = progress  + 1;
                    Logger.log("CameraBaseHelper", "onProgressChanged() cascadeCount:" + cascadeCount);

                    if (curMirror != null) {
                        // The count is set and the layout recomputed only when the value differs.
                        // Repeated callbacks for the same value therefore do not redo the layout,
                        // including the one fired by the setProgress call below.
                        if (((CascadeGLSurface)mSurfaceView).getCascadeCount() != cascadeCount) {
                            ((CascadeGLSurface)mSurfaceView).setCascadeCount(cascadeCount);
                            ((CascadeGLSurface)mSurfaceView).recomputeCascadeLayout();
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
                // Starts the bar at the surface's current count by inverting the +1 mapping: a
                // count of 3 sets progress 2. The listener is already attached, and the equality
                // check above turns the resulting callback into a no-op.
                sb.setProgress(((CascadeGLSurface)mSurfaceView).getCascadeCount() - 1);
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

        // Index 6 is the no-argument LrMirrorShader in loadMirrors' order, so moving entries in
        // that list changes the default mirror.
        curMirror = mirrors.get(6);

        // Read from the preference PREF_EFFECT_HALF, true when never stored, so the choice
        // survives restarts; onHalfEffectChange writes it back.
        isSecondEffectSelected = PreferenceStore.getInstance().getBoolean("PREF_EFFECT_HALF", true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        View btn = toolbarView.findViewById(R.id.camera_resolution_btn);
        // The lookup is used without a null check, so the toolbar layout must contain
        // camera_resolution_btn.
        btn.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: the grid shows entries in this order, randomOperations draws only from
     * indexes 0 to 23 (M1MirrorShader through R44MirrorShader), and initHelper defaults to index
     * 6.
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


        mirrors.add(new FlowerMirror());
        mirrors.add(new PieceMirror());
        mirrors.add(new Heart1Mirror());
        mirrors.add(new Heart2Mirror());
        mirrors.add(new Book41Mirror());
        mirrors.add(new Book42Mirror());
        mirrors.add(new Book43Mirror());
        mirrors.add(new Book44Mirror());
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
            // Every entry must implement MirrorSettings, or this cast throws ClassCastException.
            // Modes run from 0 to 53; for example FlowerMirror, the 31st entry, gets 30.
            MirrorSettings mirror = (MirrorSettings) imageSource;
            mirror.setContainerMode(containerMode++);
            mirror.setEffectEnabled(true);
        }

        return mirrors;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // Re-read on every resume, so a changed set is picked up each time the screen comes back.
        // randomOperations reads this set.
        randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(5, activity);
    }

    @Override
    public void onBtnClick(int resId) {
        if (resId == R.id.camera_r1_btn) {
            // The grid is set up in onAnimationEnd so that it opens only after the modal has
            // finished dismissing. curOpIndex comes from indexOf, which gives -1 if curMirror is
            // not an element of mirrors.
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = mirrors.indexOf(curMirror);
                    curOps = mirrors;
                    showOperationGrid(OP_TYPE_MIRROR);
                }
            });
        } else {
            super.onBtnClick(resId);
        }
    }

    @Override
    public void onHalfEffectChange(boolean bLast) {
        // Stores the choice under the same key initHelper reads, then reapplies the operation
        // order at once.
        isSecondEffectSelected = bLast;
        PreferenceStore.getInstance().putBoolean("PREF_EFFECT_HALF", bLast);
        updateOperations();
    }

    @Override
    public void onOperationClick(int position) {
        // A position past the end of curOps leaves curMirror unchanged, but the base handler still
        // runs for every position.
        if (position < curOps.size()) {
            ImageSource operation = curOps.get(position);

            // curOps may hold another grid's items, so curMirror is replaced only while the mirror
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

        // Pushes the current mirror, effect and frame once the GL surface exists, after the base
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
                    // Math.random() is below 1, so seq is 0 to 23. With the 54-entry list this
                    // check always passes; it covers a shorter list from an overriding
                    // loadMirrors.
                    if (seq < mirrors.size()) {
                        curMirror = mirrors.get(seq);
                    }
                }

            }
        }

        // The base randomisation runs after curMirror is picked, so it already sees the new
        // mirror.
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        ((MirrorEffect)curMirror).setEffectAtStart(isSecondEffectSelected);

        // When the half-effect flag is true the effect is passed before the mirror, otherwise the
        // mirror comes first. The same flag is also handed to the mirror through setEffectAtStart
        // just above.
        if (isSecondEffectSelected) {
            mSurfaceView.setOperation(curEffect, curMirror, curFrame);
        } else {
            mSurfaceView.setOperation(curMirror, curEffect, curFrame);
        }
    }
}
