/*
 * Edit states that a ChangeTracker can hold.
 */
package de.velnodor.wakeonlan.util;

public enum ChangeState {
    UNTOUCHED,
    MODIFIED,
    SAVED;
}
