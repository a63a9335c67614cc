/*
 * Splits the image at ptY, with the source above the split and the destination below it, in the
 * non-png shader and in classifyPoint. The usePng branch instead repeats the image side by side
 * from inputImageTexture, fading across s from a copy shifted right to a copy shifted left.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderRepeatH2 extends Blender{
	{
		name="BlenderRepeatH2";
	}
	@Override
	public int classifyPoint(float ptX, float ptY, float blurV, float s, float t){
		int ret=1;
		// Example: with ptY=0.5, t=0.47 is above 0.45 but below 0.55, so the result is 2. The
		// bounds are fixed at ±0.05.
		if(t<(ptY-0.05f)){
			ret=0;
		}else if(t< (ptY+0.05f)){
			ret=2;
		}
		return ret;
	}


	@Override
	public String getShaderSource(){
		if(usePng){
			StringBuilder sb=new StringBuilder();
			sb.append("float s=coordX;\n").append( "float t=coordY;\n");
			// Clamping keeps the shifted lookups inside the texture, so near the edges they repeat
			// the border column.
			sb.append("vec3 t1=texture2D(inputImageTexture, vec2(clamp(s+0.2, 0.0, 1.0), t)).rgb;\n").
					append("vec3 t2=texture2D(inputImageTexture, vec2(clamp(s-0.2, 0.0, 1.0), t)).rgb;");
			if(reversed){
				sb.append("t2=effect(t2);");
			}
			// smoothstep gives 0 below s=0.3 and 1 above s=0.7, with 0.5 at s=0.5.
			sb.append("float param=  smoothstep(0.3,0.7,s);\n").
					append("texel = mix(t1,t2,param);\n ");
			return sb.toString();
		}else{
			// param = (t-ptY+blurV)/(2·blurV). For example, with t=ptY, param is 0.5.
			return "if(t<(ptY-blurV)){\n" +
					"\t\ttexel=srcTexel;\n" +
					"}else if(t< (ptY+blurV)){\n" +
					" \tfloat param= (t-ptY+blurV)/(2.0*blurV);\n" +
					" \ttexel= mix(srcTexel, desTexel, param);\n" +
                    "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                    "}else{\n" +
                    "\t\ttexel=desTexel;\n" +
                    "}";
		}
	}
}
