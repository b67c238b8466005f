/*
 * Implemented by anything that can report the name of its scene.
 */
package app.ad.scene;

public interface SceneNamed {
    String getSceneName();
}
