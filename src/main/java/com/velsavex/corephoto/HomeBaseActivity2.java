package com.velsavex.corephoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velsavex.corephoto.fragment.BaseHomeFragment;
import com.velsavex.corephoto.support.EditorLauncher;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.support.ShareUtils;

/**
 * The home screen: hosts the fragment from createHomeFragment, whose buttons carry the code of the
 * screen they open in their tag and call onBtnClick. Subclasses map codes to screens.
 */
public abstract class HomeBaseActivity2 extends AppCompatActivity implements MenuItem.OnMenuItemClickListener {

    /** Action that companion apps send a photo with; set by the subclass before onCreate. */
    protected String appAction;

    private Fragment homeFragment;

    protected abstract Fragment createHomeFragment();

    protected abstract Class<?> getActivityClass(int fromActivityId);

    protected void initAdv() {
    }

    /** Adds the companion-app entries to the overflow menu. */
    protected void appendMenu(Menu menu) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));

        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putInt("PREF_NUM_OF_OPENED", prefs.getInt("PREF_NUM_OF_OPENED", 0) + 1);

        if (savedInstanceState == null) {
            homeFragment = createHomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, homeFragment).commit();
        } else {
            homeFragment = getSupportFragmentManager().findFragmentById(R.id.home_container);
        }
        initAdv();
        PermissionHelper.requestPermissions(this, true);

        Intent intent = getIntent();
        if (savedInstanceState == null && appAction != null && intent != null && appAction.equals(intent.getAction())) {
            Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
            String path = bundle == null ? null : bundle.getString("INTENT_FILE");
            if (path != null) {
                editReceivedPhoto(path);
            }
        }
    }

    /** Opens the photo that a companion app sent in this app's photo editor. */
    private void editReceivedPhoto(String path) {
        try {
            Intent editor = new Intent(this, Class.forName(getString(R.string.activity_photo_editor)));
            editor.putExtra("INTENT_PATHS", new String[]{path});
            startActivity(editor);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(1, R.id.btn_home_social_network, 1, R.string.home_follow_us).setOnMenuItemClickListener(this);
        appendMenu(menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.btn_home_social_network) {
            ShareUtils.showFollowDialog(this);
        } else {
            EditorLauncher.openEditor(this, null, item.getItemId());
        }
        return true;
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_home_rate) {
            ShareUtils.openPlayStore(this);
        } else if (id == R.id.btn_home_instagram) {
            ShareUtils.openInstagram(this);
        } else if (id == R.id.btn_home_blender) {
            goBlenderEditor();
        } else if (id == R.id.btn_recommend) {
            EditorLauncher.launchOrInstall(this, ((BaseHomeFragment) homeFragment).getPackageName());
        } else if (view.getTag() instanceof String) {
            goActivity(Integer.parseInt((String) view.getTag()));
        }
    }

    /**
     * Editors (1xx) open after a photo is picked, cameras (2xx) through the splash's permission
     * gate, the other screens (3xx) directly.
     */
    protected void goActivity(int code) {
        Class<?> activityClass = getActivityClass(code);
        if (activityClass == null) return;
        Intent intent;
        if (code < 200) {
            intent = new Intent(this, getActivityClass(301));
            intent.setAction("ACTION_PICK");
            intent.putExtra("ACTION_FORWARD_ACTIVITY", activityClass);
        } else if (code < 300) {
            intent = new Intent(this, getActivityClass(302));
            intent.putExtra(SplashActivity.INTENT_DEST_CLASS, activityClass);
        } else {
            intent = new Intent(this, activityClass);
            if (code == 301) {
                intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
                intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
                intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
            }
        }
        startActivity(intent);
    }

    /** Picks 1 to 4 photos and blends them. */
    protected void goBlenderEditor() {
        goActivity(105);
    }
}
