/*
 * Splits along the parabola y = ptY + 0.5 - k·dx², which narrows as the blur value falls; points
 * with smaller y get destination.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderSplit2 extends Blender {
	public BlenderSplit2() {
		blurRadius = 0.45f;
		name = "BlenderSplit2";
	}
	
	@Override
	public int classifyPoint(float ptX, float ptY, float blurTolerance, float x, float y) {
		// k = 100*(0.5-blurTolerance)+1, so the default 0.45 gives 6; the CPU keeps a ±0.08 blend
		// band.
		double v= (x - ptX) * (x - ptX)*(100*(0.5-blurTolerance)+1.0)+(y-0.5- ptY);
		if (v < -0.08) {
			return 1;
		} else if (v > 0.08) {
			return 0;
		} else {
			return 2;
		}
	}
	
	@Override
	public String getShaderSource() {
		// The shader switches hard at zero with no mix.
		return "float absV= (s-ptX)*(s-ptX)*((0.5-blurV)*100.0+1.0) + (t-0.5-ptY);\n"+
				"if(absV < 0.0){texel=desTexel;}\n" +
				"else{texel=srcTexel; }\n";

	}
}
