/*
 * Builds a base layer from a path and type with fixed arguments 0 and 1, and sets its index to -1.
 */
package com.velsavex.corephoto.surface.pattern;

import com.velsavex.corephoto.surface.filter.overlay.BaseLayer;
import com.velsavex.corephoto.surface.filter.Previewable;

public class PatternLayer extends BaseLayer implements Previewable {


	public PatternLayer(String path, int type) {
		super(path, 0, type,1);
		setIndex(-1);
	}
}
