/*
 * Splits the image at ptX, with the source to the left and the destination to the right, in the
 * non-png shader and in classifyPoint. The usePng branch instead repeats the image vertically,
 * fading across t from a copy shifted down to one shifted up.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderRepeatV2 extends Blender{
	{
		name="BlenderRepeatV2";
	}
	@Override
	public int classifyPoint(float ptX, float ptY, float blurV, float s, float t){
		int ret=1;
		// Example: with ptX=0.5, s=0.56 is not below 0.55, so ret stays 1 (destination).
		if(s<(ptX-0.05f)){
			ret=0;
		}else if(s< (ptX+0.05f)){
			ret=2;
		}
		return ret;
	}


	@Override
	public String getShaderSource(){
		if(usePng){
			StringBuilder sb=new StringBuilder();
			sb.append("float s=coordX;\n").append( "float t=coordY;\n");
			// Unlike the split, this branch works along t; clamping keeps the shifted lookups
			// inside the texture.
			sb.append("vec3 t1=texture2D(inputImageTexture, vec2(s,clamp(t+0.2, 0.0, 1.0))).rgb;\n").
					append("vec3 t2=texture2D(inputImageTexture, vec2(s,clamp(t-0.2, 0.0, 1.0))).rgb;");
			if(reversed){
				sb.append("t2=effect(t2);");
			}
			sb.append("float param=  smoothstep(0.3,0.7,t);\n").
					append("texel = mix(t1,t2,param);\n ");

			return sb.toString();
		}else{
			// param = (s-ptX+blurV)/(2·blurV). For example, s=ptX+blurV/2 gives 0.75.
			return "if(s<(ptX-blurV)){\n" +
					"\t\ttexel=srcTexel;\n" +
					"}else if(s<(ptX+blurV)){\n" +
					" \tfloat param= (s-ptX+blurV)/(2.0*blurV);\n" +
					"     texel= mix(srcTexel, desTexel, param);\n" +
                    "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                    "}else{\n" +
                    "\t\ttexel=desTexel;\n" +
                    "}\n";
		}
	}
}
