/*
 * Closed set of plans that CommandPlanner yields: one action per variant, or an Error carrying a
 * code and a message instead.
 */
package com.dorvidor.sinzartv.remotecontrol.command

sealed class CommandPlan {
    data class KeyDispatch(val keyCode: Int) : CommandPlan()
    data class Navigate(val target: String) : CommandPlan()
    data class SettingRead(val key: String) : CommandPlan()
    data class SettingWrite(val key: String, val value: String) : CommandPlan()
    data class Error(val errorCode: String, val message: String) : CommandPlan()
}
