/*
 * Operations a mind-map view offers: load a root model, pick a display type, hide children.
 */
package com.calnovia.xsxparent.naotu;

public interface IMindMap {
    void setData(SparkModel rootModel);

    void setShowType(ShowType showType);

    void hideChildren();
}
