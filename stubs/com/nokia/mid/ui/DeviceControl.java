/*
 * Stand-in for the phone's Nokia UI API, which no registry serves: the phone's backlight. The
 * emulator has none, so this does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    public static void setLights(int light, int level) {
    }
}
