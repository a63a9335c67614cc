/*
 * App home screen built on the library home base. It sets the app's send action before base
 * creation and adds mirror, slideshow, square video and video collage entries to the menu. The
 * blender button opens a multi-photo picker that forwards to this package's blender editor. Ids
 * 101 and 103 resolve to this package's editor subclasses.
 */
package com.velsavex.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.View;

import com.velsavex.photolib.HomeBaseActivity;
import com.velsavex.photolib.MultiPhotoSelectorActivity;

public class HomeActivity extends HomeBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place for anything the base
        // does while creating.
        appAction = "com.velsavex.photoeditor.action.SEND";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void appendMenu(Menu menu) {
        // mirror
        menu.add(2, R.id.btn_editor_mirror, 1, R.string.popup_menu_mirrorphoto)
                .setIcon(R.drawable.icon_editor_mirror).setOnMenuItemClickListener(this);
        // slideshow
        menu.add(2, R.id.btn_editor_slideshow, 2, R.string.popup_menu_slideshow)
                .setIcon(R.drawable.icon_editor_slideshow).setOnMenuItemClickListener(this);
        // square
        menu.add(2, R.id.btn_editor_squarevideo, 3, R.string.popup_menu_squarevideo)
                .setIcon(R.drawable.icon_editor_square).setOnMenuItemClickListener(this);

        // video collage
        menu.add(2, R.id.btn_editor_videocollage, 4, R.string.popup_menu_videocollage)
                .setIcon(R.drawable.icon_template).setOnMenuItemClickListener(this);
    }

    @Override
    public void onBtnClick(View view) {
        int id = view.getId();
        // Only the blender button is intercepted here; every other button id goes to the base
        // handler.
        if (id == R.id.btn_home_blender) {
            goBlenderEditor();
        } else {
            super.onBtnClick(view);
        }
    }

    @Override
    protected void goBlenderEditor() {
        // Asks the picker for between 1 and 4 photos and names this package's
        // BlenderEditorActivity as the screen to open afterwards.
        Intent intent = new Intent(
                this, MultiPhotoSelectorActivity.class);
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 4);
        intent.putExtra("ACTION_FORWARD_ACTIVITY", BlenderEditorActivity.class);
        intent.setAction("ACTION_MULTIPLE_PICK");
        startActivity(intent);
    }

    @Override
    protected Class<?> getActivityClass(int fromActivityId) {
        Class<?> activityClass = null;
        switch (fromActivityId) {
            case 103:
                activityClass = SquareEditorActivity.class;
                break;
            case 101:
                activityClass = MirrorEditorActivity.class;
                break;

            default:
                activityClass = super.getActivityClass(fromActivityId);
        }
        return activityClass;
    }
}
