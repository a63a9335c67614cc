/*
 * Builds lists of ImageSource presets, grouped by a numbered level, by constructing a fixed set of
 * preset objects for each level inside a switch. There are two independent families: loadLevel
 * covers levels 1 to 15 and returns items exactly as constructed, while loadAltLevel covers levels
 * 1 to 9 and also writes two values into every item it builds through two interface casts.
 * loadUpTo and loadDefault concatenate loadLevel results in ascending level order, and loadAll
 * concatenates loadAltLevel results for levels 1 to 9. The class keeps no state, so every call
 * constructs new preset instances and returns a new ArrayList the caller may change freely.
 */
package com.velsavex.corephoto.support.presets;

import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.curve.AdjustableCurve;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel1Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel2Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel2Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel2Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel2Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel2Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel2Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel3Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel3Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel3Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel3Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel3Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel3Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel3Item7;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel3Item8;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item7;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item8;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item9;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item10;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item11;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item12;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item13;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel4Item14;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item7;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item8;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item9;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item10;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item11;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item12;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item13;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item14;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item15;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item16;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item17;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item18;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item19;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item20;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item21;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item22;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item23;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item24;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item25;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item26;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item27;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item28;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel5Item29;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item7;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item8;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item9;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item10;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item11;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item12;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item13;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item14;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item15;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel6Item16;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel7Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel7Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel7Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel7Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel7Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel7Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel8Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel8Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel8Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel8Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel8Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel8Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel9Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel9Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel9Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel9Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel9Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel9Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel10Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel10Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel10Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel10Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel10Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel10Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel11Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel11Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel11Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel11Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel11Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel11Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel12Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel12Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel12Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel12Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel12Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel12Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel13Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel13Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel13Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel13Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel14Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel14Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel14Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel14Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel14Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel14Item6;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel15Item1;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel15Item2;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel15Item3;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel15Item4;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel15Item5;
import com.velsavex.corephoto.surface.media.curve.mask.CellMaskLevel15Item6;
import com.velsavex.corephoto.surface.curve2.ThirteenCellMask;
import com.velsavex.corephoto.surface.curve2.ToneCurve;
import com.velsavex.corephoto.surface.curve.shape.AbstractCurve;
import com.velsavex.corephoto.surface.curve.shape.ArcCornerShapes;
import com.velsavex.corephoto.surface.curve.shape.ArcPairShapes;
import com.velsavex.corephoto.surface.curve.shape.CornerArcShapes;
import com.velsavex.corephoto.surface.curve.shape.DiagonalHalfArcA;
import com.velsavex.corephoto.surface.curve.shape.DiagonalHalfArcB;
import com.velsavex.corephoto.surface.curve.shape.DualCirclesAltA;
import com.velsavex.corephoto.surface.curve.shape.DualCirclesAltB;
import com.velsavex.corephoto.surface.curve.shape.DualCirclesAntiDiagonal;
import com.velsavex.corephoto.surface.curve.shape.DualCirclesDiagonal;
import com.velsavex.corephoto.surface.curve.shape.DualStarPair;
import com.velsavex.corephoto.surface.curve.shape.EightPointStarShapes;
import com.velsavex.corephoto.surface.curve.shape.FivePointStarShapes;
import com.velsavex.corephoto.surface.curve.shape.FivePointStarThin;
import com.velsavex.corephoto.surface.curve.shape.FivePointStarWide;
import com.velsavex.corephoto.surface.curve.shape.FourArcShapes;
import com.velsavex.corephoto.surface.curve.shape.FourArrowShapes;
import com.velsavex.corephoto.surface.curve.shape.FourBlobShapes;
import com.velsavex.corephoto.surface.curve.shape.FourCircleShapes;
import com.velsavex.corephoto.surface.curve.shape.FourDiagonalShapes;
import com.velsavex.corephoto.surface.curve.shape.FourLeafShapes;
import com.velsavex.corephoto.surface.curve.shape.FourNotchShapes;
import com.velsavex.corephoto.surface.curve.shape.FourPetalShapes;
import com.velsavex.corephoto.surface.curve.shape.FourQuarterArcShapes;
import com.velsavex.corephoto.surface.curve.shape.FourRingShapes;
import com.velsavex.corephoto.surface.curve.shape.FourSlantShapes;
import com.velsavex.corephoto.surface.curve.shape.FourStepShapes;
import com.velsavex.corephoto.surface.curve.shape.FourTriangleShapes;
import com.velsavex.corephoto.surface.curve.shape.FourWedgeShapes;
import com.velsavex.corephoto.surface.curve.shape.GradientBottomA;
import com.velsavex.corephoto.surface.curve.shape.GradientBottomB;
import com.velsavex.corephoto.surface.curve.shape.GradientLeftFade;
import com.velsavex.corephoto.surface.curve.shape.GradientRightFade;
import com.velsavex.corephoto.surface.curve.shape.HalfCircleLeft;
import com.velsavex.corephoto.surface.curve.shape.HalfCircleRight;
import com.velsavex.corephoto.surface.curve.shape.HalfCircleShape;
import com.velsavex.corephoto.surface.curve.shape.InvertedBlockShapes;
import com.velsavex.corephoto.surface.media.curve.shape.MaskCell;
import com.velsavex.corephoto.surface.media.curve.shape.MaskPoint;
import com.velsavex.corephoto.surface.curve.shape.MirrorSplitShapes;
import com.velsavex.corephoto.surface.curve.shape.MirrorTriangleCurve;
import com.velsavex.corephoto.surface.curve.shape.PathShapeListener;
import com.velsavex.corephoto.surface.curve.shape.PinwheelHalfShapes;
import com.velsavex.corephoto.surface.curve.shape.QuadrantSwapShapes;
import com.velsavex.corephoto.surface.curve.shape.RingCurve;
import com.velsavex.corephoto.surface.curve.shape.RotatedSquareCurveA;
import com.velsavex.corephoto.surface.curve.shape.RotatedSquareCurveB;
import com.velsavex.corephoto.surface.curve.shape.RotatedSquareCurveC;
import com.velsavex.corephoto.surface.curve.shape.RotatedSquareCurveD;
import com.velsavex.corephoto.surface.curve.shape.SevenPointStarA;
import com.velsavex.corephoto.surface.curve.shape.SevenPointStarB;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel1Item2;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel1Item3;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel1Item4;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel2Item1;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel2Item2;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel2Item3;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel2Item4;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel2Item5;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel2Item6;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel2Item7;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel2Item8;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel3Item1;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel3Item2;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel3Item3;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel3Item4;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel3Item5;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel3Item6;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item1;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item2;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item3;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item4;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item5;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item6;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item7;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item8;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item29;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item30;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item31;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel4Item32;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel5Item1;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel5Item2;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel5Item3;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel5Item4;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel5Item5;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel5Item6;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel5Item7;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel5Item8;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel5Item9;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item1;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item2;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item3;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item4;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item5;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item6;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item7;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item8;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item9;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item10;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item11;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel6Item12;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel7Item1;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel7Item2;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel7Item3;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel7Item4;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel7Item5;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel7Item6;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel7Item7;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel7Item8;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel7Item9;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel8Item1;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel8Item2;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel8Item3;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel8Item4;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel8Item5;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel8Item6;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel9Item1;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel9Item2;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel9Item3;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel9Item4;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel9Item5;
import com.velsavex.corephoto.surface.media.curve.shape.ShapeLevel9Item6;
import com.velsavex.corephoto.surface.curve.shape.SlantSplitShapes;
import com.velsavex.corephoto.surface.curve.shape.SplitBendLeft;
import com.velsavex.corephoto.surface.curve.shape.SplitBendRight;
import com.velsavex.corephoto.surface.curve.shape.SplitCurveHorizontal;
import com.velsavex.corephoto.surface.curve.shape.SplitCurveVertical;
import com.velsavex.corephoto.surface.curve.shape.SplitDiscCurveA;
import com.velsavex.corephoto.surface.curve.shape.SplitDiscCurveB;
import com.velsavex.corephoto.surface.curve.shape.SplitWaveShapes;
import com.velsavex.corephoto.surface.curve.shape.ThreeBlockShapes;
import com.velsavex.corephoto.surface.curve.shape.ThreeStripeCurveA;
import com.velsavex.corephoto.surface.curve.shape.ThreeStripeCurveB;
import com.velsavex.corephoto.surface.curve.shape.ThreeStripeCurveC;
import com.velsavex.corephoto.surface.curve.shape.ThreeStripeCurveD;
import com.velsavex.corephoto.surface.curve.shape.TriangleQuadCurve;
import com.velsavex.corephoto.surface.curve.shape.TwelvePointStarShapes;
import com.velsavex.corephoto.surface.curve.shape.TwoTriangleCurveA;
import com.velsavex.corephoto.surface.curve.shape.TwoTriangleCurveB;
import com.velsavex.corephoto.surface.curve.shape.ZigzagPentaCurve;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factory methods and one constant and caches nothing, so two calls for the same
 * level yield separate lists holding separate objects, and changes made to one list or to its
 * items never show up in the result of a later call.
 */
public class EffectCatalog {

    /**
     * Level count passed by loadDefault to loadUpTo; 15 is also the highest case loadLevel
     * handles, so the default list reaches every non-empty loadLevel list. Raising it adds
     * nothing, because loadLevel returns an empty list above 15. Lowering it drops the later
     * levels: a value of 13 would leave out levels 14 and 15, twelve items in all.
     */
    public static final int DEFAULT_LEVELS = 15;

    /**
     * Concatenates loadAltLevel for levels 1 through 9 in order, so the result holds only the
     * items that method builds, each already stamped; no loadLevel item is included. With the
     * current cases the level sizes are 8, 28, 28, 32, 9, 12, 9, 6 and 6, giving 138 items.
     * Because loadAltLevel restarts its position counter for each level, stamped positions repeat
     * across the combined list: the first item of level 2 sits at overall index 8 but carries
     * position 0 and level 2.
     */
    public static List<ImageSource> loadAll() {
        // A new list per call, filled level by level with addAll, which appends each level's list
        // in that list's own order.
        List<ImageSource> items = new ArrayList<>();
        // The bound 9 is written here and is not tied to DEFAULT_LEVELS or to any constant; adding
        // a case 10 to loadAltLevel would not reach this list unless this bound changes as well.
        for (int lv = 1; lv <= 9; lv++) {
            items.addAll(loadAltLevel(lv));
        }
        // No deduplication happens, and since each level call constructs its own objects, all 138
        // entries are distinct instances.
        return items;
    }

    /**
     * Concatenates loadLevel for every level from 1 to maxLevel, keeping level order and, inside
     * each level, the order of the add calls in its case. A maxLevel below 1 skips the loop and
     * returns an empty list; levels above 15 add nothing because loadLevel returns an empty list
     * for them. Example: maxLevel 3 gives 1 + 6 + 8 = 15 items. Unlike loadAltLevel, loadLevel
     * does no stamping, so the items arrive as constructed.
     */
    public static List<ImageSource> loadUpTo(int maxLevel) {
        // Built fresh on each call, so the caller owns the returned list outright.
        List<ImageSource> items = new ArrayList<>();
        for (int lv = 1; lv <= maxLevel; lv++) {
            items.addAll(loadLevel(lv));
        }
        return items;
    }

    /**
     * Returns loadUpTo(15), which with the current cases holds 1 + 6 + 8 + 14 + 29 + 16 items for
     * levels 1 to 6 plus nine levels of six items for levels 7 to 15, that is 74 + 54 = 128 items,
     * each built fresh.
     */
    public static List<ImageSource> loadDefault() {
        return loadUpTo(DEFAULT_LEVELS);
    }

    // ---- Levels 1-15: cell mask presets ----

    public static List<ImageSource> loadLevel(int level) {
        // Constructs the presets for one level from 1 to 15 and returns them in a new list, in the
        // order the matching case adds them. Any other level, including 0 and negatives, matches
        // no case and yields an empty list rather than an error. Items are added as built and
        // nothing is cast or set on them, so this method asks nothing of them beyond being
        // ImageSource.
        List<ImageSource> items = new ArrayList<>();
        // The switch has no default branch; an unknown level falls straight through to the return
        // with the list still empty, which is why loadUpTo tolerates a maxLevel larger than 15.
        switch (level) {
            // Level 1 holds a single preset, so loadUpTo(1) returns a one-item list.
            case 1:
                items.add(new CellMaskLevel1Item1());
                break;
            // Level 2 adds six presets; in loadUpTo output they occupy indices 1 through 6, after
            // the single level 1 item.
            case 2:
                items.add(new CellMaskLevel2Item1());
                items.add(new CellMaskLevel2Item2());
                items.add(new CellMaskLevel2Item3());
                items.add(new CellMaskLevel2Item4());
                items.add(new CellMaskLevel2Item5());
                items.add(new CellMaskLevel2Item6());
                break;
            // Level 3 adds eight presets, loadUpTo indices 7 through 14.
            case 3:
                items.add(new CellMaskLevel3Item1());
                items.add(new CellMaskLevel3Item2());
                items.add(new CellMaskLevel3Item3());
                items.add(new CellMaskLevel3Item4());
                items.add(new CellMaskLevel3Item5());
                items.add(new CellMaskLevel3Item6());
                items.add(new CellMaskLevel3Item7());
                items.add(new CellMaskLevel3Item8());
                break;
            // Level 4 adds fourteen presets; in loadUpTo output they occupy indices 15 through 28,
            // after the 1 + 6 + 8 items of levels 1 to 3.
            case 4:
                items.add(new CellMaskLevel4Item1());
                items.add(new CellMaskLevel4Item2());
                items.add(new CellMaskLevel4Item3());
                items.add(new CellMaskLevel4Item4());
                items.add(new CellMaskLevel4Item5());
                items.add(new CellMaskLevel4Item6());
                items.add(new CellMaskLevel4Item7());
                items.add(new CellMaskLevel4Item8());
                items.add(new CellMaskLevel4Item9());
                items.add(new CellMaskLevel4Item10());
                items.add(new CellMaskLevel4Item11());
                items.add(new CellMaskLevel4Item12());
                items.add(new CellMaskLevel4Item13());
                items.add(new CellMaskLevel4Item14());
                break;
            // Level 5 is the largest case here, with twenty-nine presets; in loadUpTo output they
            // occupy indices 29 through 57.
            case 5:
                items.add(new CellMaskLevel5Item1());
                items.add(new CellMaskLevel5Item2());
                items.add(new CellMaskLevel5Item3());
                items.add(new CellMaskLevel5Item4());
                items.add(new CellMaskLevel5Item5());
                items.add(new CellMaskLevel5Item6());
                items.add(new CellMaskLevel5Item7());
                items.add(new CellMaskLevel5Item8());
                items.add(new CellMaskLevel5Item9());
                items.add(new CellMaskLevel5Item10());
                items.add(new CellMaskLevel5Item11());
                items.add(new CellMaskLevel5Item12());
                items.add(new CellMaskLevel5Item13());
                items.add(new CellMaskLevel5Item14());
                items.add(new CellMaskLevel5Item15());
                items.add(new CellMaskLevel5Item16());
                items.add(new CellMaskLevel5Item17());
                items.add(new CellMaskLevel5Item18());
                items.add(new CellMaskLevel5Item19());
                items.add(new CellMaskLevel5Item20());
                items.add(new CellMaskLevel5Item21());
                items.add(new CellMaskLevel5Item22());
                items.add(new CellMaskLevel5Item23());
                items.add(new CellMaskLevel5Item24());
                items.add(new CellMaskLevel5Item25());
                items.add(new CellMaskLevel5Item26());
                items.add(new CellMaskLevel5Item27());
                items.add(new CellMaskLevel5Item28());
                items.add(new CellMaskLevel5Item29());
                break;
            // Level 6 adds sixteen presets, loadUpTo indices 58 through 73.
            case 6:
                items.add(new CellMaskLevel6Item1());
                items.add(new CellMaskLevel6Item2());
                items.add(new CellMaskLevel6Item3());
                items.add(new CellMaskLevel6Item4());
                items.add(new CellMaskLevel6Item5());
                items.add(new CellMaskLevel6Item6());
                items.add(new CellMaskLevel6Item7());
                items.add(new CellMaskLevel6Item8());
                items.add(new CellMaskLevel6Item9());
                items.add(new CellMaskLevel6Item10());
                items.add(new CellMaskLevel6Item11());
                items.add(new CellMaskLevel6Item12());
                items.add(new CellMaskLevel6Item13());
                items.add(new CellMaskLevel6Item14());
                items.add(new CellMaskLevel6Item15());
                items.add(new CellMaskLevel6Item16());
                break;
            // From level 7 through level 15 each case adds exactly six presets, so a level L in
            // that range starts at loadUpTo index 74 + 6 × (L − 7); level 9, for example, starts
            // at 74 + 12 = 86.
            case 7:
                items.add(new CellMaskLevel7Item1());
                items.add(new CellMaskLevel7Item2());
                items.add(new CellMaskLevel7Item3());
                items.add(new CellMaskLevel7Item4());
                items.add(new CellMaskLevel7Item5());
                items.add(new CellMaskLevel7Item6());
                break;
            case 8:
                items.add(new CellMaskLevel8Item1());
                items.add(new CellMaskLevel8Item2());
                items.add(new CellMaskLevel8Item3());
                items.add(new CellMaskLevel8Item4());
                items.add(new CellMaskLevel8Item5());
                items.add(new CellMaskLevel8Item6());
                break;
            case 9:
                items.add(new CellMaskLevel9Item1());
                items.add(new CellMaskLevel9Item2());
                items.add(new CellMaskLevel9Item3());
                items.add(new CellMaskLevel9Item4());
                items.add(new CellMaskLevel9Item5());
                items.add(new CellMaskLevel9Item6());
                break;
            // Level 10 starts at loadUpTo index 74 + 6 × 3 = 92.
            case 10:
                items.add(new CellMaskLevel10Item1());
                items.add(new CellMaskLevel10Item2());
                items.add(new CellMaskLevel10Item3());
                items.add(new CellMaskLevel10Item4());
                items.add(new CellMaskLevel10Item5());
                items.add(new CellMaskLevel10Item6());
                break;
            case 11:
                items.add(new CellMaskLevel11Item1());
                items.add(new CellMaskLevel11Item2());
                items.add(new CellMaskLevel11Item3());
                items.add(new CellMaskLevel11Item4());
                items.add(new CellMaskLevel11Item5());
                items.add(new CellMaskLevel11Item6());
                break;
            case 12:
                items.add(new CellMaskLevel12Item1());
                items.add(new CellMaskLevel12Item2());
                items.add(new CellMaskLevel12Item3());
                items.add(new CellMaskLevel12Item4());
                items.add(new CellMaskLevel12Item5());
                items.add(new CellMaskLevel12Item6());
                break;
            // Level 13 mixes four numbered presets with two other types, a ToneCurve and a
            // ThirteenCellMask, appended last in that order; the level still totals six items,
            // loadUpTo indices 110 through 115.
            case 13:
                items.add(new CellMaskLevel13Item1());
                items.add(new CellMaskLevel13Item2());
                items.add(new CellMaskLevel13Item3());
                items.add(new CellMaskLevel13Item4());
                // These two types come from a different package than the numbered presets yet go
                // into the same List<ImageSource>, so they must be ImageSource subtypes for the
                // code to compile.
                items.add(new ToneCurve());
                items.add(new ThirteenCellMask());
                break;
            case 14:
                items.add(new CellMaskLevel14Item1());
                items.add(new CellMaskLevel14Item2());
                items.add(new CellMaskLevel14Item3());
                items.add(new CellMaskLevel14Item4());
                items.add(new CellMaskLevel14Item5());
                items.add(new CellMaskLevel14Item6());
                break;
            // Level 15 is the highest case and equals DEFAULT_LEVELS; its six presets end the
            // default list at indices 122 through 127.
            case 15:
                items.add(new CellMaskLevel15Item1());
                items.add(new CellMaskLevel15Item2());
                items.add(new CellMaskLevel15Item3());
                items.add(new CellMaskLevel15Item4());
                items.add(new CellMaskLevel15Item5());
                items.add(new CellMaskLevel15Item6());
                break;
        }
        // The list built above is returned as is, with no copy or wrapping, so callers may add,
        // remove or reorder entries.
        return items;
    }

    // ---- Levels 1-9: curve shape presets ----

    public static List<ImageSource> loadAltLevel(int level) {
        // Constructs the presets for one level from 1 to 9, then writes two values into each one:
        // its zero-based position within this level's list and the level number passed in. Levels
        // outside 1 to 9 match no case, so the list stays empty, the stamping loop runs zero times
        // and an empty list is returned. Every item added in any case must implement both
        // AdjustableCurve and PathShapeListener; otherwise a cast in the loop throws
        // ClassCastException after construction and the call returns no list at all.
        List<ImageSource> items = new ArrayList<>();
        // Each case assigns its last item to this variable before adding it, so that item's class
        // must be assignable to AbstractCurve for the code to compile; the other items need only
        // be ImageSource at compile time, though at run time the loop below requires the two
        // interfaces of all of them.
        AbstractCurve curve;
        // Like loadLevel, this switch has no default branch, which lets unknown levels pass
        // through as an empty list.
        switch (level) {
            // Level 1 adds eight shapes stamped with level 1: HalfCircleShape takes position 0,
            // the numbered Item2 to Item4 take positions 1 to 3, and the two five-point and two
            // seven-point entries fill positions 4 to 7.
            case 1:
                items.add(new HalfCircleShape());
                items.add(new ShapeLevel1Item2());
                items.add(new ShapeLevel1Item3());
                items.add(new ShapeLevel1Item4());
                items.add(new FivePointStarThin());
                items.add(new FivePointStarWide());
                items.add(new SevenPointStarA());
                // The object assigned to curve and the one added to the list are the same
                // instance, so this final entry is stamped by the loop exactly like the others.
                curve = new SevenPointStarB();
                items.add(curve);
                break;
            // Level 2 adds twenty-eight shapes: eight numbered items at positions 0 to 7, then
            // twenty others; the last one, TwoTriangleCurveB, is stamped with position 27 and
            // level 2.
            case 2:
                items.add(new ShapeLevel2Item1());
                items.add(new ShapeLevel2Item2());
                items.add(new ShapeLevel2Item3());
                items.add(new ShapeLevel2Item4());
                items.add(new ShapeLevel2Item5());
                items.add(new ShapeLevel2Item6());
                items.add(new ShapeLevel2Item7());
                items.add(new ShapeLevel2Item8());
                // Positions are assigned purely from list order, so inserting a new item anywhere
                // in a case shifts the position stamped on every item after it in that level,
                // while items of other levels keep theirs.
                items.add(new SplitCurveHorizontal());
                items.add(new SplitCurveVertical());
                items.add(new SplitBendLeft());
                items.add(new SplitBendRight());
                items.add(new HalfCircleLeft());
                items.add(new HalfCircleRight());
                items.add(new DualCirclesDiagonal());
                items.add(new DualCirclesAntiDiagonal());
                items.add(new DiagonalHalfArcA());
                items.add(new DiagonalHalfArcB());
                items.add(new DualCirclesAltA());
                items.add(new DualCirclesAltB());
                items.add(new GradientLeftFade());
                items.add(new GradientRightFade());
                items.add(new GradientBottomA());
                items.add(new GradientBottomB());
                items.add(new DualStarPair());
                items.add(new RingCurve());
                items.add(new TwoTriangleCurveA());
                curve = new TwoTriangleCurveB();
                items.add(curve);
                break;
            // Level 3 also adds twenty-eight shapes; MaskPoint and MaskCell come from the media
            // shape package, sit at positions 6 and 7, and must implement the same two interfaces
            // as the rest to pass the casts below.
            case 3:
                items.add(new ShapeLevel3Item1());
                items.add(new ShapeLevel3Item2());
                items.add(new ShapeLevel3Item3());
                items.add(new ShapeLevel3Item4());
                items.add(new ShapeLevel3Item5());
                items.add(new ShapeLevel3Item6());
                items.add(new MaskPoint());
                items.add(new MaskCell());
                items.add(new SplitDiscCurveA());
                items.add(new SplitDiscCurveB());
                items.add(new TriangleQuadCurve());
                items.add(new MirrorTriangleCurve());
                items.add(new ThreeStripeCurveA());
                items.add(new ThreeStripeCurveB());
                items.add(new ThreeStripeCurveC());
                items.add(new ThreeStripeCurveD());
                items.add(new RotatedSquareCurveA());
                items.add(new RotatedSquareCurveB());
                items.add(new RotatedSquareCurveC());
                items.add(new RotatedSquareCurveD());
                items.add(new ZigzagPentaCurve());
                items.add(new SplitWaveShapes());
                items.add(new SlantSplitShapes());
                items.add(new MirrorSplitShapes());
                items.add(new QuadrantSwapShapes());
                items.add(new PinwheelHalfShapes());
                items.add(new ThreeBlockShapes());
                curve = new InvertedBlockShapes();
                items.add(curve);
                break;
            // Level 4 is the largest case here with thirty-two shapes; the numbered items resume
            // at Item29 after twenty other shapes, so ShapeLevel4Item29 is stamped with position
            // 28 and ShapeLevel4Item32 with position 31.
            case 4:
                items.add(new ShapeLevel4Item1());
                items.add(new ShapeLevel4Item2());
                items.add(new ShapeLevel4Item3());
                items.add(new ShapeLevel4Item4());
                items.add(new ShapeLevel4Item5());
                items.add(new ShapeLevel4Item6());
                items.add(new ShapeLevel4Item7());
                items.add(new ShapeLevel4Item8());
                items.add(new FourWedgeShapes());
                items.add(new FourStepShapes());
                items.add(new FourDiagonalShapes());
                items.add(new FourSlantShapes());
                items.add(new FourTriangleShapes());
                items.add(new FourArrowShapes());
                items.add(new FourArcShapes());
                items.add(new ArcPairShapes());
                items.add(new FourCircleShapes());
                items.add(new FourQuarterArcShapes());
                items.add(new ArcCornerShapes());
                items.add(new CornerArcShapes());
                items.add(new FourPetalShapes());
                items.add(new FourNotchShapes());
                items.add(new FourLeafShapes());
                items.add(new FourBlobShapes());
                items.add(new FivePointStarShapes());
                items.add(new EightPointStarShapes());
                items.add(new FourRingShapes());
                items.add(new TwelvePointStarShapes());
                items.add(new ShapeLevel4Item29());
                items.add(new ShapeLevel4Item30());
                items.add(new ShapeLevel4Item31());
                curve = new ShapeLevel4Item32();
                items.add(curve);
                break;
            // Level 5 adds nine numbered shapes, stamped with positions 0 through 8 and level 5.
            case 5:
                items.add(new ShapeLevel5Item1());
                items.add(new ShapeLevel5Item2());
                items.add(new ShapeLevel5Item3());
                items.add(new ShapeLevel5Item4());
                items.add(new ShapeLevel5Item5());
                items.add(new ShapeLevel5Item6());
                items.add(new ShapeLevel5Item7());
                items.add(new ShapeLevel5Item8());
                curve = new ShapeLevel5Item9();
                items.add(curve);
                break;
            // Level 6 adds twelve numbered shapes, positions 0 through 11.
            case 6:
                items.add(new ShapeLevel6Item1());
                items.add(new ShapeLevel6Item2());
                items.add(new ShapeLevel6Item3());
                items.add(new ShapeLevel6Item4());
                items.add(new ShapeLevel6Item5());
                items.add(new ShapeLevel6Item6());
                items.add(new ShapeLevel6Item7());
                items.add(new ShapeLevel6Item8());
                items.add(new ShapeLevel6Item9());
                items.add(new ShapeLevel6Item10());
                items.add(new ShapeLevel6Item11());
                curve = new ShapeLevel6Item12();
                items.add(curve);
                break;
            // Level 7 adds nine numbered shapes, positions 0 through 8.
            case 7:
                items.add(new ShapeLevel7Item1());
                items.add(new ShapeLevel7Item2());
                items.add(new ShapeLevel7Item3());
                items.add(new ShapeLevel7Item4());
                items.add(new ShapeLevel7Item5());
                items.add(new ShapeLevel7Item6());
                items.add(new ShapeLevel7Item7());
                items.add(new ShapeLevel7Item8());
                curve = new ShapeLevel7Item9();
                items.add(curve);
                break;
            // Levels 8 and 9 each add six numbered shapes, positions 0 through 5.
            case 8:
                items.add(new ShapeLevel8Item1());
                items.add(new ShapeLevel8Item2());
                items.add(new ShapeLevel8Item3());
                items.add(new ShapeLevel8Item4());
                items.add(new ShapeLevel8Item5());
                curve = new ShapeLevel8Item6();
                items.add(curve);
                break;
            case 9:
                items.add(new ShapeLevel9Item1());
                items.add(new ShapeLevel9Item2());
                items.add(new ShapeLevel9Item3());
                items.add(new ShapeLevel9Item4());
                items.add(new ShapeLevel9Item5());
                curve = new ShapeLevel9Item6();
                items.add(curve);
                break;
        }
        // stamp each shape with its position in the list and its level
        int i = 0;
        // Stamping runs after the switch so that every case shares one loop; i starts at 0 on each
        // call, so the position written is local to this level's list and does not continue from
        // earlier levels when loadAll concatenates them. Iteration follows list order, which is
        // the order of the add calls in the case.
        for (ImageSource src : items) {
            // Both casts are checked only at run time: the first passes the position counter to
            // setMaxAlpha, and the second passes the level argument to setShapeIndex. For the
            // fourth shape of level 2, setMaxAlpha receives 3 and setShapeIndex receives 2.
            ImageSource s = src;
            ((AdjustableCurve) s).setMaxAlpha(i);
            ((PathShapeListener) s).setShapeIndex(level);
            // Incremented after both calls, so the first item gets 0 and the last gets the list
            // size minus one, for example 31 in level 4.
            i++;
        }
        // The same list that was stamped is returned; reordering it later does not re-stamp the
        // items, so their stored positions then no longer match their indices.
        return items;
    }
}
