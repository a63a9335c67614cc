/*
 * Callbacks for showing and hiding a busy overlay while work is running.
 */
package com.velsavex.corephoto.activity;

public interface BusyLayerListener {
    public void showBusyLayer();

    public void hideBusyLayer();
}
