/*
 * Editor screen that builds its editing helper from the type of the renderer context's current
 * operation. A MaskCellBase source gets a CollageEditorHelper seeded with that source, and an
 * AbstractCurve source gets a CollageEditor seeded with it as a PathShapeListener. The inherited
 * finished flag controls leaving the screen. Pressing done marks the work finished. A back press
 * on unfinished, non-empty work is held behind a confirm dialog, and its OK answer sets finished
 * and repeats the back press so that it now goes through. Both helpers send their output path to
 * the host activity's preview.
 */
package com.velsavex.corephoto.editor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.collage.camera.CollageEditor;
import com.velsavex.corephoto.collage.camera.CollageEditorHelper;
import com.velsavex.corephoto.collage.camera.CollagePartEditor;
import com.velsavex.corephoto.fragment2.PhotoEditorFragment;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.curve2.MaskCellBase;
import com.velsavex.corephoto.surface.curve.shape.AbstractCurve;
import com.velsavex.corephoto.surface.curve.shape.PathShapeListener;
import com.velsavex.corephoto.view.ButtonDialogBuilder;

public class CurveEditorFragment extends PhotoEditorFragment
{
    @Override
    public void dispatchButtonClick(int id)
    {
        // Done marks the edit finished before the helper sees the click, so a later back press
        // skips the unsaved-work dialog; cancel is marked in the base class.
        if (id == R.id.action_done)
        {
            finished = true;
        }

        super.dispatchButtonClick(id);
    }

    @Override
    public boolean handleBackPressed()
    {
        // The helper gives the base answer; this code checks for unsaved work only when that
        // answer would let the screen close.
        boolean result = super.handleBackPressed();

        if (result)
        {
            // Only unfinished work on a non-empty canvas needs confirming; the cast requires the
            // helper built in onViewCreated to be a CollagePartEditor.
            if (!finished && !((CollagePartEditor) helper).isScreenEmpty())
            {
                // The dialog reports the pressed button in arg1 of this message, which is handled
                // by this Handler on the thread that created it.
                Message msg = Message.obtain(new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        if (msg.arg1 == DialogInterface.BUTTON_POSITIVE)
                        {
                            // Setting finished before repeating the back press makes the second
                            // pass skip the dialog and return the base answer, so the activity can
                            // leave.
                            finished = true;
                            getActivity().onBackPressed();
                        }
                    }
                });

                new ButtonDialogBuilder(getContext(), R.string.title_warning, R.string.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, msg).show();

                // Returning false keeps the screen open while the dialog waits for an answer.
                result = false;
            }
        }

        return result;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final View rootRl = view.findViewById(R.id.root_rl);
        final ImageSource imageSource = rendererContext.curOp;
        // A source of any other type leaves the helper field untouched.
        if (imageSource instanceof MaskCellBase)
        {
            helper = new CollageEditorHelper((EditorActivity) this.getActivity(), rootRl, rendererContext)
            {
                @Override
                protected void goGallery()
                {
                    // The helper can call back after the fragment is detached, when getActivity()
                    // is null, and the preview is then skipped; the cast requires a
                    // HomeEditorActivity host.
                    if (CurveEditorFragment.this.getActivity() != null)
                    {
                        ((HomeEditorActivity)CurveEditorFragment.this.getActivity()).goPreview(outputPath);
                    }
                }

                @Override
                protected void initHelper()
                {
                    // Both fields are assigned before super.initHelper() so the base setup can
                    // read the chosen source and ops set.
                    curSplit = imageSource;
                    randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(31, activity);

                    super.initHelper();
                }
            };
        } else if (imageSource instanceof AbstractCurve){
            helper = new CollageEditor((EditorActivity) this.getActivity(), rootRl, rendererContext)
            {
                @Override
                protected void goGallery()
                {
                    if (CurveEditorFragment.this.getActivity() != null)
                    {
                        ((HomeEditorActivity)CurveEditorFragment.this.getActivity()).goPreview(outputPath);
                    }
                }

                @Override
                protected void initHelper()
                {
                    // Same order as the other branch: the curve and ops set are in place before
                    // the base initialisation runs.
                    super.curCurve = (PathShapeListener) imageSource;
                    randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(32, activity);

                    super.initHelper();
                }
            };
        }
    }
}
