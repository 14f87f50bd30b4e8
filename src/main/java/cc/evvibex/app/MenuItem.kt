/*
 * Holds one menu entry: an emoji, a label and a path.
 */
package cc.evvibex.app

data class MenuItem(val emoji: String, val label: String, val path: String)
