/*
 * Shows a small floating promotion window at a chosen screen position, cycling through ad items
 * whose linked apps are not installed. show stores the activity and offsets, then asks AdLoader
 * for ads. nextItem picks the next item from the first returned group and remembers the last shown
 * link in currentLink, so each call moves one step around the list. showGuide replaces any open
 * popup with a GuideView placed by window margins derived from the stored offsets.
 */
package app.ad.scene;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class GuideOverlay {
    private static volatile GuideOverlay instance;

    /**
     * Popup size in pixels, fixed from 131 by 172 dp; getSize and getScale report it.
     */
    private int width = DpUtils.dp2px(131);
    private int height = DpUtils.dp2px(172);
    private AdPopup popup;
    private Activity activity;
    private int offsetY;
    private int offsetX;

    /**
     * Link of the last shown item; nextItem shows the one after it.
     */
    private String currentLink = "";
    /**
     * Screen size is read once at construction, and offsets, margins and scales are all relative
     * to it.
     */
    private final int screenHeight;
    private final int screenWidth;

    private GuideOverlay() {
        screenHeight = ScreenUtils.getScreenHeight();
        screenWidth = ScreenUtils.getScreenWidth();
    }

    public static GuideOverlay getInstance() {
        if (instance == null) {
            synchronized (GuideOverlay.class) {
                if (instance == null) {
                    instance = new GuideOverlay();
                }
            }
        }
        return instance;
    }

    /**
     * 横向 和 纵向 比例 ，引导图将根据给定的比例显示在准确位置
     *
     * @param horizontalScale 横向
     * @param verticalScale   纵向
     */
    public void showScaled(Activity activity, float horizontalScale, float verticalScale) {
        // Example: on a 1080 by 1920 screen, scales 0.5 and 0.25 give offsets of 540 and 480
        // pixels.
        show(activity, (int) (screenWidth * horizontalScale), (int) (screenHeight * verticalScale));
    }

    /**
     * The ad load is asynchronous, and nothing is shown when no group, no selectable item or an
     * invalid item comes back.
     */
    public void show(Activity activity, int offsetX, int offsetY) {
        this.activity = activity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        AdLoader.getInstance().loadAds(new AdLoader.AdLoadListener() {
            @Override
            public void onLoaded(ArrayList<AdGroup> adGroups) {
                if (adGroups == null || adGroups.size() <= 0) {
                    return;
                }
                AdGroup group = adGroups.get(0);
                if (group == null) {
                    return;
                }
                AdData.AdItem item = nextItem(group);
                if (item == null) {
                    return;
                }
                if (!item.isValid()) {
                    return;
                }
                showGuide(item.getIconUrl(), item.getLink(), item.getName());
            }
        }, 181);
    }

    /**
     * Keeps the group's items whose app is not installed, then returns the item after the one
     * matching currentLink, wrapping to the start. Example: with items A, B, C and currentLink B
     * it returns C; with C it wraps to A; with an unknown link it returns A. It returns null when
     * there are no items or every app is installed.
     */
    private AdData.AdItem nextItem(AdGroup group) {
        AdData.AdItem currentItem = null;
        List<AdData.AdItem> clickableItems;
        if (group.getItems() != null && group.getItems().size() > 0) {
            int index;
            clickableItems = new ArrayList<>();
            for (int i = 0; i < group.getItems().size(); i++) {
                AdData.AdItem item = group.getItems().get(i);
                String url = item.getLink();
                String id = extractId(url);
                if (!AppInfoUtil.isAppInstalled(activity, id)) {
                    clickableItems.add(item);
                }
            }
            if (clickableItems.size() == 0) {
                return null;
            }
            for (int i = 0; i < clickableItems.size(); i++) {
                if (currentLink.equals(clickableItems.get(i).getLink())) {
                    index = i + 1;
                    if (index >= clickableItems.size()) {
                        index = 0;
                    }
                    currentItem = clickableItems.get(index);
                }
            }
            if (currentItem == null) {
                currentItem = clickableItems.get(0);
            }
            currentLink = currentItem.getLink();
        }
        return currentItem;
    }

    /**
     * Takes the text after "id=" up to the next "&", e.g. "details?id=com.x.y&hl=en" gives
     * "com.x.y".
     */
    private String extractId(String link) {
        // A link with no id parameter, such as a web page, is no package and is kept whole.
        if (!link.contains("id=")) {
            return link;
        }
        String afterId = link.split("id=")[1];
        if (afterId.contains("&")) {
            return afterId.split("&")[0];
        }
        return afterId;
    }

    /**
     * Hides the previous popup first so that only one is open; the window fades in over 500 ms and
     * is anchored at the top left.
     */
    private void showGuide(String icon, String link, String name) {
        dismiss();
        popup = new AdPopup.Builder(activity)
                .setView(new GuideView(activity, icon, link, name))
                .setCallback(new AdPopupAnimator() {
                    @Override
                    public ObjectAnimator createEnterAnimator(View view) {
                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
                        fadeIn.setDuration(500);
                        return fadeIn;
                    }

                    @Override
                    public void configureLayoutParams(WindowManager.LayoutParams params) {
                        super.configureLayoutParams(params);
                        params.height = height;
                        params.width = width;
                        params.gravity = Gravity.TOP | Gravity.START;
                        // Window margins are fractions of the screen, so the pixel offsets are
                        // divided by the screen size; e.g. offsetY 480 on a 1920 screen gives
                        // 0.25.
                        params.verticalMargin = (float) offsetY / screenHeight;
                        params.horizontalMargin = (float) offsetX / screenWidth;
                    }
                })
                .build();
        popup.show();
    }

    public void dismiss() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    /**
     * Width and height in pixels, for callers placing the guide themselves.
     */
    public int[] getSize() {
        return new int[]{width, height};
    }

    /**
     * Size as fractions of the screen, the same form that showScaled takes.
     */
    public float[] getScale() {
        return new float[]{(float) width / screenWidth, (float) height / screenHeight};
    }
}
