/*
 * Builds the lists of ImageSource items the pickers show, and sizes preview views to a ratio. Each
 * create method returns a new ArrayList. The load methods read asset folders and print, then skip,
 * any folder that fails to list. createFilterItems ties each effect's index to its slot in the
 * full filter list, so thumbnails stay right when weak GPUs drop the Amaro variants.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.surface.effect.AmaroEffect;
import com.velsavex.corephoto.surface.effect.BaseEffect;
import com.velsavex.corephoto.surface.effect.BrannanEffect;
import com.velsavex.corephoto.surface.effect.BrooklynEffect;
import com.velsavex.corephoto.surface.effect.EarlyBirdEffect;
import com.velsavex.corephoto.surface.effect.PassThroughEffect;
import com.velsavex.corephoto.surface.effect.PixarCurveFilter;
import com.velsavex.corephoto.surface.effect.ToasterEffect;
import com.velsavex.corephoto.surface.frame.FrameOverlay;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.plain.FileTextureSource;
import com.velsavex.corephoto.surface.overlay.ResourceOverlayItem;
import com.velsavex.corephoto.surface.resolution.ResolutionItemImpl;
import com.velsavex.corephoto.surface.pip.PipItemImpl;
import com.velsavex.corephoto.surface.shape.ShapeItemImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the item lists that the editors and cameras show: filters, frames, ratios, shapes and
 * self-timer steps, and fits the preview views to a width:height ratio.
 */
public class ItemListBuilder {

    /**
     * The number of Amaro variants, which is also the index gap left when they are skipped.
     */
    private static final int AMARO_VARIANTS = 4;

    /**
     * One frame per thumbs/frames/&lt;name&gt;.png; empty when the app ships no frames.
     */
    public static List<ImageSource> loadFrameItems(AssetManager assets) {
        List<ImageSource> frames = new ArrayList<>();
        try {
            String[] names = assets.list("thumbs/frames");
            // assets.list may return null, which leaves the list empty.
            if (names != null) {
                for (String name : names) {
                    // Drops the 4-character ".png" suffix, so "a.png" becomes a frame named "a";
                    // other files are skipped.
                    if (name.endsWith(".png")) frames.add(new FrameOverlay(name.substring(0, name.length() - 4)));
                }
            }
        } catch (IOException e) {
            // A listing failure is printed and the frames found so far are returned.
            e.printStackTrace();
        }
        return frames;
    }

    /**
     * Item 0 leaves the photo as it is. Each effect's index is its position in the full list, which picks its
     * thumbnail thumbs/effects/&lt;index&gt;.jpg (and an Amaro variant's texture). Weak GPUs skip
     * the three-texture Amaro variants.
     */
    public static List<ImageSource> createFilterItems(boolean customMain, boolean lowPerformance) {
        List<BaseEffect> list = new ArrayList<>();
        list.add(new PassThroughEffect());
        if (!lowPerformance) {
            // Each variant is built with its own list position, 1 to 4.
            for (int i = 0; i < AMARO_VARIANTS; i++) list.add(new AmaroEffect(list.size()));
        }
        list.add(new BrannanEffect());
        list.add(new BrooklynEffect());
        list.add(new EarlyBirdEffect());
        list.add(new ToasterEffect());
        list.add(new PixarCurveFilter());
        List<ImageSource> effects = new ArrayList<>();
        for (BaseEffect effect : list) {
            // On a full list, indexes run 0 to 9: pass-through 0, Amaro 1 to 4, Brannan 5. On a
            // weak GPU the list is 6 long; Brannan sits at position 1 and gets 1 + 4 = 5, the same
            // index and thumbnail as in the full list. Position 0 keeps index 0.
            effect.setIndex(effects.size() + (lowPerformance && !effects.isEmpty() ? AMARO_VARIANTS : 0));
            effect.setCustomMain(customMain);
            effects.add(effect);
        }
        return effects;
    }

    /** Width:height ratios; the first is the square the editors start with. */
    public static List<ImageSource> createRatioItems() {
        List<ImageSource> ratios = new ArrayList<>();
        // Each value is width divided by height, so 4:3 is 1.333 and 9:16 is 0.5625.
        ratios.add(new ResolutionItemImpl("1_1.png", 1f));
        ratios.add(new ResolutionItemImpl("4_3.png", 4f / 3));
        ratios.add(new ResolutionItemImpl("3_4.png", 3f / 4));
        ratios.add(new ResolutionItemImpl("16_9.png", 16f / 9));
        ratios.add(new ResolutionItemImpl("9_16.png", 9f / 16));
        return ratios;
    }

    /** The picture-in-picture templates 1..17: textures/pip/t&lt;i&gt;.png mask, f&lt;i&gt;.png regions. */
    public static List<ImageSource> createIndexedItems() {
        List<ImageSource> templates = new ArrayList<>();
        // Templates are numbered from 1, not 0.
        for (int i = 1; i <= 17; i++) templates.add(new PipItemImpl(i));
        return templates;
    }

    /** Shapes thumbs/shapes/&lt;folder&gt;&lt;1..count&gt;.jpg, in a list callers may add to. */
    public static List<ImageSource> createSequenceItems(String folder, int count, int textureUnit, boolean invert) {
        List<ImageSource> shapes = new ArrayList<>();
        // Shape numbers also run from 1 to count; a count of 0 or less gives an empty list.
        for (int i = 1; i <= count; i++) shapes.add(new ShapeItemImpl(folder, i, textureUnit, invert));
        return shapes;
    }

    /** Self-timer steps; each item's index is its delay in seconds. */
    public static List<ImageSource> createSelfTimerItems(Resources res) {
        List<ImageSource> timers = new ArrayList<>();
        // The second argument is the delay in seconds; 0 means the timer is off.
        timers.add(new ResourceOverlayItem(R.drawable.btn_timer_off, 0, res));
        timers.add(new ResourceOverlayItem(R.drawable.btn_timer_on3, 3, res));
        timers.add(new ResourceOverlayItem(R.drawable.btn_timer_on6, 6, res));
        timers.add(new ResourceOverlayItem(R.drawable.btn_timer_on10, 10, res));
        return timers;
    }

    /**
     * Gives each view the largest w:h size that fits the container (the screen width when the
     * container is not laid out yet), centred in it.
     */
    public static void fitViewsToRatio(ViewGroup container, float whRatio, View... views) {
        // Before layout, getWidth is 0, so the screen width stands in.
        int maxW = container.getWidth() > 0 ? container.getWidth() : container.getResources().getDisplayMetrics().widthPixels;
        // With no height yet, maxH is exactly what maxW needs, so the width always fits.
        int maxH = container.getHeight() > 0 ? container.getHeight() : (int) (maxW / whRatio);
        int w = maxW, h = (int) (maxW / whRatio);
        // When too tall, the height is capped and the width scaled to match. In a 1080x1500
        // container, 16:9 gives 1080x607 unchanged. 9:16 first gives 1080x1920, then 843x1500.
        if (h > maxH) {
            h = maxH;
            w = (int) (maxH * whRatio);
        }
        for (View view : views) {
            // Null views are skipped, so callers may pass views that do not exist in the current
            // layout.
            if (view == null) continue;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A view with no layout params gets plain ones, which setLayoutParams then attaches.
            if (lp == null) lp = new ViewGroup.LayoutParams(w, h);
            lp.width = w;
            lp.height = h;
            // Only RelativeLayout params get the centring rule; views in other parents get just
            // the size.
            if (lp instanceof RelativeLayout.LayoutParams) ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lp);
        }
    }

    /**
     * The tiled background patterns: every image in the asset folders thumbs/patterns/a to n, the
     * folders the background menu lists.
     */
    public static List<ImageSource> loadPatternItems(Context context) {
        List<ImageSource> patterns = new ArrayList<>();
        // Covers the 14 folders a to n, in that order.
        for (char folder = 'a'; folder <= 'n'; folder++) {
            try {
                String[] names = context.getAssets().list("thumbs/patterns/" + folder);
                // A folder that lists as null is skipped.
                if (names == null) continue;
                for (String name : names) {
                    // Every file is taken, whatever its extension.
                    patterns.add(new FileTextureSource("thumbs/patterns/" + folder + "/" + name));
                }
            } catch (IOException e) {
                // A failure in one folder is printed and the loop moves on to the next.
                e.printStackTrace();
            }
        }
        return patterns;
    }
}
