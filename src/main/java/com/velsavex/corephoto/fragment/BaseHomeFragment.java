/*
 * Base home screen fragment that picks one promoted package, puts its icon and title on the
 * recommend button, and hides the Instagram button when that app is not installed. onCreate fixes
 * packageName and appName before onCreateView reads them. After the layout is filled, onCreateView
 * passes it to the initAdv hook so subclasses can add to it.
 */
package com.velsavex.corephoto.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.config.PromoHelper;
import com.velsavex.corephoto.support.AppUtils;

public class BaseHomeFragment extends Fragment{
    protected static final String TAG = "";

    protected String packageName;
    protected String appName;

    /**
     * Picks a random promo package on the first call and caches it. Returns null while there is no
     * context and nothing is cached yet.
     */
    public String getPackageName() {
        if (packageName == null && getContext()!=null) {
            packageName = PromoHelper.pickRandomPromoPackage(getContext());
        }
        return packageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getPackageName();
        appName = PromoHelper.getPromoTitle(this.getResources(),packageName);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View btnLayout = inflater.inflate(R.layout.frag_home, container, false);

        View ib = btnLayout.findViewById(R.id.btn_home_instagram);
        if (ib != null) {
            if (!AppUtils.isPackageInstalled("com.instagram.android", getActivity())) {
                ib.setVisibility(View.GONE);
            }
        }

        View btn = btnLayout.findViewById(R.id.btn_recommend);
        // Skipped when no promo package was chosen, so the button keeps the text and icon from its
        // layout.
        if (btn != null && btn instanceof Button && packageName != null) {
            Button reBtn = (Button) btn;
            int resId = PromoHelper.getIconResId(this.getResources(),packageName);
            Drawable drawable = this.getResources().getDrawable(resId);
            if (drawable != null) {
                reBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            reBtn.setText(appName);
        }

        initAdv(btnLayout);

        return btnLayout;
    }

    /**
     * Empty hook called with the inflated layout; subclasses override it to fill in more views.
     */
    protected void initAdv(View btnLayout) {

    }
}
