package com.calbedor.main.article.bean.news;

/**
 * A VR (panorama) show of the news list; its card plays the panorama in place.
 */
public class VRAutoShowEntityAH extends BaseNewsEntityAH {
}
