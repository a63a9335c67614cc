/*
 * Home cover screen built as a ViewPager of app pages, with an edit/open/download button, left and
 * right arrows, a page indicator and a promo image laid over it. onCreateView inflates the home
 * layout itself rather than through the base onCreateView. It loads the package list, wires the
 * pager and the listeners, and decides how long the controls stay up. currentIndex, set by the
 * page listener, is the shared state that each click handler and toggleControls read to pick a
 * package or an arrow. Child cover pages call showControlsBriefly.
 */
package com.velsavex.corephoto.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.HomeBaseActivity2;
import com.velsavex.corephoto.config.PromoHelper;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.EditorLauncher;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.view.adapter.AppPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeCoverFragment extends BaseHomeFragment{
    private int currentIndex;
    /**
     * Package names for the pager pages. The edit button treats index 0 as the host activity's own
     * action, and treats every later index as an app to open or download.
     */
    private String[] coverPackageNames;
    private CirclePageIndicator indicator;
    private Button editButton;
    private ImageButton rightButton;
    private ImageButton leftButton;
    private ImageView promoImage;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private float aspectRatio;

    /**
     * Shows only the indicator and hides it again after delay milliseconds. The timer's tick
     * interval equals its length, so only onFinish does any work.
     */
    private void showIndicator(int delay){
        indicator.setVisibility(View.VISIBLE);
        new CountDownTimer(delay, delay) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                indicator.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Flips the overlay. If the edit button is visible, everything is hidden at once. Otherwise
     * the edit button and indicator appear, each arrow appears only where a page exists in that
     * direction, and a timer hides them after delay ms. For example, on page 0 of 3 only the right
     * arrow shows.
     */
    private void toggleControls(int delay) {
        if (editButton.getVisibility() == View.VISIBLE) {
            editButton.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);

            if (currentIndex != coverPackageNames.length - 1) {
                rightButton.setVisibility(View.VISIBLE);
            }
            if (currentIndex != 0) {
                leftButton.setVisibility(View.VISIBLE);
            }
            new CountDownTimer(delay, delay) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    editButton.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Falls back to 16:9 until the layout listener has measured the pager; a 1080x720 pager, for
     * example, gives 1.5.
     */
    public float getAspectRatio(){
        if(aspectRatio==0){
            aspectRatio=16f/9;
        }
        return aspectRatio;
    }

    public void showControlsBriefly(){
        toggleControls(5000);
    }

    /**
     * Does nothing before onCreateView has created the adapter.
     */
    public void refreshAdapter(){
        if(pagerAdapter!=null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_home, container, false);
        rootView.findViewById(R.id.cover_fl).setVisibility(View.VISIBLE);

        coverPackageNames = getResources().getStringArray(R.array.coverPackageNames);
        // If the package at position 1 is installed and the one at position 2 is not, the two swap
        // so the uninstalled app comes second. For example, [own, A installed, B missing] becomes
        // [own, B, A].
        if(AppUtils.isPackageInstalled(coverPackageNames[1],getContext())
                &&!AppUtils.isPackageInstalled(coverPackageNames[2],getContext())){
            String temp=coverPackageNames[1];
            coverPackageNames[1]=coverPackageNames[2];
            coverPackageNames[2]=temp;
        }

        editButton = rootView.findViewById(R.id.cover_edit_ib);
        rightButton = rootView.findViewById(R.id.cover_right_ib);
        leftButton = rootView.findViewById(R.id.cover_left_ib);
        promoImage = rootView.findViewById(R.id.promo_item_gp_iv);

        viewPager = rootView.findViewById(R.id.cover_vp);
        pagerAdapter = new AppPagerAdapter(getChildFragmentManager(), getActivity(), coverPackageNames);
        viewPager.setAdapter(pagerAdapter);

        indicator = rootView.findViewById(R.id.cover_indicator);
        indicator.setViewPager(viewPager);

        editButton.setText(getString(R.string.btn_edit));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the page for the click handlers and sets the button label: edit on page
                // 0, and open or download by install state elsewhere. The promo image shows only
                // off page 0.
                currentIndex=position;
                if(position==0){
                    editButton.setText(getString(R.string.btn_edit));
                    promoImage.setVisibility(View.GONE);
                    leftButton.setVisibility(View.GONE);
                }else{
                    promoImage.setVisibility(View.VISIBLE);
                    if(AppUtils.isPackageInstalled(coverPackageNames[position],getActivity()))
                        editButton.setText(getString(R.string.btn_open));
                    else
                        editButton.setText(getString(R.string.btn_download));

                    if(position==coverPackageNames.length-1)
                        rightButton.setVisibility(View.GONE);
                }

                // Arrows are restored only while the overlay is up, so swiping with the controls
                // hidden does not reveal them.
                if(editButton.getVisibility()==View.VISIBLE){
                    if(position!=0)
                        leftButton.setVisibility(View.VISIBLE);
                    if(position!=coverPackageNames.length-1)
                        rightButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Launches the current page's app if it is installed and otherwise opens its store page.
        // Does nothing on page 0.
        promoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentIndex>0) {
                    String pkgName = coverPackageNames[currentIndex];
                    if (AppUtils.isPackageInstalled(pkgName, getActivity())) {
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkgName);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            getActivity().startActivity(intent);
                        }
                    }else{
                        EditorLauncher.openAppStore(getActivity(),pkgName);
                    }
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 forwards the click to the host activity, which must be a
                // HomeBaseActivity2.
                if(currentIndex==0) {
                    if(getActivity()!=null) {
                        HomeBaseActivity2 activity = (HomeBaseActivity2) getActivity();
                        activity.onBtnClick(v);
                    }
                }else{
                    String pkgName = coverPackageNames[currentIndex];
                    if (AppUtils.isPackageInstalled(pkgName, getActivity())) {
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkgName);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            getActivity().startActivity(intent);
                        }
                    }else{
                        EditorLauncher.openAppStore(getActivity(),pkgName);
                    }
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrow handlers bound currentIndex, so a press can never move past the first
                // or last page.
                if(currentIndex>0){
                    viewPager.setCurrentItem(currentIndex-1);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentIndex<coverPackageNames.length-1){
                    viewPager.setCurrentItem(currentIndex+1);
                }
            }
        });

        viewPager.setCurrentItem(0);
        indicator.setCurrentItem(0);

        // Measures the pager once after its first layout, for getAspectRatio, then unregisters
        // itself. The removal method was renamed in API 16, hence the version branch.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                aspectRatio=viewPager.getWidth()*1.0f/viewPager.getHeight();
                if (Build.VERSION.SDK_INT >= 16) {
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Repeats the base class's recommend-button setup because the base onCreateView is not
        // called here. packageName and appName come from the base onCreate.
        View btn = rootView.findViewById(R.id.btn_recommend);
        if (btn != null && btn instanceof Button) {
            Button reBtn = (Button) btn;
            int resId = PromoHelper.getIconResId(this.getResources(),packageName);
            Drawable drawable = this.getResources().getDrawable(resId);
            if (drawable != null) {
                reBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            reBtn.setText(appName);
        }

        // Fewer than 5 recorded opens (0 when unset) show the full controls for 5 seconds. After
        // that, only the indicator appears, for 4 seconds.
        int numOfOpened= PreferenceStore.getInstance().getInt("PREF_NUM_OF_OPENED",0);
        if(numOfOpened<5){
            toggleControls(5000);
        }else{
            showIndicator(4000);
        }

        return rootView;
    }
}
