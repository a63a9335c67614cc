/*
 * Blender whose shader snippet is empty; classification is inherited.
 */
package com.velsavex.corephoto.surface.blender;

public class NoneEffect extends Blender {

	public NoneEffect() {
		name = "B1";
	}
	
	@Override
	public String getShaderSource() {
		return "";
	}
}
