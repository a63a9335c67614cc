/*
 * Editor screen that offers one fixed list of mirror and repeat effects built from ImageSource
 * classes. The list is built once, in the constructor, and each entry is given its list position
 * as its container mode through MirrorSettings. getOperations hands out that same list for any
 * positive count. The renderer, editor fragment and selector fragment hooks of HomeEditorActivity
 * are filled with EditorRenderer, MenuEditorFragment and selector index 0.
 */
package com.velsavex.corephoto;

import android.os.Bundle;

import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.editor.MenuEditorFragment;
import com.velsavex.corephoto.render.EditorRenderer;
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
import com.velsavex.corephoto.surface.mirror.MirrorSettings;
import com.velsavex.corephoto.surface.mirror.R41MirrorShader;
import com.velsavex.corephoto.surface.mirror.R42MirrorShader;
import com.velsavex.corephoto.surface.mirror.R43MirrorShader;
import com.velsavex.corephoto.surface.mirror.R44MirrorShader;
import com.velsavex.corephoto.surface.mirror.RectContainerUdShader;
import com.velsavex.corephoto.surface.mirror.Repeat16Shader;
import com.velsavex.corephoto.surface.mirror.Repeat4Shader;
import com.velsavex.corephoto.surface.mirror.Repeat61Shader;
import com.velsavex.corephoto.surface.mirror.Repeat62Shader;
import com.velsavex.corephoto.surface.mirror.Repeat9Shader;
import com.velsavex.corephoto.surface.mirror.RepeatH3Shader;
import com.velsavex.corephoto.surface.mirror.RepeatH4Shader;
import com.velsavex.corephoto.surface.mirror.RepeatLr2Shader;
import com.velsavex.corephoto.surface.mirror.RepeatUd2Shader;
import com.velsavex.corephoto.surface.mirror.RepeatV3Mirror;
import com.velsavex.corephoto.surface.mirror.RepeatV4Mirror;
import com.velsavex.corephoto.surface.mirror.RlMirrorShader;
import com.velsavex.corephoto.surface.mirror.UDMirror;
import com.velsavex.corephoto.surface.mirror.UlDrMirror;
import com.velsavex.corephoto.surface.mirror.UlrDrlMirror;
import com.velsavex.corephoto.surface.mirror.UrlDlrMirror;

import java.util.ArrayList;
import java.util.List;

public class MirrorEditorActivity extends HomeEditorActivity {

    /**
     * Built once per instance and shared with every caller of getOperations.
     */
    private List<ImageSource> operations;

    /**
     * Writes nothing to the bundle and does not call the superclass method.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The list is built at construction time, before onCreate.
     */
    public MirrorEditorActivity() {
        operations = loadMirrors();
    }

    @Override
    public List<ImageSource> getOperations(int count) {
        // A count of 0 has no operations; every higher count gets the same mirror list.
        if (count > 0) {
            return operations;
        }
        return null;
    }


    /**
     * List order sets each effect's container mode, so inserting or reordering entries changes the
     * mode every later entry receives.
     */
    private List<ImageSource> loadMirrors() {
        List<ImageSource> list = new ArrayList<ImageSource>();

        list.add(new M1MirrorShader());

        list.add(new Repeat4Shader());
        list.add(new Repeat9Shader());
        list.add(new Repeat16Shader());

        list.add(new LrMirrorShader());

        list.add(new RlMirrorShader());
        list.add(new LrMirrorShader(2));
        list.add(new UDMirror(2));

        list.add(new LrMirrorShader(3));
        list.add(new UDMirror(3));
        list.add(new UlrDrlMirror());
        list.add(new UrlDlrMirror());

        list.add(new RepeatV3Mirror());
        list.add(new RepeatH3Shader());
        list.add(new RepeatV4Mirror());
        list.add(new RepeatH4Shader());

        list.add(new UDMirror());
        list.add(new DuMirrorShader());


        list.add(new R41MirrorShader());
        list.add(new R42MirrorShader());
        list.add(new R43MirrorShader());
        list.add(new R44MirrorShader());

        list.add(new LuRdMirrorShader());
        list.add(new UlDrMirror());

        list.add(new RepeatLr2Shader());
        list.add(new RepeatUd2Shader());

        list.add(new Repeat61Shader());
        list.add(new Repeat62Shader());

        list.add(new ContainerLRCircleMirror());
        list.add(new RectContainerUdShader());
        list.add(new ContainerLRRectMirror());
        list.add(new CircleContainerUdShader());
        list.add(new ContainerLdRuRectMirror());
        list.add(new ContainerLuRdRectMirror());

        // each mirror gets its position in the list
        int containerMode = 0;
        for (ImageSource imageSource : list) {
            // Every entry must also implement MirrorSettings, or this cast throws
            // ClassCastException.
            MirrorSettings settings = (MirrorSettings) imageSource;
            settings.setContainerMode(containerMode++);
        }
        return list;
    }

    @Override
    protected void initRenderer() {
        renderer = new EditorRenderer(this);
    }

    @Override
    protected void initEditorFragment() {
        photoEditorFragment = new MenuEditorFragment();
    }

    @Override
    protected void initSelectorFragment(int index) {
        // The requested index is ignored and 0 is always passed.
        super.initSelectorFragment(0);
    }
}
