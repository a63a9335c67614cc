/*
 * The outer disc gets mask number 1 and the inner disc, drawn over it, gets 2.
 */
package com.velsavex.corephoto.surface.curve.shape;

/**
 * A disc with a smaller disc over its centre.
 */
public class RingCurve extends SpecCurve {
    public RingCurve() {
        super("C .5 .5 .5;C .5 .5 .25");
    }
}
