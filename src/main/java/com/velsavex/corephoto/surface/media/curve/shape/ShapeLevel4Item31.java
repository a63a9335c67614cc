/*
 * Hands SpecCurve four S entries at .25/.75 value pairs, each with .23 .127 and ending 6.
 */
package com.velsavex.corephoto.surface.media.curve.shape;

import com.velsavex.corephoto.surface.curve.shape.SpecCurve;

public class ShapeLevel4Item31 extends SpecCurve {
    public ShapeLevel4Item31() {
        super("S .25 .25 .23 .127 6;S .75 .25 .23 .127 6;S .25 .75 .23 .127 6;S .75 .75 .23 .127 6");
    }
}
