/*
 * Splits along dy = sin(a·dx)/2 + a·dx/10 through (ptX, ptY), a tilted sine whose frequency and
 * slope both grow with a = 1+16·blur; source below, destination above, ±0.03 band.
 */
package com.velsavex.corephoto.surface.blender;

public class SineTwo extends Blender {

	public SineTwo() {
		// Default 0.25 gives a = 5, so the tilt term is dx/2.
		blurRadius = 0.25f;
		name = "Sin12Op";
	}

	@Override
	public int classifyPoint(float ptX, float ptY, float adjustNum, float x, float y) {
		double a = (1+16*adjustNum);
		// At dx = 0 the curve passes through the point, giving v = y-ptY.
		double v=(y-ptY) - Math.sin(a*(x-ptX))/2.0-a/10.0*(x-ptX);
		if (v < -0.03) {
			return 0;
		} else if(v<  0.03) {
			return 2;
		}else{
			return 1;
		}
	}


	@Override
	public String getShaderSource() {
		return "   float a= 1.0 + 16.0*blurV;\n"+
				" float absV= (t-ptY) - sin(a*(s-ptX))/2.0 - a/10.0*(s-ptX);\n"+
				" float delta=0.03;\n"+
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
