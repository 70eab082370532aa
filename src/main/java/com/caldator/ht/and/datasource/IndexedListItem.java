package com.caldator.ht.and.datasource;

/**
 * One row of an indexed list; a row without a link is not clickable.
 */
public class IndexedListItem {
    public String mTitle;
    public String mLink;
}
