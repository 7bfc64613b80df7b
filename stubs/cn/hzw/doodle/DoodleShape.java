// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the stroke shapes
// the app's pen style panel offers, written from this app's callers.
package cn.hzw.doodle;

/**
 * Shape of a brush stroke, from the point where the finger went down to where it is now.
 */
public enum DoodleShape {
    /** Follows the finger. */
    HAND_WRITE,
    /** A straight line with an arrow head at its end. */
    ARROW,
    /** A straight line. */
    LINE,
    /** A circle around the start point, through the current point. */
    HOLLOW_CIRCLE,
    /** A rectangle with the two points as opposite corners. */
    HOLLOW_RECT
}
