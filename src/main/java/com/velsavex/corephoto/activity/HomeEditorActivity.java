/*
 * Runs a home screen where a photo selector and thumbnail strip stay docked, and the editor,
 * gallery, preview and single-photo screens are pushed onto a full-screen container with the
 * fragment back stack. All GL work goes through one RendererThread: UI events queue GLTasks that
 * call the shared PhotoRenderer, and any UI updates those tasks need are posted back with
 * runOnUiThread. curFragment mirrors the top of the back stack and decides where back presses,
 * button clicks and busy-layer requests go. preFragment is set just before each pop, so the
 * back-stack listener can tell the renderer when the editor has been closed.
 */
package com.velsavex.corephoto.activity;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.fragment2.PhotoEditorFragment;
import com.velsavex.corephoto.fragment2.PhotoGalleryFragment;
import com.velsavex.corephoto.fragment2.PhotoPreviewFragment;
import com.velsavex.corephoto.fragment2.PhotoSelectorFragment;
import com.velsavex.corephoto.fragment2.PhotoViewFragment;
import com.velsavex.corephoto.fragment2.ThumbnailFragment;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.render.PhotoRenderer;
import com.velsavex.corephoto.render.RendererContext;
import com.velsavex.corephoto.render.RendererThread;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.ShareUtils;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.view.photoselector.model.ImageModel;

import java.io.File;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

public class HomeEditorActivity extends EditorActivity implements BusyLayerListener {

    private static final String TAG = "HomeEditorActivity";

    /**
     * Not assigned in this class; initEditorFragment is the hook that runs before anything reads
     * it.
     */
    protected PhotoEditorFragment photoEditorFragment;
    private PhotoSelectorFragment photoSelectorFragment;
    private ThumbnailFragment photoThumbFragment;
    private PhotoPreviewFragment photoPreviewFragment;
    private PhotoGalleryFragment photoGalleryFragment;
    private PhotoViewFragment photoViewFragment;
    /**
     * Fragment on top of the back stack, or null on the home screen; only the back-stack listener
     * updates it.
     */
    private Fragment curFragment;
    /**
     * Fragment about to be popped, set before each pop and cleared by the back-stack listener on
     * its next run.
     */
    private Fragment preFragment;

    /**
     * Screen size passed to the renderer as its surface size whenever a selected photo is added or
     * removed.
     */
    private int screenWidth, screenHeight;
    protected RendererContext rendererContext;

    protected PhotoRenderer renderer;

    private View toolbar,bottomFl;

    /**
     * True while the thumbnail strip fills the screen; onBackPressed collapses it before any other
     * home-screen handling.
     */
    private boolean isThumbsMax;
    /**
     * Operation used by renderSurfaceTexture when the caller passes none; goEditor also copies it
     * into rendererContext.
     */
    protected ImageSource curOp;
    protected RendererThread rendererThread;

    private void addFragment(int id, final Fragment f, boolean addToStack, String tag) {
        // if current fragment is same as desired fragment, do nothing.
        if (curFragment != f && !f.isAdded()) {
            // A fragment that is already current or already added is skipped, so a repeated go*
            // call does not stack a duplicate.
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (tag != null) {
                Fragment objFrag = fragmentManager.findFragmentByTag(tag);
                if (objFrag != null) {
                    // we need to remove the fragment that needs to be replaced
                    fragmentTransaction.remove(objFrag);
                    // do this so we can re-create the transaction
                    fragmentTransaction.commit();
                    // create a new transaction
                    fragmentTransaction = fragmentManager.beginTransaction();
                }
            }

            // The tag is both the fragment tag and the back-stack entry name, which lets
            // getTopFragment find the fragment again from the entry.
            if (addToStack) {
                fragmentTransaction.add(id, f, tag);
                fragmentTransaction.addToBackStack(tag);
            }
            else {
                // Untagged and outside the back stack, so getTopFragment never returns these
                // fragments and they stay on screen behind the pushed ones.
                fragmentTransaction.add(id, f);
            }
            fragmentTransaction.commit();
        }
    }

    public void backToHome() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops one entry at a time and records each top fragment first, so the listener runs
        // onEditorClosed if the editor is among them.
        while (fragmentManager.getBackStackEntryCount()>0) {
            preFragment = getTopFragment();
            fragmentManager.popBackStackImmediate();
        }
    }

    private void clearImages() {
        // Selection count and selector state are reset right away on the UI thread; clearing the
        // renderer's images is queued on the GL thread and happens later.
        photoThumbFragment.updateSelectedCount(0);
        photoSelectorFragment.clearSelection();
        rendererThread.queueEvent(new RendererThread.GLTask() {
            @Override
            public void execute(EGL10 egl10, GL10 gl10) {
                renderer.clearImages();
            }
        });
    }

    /**
     * Resolves the last back-stack entry's name as a fragment tag; with an empty stack it returns
     * null, which callers treat as the home screen.
     */
    private Fragment getTopFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment curFragment = null;
        int count = fragmentManager.getBackStackEntryCount();
        if (count>0) {
            curFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count-1).getName());
        }
        return curFragment;
    }

    public List<ImageSource> getOperations(int count) {
        return null;
    }

    public RendererContext getRendererContext() {
        return rendererContext;
    }

    /**
     * The operation is stored both here and in the shared renderer context before the editor is
     * shown.
     */
    public void goEditor(ImageSource op) {
        curOp = op;
        rendererContext.curOp = curOp;
        addFragment(R.id.full_fl, photoEditorFragment, true, "photoEditorFragment");
    }

    public void goGallery() {
        addFragment(R.id.full_fl, photoGalleryFragment, true, "photoGalleryFragment");
    }

    public void goPhoto(File file) {
        // The file travels in the fragment's argument bundle; an existing bundle is reused and its
        // entry is overwritten.
        Bundle bundle = photoViewFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            photoViewFragment.setArguments(bundle);
        }
        bundle.putSerializable("BUNDLE_FILE", file);
        photoViewFragment.setArguments(bundle);

        addFragment(R.id.full_fl, photoViewFragment, true, "photoViewFragment");
    }

    public void goPreview(String filepath) {
        // Same pattern as goPhoto, with the output path under its own key.
        Bundle bundle = photoPreviewFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            photoPreviewFragment.setArguments(bundle);
        }
        bundle.putString("BUNDLE_OUTPUT_PATH", filepath);

        addFragment(R.id.full_fl, photoPreviewFragment, true, "photoPreviewFragment");
    }

    @Override
    public void hideBusyLayer() {
        // While the editor is on top, its own busy view is used; runOnUiThread lets this be called
        // from the renderer thread as well as the UI thread.
        if (curFragment==photoEditorFragment) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photoEditorFragment.hideBusyView();
                }
            });
        }
        else {
            super.hideBusyLayer();
        }
    }

    @Override
    protected void initAdv() {
        // Only obtains the ad manager instance here; onDestroy releases it.
        InterstitialAdManager.getInstance(this);
    }

    /**
     * Does nothing in this class; it runs after the renderer thread is started and before the
     * other fragments are created.
     */
    protected void initEditorFragment() {
    }

    @Override
    protected void initHelper() {
        screenWidth = CorePhotoApplication.getScreenWidth(this);
        screenHeight = CorePhotoApplication.getScreenHeight(this);

        toolbar = findViewById(R.id.toolbar);
        bottomFl = findViewById(R.id.bottom_fl);

        View galleryBtn = findViewById(R.id.btn_home_gallery);
        // The gallery button is shown only if the root folder holds at least one .jpg file; a null
        // list hides it like an empty one.
        List<File> lstFiles = AppUtils.listFilesSorted(AppUtils.getInstance().getRootFolder(), ".jpg");
        if (lstFiles!=null && lstFiles.size()>0) {
            galleryBtn.setVisibility(View.VISIBLE);
        }
        else {
            galleryBtn.setVisibility(View.GONE);
        }

        // The PBO flag is set on both the intent and the renderer context before the renderer is
        // created.
        getIntent().putExtra("INTENT_PBO_RENDER", true);
        rendererContext = new RendererContext();
        rendererContext.pboRender = true;
        rendererContext.oneEditorMode = true;
        // The renderer must exist before the thread starts, because the init task below calls
        // renderer.onSurfaceCreated.
        initRenderer();

        rendererThread = new RendererThread();
        // The init task runs on the renderer thread and publishes that thread's EGL context and
        // the renderer's shared data in rendererContext.
        rendererThread.init(new RendererThread.GLTask() {
            @Override
            public void execute(EGL10 egl10, GL10 gl10) {
                renderer.onSurfaceCreated(gl10, null);
                rendererContext.eglContext = rendererThread.getEglContext();
                rendererContext.overlays = renderer.getSharedData();
            }
        });

        initEditorFragment();

        photoThumbFragment = new ThumbnailFragment();
        photoPreviewFragment = new PhotoPreviewFragment();
        photoGalleryFragment = new PhotoGalleryFragment();
        photoViewFragment = new PhotoViewFragment();

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // preFragment is non-null only after a pop, so adding a fragment never triggers
                // onEditorClosed; it is cleared before the new top is read.
                if (preFragment==photoEditorFragment) {
                    rendererThread.queueEvent(new RendererThread.GLTask() {
                        @Override
                        public void execute(EGL10 egl10, GL10 gl10) {
                            renderer.onEditorClosed();
                        }
                    });
                }
                preFragment = null;

                // Entering the editor resets it, entering the gallery reloads its photos, and
                // returning home hides any busy layer.
                curFragment = getTopFragment();
                Logger.log(TAG, "onBackStackChanged() curFragment:"+curFragment);
                if (curFragment==photoEditorFragment) {
                    photoEditorFragment.resetEditor();
                }
                else if (curFragment==photoGalleryFragment) {
                    photoGalleryFragment.refreshPhotos();
                }
                else if (curFragment==null) {
                    // HomeEditor
                    hideBusyLayer();
                }
            }
        });

        final TextView albumTv = findViewById(R.id.header_album_tv);
        albumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSelectorFragment.switchBucket();
            }
        });
        albumTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NoticiaText-Regular.ttf"));
        // Creates photoSelectorFragment, so it must come before setListener and before the
        // selector is added below.
        initSelectorFragment(1);
        photoSelectorFragment.setListener(new PhotoSelectorFragment.PhotoSelectListener() {
            @Override
            public void onPhotoSelected(final List<ImageModel> listSelected, final ImageModel cur) {
                rendererThread.queueEvent(new RendererThread.GLTask() {
                    @Override
                    public void execute(EGL10 egl10, GL10 gl10) {
                        // Each add sets the renderer's surface size to the screen size first; the
                        // count shown comes from listSelected and is updated on the UI thread
                        // after the renderer call.
                        renderer.onSurfaceChanged(gl10, screenWidth, screenHeight);

                        renderer.addImage(cur.path);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoThumbFragment.updateSelectedCount(listSelected.size());
                            }
                        });
                    }
                });

            }

            @Override
            public void onPhotoDeselected(final List<ImageModel> listSelected, final ImageModel cur) {

                rendererThread.queueEvent(new RendererThread.GLTask() {
                    @Override
                    public void execute(EGL10 egl10, GL10 gl10) {
                        renderer.onSurfaceChanged(gl10, screenWidth, screenHeight);
                        // Mirrors onPhotoSelected: the renderer drops the image by path, then the
                        // UI count is updated from the list size.
                        renderer.removeImage(cur.path);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoThumbFragment.updateSelectedCount(listSelected.size());
                            }
                        });
                    }
                });

            }

            @Override
            public void onBucketChanged(boolean isAll, String albumName) {
                // With all photos selected, the header is blank and has no icon; for one album it
                // shows the name with an icon on the right side.
                if (isAll) {
                    albumTv.setText("");
                    albumTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
                else {
                    albumTv.setText(albumName);
                    albumTv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.btn_back_up_d,0);
                }
            }
        });

        // Thumbnail strip and selector sit in their own containers and are never on the back
        // stack.
        addFragment(R.id.thumb_fl, photoThumbFragment, false, null);
        addFragment(R.id.bottom_fl, photoSelectorFragment, false, null);

        initAdv();
    }

    protected void initRenderer() {
        // Protected so a subclass can create a different renderer before the renderer thread
        // starts.
        renderer = new PhotoRenderer();
    }

    protected void initSelectorFragment(int selectionMode) {
        photoSelectorFragment = new PhotoSelectorFragment();
        // A freshly created fragment has no arguments, so a new bundle carries the selection mode.
        Bundle bundle = photoSelectorFragment.getArguments();
        if (bundle==null) {
            bundle = new Bundle();
        }
        bundle.putInt("SELECT_MODE", selectionMode);
        photoSelectorFragment.setArguments(bundle);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_home_editor);
    }

    @Override
    public void onBackPressed() {
        Logger.log(TAG, "onBackPressed() count:"+getSupportFragmentManager().getBackStackEntryCount());
        // When a pushed screen is on top, the editor and preview get the first chance: a false
        // result leaves them on screen, true falls through to the default back handling, which
        // pops the stack.
        if (curFragment!=null) {
            if (curFragment==photoEditorFragment &&
                    !photoEditorFragment.handleBackPressed()) {
                Logger.log(TAG, "photoEditorFragment.onBackPressed()");
            }
            else if (curFragment==photoPreviewFragment &&
                    !photoPreviewFragment.handleBackPress()){
                Logger.log(TAG, "photoPreviewFragment.onBackPressed()");
            }
            else {
                // Recorded before the pop so the back-stack listener knows which fragment left.
                preFragment = curFragment;
                super.onBackPressed();
            }
            return;
        }

        // This branch covers an entry that exists while curFragment is still null, such as before
        // the listener has run.
        if (getSupportFragmentManager().getBackStackEntryCount()>0) {
            preFragment = getTopFragment();
            getSupportFragmentManager().popBackStack();
        }
        else if (isThumbsMax) {
            minThumbs();
        }
        else if (photoSelectorFragment!=null && !photoSelectorFragment.handleBackPress()) {
            Logger.log(TAG, "photoSelectorFragment.onBackPressed()");
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBtnClick(View v) {
        // Home-screen buttons are handled here; any other id goes to the editor or the preview
        // when one is on top and is ignored otherwise.
        if (v.getId()==R.id.btn_home_rate) {
            ShareUtils.openPlayStore(this);
        } else if (v.getId()==R.id.btn_home_gallery) {
            goGallery();
        } else if (v.getId()==R.id.btn_expand) {
            maxThumbs();
        } else if (v.getId()==R.id.btn_collapse) {
            minThumbs();
        } else if (v.getId()==R.id.btn_clear) {
            clearImages();
        } else {
            if (curFragment==photoEditorFragment) {
                photoEditorFragment.dispatchButtonClick(v.getId());
            }
            else if (curFragment==photoPreviewFragment) {
                photoPreviewFragment.handleActionId(v.getId());
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "num of Editor instances:"+numOfInstances);
        // rendererThread is null if initHelper never ran.
        if (rendererThread != null) {
            rendererThread.release();
        }

        InterstitialAdManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is handled like a back press, and the superclass still gets the
        // item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is written to outState, and the superclass method is not called.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public void renderSurfaceTexture(final SurfaceTexture surface, final int fbw, final int fbh, ImageSource op) {
        // A null op falls back to curOp; for example, after goEditor(x), renderSurfaceTexture(s,
        // 720, 1280, null) draws x.
        final ImageSource imageSource = op!=null ? op : curOp;
        // On the renderer thread the surface size becomes fbw by fbh, the operation is set, and
        // one frame is drawn into the given surface.
        rendererThread.renderToSurface(surface, fbw, fbh, new RendererThread.GLTask() {
            @Override
            public void execute(EGL10 egl10, GL10 gl10) {
                renderer.onSurfaceChanged(gl10, fbw, fbh);
                renderer.setOperation(imageSource);
                renderer.onDrawFrame(gl10);

            }
        });
    }

    @Override
    public void showBusyLayer() {
        // Counterpart of hideBusyLayer, routed the same way.
        if (curFragment==photoEditorFragment) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photoEditorFragment.showBusyView();
                }
            });
        }
        else {
            super.showBusyLayer();
        }
    }

    private void maxThumbs() {
        // Expanding is refused while nothing is selected; when allowed, the toolbar and bottom
        // panel are hidden so the strip takes their space.
        if (photoThumbFragment.getSelectedCount()>0) {
            toolbar.setVisibility(View.GONE);
            bottomFl.setVisibility(View.GONE);
            photoThumbFragment.setExpanded(true);
            isThumbsMax = true;
        }
    }

    /**
     * Restores the layout unconditionally, so it is also safe to call when the strip was never
     * expanded.
     */
    private void minThumbs() {
        toolbar.setVisibility(View.VISIBLE);
        bottomFl.setVisibility(View.VISIBLE);
        photoThumbFragment.setExpanded(false);
        isThumbsMax = false;
    }
}
