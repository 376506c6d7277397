/*
 * Wire strings for the four command types that CommandPlanner dispatches on.
 */
package com.dorvidor.sinzartv.remotecontrol.model

/** 控制指令类型常量。 */
object CommandTypes {
    const val DPAD = "dpad"
    const val NAVIGATE = "navigate"
    const val READ_SETTING = "read_setting"
    const val WRITE_SETTING = "write_setting"
}
