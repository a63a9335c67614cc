package com.velsavex.corephoto;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velsavex.corephoto.fragment.HomeCoverFragment;

import java.io.File;

/**
 * The home with a cover: page 0 of the cover pager is the user's own cover photo, which the Edit
 * button replaces by a picked photo edited with the cover editor (code 1001).
 */
public abstract class CoverPhotoActivity extends HomeBaseActivity2 {

    private static final int REQUEST_PICK_COVER = 1002;
    private static final int REQUEST_EDIT_COVER = 1001;

    private HomeCoverFragment coverFragment;

    @Override
    protected Fragment createHomeFragment() {
        coverFragment = new HomeCoverFragment();
        return coverFragment;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof HomeCoverFragment) {
            coverFragment = (HomeCoverFragment) fragment;
        }
    }

    @Override
    public void onBtnClick(View view) {
        if (view.getId() == R.id.cover_edit_ib) {
            Intent intent = new Intent(this, getActivityClass(301));
            intent.setAction("ACTION_PICK");
            startActivityForResult(intent, REQUEST_PICK_COVER);
        } else {
            super.onBtnClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_PICK_COVER && data != null) {
            Intent intent = new Intent(this, getActivityClass(REQUEST_EDIT_COVER));
            intent.putExtra("INTENT_PATHS", data.getStringArrayExtra("INTENT_PATHS"));
            intent.putExtra("INTENT_OUT_PATH", new File(getFilesDir(), ".cover.jpg").getAbsolutePath());
            intent.putExtra("INTENT_EDITOR_RATIO", coverFragment.getAspectRatio());
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            startActivityForResult(intent, REQUEST_EDIT_COVER);
        } else if (requestCode == REQUEST_EDIT_COVER) {
            coverFragment.refreshAdapter();
        }
    }
}
