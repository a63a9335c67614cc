/*
 * Mirror of the log split about x = ptX: the curve dy = -ln(5·(ptX-x)+0.5) passes through
 * (ptX-0.1, ptY), with source below, destination above and a blend band.
 */
package com.velsavex.corephoto.surface.blender;

public class LogTwo extends Blender {

    public LogTwo() {
        name = "Log2Op";
    }

    @Override
    public int classifyPoint(float ptX, float ptY, float adjustedNum, float x, float y) {
        // Right of x = ptX+0.1 the log argument is not positive; this fallback lies below
        // -2·adjustedNum, so those points return 0.
        double v = -2.0 * adjustedNum - 1.0;
        if ((-x + ptX) * 5.0f + 0.5 > 0) {
            // Example: x = ptX-0.1 gives ln(1) = 0, so v = y-ptY and points level with ptY fall in
            // the band when adjustedNum is above 0.
            v = y - ptY + Math.log((-x + ptX) * 5.0f + 0.5);
        }

        if (v < -2.0 * adjustedNum) {
            return 0;
        } else if (v < 2.0 * adjustedNum) {
            return 2;
        } else {
            return 1;
        }
    }


    @Override
    public String getShaderSource() {
        // The shader mirrors this with the fallback -delta-1 and a band of ±blurV/2.
        return "float delta=blurV*0.5;\n" +
                "float absV = -delta-1.0;\n" +
                " float ss=5.0*(-s+ptX)+0.5;\n" +
                " if(ss>0.0){ absV= (t-ptY) + log(ss); }\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n " +
                "\tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }
}
