/* Stand-in for AndEngine (GLES1): the callbacks of a game activity. */
package org.anddev.andengine.ui;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public interface IGameInterface {
	Engine onLoadEngine();

	void onLoadResources();

	void onUnloadResources();

	Scene onLoadScene();

	void onLoadComplete();

	void onPauseGame();

	void onResumeGame();
}
