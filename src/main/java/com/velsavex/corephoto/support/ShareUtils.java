/*
 * Starts intents that share the app, send feedback mail, open the app's store page and open its
 * social network pages, and builds a follow dialog. showFollowDialog fills an AlertDialog with
 * SocialNetworkAdapter. Each row of that adapter is a Button tagged with its position, and the
 * adapter's own onClick maps positions 0 to 3 onto openFacebook, openInstagram, openTwitter and
 * openGooglePlus. Each open method first tries an app-specific or primary URI, then a browser URL,
 * and only logs when that also fails. Account ids come from string resources.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;


import java.util.ArrayList;
import java.util.List;
import com.velsavex.corephoto.R;

/**
 * Utils for sharing with user.
 */
public class ShareUtils {


    /**
     * Shares the app's name followed by its store web URL as plain text, with the name as the
     * subject, through a system chooser.
     */
    public static void shareApp(Activity activity) {
        String appName = AppUtils.getAppName(activity);
        PackageInfo pkgInfo = AppUtils.getPackageInfo(activity);
        String appURL = "https://play.google.com/store/apps/details?id=" + pkgInfo.packageName;

        String txtToShare = appName + " " + appURL;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, txtToShare);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
        activity.startActivity(Intent.createChooser(shareIntent, "Share this App"));
    }



    public static void showFollowDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.home_follow_us);
        SocialNetworkAdapter adapter = new SocialNetworkAdapter(context);
        // A null listener is enough because clicks are handled by each row's Button through
        // SocialNetworkAdapter.onClick, not by the dialog list.
        DialogInterface.OnClickListener listener = null;
        builder.setAdapter(adapter, listener);
        builder.show();
    }

    /**
     * Keeps only the mail-capable SEND handlers, builds one targeted intent per match and shows
     * them in a single chooser; when nothing matches, the method returns without any message to
     * the user.
     */
    public static void sendFeedback(Context context) {
        PackageInfo pkgInfo = AppUtils.getPackageInfo(context);
        String appPackage = pkgInfo.packageName;
        String email = context.getString(R.string.feedback_email);

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        if (!matches.isEmpty()) {
            List<Intent> emailIntentList = new ArrayList<>();

            for (ResolveInfo info : matches) {
                // Matching is a substring test on the lowercased package name, so any package
                // containing "email" qualifies alongside the Gmail package.
                if (info.activityInfo.packageName.toLowerCase().contains("email") || info.activityInfo.packageName.toLowerCase().contains("com.google.android.gm")) {
                    Intent targetIntent = new Intent(Intent.ACTION_SEND);
                    targetIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    targetIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + appPackage);

                    targetIntent.setType("plain/text");
                    targetIntent.setPackage(info.activityInfo.packageName);

                    emailIntentList.add(targetIntent);
                }
            }

            if (emailIntentList.size() > 0) {
                // For example, handlers [A, B-email, C-gm] give the list [B, C]; remove(0) makes B
                // the chooser's main target and leaves [C] as the extra initial intents, so no
                // entry appears twice.
                Intent chooser = Intent.createChooser(emailIntentList.remove(0), "Send Feedback");
                Parcelable[] emailIntentArray = emailIntentList.toArray(new Parcelable[0]);

                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntentArray);

                context.startActivity(chooser);

            }
        }


    }

    /**
     * Opens this app's own listing, with the same market-then-web fallback as
     * EditorLauncher.openAppStore but taking a Context.
     */
    public static void openPlayStore(Context context) {
        PackageInfo pkgInfo = AppUtils.getPackageInfo(context);
        String appPackage = pkgInfo.packageName;

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    //open in app at instagram profile page
    public static void openInstagram(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.in_app_id)));
            // Restricting the intent to the Instagram package makes startActivity throw when that
            // app is missing, which triggers the web fallback below.
            intent.setPackage("com.instagram.android");
            context.startActivity(intent);
        } catch (Exception e) {
            //Web page will be open in case the app can't be opened
            Intent loadBrowser = new Intent(Intent.ACTION_VIEW);
            loadBrowser.setData(Uri.parse(context.getString(R.string.in_page_id)));
            try {
                context.startActivity(loadBrowser);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    //open in app
    public static void openFacebook(Context context) {
        String FACEBOOK_URL = context.getString(R.string.fb_app_id);
        String FACEBOOK_PAGE_ID = context.getString(R.string.fb_page_id);
        String facebookUrl;

        try {
            // getPackageInfo throws NameNotFoundException when the Facebook app is absent, which
            // skips the fb page URI and goes straight to the web page.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            facebookUrl = "fb://page/" + FACEBOOK_URL;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
        } catch (Exception e) {
            facebookUrl = "https://www.facebook.com/pages/" + FACEBOOK_PAGE_ID;
            Intent loadBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            try {
                context.startActivity(loadBrowser);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void openTwitter(Context context) {
        try {
            // No package is set, so any installed handler of the twitter scheme can open it; the
            // web profile is used only when nothing handles the scheme.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + context.getString(R.string.tw_app_id))));
        } catch (Exception e) {
            Intent loadBrowser = new Intent(Intent.ACTION_VIEW);
            loadBrowser.setData(Uri.parse("https://twitter.com/" + context.getString(R.string.tw_page_id)));
            try {
                context.startActivity(loadBrowser);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void openGooglePlus(Context context) {
        try {
            // Both attempts use the same web host with different resource ids, and the second runs
            // only if the first start throws.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + context.getString(R.string.gp_app_id))));
        } catch (Exception e) {
            Intent loadBrowser = new Intent(Intent.ACTION_VIEW);
            loadBrowser.setData(Uri.parse("https://plus.google.com/" + context.getString(R.string.gp_page_id)));
            try {
                context.startActivity(loadBrowser);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }


    /**
     * A hand-written ListAdapter over a fixed string array; observers are ignored because the data
     * never changes after construction.
     */
    private static class SocialNetworkAdapter implements ListAdapter, View.OnClickListener {
        private String[] networkNames;
        private Context context;

        SocialNetworkAdapter(Context context) {
            // The array order must match the position switches in getView and onClick: 0 Facebook,
            // 1 Instagram, 2 Twitter, 3 Google+. Any extra entry gets no icon and does nothing
            // when clicked.
            networkNames = context.getResources().getStringArray(R.array.socialNetworks);
            this.context = context;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public int getCount() {
            return networkNames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses the recycled row when one is given and inflates only when view is null.
            if (view == null) {
                view = View.inflate(context, R.layout.item_home_social_network, null);
            }
            Button button = view.findViewById(R.id.btn_home_social_network);
            button.setText(networkNames[position]);

            Drawable iconDrawable = null;
            switch (position) {
                case 0:
                    iconDrawable = context.getResources().getDrawable(R.drawable.icon_social_facebook);
                    break;
                case 1:
                    iconDrawable = context.getResources().getDrawable(R.drawable.icon_social_instagram);
                    break;
                case 2:
                    iconDrawable = context.getResources().getDrawable(R.drawable.icon_social_twitter);
                    break;
                case 3:
                    iconDrawable = context.getResources().getDrawable(R.drawable.icon_social_google);
                    break;
            }
            if (iconDrawable != null) {
                // setCompoundDrawables draws nothing without explicit bounds, so the icon is fixed
                // at 64 by 64 pixels.
                iconDrawable.setBounds(0, 0, 64, 64);
                button.setCompoundDrawables(iconDrawable, null, null, null);
            }
            // The position is stored as the tag so that a single shared listener can tell the
            // buttons apart.
            button.setTag(position);
            button.setOnClickListener(this);

            return view;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows report themselves as disabled, so the list does not treat them as selectable
            // items; only the inner Button reacts to a tap.
            return false;
        }

        @Override
        public void onClick(View view) {
            // Unboxes the Integer that getView stored as the tag.
            int network = ((Integer) view.getTag()).intValue();
            switch (network) {
                case 0:
                    openFacebook(context);
                    break;
                case 1:
                    openInstagram(context);
                    break;
                case 2:
                    openTwitter(context);
                    break;
                case 3:
                    openGooglePlus(context);
                    break;
            }
        }
    }
}
