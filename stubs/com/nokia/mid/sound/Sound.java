/*
 * Stand-in for the phone's Nokia UI API, which no registry serves: the phone's buzzer. The
 * emulator has none, so this does nothing.
 */
package com.nokia.mid.sound;

public class Sound {
    public Sound(int freq, long duration) {
    }

    public void play(int loops) {
    }
}
