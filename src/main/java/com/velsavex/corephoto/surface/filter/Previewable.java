/*
 * Marker interface with no methods; implementing it only tags a filter type.
 */
package com.velsavex.corephoto.surface.filter;

public interface Previewable {
}
