/*
 * Builds a fixed mesh of sixteen MaskPoints and thirteen MaskCells. Five points created with true
 * sit at 0, .22, .56, .78 and 1 and are linked child to parent in that order. Eleven created with
 * false start at l2 (0), split into four chains and meet again at r2a (1). Each interior false
 * point takes as corners the two adjacent true points whose column its chain crosses. Each cell
 * pairs two consecutive false points of one chain with that column's two true points, so the
 * columns hold 4, 3, 3 and 3 cells.
 */
package com.velsavex.corephoto.surface.curve2;

public class ToneCurve extends MaskCellBase {

    public ToneCurve() {
        super(13);
        // Sized for exactly the sixteen points passed to fillArray below: five true-flagged, then
        // eleven false-flagged.
        points = new MaskPoint[16];
        MaskPoint l = new MaskPoint(0f, true);
        MaskPoint lm = new MaskPoint(.22f, true);
        MaskPoint rm = new MaskPoint(.56f, true);
        MaskPoint r = new MaskPoint(.78f, true);
        MaskPoint r2 = new MaskPoint(1f, true);

        MaskPoint l2 = new MaskPoint(0f, false);
        MaskPoint lm2 = new MaskPoint(.25f, false);
        MaskPoint lt2 = new MaskPoint(.25f, false);
        MaskPoint rb2 = new MaskPoint(.30f, false);
        MaskPoint lb2 = new MaskPoint(.30f, false);
        MaskPoint rm2 = new MaskPoint(.55f, false);
        MaskPoint rt2 = new MaskPoint(.6f, false);
        MaskPoint rb22 = new MaskPoint(.6f, false);
        MaskPoint lb22 = new MaskPoint(.7f, false);
        MaskPoint rm22 = new MaskPoint(.75f, false);
        MaskPoint r2a = new MaskPoint(1f, false);

        fillArray(points, l, lm, rm, r, r2, l2, lm2, lt2, rb2, lb2, rm2, rt2, rb22, lb22, rm22, r2a);

        setCorners(l, startPoint, endPoint);
        setParents(l, lm);

        setCorners(lm, startPoint, endPoint);
        setParents(lm, rm);
        setChildren(lm, l);

        setCorners(rm, startPoint, endPoint);
        setParents(rm, r);
        setChildren(rm, lm);

        setCorners(r, startPoint, endPoint);
        setParents(r, r2);
        setChildren(r, rm);

        setCorners(r2, startPoint, endPoint);
        setChildren(r2, r);


        // l2 is the shared root of the four false chains: rb2 to rm2 to rm22 spans the l to lm
        // column, lm2 to rt2 spans lm to rm, lb2 to lb22 spans rm to r, and lt2 to rb22 spans r to
        // r2, each ending at r2a.
        setCorners(l2, startPoint, endPoint);
        setParents(l2, lm2, lt2, rb2, lb2);

        setCorners(lm2, lm, rm);
        setParents(lm2, rt2);
        setChildren(lm2, l2);

        setCorners(lt2, r, r2);
        setParents(lt2, rb22);
        setChildren(lt2, l2);

        setCorners(rb2, l, lm);
        setParents(rb2, rm2);
        setChildren(rb2, l2);

        setCorners(lb2, rm, r);
        setParents(lb2, lb22);
        setChildren(lb2, l2);

        setCorners(rm2, l, lm);
        setParents(rm2, rm22);
        setChildren(rm2, rb2);

        setCorners(rt2, lm, rm);
        setParents(rt2, r2a);
        setChildren(rt2, lm2);

        setCorners(rb22, r, r2);
        setParents(rb22, r2a);
        setChildren(rb22, lt2);

        setCorners(lb22, rm, r);
        setParents(lb22, r2a);
        setChildren(lb22, lb2);

        setCorners(rm22, l, lm);
        setParents(rm22, r2a);
        setChildren(rm22, rm2);

        setCorners(r2a, startPoint, endPoint);
        setChildren(r2a, rm22, rt2, lb22, rb22);

        // Each cell takes (lower false point, left true point, upper false point, right true
        // point); for example, cells 0 to 3 stack l2, rb2, rm2, rm22 and r2a between l and lm.
        cells[0] = new MaskCell(l2, l, rb2, lm);
        cells[1] = new MaskCell(rb2, l, rm2, lm);
        cells[2] = new MaskCell(rm2, l, rm22, lm);
        cells[3] = new MaskCell(rm22, l, r2a, lm);

        cells[4] = new MaskCell(l2, lm, lm2, rm);
        cells[5] = new MaskCell(lm2, lm, rt2, rm);
        cells[6] = new MaskCell(rt2, lm, r2a, rm);

        cells[7] = new MaskCell(l2, rm, lb2, r);
        cells[8] = new MaskCell(lb2, rm, lb22, r);
        cells[9] = new MaskCell(lb22, rm, r2a, r);

        cells[10] = new MaskCell(l2, r, lt2, r2);
        cells[11] = new MaskCell(lt2, r, rb22, r2);
        cells[12] = new MaskCell(rb22, r, r2a, r2);
    }
}
