package com.calbedor.mainlib.business.reactnative.view.shadowview.svg;

/**
 * SVG 视图与模块(react-native-svg 5.4.2: RNSVG* 视图管理器与 RNSVGSvgViewManager 模块),
 * 由 AHCommonReactPackage 注册.
 */
public class SvgPackage extends com.horcrux.svg.SvgPackage {
}
