/*
 * Stand-in for the player library's listener, which no registry serves: the member AudioPlayer implements.
 */
package co.mobiwise.library;

public interface OnActionClickedListener {
    void onActionClicked(int id);
}
