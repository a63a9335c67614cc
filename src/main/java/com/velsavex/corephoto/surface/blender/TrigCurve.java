/*
 * Shows source between the two cosine curves ptY ± cos(a·dx)/4 (the second shifted by about π) and
 * destination elsewhere, with no blend band; a = 8+80·blur sets the ripple frequency.
 */
package com.velsavex.corephoto.surface.blender;

public class TrigCurve extends Blender {

	public TrigCurve() {
		name = "Trigonometry1";
	}

	@Override
	public int classifyPoint(float ptX, float ptY, float adjustNum, float x, float y) {
		double a=8.0f+80.0f*adjustNum;
		double v1 = Math.cos(a*(x-ptX)-3.1415)/4.0+ptY;
		double v2 = Math.cos(a*(x-ptX))/4.0+ptY;

		// Either ordering of v1 and v2 counts, and 2 is never returned; at dx = 0 the source band
		// runs from about ptY-0.25 to ptY+0.25.
		if((y>v1 && y<v2)||(y>v2 && y<v1)){
			return 0;
		}else{
			return 1;
		}
	}


	@Override
	public String getShaderSource() {
		return " float c= 8.0 + 80.0*blurV;\n"+
				" float v1= cos(c*(s-ptX)-3.1415)/4.0 + ptY;\n"+
				" float v2= cos(c*(s-ptX))/4.0+ ptY;\n"+
				"if(t>v1 && t<v2){\n"+
				"\t\ttexel=srcTexel;\n"+
				"}else if(t>v2 && t<v1){\n"+
				"     texel=srcTexel;\n"+
				"}else{\n"+
				"\t\ttexel=desTexel;\n"+
				"}";
	}

}
