package com.caldator.ht.and.utils;

/**
 * Server settings. BASE_URL is read once from the system property "ht.base.url", so a run or a
 * test can point the app at its own server.
 */
public class Config {
    public static final String BASE_URL = System.getProperty("ht.base.url", "https://ht.example.com");

    /**
     * This is built once from BASE_URL at class load, so it follows the same system property.
     */
    public static final String RECOMMEND_BASE_URL = BASE_URL + "/api/recommend";
}
