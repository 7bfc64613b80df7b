/*
 * Flattens one row into a single object: the same rep, urep, wk and bx ints as
 * PracticeRecordMain.Data, plus an item_id_str list, a name, a peroidType string and logoReS.
 * Nothing here converts from the PracticeRecordMain types, so each value must be copied through
 * its own setter.
 */
package com.calnovia.xsxparent.bean;

import java.util.List;

public class PracticeRecordMainItem {
    /**
     * Stored by reference, so later changes to the passed list show through the getter.
     */
    private List<String> item_id_str;
    private String peroidType;
    private String name;
    private int rep;
    private int urep;
    private int wk;
    private int bx;
    private int logoReS;

    public List<String> getItem_id_str() {
        return item_id_str;
    }

    public void setItem_id_str(List<String> item_id_str) {
        this.item_id_str = item_id_str;
    }

    public int getRep() {
        return rep;
    }

    public void setRep(int rep) {
        this.rep = rep;
    }

    public int getUrep() {
        return urep;
    }

    public void setUrep(int urep) {
        this.urep = urep;
    }

    public int getWk() {
        return wk;
    }

    public void setWk(int wk) {
        this.wk = wk;
    }

    public int getBx() {
        return bx;
    }

    public void setBx(int bx) {
        this.bx = bx;
    }

    public int getLogoReS() {
        return logoReS;
    }

    public void setLogoReS(int logoReS) {
        this.logoReS = logoReS;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeroidType() {
        return peroidType;
    }

    public void setPeroidType(String peroidType) {
        this.peroidType = peroidType;
    }
}
