package com.caldator.ht.and.datasource;

/**
 * One tab of the root screen, as parsed from a router map category.
 */
public class TabBarItemData {
    public String mTitle;
    public String mImageUrl;
    public String mImageSelectedUrl;
    public String mDefaultUrl;
    public String mTitleImage;
    public boolean mNavbarHidden;
    public boolean mLoginRequired;
    public boolean mHasRefresh;
    public boolean mHasSearch;
}
