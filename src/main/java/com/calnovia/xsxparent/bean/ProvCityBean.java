package com.calnovia.xsxparent.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Provinces with their cities (getProvCity): province name to a map of the cities.
 */
public class ProvCityBean {

    private Map<String, HashMap<String, String>> data;

    public Map<String, HashMap<String, String>> getData() {
        return data;
    }
}
