/*
 * Callbacks for start and init state flags, for one or many DordavoEvent samples with a draw-type
 * code, and for a rect flag.
 */
package com.dordavo.note;

import java.util.List;

public interface DordavoNoteListener {
    void onDordavoNoteStartState(boolean repeat);
    void onDordavoNoteInitState(boolean hasMenuBar);
    void onDordavoNoteEvent(int drawType, DordavoEvent event);
    void onDordavoNoteEvent(int drawType, List<DordavoEvent> waNeArr);
    void onDordavoNoteSetRect(boolean waRect);
}
