/*
 * Keeps one ChangeState, set to UNTOUCHED on construction and again by reset.
 */
package de.velnodor.wakeonlan.util;

public class ChangeTracker {

    private ChangeState state;

    public ChangeTracker() {
        reset();
    }

    public void reset() {
        this.state = ChangeState.UNTOUCHED;
    }
}
