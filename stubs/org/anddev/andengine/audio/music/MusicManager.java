/* Stand-in for AndEngine (GLES1): the music manager; the game loads no music, so there is nothing to release. */
package org.anddev.andengine.audio.music;

public class MusicManager {

	public void releaseAll() {
	}
}
