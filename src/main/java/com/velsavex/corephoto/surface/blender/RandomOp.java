/*
 * Splits along the wavy curve dy = (2·dx)²/6 + sin(a·dx)/6 through (ptX, ptY), a parabola with
 * ripples whose frequency a = 1+136·blur rises with the blur value; source below, destination
 * above, ±0.03 band.
 */
package com.velsavex.corephoto.surface.blender;

public class RandomOp extends Blender {

	public RandomOp() {
		// Default 0.25 gives a = 35.
		blurRadius = 0.25f;
		name = "Random1Op";
	}

	@Override
	public int classifyPoint(float ptX, float ptY, float adjustNum, float x, float y) {
		double a = 1+136*adjustNum;
		// At dx = 0 both terms vanish, so the curve passes through the point itself.
		double v= (y-ptY) - (2.0f*(x-ptX))*(2.0f*(x-ptX))/6.0f -  Math.sin(a*(x-ptX))/6.0;
		if (v < -0.03f) {
			return 0;
		} else if (v<  0.03f) {
			return 2;
		}else{
			return 1;
		}
	}


	@Override
	public String getShaderSource() {
		return "float c=1.0 + 136.0*blurV;\n"+
				" float absV= (t-ptY) - (2.0*(s-ptX))*(2.0*(s-ptX))/6.0 - sin(c*(s-ptX))/6.0 ;\n"+
				"float delta=0.03;\n"+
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
