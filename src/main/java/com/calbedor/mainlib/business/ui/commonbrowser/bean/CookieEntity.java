package com.calbedor.mainlib.business.ui.commonbrowser.bean;

import java.util.List;

/**
 * One entry of the browser's cookie lists from the start-up settings: the cookie names of a
 * domain (black list, cookie sources), or the names kept and their most (white list).
 */
public class CookieEntity {
    public String domain;
    public List<String> names;
    public int maxSize;
}
