/*
 * Supplies a GLSL snippet that sets texel either from one texture sampled at two vertical offsets
 * or from a vertical split between srcTexel and desTexel; classification is inherited.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderRepeatV3 extends Blender {

	public BlenderRepeatV3() {
		name = "BlenderRepeatV3";
	}
	
	@Override
	public String getShaderSource() {
		// t1 repeats t every 0.33 and t2 is t shifted by 0.25 and clamped; smoothstep fades to t2
		// over 0.25 to 0.35 and back to t1 over 0.65 to 0.75, so t=0.3 gives param 0.5.
		if(usePng){
			return "float s=coordX;\n"+
					"float t=coordY;\n" +
					"vec3 t1=texture2D(inputImageTexture, vec2(s,mod(t,0.33))).rgb;\n"+
					"vec3 t2=texture2D(inputImageTexture, vec2(s,clamp(t-0.25, 0.0, 1.0))).rgb;"+
						(reversed?"t2=effect(t2);":"")+
					"if(t<0.5){\n" +
					"     float param=  smoothstep(0.25,0.35,t);\n" +
					"     texel = mix(t1,t2,param);\n"+
					" }else{\n" +
					"     float param=  smoothstep(0.65,0.75,t);\n" +
					"     texel = mix(t2,t1,param);\n" +
					" }\n";
		}
		
		// Inside splitV±blurV the blend is linear, so s equal to splitV gives param 0.5.
		return "if(s<(splitV-blurV)){\n"+
				"\t\ttexel=srcTexel;\n"+
				"}else if(s<(splitV+blurV)){\n \t"+
				"float param= (s-splitV+blurV)/(2.0*blurV);\n"+
				"     texel= mix(srcTexel, desTexel, param);\n" +
				"}else{\n"+
				"\t\ttexel=desTexel;\n"+
				"}\n";
		
	}
}
