/*
 * Makes a horizontal repeat effect from inputImageTexture in usePng mode, or otherwise a split at
 * splitV. classifyPoint is inherited and always returns 0.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderRepeatH3 extends Blender{
	{
		name="BlenderRepeatH3";
	}


	@Override
	public String getShaderSource(){
		if(usePng){
			StringBuilder sb=new StringBuilder();
			sb.append("float s=coordX;\n").append( "float t=coordY;\n");
			// mod(s,0.33) tiles the first third across the width, and t2 is shifted by 0.25 and
			// clamped.
			sb.append("vec3 t1=texture2D(inputImageTexture, vec2(mod(s,0.33),t)).rgb;\n").
					append("vec3 t2=texture2D(inputImageTexture, vec2(clamp(s-0.25, 0.0, 1.0), t)).rgb;");
			if(reversed){
				sb.append("t2=effect(t2);");
			}
			// There are two fades: t1 to t2 across s=0.25–0.35, then t2 back to t1 across
			// s=0.65–0.75.
			sb.append("if(s<0.5){\n").
					append("     float param=  smoothstep(0.25,0.35,s);\n     texel = mix(t1,t2,param);").
					append("\n }else{\n").
					append("     float param=  smoothstep(0.65,0.75,s);").
					append("\n     texel = mix(t2,t1,param);\n }\n");
			return sb.toString();
		}else{
			// splitV, not ptX, positions this split, and unlike the other modes there is no alpha
			// whitening.
			return "if(s<(splitV-blurV)){\n" +
					"\t\ttexel=srcTexel;\n" +
					"}else if(s<(splitV+blurV)){\n" +
					" \tfloat param= (s-splitV+blurV)/(2.0*blurV);\n" +
					"     texel= mix(srcTexel, desTexel, param);\n" +
					"}else{\n" +
					"\t\ttexel=desTexel;\n" +
					"}\n";
		}
	}
}
