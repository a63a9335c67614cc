/*
 * The CPU test uses the same growing ellipse as the inside/outside split, while the shader splits
 * on the four-branch curve |dx·dy| = c²; in both, the inner region gets destination.
 */
package com.velsavex.corephoto.surface.blender;

public class Hyperbola22 extends Blender {

	public Hyperbola22() {
		// Default 0.2 gives a = 0.34 and b = 0.26 on the CPU, and c = 0.22, c² = 0.0484 in the
		// shader.
		blurRadius = 0.2f;
		name = "Hyperbola22";
	}

	@Override
	public int classifyPoint(float ptX, float ptY, float adjustedNum, float x, float y) {
		double a=0.1+1.2*adjustedNum;
		double b=0.1+0.8*adjustedNum;
		
		double v= (y - ptY) * (y - ptY)/(b*b) + (x-ptX)*(x-ptX)/(a*a) -1.0;
		if (v < -(0.1)) {
			return 1;
		} else if (v < (0.1)) {
			return 2;
		} else {
			return 0;
		}
	}

	@Override
	public String getShaderSource() {
		// absV is negative near the axes through the point, so those bands show desTexel.
		return " float c= 0.1 + 0.6*blurV;\n"+

				" float absV= (t-ptY)*(t-ptY)*(s-ptX)*(s-ptX)/(c*c*c*c) - 1.0;\n"+
				"float delta=0.1;\n"+
				"if(absV<-delta){\n"+
				"\t\ttexel=desTexel;\n"+
				"}else if(absV < delta){\n " +
				"\tfloat param= (absV+delta)/(2.0*delta);\n"+
				" \ttexel= mix(desTexel, srcTexel, param);\n"+
				"     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
				"}else{\n"+
				"\t\ttexel=srcTexel;\n"+
				"}";
	}
}
