/*
 * Callbacks that GameView forwards from touch events and from surface lifecycle changes.
 */
package game.engine;

public interface GameViewListener {
    boolean onTouch(int action, float x, float y);

    void onSurfaceChanged(int format, int width, int height);

    void onSurfaceDestroyed();

    void onSurfaceCreated();
}
