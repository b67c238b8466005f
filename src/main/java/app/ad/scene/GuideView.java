/*
 * Displays one promoted app as a clickable card with its name and cover image and opens its link
 * when tapped. The inner holder binds the layout's views and loads the cover. On a click it sends
 * links containing "id=" to the Play Store app when that app is installed. Other links, a missing
 * store or a failed store launch fall back to a generic view intent.
 */
package app.ad.scene;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.util.BitmapUtils;

import com.zallalin.game.GameSdk;
import com.zallalin.game.R;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends FrameLayout implements View.OnClickListener {

    private GuideViewHolder holder;
    private final String link;
    private Context context;

    public GuideView(@NonNull Context context, String cover, String link, String name) {
        super(context);
        this.context = context;
        this.link = link;
        // Inflates into this frame itself, so the layout's views become its children.
        View view = inflate(context, R.layout.view_guide, this);
        holder = new GuideViewHolder(view);
        holder.title.setText(name);
        holder.loadCover(cover);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        holder.openLink(link);
    }

    private class GuideViewHolder {
        private ImageView cover;
        private TextView title;

        private GuideViewHolder(View root) {
            this.title = root.findViewById(R.id.tv_app_name);
            this.cover = root.findViewById(R.id.iv_cover);
        }

        private void loadCover(String icon) {
            // The cover is requested at 141 by 124 dp, converted to pixels.
            BitmapUtils.setNetworkUrlImage(getContext(), icon, cover, DpUtils.dp2px(141), DpUtils.dp2px(124));
        }

        private void openLink(String link) {
            handleLink(link);
        }

        private void handleLink(String link) {
            // An empty or null link does nothing on click.
            if (!TextUtils.isEmpty(link)) {
                if (isPlayStoreInstalled()) {
                    try {
                        if (link.contains("id=")) {
                            // everything after the first "id=": the package name and any later parameters
                            String appId = link.split("id=", 2)[1];
                            openMarket(appId);
                        } else {
                            openUrl(link);
                        }
                    } catch (Exception ex) {
                        openUrl(link);
                    }
                } else {
                    openUrl(link);
                }
            }
        }

        private void openMarket(String appId) {
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package makes the store app, not a browser, handle the market URI.
            intent.setPackage("com.android.vending");
            // NEW_TASK lets the launch work from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        private void openUrl(String link) {
            try {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                // Launch failures are swallowed and printed only in debug mode.
                if (GameSdk.getInstance().isDebugMode()) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Looks for the Play Store package in the installed package list; a null list counts as
         * not installed.
         */
        private boolean isPlayStoreInstalled() {
            List<PackageInfo> packageInfoList;
            packageInfoList = context.getPackageManager().getInstalledPackages(0);
            List<String> pNameList = new ArrayList<>();
            if (packageInfoList != null) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    PackageInfo pInfo = packageInfoList.get(i);
                    pNameList.add(pInfo.packageName);
                }
            }
            return pNameList.contains("com.android.vending");
        }
    }
}
