/*
 * Splits along the curve dy = -ln(5·dx+0.5), which passes through (ptX+0.1, ptY); points below get
 * source, above destination, with a blend band.
 */
package com.velsavex.corephoto.surface.blender;

public class LogOne extends Blender {

	public LogOne() {
		name = "Log1Op";
	}

	@Override
	public int classifyPoint(float ptX, float ptY, float adjustedNum, float x, float y) {
		// Left of x = ptX-0.1 the log is undefined, and this fallback sits just below the band, so
		// those points return 0.
		double v=-2.0*adjustedNum-1.0;
		if((x-ptX)*5.0f+0.5>0){
			v=y- ptY+Math.log((x-ptX)*5.0f+0.5);
		}
		
		// The CPU band is ±2·adjustedNum, while the shader uses ±blurV/2.
		if (v< -2.0*adjustedNum) {
			return 0;
		} else if(v<  2.0*adjustedNum) {
			return 2;
		}else{
			return 1;
		}
	}


	@Override
	public String getShaderSource() {
		return "float delta=blurV*0.5;\n" +
				"float absV = -delta-1.0;\n" +
				" float ss=5.0*(s-ptX)+0.5;\n"+
				" if(ss>0.0){ absV= (t-ptY) + log(ss); }\n"+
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
