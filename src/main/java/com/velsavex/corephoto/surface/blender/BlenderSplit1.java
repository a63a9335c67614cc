/*
 * Splits the image along the two diagonals through (ptX, ptY) by the sign of dx²-dy², with a blend
 * band whose half-width is a tenth of the blur value, on the CPU and in GLSL.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderSplit1 extends Blender {

	public BlenderSplit1() {
		name = "BlenderSplit1";
	}
	
	@Override
	public int classifyPoint(float ptX, float ptY, float blurTolerance, float x, float y) {
		// Positive v means horizontal distance dominates, giving source; blurTolerance 0.5 makes
		// the band -0.05 to 0.05.
		double v = (x - ptX) * (x - ptX) - (y - ptY) * (y - ptY);
		if (v > blurTolerance / 10.0) {
			return 0;
		} else if (v < -blurTolerance / 10.0) {
			return 1;
		} else {
			return 2;
		}
	}
	
	@Override
	public String getShaderSource() {
		// param runs 0 to 1 across the band and mix uses 1-param, so the source edge gets full
		// srcTexel.
		return "float absV= (s-ptX)*(s-ptX) - (t-ptY)*(t-ptY);\n"+
				"if(absV> blurV/10.0){texel=srcTexel;}\n" +
				"else if(absV< -blurV/10.0){texel=desTexel; }\n"+
				"else{"+
				"    float param= (absV+blurV/10.0)/(blurV/5.0);"+
				"      texel= mix(srcTexel,desTexel,1.0-param);"+
			"    //texel=vec3(1.0,1.0,1.0);\n"+
				"}\n";
	}
}
