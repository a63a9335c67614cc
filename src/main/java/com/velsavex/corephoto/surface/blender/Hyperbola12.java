/*
 * Classifies against a hyperbola opening left and right around (ptX, ptY), dx²/a²-dy²/b² = 1, with
 * a blend band; the CPU test and the shader size the curve and band differently.
 */
package com.velsavex.corephoto.surface.blender;

public class Hyperbola12 extends Blender {

	public Hyperbola12() {
		name = "Hyperbola12";
	}
	
	@Override
	public int classifyPoint(float ptX, float ptY, float adjustedNum, float x, float y) {
		// For adjustedNum 0.25, a = 0.4, b = 0.3 and the band is ±0.225, so (ptX+0.4, ptY) gives v
		// = 0 and returns 2.
		double a=0.1+1.2*adjustedNum;
		double b=0.1+0.8*adjustedNum;
		double v= -(y - ptY) * (y - ptY)/(b*b) + (x-ptX)*(x-ptX)/(a*a) -1.0;
		if (v < -(0.1+adjustedNum*0.5)) {
			return 0;
		} else if (v < (0.1+adjustedNum*0.5)) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public String getShaderSource() {
		// The shader fixes the y scale at 0.01, takes a from blurV and widens the band to blurV+1.
		return " float a= (blurV+0.1)/1.5;\n"+
				" float absV= -(t-ptY)*(t-ptY)/0.01 + (s-ptX)*(s-ptX)/(a*a)-1.0;\n"+
				"float delta=blurV+1.0;\n"+
				"if(absV< -delta){\n"+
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
