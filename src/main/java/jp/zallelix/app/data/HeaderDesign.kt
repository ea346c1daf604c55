/*
 * Header designs, each pairing a style name with a cssClass string, e.g. NAVIGATION with "hd_nav".
 */
package jp.zallelix.app.data

enum class HeaderDesign(val styleName: String, val cssClass: String) {
  SIMPLE("simple", "hd_simple"),
  NAVIGATION_CH_TAB("navigation_ch_tab", "hd_nav_ch_tab"),
  NAVIGATION("navigation", "hd_nav"),
  NAVIGATION_INDICATOR("navigation_indicator", "hd_nav_ind")
}
