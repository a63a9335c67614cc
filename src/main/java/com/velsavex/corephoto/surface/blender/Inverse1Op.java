/*
 * Splits along the cubic dy = (a·dx)³ through (ptX, ptY), steepening as a = 1+16·blur grows; below
 * it shows source, above destination, with a ±0.02 blend band.
 */
package com.velsavex.corephoto.surface.blender;

public class Inverse1Op extends Blender {

	public Inverse1Op() {
		// Default 0.1 gives a = 2.6, so at dx = 0.1 the curve sits at dy ≈ 0.0176.
		blurRadius = 0.1f;
		name = "Inverse1Op";
	}

	@Override
	public int classifyPoint(float ptX, float ptY, float adjustedNum, float x, float y) {
		double a = 1 + 16 * adjustedNum;
		double v=(y-ptY) - Math.pow(a*(x-ptX), 3);
		if (v< -0.02) {
			return 0;
		} else if(v<  0.02) {
			return 2;
		}else{
			return 1;
		}
	}

	@Override
	public String getShaderSource() {
		// The cube is written as a product, matching Math.pow with exponent 3 on the CPU.
		return " float c= 1.0 + 16.0*blurV;\n"+
				"float absV= (t-ptY) - c*(s-ptX)*c*(s-ptX)*c*(s-ptX) ;\n"+
				"float delta=0.02;\n"+
				"if(absV<-delta){\n"+
				"\t\ttexel=srcTexel;\n"+
				"}else if(absV < delta){\n " +
				"\tfloat param= (absV+delta)/(2.0*delta);\n"+
				" \ttexel= mix(srcTexel, desTexel, param);\n"+
				"     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
				"}else{\n"+
				"\t\ttexel=desTexel;\n"+
				"}";
	}

}
