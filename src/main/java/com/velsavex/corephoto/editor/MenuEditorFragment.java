/*
 * Editor screen that always uses a MirrorEditorHelper2, sends its output path to the host's
 * preview and shortens the helper's menu list after loading.
 */
package com.velsavex.corephoto.editor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.editor2.MirrorEditorHelper2;
import com.velsavex.corephoto.fragment2.PhotoEditorFragment;

public class MenuEditorFragment extends PhotoEditorFragment
{
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        View rootRl = view.findViewById(R.id.root_rl);

        helper = new MirrorEditorHelper2((EditorActivity) this.getActivity(), rootRl, rendererContext)
        {
            @Override
            protected void goGallery()
            {
                // Skips the preview when the fragment is no longer attached to an activity.
                if (MenuEditorFragment.this.getActivity() != null)
                {
                    ((HomeEditorActivity)MenuEditorFragment.this.getActivity()).goPreview(outputPath);
                }
            }

            @Override
            protected void initHelper()
            {
                super.initHelper();
                // Unlike the curve editor, the ops set is assigned after super.initHelper(), so
                // the base setup runs before it is set.
                randomOpsSet = EditorCameraSettingsActivity.getRandomOpsValueSet(51, activity);
            }

            @Override
            protected void loadMenus()
            {
                // The trimmed list is a subList view backed by the loaded list, and at least two
                // menus are required; with fewer, the end index is negative and subList throws
                // IndexOutOfBoundsException.
                super.loadMenus();
                // drop the last two menus
                menus = menus.subList(0, menus.size() - 2);
            }
        };
    }
}
