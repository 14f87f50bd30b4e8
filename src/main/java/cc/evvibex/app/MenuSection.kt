/*
 * Groups menu items under a titled section, keeping their list order.
 */
package cc.evvibex.app

data class MenuSection(val title: String, val items: List<MenuItem>)
