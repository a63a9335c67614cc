/*
 * Draws a central square, |s-0.5| and |t-0.5| up to 0.3, that shows the image with its axes
 * swapped, and blurs everything outside it. This happens only in the usePng mode; otherwise the
 * shader code is empty, and classifyPoint always returns 0.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderRS extends Blender{
	{
		name="BlenderRS";
	}
	@Override
	public String getShaderSource(){
		if(usePng){
			StringBuilder sb=new StringBuilder();
			sb.append("float absT= abs(textureCoordinate.t-0.5);\n").
					append("float absS= abs(textureCoordinate.s-0.5);\n").
					append("if(absT > 0.3 || absS>0.3){" +
							"texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;" +
							" texel=blurPixel();" +
							"}\n").
					append("else{ texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.2)*1.666), getCoordY((textureCoordinate.s-0.2)*1.666))).rgb; ");
			if(reversed){
				sb.append("texel=effect(texel);");
			}
			sb.append(" }\n");
			return sb.toString();
		}else{
			return "";
		}
	}
}
