// Stand-in for the Doodle library (cn.hzw.doodle, not served by the registry): the pens the app
// switches between, written from this app's callers.
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

/**
 * BRUSH draws strokes in the current shape, TEXT places text items and BITMAP marks the voice
 * items.
 */
public enum DoodlePen implements IDoodlePen {
    BRUSH,
    TEXT,
    BITMAP
}
