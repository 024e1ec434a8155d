package com.veldanor.model;

import org.json.JSONArray;

/**
 * A country name with the JSON array of its city names.
 */
public class Country_City {
    String key;
    JSONArray cityArray;

    public Country_City(String key, JSONArray cityArray) {
        this.key = key;
        this.cityArray = cityArray;
    }

    public String getKey() {
        return key;
    }

    public JSONArray getCityArray() {
        return cityArray;
    }
}
