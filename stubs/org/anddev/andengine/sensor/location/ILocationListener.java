/* Stand-in for AndEngine (GLES1): type only; the game uses no sensors. */
package org.anddev.andengine.sensor.location;

public interface ILocationListener {
}
