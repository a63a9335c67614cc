/*
 * Splits along the two lines where dx²+4dx·dy-dy² is zero, of slopes 2±√5 (about 4.24 and -0.24),
 * with source on the negative side and a blend band between.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderSplit4 extends Blender {

	public BlenderSplit4() {
		// This small default makes the shader band 0.01/10 = 0.001.
		blurRadius = 0.01f;
		name = "BlenderSplit4";
	}
	
	@Override
	public int classifyPoint(float ptX, float ptY, float blurTolerance, float x, float y) {
		double v= (x - ptX) * (x - ptX) + 4.0*(x-ptX)*(y-ptY)-(y-ptY)*(y-ptY);
		// The CPU band is fixed at ±0.005.
		if (v < -0.05f/10.0) {
			return 0;
		} else if (v < 0.05f/10.0) {
			return 2;
		} else {
			return 1;
		}
	}
	
	
	@Override
	public String getShaderSource() {
		return " float absV = (s-ptX)*(s-ptX) + 4.0*(s-ptX)*(t-ptY) - (t-ptY)*(t-ptY);\n"+
				"float delta=blurV/10.0;\n"+
				"if(absV< -delta){\n"+
				"\t\ttexel=srcTexel;\n"+
				"}else if(absV < delta){\n " +
				"\tfloat param= (absV+delta)/(2.0*delta);\n"+
				" \ttexel= mix(srcTexel, desTexel, param);\n"+
				"}else{\n"+
				"\t\ttexel=desTexel;\n"+
				"}";
	}
}
