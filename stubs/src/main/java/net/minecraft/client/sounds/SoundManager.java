// Stand-in for the game's sound manager: there is no audio device, so it plays nothing.
package net.minecraft.client.sounds;

public class SoundManager {
    public void play(String sound) {
    }
}
