/*
 * Splits on an ellipse centred at (ptX, ptY) whose semi-axes a = 0.1+1.2·blur and b = 0.1+0.8·blur
 * grow with the blur value: inside shows destination, outside source, with a ±0.1 band.
 */
package com.velsavex.corephoto.surface.blender;

public class Hyperbola21 extends Blender {
	
	public Hyperbola21() {
		// Default 0.25 gives a = 0.4 and b = 0.3.
		blurRadius = 0.25f;
		name = "Hyperbola21";
	}
	
	@Override
	public int classifyPoint(float ptX, float ptY, float adjustedNum, float x, float y) {
		double a=0.1+1.2*adjustedNum;
		double b=0.1+0.8*adjustedNum;
		// At that default, (ptX+0.4, ptY) gives v = 0, the middle of the band.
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
		// The blend runs from desTexel inside to srcTexel outside, the reverse of the split
		// blenders.
		return " float a= 0.1 + 1.2*blurV;\n"+
				" float b=0.1 + 0.8*blurV;\n"+
				" float absV= (t-ptY)*(t-ptY)/(b*b) + (s-ptX)*(s-ptX)/(a*a) - 1.0;\n"+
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
