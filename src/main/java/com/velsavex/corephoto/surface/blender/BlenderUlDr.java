/*
 * Builds a GLSL snippet that fills the left 40% from the texture shifted right by 0.2 and the
 * right 40% from it shifted left and flipped vertically, cross-fading linearly between s=0.4 and
 * 0.6.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderUlDr extends Blender {

	public BlenderUlDr() {
		name = "BlenderUlDr";
	}

	@Override
	public String getShaderSource() {
		// When reversed, effect is applied only to the flipped sample; s=0.5 gives param 0.5.
		return "float s=coordX;\n"+
				"float t=coordY;\n" +
				"if(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}\n"+
				"else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;"+
				(reversed?" texel=effect(texel);":"")+
				" }\n"+
				"else{"+
				"vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; "+
				"vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;"+
				(reversed?"t2=effect(t2);":"")+
				"float param= (s-0.4)/0.2; texel= mix(t1,t2,param); }\n";
	}
}
