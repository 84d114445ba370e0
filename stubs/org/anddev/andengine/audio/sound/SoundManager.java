/* Stand-in for AndEngine (GLES1): the sound manager; the game loads no sounds, so there is nothing to release. */
package org.anddev.andengine.audio.sound;

public class SoundManager {

	public void releaseAll() {
	}
}
