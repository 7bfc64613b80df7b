package com.calnovia.xsxparent.naotu;

public enum ShowType{
    /**
     * Only one expanded level-1 branch per side.
     */
    single, //同侧单选
    /**
     * Branches expand independently.
     */
    normal //全部展开
}
