/*
 * Offers the device's supported Android media effects as a menu, previews the chosen one on the GL
 * surface, and keeps a replayable list of the effects the user confirmed. initEffectContext must
 * run while a GL context is current, because it creates the factory and then fills the menu.
 * Without a factory, onMenuClick and reapplyEffects do nothing. A menu tap creates an Effect, sets
 * it from a 0..1 intensity through applyParameters and queues it on the surface. Confirming stores
 * an Item in appliedCommands, cancelling drops the preview, and restoreEffects replays the stored
 * Items in order. currentEffectIndex, effect and intensity are shared by all of these paths.
 */
package com.velsavex.corephoto.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.BaseEditorHelper;
import com.velsavex.corephoto.editor.base.EditorOpsHelper;
import com.velsavex.corephoto.editor.base.params.OperationParams;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.label.NamedOrderedItem;
import com.velsavex.corephoto.surface.label.OrderedItem;
import com.velsavex.corephoto.surface.renderer.OverlayEditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class PartEditorHelper extends EditorOpsHelper implements View.OnClickListener, OperationParams {

    /**
     * Set only by initEffectContext; stays null when no effect context could be created, which
     * disables menu building and effect creation.
     */
    private EffectFactory factory;
    /**
     * The one live Effect; it is released before each replacement, so only the most recently
     * created effect stays referenced.
     */
    private Effect effect;
    /**
     * Parallel to effectIconNames: an entry's position is the effect index kept in menu items and
     * in Item.effectIndex, so entries must never be reordered or removed, only appended.
     */
    private String[] effectClassNames = {
            "android.media.effect.effects.AutoFixEffect",
            "android.media.effect.effects.ColorTemperatureEffect",
            "android.media.effect.effects.SaturateEffect",
            "android.media.effect.effects.VignetteEffect",

            "android.media.effect.effects.ContrastEffect",
            "android.media.effect.effects.BrightnessEffect",
            "android.media.effect.effects.TintEffect",
            "android.media.effect.effects.SharpenEffect",

            "android.media.effect.effects.GrainEffect",
            "android.media.effect.effects.FisheyeEffect",
            "android.media.effect.effects.FillLightEffect",
            ".FLIP_HEffect",

            ".FLIP_VEffect",
            "android.media.effect.effects.SepiaEffect",
            "android.media.effect.effects.PosterizeEffect",
            "android.media.effect.effects.NegativeEffect",

            "android.media.effect.effects.LomoishEffect",
            "android.media.effect.effects.GrayscaleEffect",
            "android.media.effect.effects.DocumentaryEffect",
            "android.media.effect.effects.CrossProcessEffect",
    };

    /**
     * Icon base names in the same order as effectClassNames; loadMenuItems builds
     * "thumbs/menus/<name>.png" from the entry at the same index.
     */
    private String[] effectIconNames = {
            "effect_auto_fix",
            "effect_temperature",
            "effect_saturate",
            "effect_vignette",
            "effect_contrast",
            "effect_brightness",
            "effect_tint",
            "effect_sharpen",
            "effect_grain",
            "effect_fisheye",
            "effect_fill_light",
            "flip_h",
            "flip_v",
            "effect_sepia",
            "effect_posterize",
            "effect_negative",
            "effect_lomoish",
            "effect_grayscale",
            "effect_documentary",
            "effect_cross_process",
    };

    /**
     * Confirmed effects in confirmation order; reapplyEffects replays them in this order.
     */
    protected List<Item> appliedCommands = new ArrayList<>();
    /**
     * Holds the menu items created by loadMenuItems; while it is non-empty, loadMenuItems adds
     * nothing again.
     */
    protected List<OrderedItem> extraItems = new ArrayList<>();
    protected ImageSource currentEffect;

    /**
     * -1 means no effect is open; effectLabel returns "" and applyParameters does nothing for it.
     */
    protected int currentEffectIndex = -1;

    /**
     * Slider fraction in 0..1 (progress / 100); onMenuClick seeds a default per effect and
     * applyParameters scales it per effect.
     */
    private float intensity;
    private float secondIntensity;

    public PartEditorHelper(EditorActivity activity, BaseEditorHelper editorHelper, OverlayEditorGLSurfaceView surfaceView) {
        super(activity, editorHelper, surfaceView);
    }

    /**
     * Takes the text between the last "." and the last "Effect" in the class name, then shortens
     * four long names. For example, "android.media.effect.effects.ColorTemperatureEffect" gives
     * "ColorTemperature", which becomes "Temp", and ".FLIP_HEffect" gives "FLIP_H". The index must
     * be -1 or a valid array index.
     */
    private String effectLabel(int index) {
        if (index == -1) {
            return "";
        }
        String className = effectClassNames[index];
        String biggestTxt = className.substring(className.lastIndexOf(".") + 1, className.lastIndexOf("Effect"));
        if (biggestTxt.equals("ColorTemperature")) {
            biggestTxt = "Temp";
        } else if (biggestTxt.equals("Brightness")) {
            biggestTxt = "Bright";
        } else if (biggestTxt.equals("Grayscale")) {
            biggestTxt = "Gray";
        } else if (biggestTxt.equals("Posterize")) {
            biggestTxt = "Poster";
        }
        return biggestTxt;
    }


    /**
     * Maps the open effect's class name to a type code, then that code to the framework parameter
     * and its scaled value. Sepia, Posterize, Negative, Lomoish, Grayscale, Documentary and
     * CrossProcess match no case, keep type -1 and get no parameter. The caller must already have
     * created effect for currentEffectIndex.
     */
    private void applyParameters() {
        if (currentEffectIndex != -1) {
            int effectType = -1;
            String effectClassName = effectClassNames[currentEffectIndex];
            switch (effectClassName) {
                case "android.media.effect.effects.AutoFixEffect":
                    effectType = 0;
                    break;
                case "android.media.effect.effects.ColorTemperatureEffect":
                    effectType = 3;
                    break;
                case "android.media.effect.effects.SaturateEffect":
                    effectType = 5;
                    break;
                case "android.media.effect.effects.VignetteEffect":
                    effectType = 9;
                    break;
                case "android.media.effect.effects.ContrastEffect":
                    effectType = 1;
                    break;
                case "android.media.effect.effects.BrightnessEffect":
                    effectType = 2;
                    break;
                case "android.media.effect.effects.TintEffect":
                    effectType = 10;
                    break;
                case "android.media.effect.effects.SharpenEffect":
                    effectType = 4;
                    break;
                case "android.media.effect.effects.GrainEffect":
                    effectType = 6;
                    break;
                case "android.media.effect.effects.FisheyeEffect":
                    effectType = 7;
                    break;
                case "android.media.effect.effects.FillLightEffect":
                    effectType = 8;
                    break;
                case ".FLIP_HEffect":
                    effectType = 11;
                    break;
                case ".FLIP_VEffect":
                    effectType = 12;
                    break;
            }
            switch (effectType) {
                case 0:
                    effect.setParameter("scale", intensity);
                    break;
                case 1:
                    // Doubles the slider value, so the default 0.7 becomes a contrast of 1.4.
                    effect.setParameter("contrast", intensity * 2);
                    break;
                case 2:
                    effect.setParameter("brightness", intensity * 2);
                    break;
                case 3:
                    effect.setParameter("scale", intensity);
                    break;
                case 4:
                    effect.setParameter("scale", intensity);
                    break;
                case 5:
                    // Spreads 0..1 over -1..1, so the default 0.8 becomes 0.6.
                    effect.setParameter("scale", intensity * 2 - 1);
                    break;
                case 6:
                    effect.setParameter("strength", intensity);
                    break;
                case 7:
                    effect.setParameter("scale", intensity);
                    break;
                case 8:
                    effect.setParameter("strength", intensity);
                    break;
                case 9:
                    effect.setParameter("scale", intensity);
                    break;
                case 10:
                    // Both hex literals are int values, so the span is 0x00ffffff. Intensity 0
                    // gives opaque black 0xff000000, and 1 gives 0xffffffff, with the alpha byte
                    // staying 0xff between them.
                    int tint = (int) (0xff000000 + intensity * (0xffffffff - 0xff000000));
                    effect.setParameter("tint", tint);
                    break;
                case 11:
                    // Both flip entries use the framework FlipEffect and differ only in which flag
                    // they set.
                    effect.setParameter("horizontal", true);
                    break;
                case 12:
                    effect.setParameter("vertical", true);
                    break;
            }
        }
    }

    /**
     * Builds the menu from the effects that the device supports.
     */
    private void loadMenuItems() {
        // menuItems is shared with the base helper's menu and must exist even when no effect is
        // supported.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        if (extraItems.size() == 0) {
            if (factory != null) {
                // order counts every class name, supported or not, so each item's order equals its
                // effectClassNames index rather than its menu position.
                int order = 0;
                for (String effectName : effectClassNames) {
                    // The flips run on the framework's one FlipEffect, as onMenuClick creates them.
                    if (EffectFactory.isEffectSupported(effectName.contains(".FLIP_") ? EffectFactory.EFFECT_FLIP : effectName)) {
                        // The label and the icon are both looked up by the same index as the class
                        // name.
                        NamedOrderedItem item = new NamedOrderedItem(effectLabel(order), "thumbs/menus/" + effectIconNames[order] + ".png", order);
                        menuItems.add(item);
                        extraItems.add(item);
                    }
                    order++;
                }
            }
        }
    }

    @Override
    public View createOperationView(int resId, float curProgress) {
        int layoutId = R.layout.part_operations_check;
        // Effect indices 0..10 get a slider with confirm and cancel; index 11 and above get only
        // confirm and cancel.
        if (resId <= 10) {
            layoutId = R.layout.part_operations_range_with_check;
        }
        View v = activity.getLayoutInflater().inflate(layoutId, null);

        TextView tv = v.findViewById(R.id.operation_tv);
        tv.setText(effectLabel(resId));
        View svo = v.findViewById(R.id.operation_sb);
        if (svo != null) {
            SeekBar sb = (SeekBar) svo;
            // Converts the 0..1 value to the bar's 0..100 scale; for example, 0.8 shows as 80.
            sb.setProgress((int) (curProgress * 100));
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Live moves go to onProgressChanged, which is empty here, so the effect is
                    // updated only when the thumb is released.
                    PartEditorHelper.this.onProgressChanged(progress / 100.0f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    // Releasing the thumb applies the value, for example progress 35 becomes
                    // intensity 0.35.
                    onProgressChangedDone(progress / 100.0f);
                }
            });

            // Returning false lets the SeekBar handle every touch itself.
            sb.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        ImageButton ibCancel = v.findViewById(R.id.operation_cancel);
        ImageButton ibConfirm = v.findViewById(R.id.operation_ok);

        // Both buttons route to onClick, which tells them apart by view id.
        ibCancel.setOnClickListener(this);
        ibConfirm.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // OK commits through resetSelection. Cancel clears the index, drops the preview and calls
        // the base dismissal directly.
        int id = v.getId();
        if (id == R.id.operation_ok) {
            resetSelection();
        } else if (id == R.id.operation_cancel) {
            currentEffectIndex = -1;
            surfaceView.cancelEffect();
            super.dismissSelection();
        }
    }

    /**
     * Replaces the surface that every later preview, cancel, finish and replay call uses.
     */
    public void setSurface(OverlayEditorGLSurfaceView surface) {
        this.surfaceView = surface;
    }

    @Override
    public void onMenuClick(int position) {
        Logger.log("PartHelper", "onMenuClick() position:" + position + " menu.size:" + menuItems.size());
        // position indexes menuItems; getOrder gives the effectClassNames index.
        if (position < menuItems.size()) {
            if (factory != null) {
                int cmd = menuItems.get(position).getOrder();
                Logger.log("PartHelper", "onMenuClick() cmd:" + cmd);
                // Tapping the effect that is already open closes it and cancels its preview.
                if (cmd == currentEffectIndex) {
                    dismissSelection();
                } else {
                    if (cmd == -1) {
                        return;
                    }
                    currentEffectIndex = cmd;
                    Logger.log("PartHelper", "onMenuClick() type:OP_TYPE_ADJUST" + currentEffectIndex + " curOpType:" + getOpType());

                    // The previous effect is released before a new one is created, so at most one
                    // effect stays referenced.
                    if (effect != null) {
                        effect.release();
                    }
                    String effectName = effectClassNames[currentEffectIndex];
                    // Both flip entries use the framework FlipEffect; applyParameters then picks
                    // the horizontal or vertical flag.
                    effect = effectName.contains(".FLIP_") ? factory.createEffect("android.media.effect.effects.FlipEffect") : factory.createEffect(effectName);

                    // Picks a starting intensity per effect. Effects that reach the default case
                    // match no value in the next switch, so intensity keeps its previous value.
                    int effectIntensity;
                    switch (effectName) {
                        case "android.media.effect.effects.SaturateEffect":
                            effectIntensity = 1;
                            break;
                        case "android.media.effect.effects.GrainEffect":
                            effectIntensity = 2;
                            break;
                        case "android.media.effect.effects.FisheyeEffect":
                            effectIntensity = 3;
                            break;
                        case "android.media.effect.effects.FillLightEffect":
                            effectIntensity = 4;
                            break;
                        case "android.media.effect.effects.VignetteEffect":
                            effectIntensity = 5;
                            break;
                        case "android.media.effect.effects.ContrastEffect":
                            effectIntensity = 6;
                            break;
                        case "android.media.effect.effects.BrightnessEffect":
                            effectIntensity = 7;
                            break;
                        case "android.media.effect.effects.TintEffect":
                            effectIntensity = 8;
                            break;
                        case "android.media.effect.effects.SharpenEffect":
                            effectIntensity = 9;
                            break;
                        case "android.media.effect.effects.AutoFixEffect":
                            effectIntensity = 10;
                            break;
                        case "android.media.effect.effects.ColorTemperatureEffect":
                            effectIntensity = 11;
                            break;
                        default:
                            effectIntensity = 0;
                            break;
                    }
                    switch (effectIntensity) {
                        case 1:
                            intensity = 0.8f;
                            break;
                        case 2:
                            intensity = 0.5f;
                            break;
                        case 3:
                            intensity = 0.5f;
                            break;
                        case 4:
                            intensity = 0.5f;
                            break;
                        case 5:
                            intensity = 0.5f;
                            break;
                        case 6:
                            intensity = 0.7f;
                            break;
                        case 7:
                            intensity = 0.7f;
                            break;
                        case 8:
                            intensity = 0.5f;
                            break;
                        case 9:
                            intensity = 0.5f;
                            break;
                        case 10:
                            intensity = 0.5f;
                            break;
                        case 11:
                            intensity = 0.8f;
                            break;
                    }
                    // Parameters are set before queueing, so the first preview already shows the
                    // starting intensity.
                    applyParameters();
                    surfaceView.queueEffect(effect);
                    // The seek bar is shown only after the modal's dismiss animation ends, and it
                    // starts at the chosen intensity.
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showOperationSeekBar(PartEditorHelper.this, currentEffectIndex + 4, currentEffectIndex, intensity);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onProgressChanged(float progress) {
    }

    @Override
    public void onProgressChangedDone(float progress) {
        // Stores the value, reapplies parameters to the same effect object and queues it again for
        // a new preview.
        intensity = progress;
        applyParameters();
        surfaceView.queueEffect(effect);
    }

    @Override
    public boolean dismissSelection() {
        Logger.log("PartHelper", "onCancel() cancel effect");
        // Clearing the index first makes applyParameters and the next tap treat the effect as
        // closed.
        currentEffectIndex = -1;
        surfaceView.cancelEffect();
        return super.dismissSelection();
    }

    @Override
    public void resetSelection() {
        Logger.log("PartHelper", "onOK() confirm effect");
        // Records the open effect's index and intensities so reapplyEffects can rebuild it later,
        // then finishes the preview on the surface.
        if (appliedCommands != null) {
            Item effectRecord = new Item();
            effectRecord.secondIntensity = secondIntensity;
            effectRecord.intensity = intensity;
            effectRecord.effectIndex = currentEffectIndex;
            appliedCommands.add(effectRecord);
        }
        currentEffectIndex = -1;
        surfaceView.finishEffect();
        super.resetSelection();
    }

    public void reset() {
        // The overlay is refreshed first; an open effect is then cancelled through
        // dismissSelection.
        surfaceView.refreshCurrentOverlay();
        if (currentEffectIndex != -1) {
            dismissSelection();
        }
    }

    /**
     * Must be called on a thread where a GL context is current. If context creation throws, the
     * factory stays null and the error is logged to Crashlytics. loadMenuItems runs in both cases,
     * leaving an empty menu when there is no factory.
     */
    public void initEffectContext() {
        try {
            EffectContext mEffectContext = EffectContext.createWithCurrentGlContext();
            factory = mEffectContext.getFactory();
            Logger.log("PartHelper", "mEffectContext created");
        } catch (Exception e) {
            factory = null;
            e.printStackTrace();

            Crashlytics.log(1, e.getMessage(), surfaceView.getLogInfo().toString());
            Crashlytics.logException(e);
        }
        loadMenuItems();
    }

    public void restoreEffects() {
        Logger.log("PartHelper", "restore effects");
        if (appliedCommands.size() > 0) {
            reapplyEffects();
            surfaceView.requestRender();
            // reapplyEffects leaves the index at the last replayed command, so it is reset here to
            // leave no effect open.
            currentEffectIndex = -1;
        }
    }

    /**
     * Rebuilds each confirmed effect in order, overwriting intensity, secondIntensity and
     * currentEffectIndex with that command's values. Each effect is set through setEffect rather
     * than queued as a preview.
     */
    protected void reapplyEffects() {
        if (effectClassNames != null && effectClassNames.length > 0) {
            if (factory != null) {
                for (Item command : appliedCommands) {
                    intensity = command.intensity;
                    secondIntensity = command.secondIntensity;
                    currentEffectIndex = command.effectIndex;

                    Logger.log("PartHelper", "v1:" + intensity + " v2:" + secondIntensity + " curCmd:" + currentEffectIndex);

                    if (currentEffectIndex != -1) {
                        if (effect != null) {
                            effect.release();
                        }
                        String effectName = effectClassNames[currentEffectIndex];
                        effect = effectName.contains(".FLIP_") ? factory.createEffect("android.media.effect.effects.FlipEffect") : factory.createEffect(effectName);
                        applyParameters();
                        surfaceView.setEffect(effect);
                    }
                }
            }
        }
    }

    /**
     * Snapshot of one confirmed effect; effectIndex indexes effectClassNames, and intensity is the
     * 0..1 slider value.
     */
    public static class Item {
        int effectIndex;
        float secondIntensity;
        float intensity;
    }
}
