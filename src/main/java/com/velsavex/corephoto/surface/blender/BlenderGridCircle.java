/*
 * Fills concentric rings around the centre alternately with source and destination, with more and
 * thinner rings as blur falls.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderGridCircle extends Blender {
    public BlenderGridCircle() {
        blurRadius = 0.45f;
        name="BlenderGridCircle";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        double r= Math.sqrt((x-centerX)*(x-centerX)+(y-centerY)*(y-centerY));
        // Rings per unit of radius are (0.5-blur)*90+5: the default blurRadius 0.45 gives 9.5,
        // rings about 0.105 wide, and blur 0.5 gives 5. An even ring index returns 0, matching
        // srcTexel; an odd one returns 1.
        double v= Math.floor( r*((0.5- blur)*90.0+5.0));
        return  (v%2.0)==0? 0: 1;
    }

    @Override
    public  String getShaderSource() {
        return  "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n"+
                "if(mod(step, 2.0)==0.0){"+
                "   texel=srcTexel;\n"+
                "}else{" +
                "   texel=desTexel;\n"+
                "}\n"                ;
    }
}
