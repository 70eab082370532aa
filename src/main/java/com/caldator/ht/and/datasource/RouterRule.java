/*
 * One route of the router map as Gson reads it: a path with a title, display flags and javascript,
 * plus parameter entries whose match map picks them to override those values.
 */
package com.caldator.ht.and.datasource;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * One route of the router map. A parameter whose match patterns fit the routed values overrides
 * the rule's flags and javascript.
 */
public class RouterRule {

    public static class Parameter {
        public Map<String, String> match;
        public boolean modal;
        public boolean refresh;
        public boolean root;
        @SerializedName("navbar-hidden")
        public boolean navbarHidden;
        public String javascript;
    }

    public String path;
    public String title;
    public boolean modal;
    public boolean refresh;
    public boolean root;
    @SerializedName("navbar-hidden")
    public boolean navbarHidden;
    /**
     * Gson keeps this initial "" when the JSON has no javascript key, because the class has a
     * no-argument constructor.
     */
    public String javascript = "";
    public List<Parameter> parameters;

    /**
     * Shallow copy: the flags, strings and javascript belong to the copy alone, but parameters is
     * the same list object as the rule's.
     */
    public RouterRule copy() {
        RouterRule ret = new RouterRule();
        ret.path = path;
        ret.title = title;
        ret.modal = modal;
        ret.refresh = refresh;
        ret.root = root;
        ret.navbarHidden = navbarHidden;
        ret.javascript = javascript;
        ret.parameters = parameters;
        return ret;
    }
}
