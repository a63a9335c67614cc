/*
 * ImageSource with an added integer order, supplied by getOrder.
 */
package com.velsavex.corephoto.surface.label;

import com.velsavex.corephoto.surface.media.ImageSource;

public interface OrderedItem extends ImageSource {

    int getOrder();
}
