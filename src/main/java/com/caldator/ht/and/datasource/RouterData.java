package com.caldator.ht.and.datasource;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The router map as Gson reads it; the categories are read by URLRouter from the same JSON.
 */
public class RouterData {
    public List<RouterRule> rules;
    @SerializedName("default-url")
    public String defaultUrl;
    @SerializedName("share-from")
    public String shareFrom;
    @SerializedName("login-url")
    public String loginUrl;
    @SerializedName("search-query")
    public String searchQuery;
    @SerializedName("search-url")
    public String searchUrl;
    @SerializedName("rongcloud-support-id")
    public String rongCloudSupportId;
}
