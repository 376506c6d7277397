/*
 * Turns a ControlCommand into a CommandPlan without carrying it out. plan checks authorization
 * first, then branches on the type string to a helper that checks the fields that type needs. Any
 * failed check returns CommandPlan.Error rather than throwing. Every error produced here uses
 * UNAUTHORIZED or UNKNOWN_COMMAND, even when a field is missing. The object holds no state, so
 * calls need no order.
 */
package com.dorvidor.sinzartv.remotecontrol.command

import android.view.KeyEvent
import com.dorvidor.sinzartv.remotecontrol.model.CommandTypes
import com.dorvidor.sinzartv.remotecontrol.model.ControlCommand
import com.dorvidor.sinzartv.remotecontrol.model.ErrorCodes

/**
 * 纯函数：将 ControlCommand 映射为执行计划。
 */
object CommandPlanner {
    fun plan(command: ControlCommand, isAuthorized: Boolean): CommandPlan {
        // Authorization is checked before the type, so an unauthorized session gets UNAUTHORIZED
        // even when its type is unknown.
        if (!isAuthorized) return CommandPlan.Error(ErrorCodes.UNAUTHORIZED, "Session not authorized")

        return when (command.type) {
            CommandTypes.DPAD -> planDpad(command)
            CommandTypes.NAVIGATE -> planNavigate(command)
            CommandTypes.READ_SETTING -> planReadSetting(command)
            CommandTypes.WRITE_SETTING -> planWriteSetting(command)
            else -> CommandPlan.Error(ErrorCodes.UNKNOWN_COMMAND, "Unknown command type: ${command.type}")
        }
    }

    private fun planDpad(command: ControlCommand): CommandPlan {
        // Matching is case-sensitive: "up" maps to a key code, while "Up" or a null key becomes an
        // error.
        val keyCode = mapDpadKey(command.key)
        return if (keyCode != null) {
            CommandPlan.KeyDispatch(keyCode)
        } else {
            CommandPlan.Error(ErrorCodes.UNKNOWN_COMMAND, "Unknown dpad key: ${command.key}")
        }
    }

    private fun planNavigate(command: ControlCommand): CommandPlan {
        val target = command.target
        // A target made only of whitespace is rejected the same way as a null one.
        return if (!target.isNullOrBlank()) {
            CommandPlan.Navigate(target)
        } else {
            CommandPlan.Error(ErrorCodes.UNKNOWN_COMMAND, "Navigate target is empty")
        }
    }

    private fun planReadSetting(command: ControlCommand): CommandPlan {
        val key = command.settingKey
        return if (!key.isNullOrBlank()) {
            CommandPlan.SettingRead(key)
        } else {
            CommandPlan.Error(ErrorCodes.UNKNOWN_COMMAND, "Setting key is empty")
        }
    }

    private fun planWriteSetting(command: ControlCommand): CommandPlan {
        val key = command.settingKey
        val value = command.settingValue
        // The key is checked first, so a command missing both key and value reports the key error.
        // The value only has to be non-null, so a blank value passes.
        return when {
            key.isNullOrBlank() -> CommandPlan.Error(ErrorCodes.UNKNOWN_COMMAND, "Setting key is empty")
            value == null -> CommandPlan.Error(ErrorCodes.UNKNOWN_COMMAND, "Setting value is null")
            else -> CommandPlan.SettingWrite(key, value)
        }
    }

    /**
     * Public, so callers can map a key name without building a plan. Returns null for any name
     * outside these six.
     */
    fun mapDpadKey(key: String?): Int? {
        return when (key) {
            "up" -> KeyEvent.KEYCODE_DPAD_UP
            "down" -> KeyEvent.KEYCODE_DPAD_DOWN
            "left" -> KeyEvent.KEYCODE_DPAD_LEFT
            "right" -> KeyEvent.KEYCODE_DPAD_RIGHT
            "ok" -> KeyEvent.KEYCODE_DPAD_CENTER
            "back" -> KeyEvent.KEYCODE_BACK
            else -> null
        }
    }
}
