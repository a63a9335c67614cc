/*
 * Classifies against the hyperbola dy²-dx² = 0.01 around (ptX, ptY), opening up and down, with a
 * blend band that widens with the blur value; the shader also divides dx² by a² and fades the band
 * toward white by alpha.
 */
package com.velsavex.corephoto.surface.blender;

public class Hyperbola11 extends Blender {

	public Hyperbola11() {
		name = "Hyperbola11";
	}
	
	@Override
	public int classifyPoint(float ptX, float ptY, float adjustedNum, float x, float y) {
		// v is -1 at the point itself, so with adjustedNum 0 it lands in the band (-1 is not below
		// -1) and returns 2.
		double v= (y - ptY) * (y - ptY)/0.01 - (x-ptX)*(x-ptX)/0.01 -1.0;
		if (v < -(1.0+adjustedNum)) {
			return 0;
		} else if (v < (1.0+adjustedNum)) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public String getShaderSource() {
		// mix with white uses alpha as the weight of the blended texel, so alpha 0 paints the band
		// white.
		return " float a= (blurV+0.1)/1.5;\n"+
				" float absV= (t-ptY)*(t-ptY)/0.01 - (s-ptX)*(s-ptX)/(a*a)-1.0;\n"+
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
