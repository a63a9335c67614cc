/*
 * Base fragment for editor screens. A subclass builds a BaseEditorHelper in onViewCreated, and
 * this class forwards button clicks, back presses and resets to it, doing nothing for a missing
 * helper. onCreate takes the shared RendererContext from the host, so the fragment must be
 * attached to a HomeEditorActivity. onViewCreated finds the busy indicator and creates a banner
 * ad. onDestroyView drops the helper and busy view and destroys the ad, so the forwarding and
 * busy-view calls do nothing until a new view is created.
 */
package com.velsavex.corephoto.fragment2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.ads.BannerAd;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.render.RendererContext;

public class PhotoEditorFragment extends Fragment
{
    protected RendererContext rendererContext;
    protected BaseEditorHelper helper;
    private BannerAd adManager;
    /**
     * Set by cancel here and by done in subclasses; it goes back to false only in onCreate.
     */
    protected boolean finished;
    private View busyView;

    public void dispatchButtonClick(int id)
    {
        Logger.log("PhotoEditorFragment", "onBtnClick");
        // Cancel marks the work finished before the helper handles the click, so back presses
        // afterwards are not held for confirmation.
        if (id == R.id.action_cancel)
        {
            finished = true;
        }

        if (helper != null)
        {
            helper.onBtnClick(id);
        }
    }


    public boolean handleBackPressed()
    {
        // With no helper, back is allowed.
        return helper != null ? helper.onBackPressed() : true;
    }

    public void resetEditor()
    {
        Logger.log("PhotoEditorFragment", "resetEditor()");

        if (helper != null)
        {
            helper.resetEditor();
        }
    }
    public void showBusyView()
    {
        // busyView is null before onViewCreated and after onDestroyView, so showing or hiding then
        // does nothing.
        if (busyView != null)
        {
            busyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBusyView()
    {
        if (busyView != null)
        {
            busyView.setVisibility(View.GONE);
        }
    }
    

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Logger.log( "PhotoEditorFragment","onCreate()");
        finished = false;

        // The cast requires the host to be a HomeEditorActivity; subclasses read rendererContext
        // when they build their helper.
        rendererContext = ((HomeEditorActivity) getActivity()).getRendererContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.activity_editor, container, false);
    }

    @Override
    public void onDestroyView()
    {
        Logger.log( "PhotoEditorFragment","onDestroyView()");

        // Clearing the helper makes forwarded clicks, back presses and resets no-ops until a new
        // view builds another one.
        helper = null;
        busyView = null;

        if (adManager != null)
        {
            adManager.destroy();
            adManager = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Logger.log("PhotoEditorFragment", "onViewCreated()");

        // init busy view and banner ad
        busyView = view.findViewById(R.id.busy_pb);
        // The ad is destroyed and released in onDestroyView, so each view gets its own BannerAd.
        adManager = new BannerAd(getActivity(), R.id.adv_ll);
    }
}
