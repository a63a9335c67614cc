/*
 * Builds fresh lists of blending presets, picked by an integer type code, for the surface blender
 * package. Codes 1 and 2 give the same list of single blenders with default settings. Code 3 gives
 * two-member BlenderGroup presets and code 4 gives three-member ones, many with blur radius or
 * centre settings applied. Any other code gives an empty list. Each case keeps its final entry in
 * the shared local `blender`, and one add after the switch appends it. The early return in the
 * default case is what makes that shared add legal.
 */
package com.velsavex.corephoto.support.presets;

import com.velsavex.corephoto.surface.blender.Blender;
import com.velsavex.corephoto.surface.blender.BlenderCurve1;
import com.velsavex.corephoto.surface.blender.BlenderCurve2;
import com.velsavex.corephoto.surface.blender.BlenderDiagonal1;
import com.velsavex.corephoto.surface.blender.BlenderDiagonal2;
import com.velsavex.corephoto.surface.blender.BlenderFlower1;
import com.velsavex.corephoto.surface.blender.BlenderFlower2;
import com.velsavex.corephoto.surface.blender.BlenderGridCircle;
import com.velsavex.corephoto.surface.blender.BlenderGridCurve1;
import com.velsavex.corephoto.surface.blender.BlenderGridCurve2;
import com.velsavex.corephoto.surface.blender.BlenderGridH;
import com.velsavex.corephoto.surface.blender.BlenderGridLR;
import com.velsavex.corephoto.surface.blender.BlenderGridS1;
import com.velsavex.corephoto.surface.blender.BlenderGridS2;
import com.velsavex.corephoto.surface.blender.BlenderGridSquare;
import com.velsavex.corephoto.surface.blender.BlenderGridUD;
import com.velsavex.corephoto.surface.blender.BlenderGridV;
import com.velsavex.corephoto.surface.blender.BlenderGroup;
import com.velsavex.corephoto.surface.blender.BlenderHypotenuseH1;
import com.velsavex.corephoto.surface.blender.BlenderHypotenuseH2;
import com.velsavex.corephoto.surface.blender.BlenderHypotenuseV1;
import com.velsavex.corephoto.surface.blender.BlenderHypotenuseV2;
import com.velsavex.corephoto.surface.blender.BlenderMerge;
import com.velsavex.corephoto.surface.blender.BlenderRC2;
import com.velsavex.corephoto.surface.blender.BlenderRP2;
import com.velsavex.corephoto.surface.blender.BlenderRR2;
import com.velsavex.corephoto.surface.blender.BlenderRectH;
import com.velsavex.corephoto.surface.blender.BlenderRectV;
import com.velsavex.corephoto.surface.blender.BlenderRepeatH2;
import com.velsavex.corephoto.surface.blender.BlenderRepeatV2;
import com.velsavex.corephoto.surface.blender.BlenderSplit1;
import com.velsavex.corephoto.surface.blender.BlenderSplit2;
import com.velsavex.corephoto.surface.blender.BlenderSplit3;
import com.velsavex.corephoto.surface.blender.BlenderSplit4;
import com.velsavex.corephoto.surface.blender.Hyperbola11;
import com.velsavex.corephoto.surface.blender.Hyperbola12;
import com.velsavex.corephoto.surface.blender.Hyperbola21;
import com.velsavex.corephoto.surface.blender.Hyperbola22;
import com.velsavex.corephoto.surface.blender.Inverse1Op;
import com.velsavex.corephoto.surface.blender.LogOne;
import com.velsavex.corephoto.surface.blender.LogTwo;
import com.velsavex.corephoto.surface.blender.PolarCurve;
import com.velsavex.corephoto.surface.blender.RandomOp;
import com.velsavex.corephoto.surface.blender.SineOne;
import com.velsavex.corephoto.surface.blender.SineTwo;
import com.velsavex.corephoto.surface.blender.TrigCurve;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields or state, so concurrent calls share nothing and each call returns its own
 * objects.
 */
public class PresetFactory {
    /**
     * Returns 42 entries for type 1 or 2, 26 for type 3, 22 for type 4, and an empty list (never
     * null) for any other value, including 0 and negatives. Every entry is a newly constructed
     * object, so a caller may change any of them without touching other entries or later calls.
     */
    public static List<ImageSource> createPresets(int type){
        // A new ArrayList on every call, so the caller owns and may freely change the returned
        // list.
        List<ImageSource> presetList = new ArrayList<>();
        // Scratch reference reused for each group in cases 3 and 4. A group is done once it is
        // added to the list or handed to `blender`.
        BlenderGroup blenderGroup;
        // Must be definitely assigned on every path that reaches the add after the switch. A new
        // case that neither sets it nor returns will not compile. Besides carrying the final
        // entry, it is reused as scratch while single members are configured.
        Blender blender;
        // The position of an entry in the returned list is set only by the order of the add calls
        // below. Reordering lines changes which preset sits at which index.
        switch(type){
            // Codes 1 and 2 fall through to the same body, so both return identical lists in
            // identical order.
            case 1:
            case 2:
                // No setters are called on these singles, so each keeps the defaults its
                // constructor gives. BlenderCurve1 becomes index 0.
                presetList.add(new BlenderCurve1());
                presetList.add(new BlenderCurve2());
                presetList.add(new BlenderRepeatV2());
                presetList.add(new BlenderRepeatH2());
                presetList.add(new BlenderDiagonal1());
                presetList.add(new BlenderDiagonal2());
                presetList.add(new BlenderSplit1());
                presetList.add(new BlenderSplit2());
                presetList.add(new BlenderSplit3());
                presetList.add(new BlenderSplit4());
                presetList.add(new BlenderRectH());
                presetList.add(new BlenderRectV());
                presetList.add(new LogOne());
                presetList.add(new LogTwo());
                presetList.add(new TrigCurve());
                presetList.add(new Inverse1Op());
                presetList.add(new Hyperbola11());
                presetList.add(new Hyperbola12());
                presetList.add(new RandomOp());
                presetList.add(new Hyperbola21());
                presetList.add(new Hyperbola22());
                presetList.add(new PolarCurve());
                presetList.add(new SineTwo());
                presetList.add(new SineOne());
                presetList.add(new BlenderFlower1());
                presetList.add(new BlenderFlower2());

                // Indices 26 to 28 in the returned list. These same three types are paired with
                // repeat blenders in the group cases.
                presetList.add(new BlenderRC2());
                presetList.add(new BlenderRR2());
                presetList.add(new BlenderRP2());

                presetList.add(new BlenderMerge());

                // With the 26 singles above and the RC2/RR2/RP2/Merge entries, these two land at
                // indices 30 and 31.
                presetList.add(new BlenderGridLR());
                presetList.add(new BlenderGridUD());

                presetList.add(new BlenderHypotenuseH1());
                presetList.add(new BlenderHypotenuseV1());


                // Indices 34 to 36 after the two hypotenuse entries at 32 and 33.
                presetList.add(new BlenderGridCurve1());
                presetList.add(new BlenderGridCurve2());
                presetList.add(new BlenderGridSquare());

                presetList.add(new BlenderGridCircle());


                // BlenderGridCircle sits at index 37, so these two land at 38 and 39.
                presetList.add(new BlenderGridS1());
                presetList.add(new BlenderGridS2());

                // BlenderGridV is the 41st entry added inside the switch, at index 40.
                presetList.add(new BlenderGridV());
                // Not added here. It is held in `blender` and appended after the switch, so it
                // becomes the 42nd entry at index 41.
                blender = new BlenderGridH();
                break;
            // Builds 25 groups inside this case and one more after it, for 26 in all. Each group
            // follows the same steps: new group, add members in order, set a name, add to the
            // list.
            case 3://groups of two blenders
                // Each member is a new instance. The same hypotenuse types reappear in later
                // groups as separate objects, never shared ones.
                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderHypotenuseV2());
                blenderGroup.addEffect(new BlenderHypotenuseH1());
                // The name strings follow the order in which members are added. This group adds V2
                // then H1, and the one at index 3 adds the same two types as H1 then V2 under a
                // different name.
                blenderGroup.setName("hyv2h1");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderHypotenuseV1());
                blenderGroup.addEffect(new BlenderHypotenuseH2());
                blenderGroup.setName("hyv1h2");
                presetList.add(blenderGroup);

                // Same pair of types as the previous group but added in reverse order, H2 then V1,
                // and kept as a separate preset.
                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderHypotenuseH2());
                blenderGroup.addEffect(new BlenderHypotenuseV1());
                blenderGroup.setName("hyh2v1");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderHypotenuseH1());
                blenderGroup.addEffect(new BlenderHypotenuseV2());
                blenderGroup.setName("hyh1v2");
                presetList.add(blenderGroup);

                // `blender` is reused for each member here. Each setter call acts on the object
                // constructed just before it, so the setters must stay between that `new` and the
                // next reassignment. Moving one past the next `new` would configure the wrong
                // member.
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                // Every repeat member in the group cases that gets a blur radius gets 0.01f. The
                // diagonal pairs use 0.02f and the log members use 0.1f.
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("v2h2");
                presetList.add(blenderGroup);

                // Mirror of the previous group: the same two repeat types and settings, added H2
                // first and then V2.
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h2v2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                // setCenterX and setBlurRadius are called through the `Blender` type, so every
                // Blender in this file exposes those setters.
                blender = new LogTwo();
                // This LogTwo gets centerX 0.65f. The LogOne in the next group gets 0.35f, and the
                // two values sum to 1.0.
                blender.setCenterX(0.65f);
                blender.setBlurRadius(0.1f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h2log2");
                presetList.add(blenderGroup);


                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                // Built like the h2log2 group, with the LogOne type and centerX 0.35f in place of
                // LogTwo and 0.65f.
                blender = new LogOne();
                blender.setCenterX(0.35f);
                blender.setBlurRadius(0.1f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h2log1");
                presetList.add(blenderGroup);


                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                // TrigCurve is added straight after construction, so it keeps its default
                // settings. Only the repeat member is configured.
                blenderGroup.addEffect(new TrigCurve());
                blenderGroup.setName("v2tri1");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                // Assigned to `blender` but never given a setter, so this PolarCurve keeps its
                // defaults, just as the TrigCurve in the previous group did.
                blender = new PolarCurve();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h2polar1");
                presetList.add(blenderGroup);


                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new Hyperbola21();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("v2hyper21");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new Hyperbola22();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h2hyper22");
                presetList.add(blenderGroup);

                // Both members of this group are separate BlenderRepeatH2 instances, and each is
                // given centerY 0.33f and blur 0.01f before it is added.
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setCenterY(0.33f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);

                blender = new BlenderRepeatH2();
                blender.setCenterY(0.33f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);

                blenderGroup.setName("h3");
                presetList.add(blenderGroup);


                // The two vertical repeat members get centerX 0.66f and then 0.33f, in that order
                // of addition.
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                blender.setCenterX(0.66f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatV2();
                blender.setCenterX(0.33f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("v3");
                presetList.add(blenderGroup);


                // These two curve groups hold the same two types in opposite orders. Neither
                // member gets a setter.
                blenderGroup = new BlenderGroup();
                blender = new BlenderCurve1();
                blenderGroup.addEffect(blender);
                blender = new BlenderCurve2();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("curve12");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderCurve2();
                blenderGroup.addEffect(blender);
                blender = new BlenderCurve1();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("curve21");
                presetList.add(blenderGroup);


                // Two distinct BlenderDiagonal1 objects, each given its own blur radius of 0.02f.
                // The next group repeats this pattern with BlenderDiagonal2.
                blenderGroup = new BlenderGroup();
                blender = new BlenderDiagonal1();
                blender.setBlurRadius(0.02f);
                blenderGroup.addEffect(blender);
                blender = new BlenderDiagonal1();
                blender.setBlurRadius(0.02f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("d1d1");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderDiagonal2();
                blender.setBlurRadius(0.02f);
                blenderGroup.addEffect(blender);
                blender = new BlenderDiagonal2();
                blender.setBlurRadius(0.02f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("d2d2");
                presetList.add(blenderGroup);

                // Pairs a curve with a repeat of a fixed direction: Curve1 goes with the vertical
                // repeat here and Curve2 with the horizontal one next.
                blenderGroup = new BlenderGroup();
                blender = new BlenderCurve1();
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("c1v2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderCurve2();
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("c2h2");
                presetList.add(blenderGroup);

                // Starts a run of six groups: a 0.01f horizontal repeat paired in turn with RC2,
                // RR2 and RP2, then a vertical repeat paired with the same three. The second
                // member in each keeps its defaults.
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRC2();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h2rc2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRR2();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h2rr2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRP2();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h2rp2");
                presetList.add(blenderGroup);

                // Second half of the run: the same three second members, now led by a vertical
                // repeat with blur 0.01f.
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRC2();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("v2rc2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRR2();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("v2rr2");
                presetList.add(blenderGroup);

                // the last group is added after the switch
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRP2();
                blenderGroup.addEffect(blender);
                blenderGroup.setName("v2rp2");
                // A BlenderGroup can be stored in a `Blender` variable, so the finished v2rp2
                // group is handed over here and appended after the switch as the 26th entry, at
                // index 25.
                blender = blenderGroup;
                // Leaves the switch with `blender` set, so control reaches the shared add below.
                break;
            // Builds 21 three-member groups inside this case and a 22nd after it.
            case 4://groups of three blenders
                blenderGroup = new BlenderGroup();
                // Two separate BlenderHypotenuseH2 instances go in first, then one V1. The next
                // group swaps the roles, with two V1 and one H2.
                blenderGroup.addEffect(new BlenderHypotenuseH2());
                blenderGroup.addEffect(new BlenderHypotenuseH2());
                blenderGroup.addEffect(new BlenderHypotenuseV1());
                blenderGroup.setName("h2h2v1");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderHypotenuseV1());
                blenderGroup.addEffect(new BlenderHypotenuseV1());
                blenderGroup.addEffect(new BlenderHypotenuseH2());
                blenderGroup.setName("v1v1h2");
                presetList.add(blenderGroup);

                // The two repeat members are configured through `blender` before it is reused. The
                // hypotenuse member is added straight away with its defaults.
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.addEffect(new BlenderHypotenuseV1());
                blenderGroup.setName("h2h2hv1");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.addEffect(new BlenderHypotenuseH2());
                blenderGroup.setName("v2v2hh2");
                presetList.add(blenderGroup);

                // In this group and the next, no setter is called on any member, so the repeat
                // member keeps its constructor defaults rather than the 0.01f blur used elsewhere.
                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderGridUD());
                blenderGroup.addEffect(new BlenderGridUD());
                blenderGroup.addEffect(new BlenderRepeatV2());
                blenderGroup.setName("gudgudv2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderGridLR());
                blenderGroup.addEffect(new BlenderGridLR());
                blenderGroup.addEffect(new BlenderRepeatH2());
                blenderGroup.setName("glrglrh2");
                presetList.add(blenderGroup);

                // All three members get blur 0.01f: two vertical repeats, then one horizontal
                // repeat. The next group uses the mirror order.
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("v2v2h2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h2h2v2");
                presetList.add(blenderGroup);

                // Three horizontal repeats are added in the order centerY 0.75f, 0.25f, 0.5f. Each
                // is a separate instance with blur 0.01f.
                blenderGroup = new BlenderGroup();

                blender = new BlenderRepeatH2();
                blender.setCenterY(0.75f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);

                blender = new BlenderRepeatH2();
                blender.setCenterY(0.25f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);

                blender = new BlenderRepeatH2();
                blender.setCenterY(0.5f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);

                blenderGroup.setName("h4");
                presetList.add(blenderGroup);


                // Three vertical repeats are added in the order centerX 0.25f, 0.75f, 0.5f. This
                // mirrors the h4 group on the other axis.
                blenderGroup = new BlenderGroup();
                blender = new BlenderRepeatV2();
                blender.setCenterX(0.25f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);

                blender = new BlenderRepeatV2();
                blender.setCenterX(0.75f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blender = new BlenderRepeatV2();
                blender.setCenterX(0.5f);
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("v4");
                presetList.add(blenderGroup);


                // Curve groups built only from default instances: two Curve1 and one Curve2 here,
                // then the mirrored mix in the next group.
                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderCurve1());
                blenderGroup.addEffect(new BlenderCurve1());
                blenderGroup.addEffect(new BlenderCurve2());
                blenderGroup.setName("c1c1c2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderCurve2());
                blenderGroup.addEffect(new BlenderCurve2());
                blenderGroup.addEffect(new BlenderCurve1());
                blenderGroup.setName("c2c2c1");
                presetList.add(blenderGroup);

                // Mixes members added straight away with defaults and a repeat member configured
                // through `blender`. Only the last member gets a blur radius.
                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderHypotenuseV1());
                blenderGroup.addEffect(new BlenderHypotenuseV2());
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("v1v2h2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderHypotenuseH1());
                blenderGroup.addEffect(new BlenderHypotenuseH2());
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("h1h2v2");
                presetList.add(blenderGroup);

                // Two default Curve2 members followed by a horizontal repeat with blur 0.01f. The
                // next group pairs two Curve1 with a vertical repeat.
                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderCurve2());
                blenderGroup.addEffect(new BlenderCurve2());
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("c2c2h2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderCurve1());
                blenderGroup.addEffect(new BlenderCurve1());
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("c1c1v2");
                presetList.add(blenderGroup);

                // Starts a run of six groups: two default members of one type (RC2, RR2, then
                // RP2), each followed by a vertical repeat and then by a horizontal one.
                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderRC2());
                blenderGroup.addEffect(new BlenderRC2());
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("rc2rc2v2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderRC2());
                blenderGroup.addEffect(new BlenderRC2());
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("rc2rc2h2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderRR2());
                blenderGroup.addEffect(new BlenderRR2());
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("rr2rr2v2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderRR2());
                blenderGroup.addEffect(new BlenderRR2());
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("rr2rr2h2");
                presetList.add(blenderGroup);

                blenderGroup = new BlenderGroup();
                blenderGroup.addEffect(new BlenderRP2());
                blenderGroup.addEffect(new BlenderRP2());
                blender = new BlenderRepeatV2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("rp2rp2v2");
                presetList.add(blenderGroup);

                // the last group is added after the switch
                blenderGroup = new BlenderGroup();
                // Same members as the rp2rp2v2 group above except the repeat member. Like the last
                // group of case 3, it is not added inside the case.
                blenderGroup.addEffect(new BlenderRP2());
                blenderGroup.addEffect(new BlenderRP2());
                blender = new BlenderRepeatH2();
                blender.setBlurRadius(0.01f);
                blenderGroup.addEffect(blender);
                blenderGroup.setName("rp2rp2h2");
                // Hands the finished group to `blender`, so the shared add after the switch
                // appends it as the 22nd entry, at index 21.
                blender = blenderGroup;
                break;
            // Any type other than 1 to 4 returns the still-empty list here without assigning
            // `blender`. This early return is why the compiler allows the add below.
            default:
                return presetList;
        }
        // Appends whatever the chosen case left in `blender`. For types 1 and 2 that is the
        // BlenderGridH, and for types 3 and 4 the last named group, so this entry is always at the
        // end of the list.
        presetList.add(blender);
        // The list now holds every entry the case built plus the appended one: 42, 26 or 22
        // entries for the four valid types.
        return presetList;
    }
}
