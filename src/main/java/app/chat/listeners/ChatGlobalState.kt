/*
 * Process-wide mutable holder for two texts and two counts, starting empty and zero.
 */
package app.chat.listeners

object ChatGlobalState {
var primaryText: String = ""
var secondaryText: String = ""
var primaryCount: Int = 0
var secondaryCount: Int = 0
}
