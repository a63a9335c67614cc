/*
 * Picture-in-picture item type; a BaseCurve that adds no members.
 */
package com.velsavex.corephoto.surface.pip;

import com.velsavex.corephoto.surface.curve.BaseCurve;

public interface PipItem extends BaseCurve{
}
