/*
 * Splits the image into quadrants about (ptX, ptY) by the sign of dx·dy: opposite-sign quadrants
 * show source, same-sign ones destination.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderSplit3 extends Blender {

	public BlenderSplit3() {
		name = "BlenderSplit3";
	}
	
	@Override
	public int classifyPoint(float ptX, float ptY, float blurTolerance, float x, float y) {
		// The CPU band is fixed at 0.05/25 = 0.002 whatever blurTolerance is.
		double v = (x - ptX) * (y - ptY);
		if (v < -0.05f / 25.0) {
			return 0;
		} else if (v < 0.05f / 25.0) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public String getShaderSource() {
		// Here the band half-width is blurV/25, and absV = 0 gives param 0.5.
		return " float absV = (s-ptX)*(t-ptY);\n" +
				"float delta=blurV/25.0;\n" +
				"if(absV< -delta){\n" +
				"\t\ttexel=srcTexel;\n" +
				"}else if(absV < delta){\n " +
				"\tfloat param= (absV+delta)/(2.0*delta);\n" +
				" \ttexel= mix(srcTexel, desTexel, param);\n" +
				"}else{\n" +
				"\t\ttexel=desTexel;\n" +
				"}";
	}	
}
