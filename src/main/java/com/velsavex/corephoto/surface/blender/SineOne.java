/*
 * Splits along the damped wave dy = -0.33·sin(20·dx)/(20·dx) around (ptX, ptY); points below get
 * source, above destination, with a blend band set by the blur value.
 */
package com.velsavex.corephoto.surface.blender;

public class SineOne extends Blender {

	public SineOne() {
		name = "Sin11Op";
	}

	@Override
	public int classifyPoint(float ptX, float ptY, float adjustNum, float x, float y) {
		double v=0.0;
		// At x equal to ptX, v stays 0, which avoids dividing by zero; with adjustNum above 0 that
		// column then falls in the band.
		if(x-ptX!=0){
			// Example: dx = π/20 makes the sine 0, so v = y-ptY.
			v=y- ptY+0.33*Math.sin(20.0f*(x-ptX))/(20.0f*(x-ptX));
		}
		
		if (v< -2.0*adjustNum) {
			return 0;
		} else if(v<  2.0*adjustNum) {
			return 2;
		}else{
			return 1;
		}
	}

	@Override
	public String getShaderSource() {
		return " float absV =0.0;\n"+
				" if(s-ptX!=0.0){ absV= (t-ptY) + 0.33*sin(20.0*(s-ptX))/(20.0*(s-ptX)); }\n"+
				"float delta=blurV*0.5;\n"+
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
