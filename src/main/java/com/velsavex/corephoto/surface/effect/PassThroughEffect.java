/*
 * Identity effect: effect() returns texel unchanged, and getPaths returns null, so no extra
 * textures are listed.
 */
package com.velsavex.corephoto.surface.effect;

public class PassThroughEffect extends BaseEffect {
    @Override
    public String getSecondaryPath() {
        return "vec3 effect(vec3 texel){\n\t\treturn texel;\n}\n";
    }

    @Override
    public String[] getPaths() {
        return null;
    }
}
