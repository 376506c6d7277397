/*
 * Turns a ControlCommand into a CommandResult. It asks SessionManager whether the command's
 * session is authorized, lets CommandPlanner choose a plan, and then runs that plan. Key presses
 * and activity launches are posted to a main-thread Handler, so their success results only mean
 * the work was queued. Setting reads and writes run on the calling thread through
 * SettingsController, and their Success or Error maps directly into the result. The top Activity
 * is fetched from activityProvider at call time, and both UI paths fail with EXECUTION_FAILED when
 * it is null.
 */
package com.dorvidor.sinzartv.remotecontrol.command

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.dorvidor.sinzartv.activity.ActivityTracker
import com.dorvidor.sinzartv.remotecontrol.SessionManager
import com.dorvidor.sinzartv.remotecontrol.WindowInspector
import com.dorvidor.sinzartv.remotecontrol.model.CommandResult
import com.dorvidor.sinzartv.remotecontrol.model.ControlCommand
import com.dorvidor.sinzartv.remotecontrol.settings.SettingResult
import com.dorvidor.sinzartv.remotecontrol.settings.SettingsController

/**
 * 命令执行器 — 纯调度，零业务决策
 *
 * 只消费 CommandPlanner 产出的 Plan，不判断业务。
 *
 * 执行路径：
 * - KeyDispatch → dispatchKeyEvent 注入（主线程）
 * - Navigate → 启动 Activity（主线程）
 * - SettingRead / SettingWrite → SettingsController
 * - Error → CommandResult.failure()
 *
 * @see CommandPlanner
 * @see CommandPlan
 */
class CommandExecutor(
    private val sessionManager: SessionManager,
    private val settingsController: SettingsController,
    private val activityProvider: () -> Activity? = { ActivityTracker.getTopActivity() },
) {

    // The Handler is bound to the main looper, so the UI work it posts runs on the main thread
    // whichever thread calls execute.
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 执行控制命令
     *
     * @param command 服务端下发的命令
     * @return CommandResult（success 或 failure）
     */
    fun execute(command: ControlCommand): CommandResult {
        // Authorization is resolved before planning. CommandPlanner decides how an unauthorized
        // session is turned into a plan.
        val isAuthorized = sessionManager.isAuthorized(command.sessionId)
        val plan = CommandPlanner.plan(command, isAuthorized)

        // This when is used as a value and has no else branch, so a new CommandPlan subtype will
        // not compile until it gets a branch here.
        return when (plan) {
            is CommandPlan.Error -> {
                CommandResult.failure(command, plan.errorCode, plan.message)
            }

            is CommandPlan.KeyDispatch -> {
                executeKeyDispatch(command, plan.keyCode)
            }

            is CommandPlan.Navigate -> {
                executeNavigate(command, plan.target)
            }

            is CommandPlan.SettingRead -> {
                executeSettingRead(command, plan.key)
            }

            is CommandPlan.SettingWrite -> {
                executeSettingWrite(command, plan.key, plan.value)
            }
        }
    }

    /**
     * 执行按键注入
     *
     * 在主线程注入按键：若 [WindowInspector.getKeyDispatchTarget] 返回的窗口（如 Dialog）
     * 不是 Activity 自身的 DecorView，则注入该窗口，否则注入 Activity。
     * 注入是异步的，立即返回 success。
     */
    private fun executeKeyDispatch(command: ControlCommand, keyCode: Int): CommandResult {
        val activity = activityProvider()
            ?: return CommandResult.failure(
                command,
                "EXECUTION_FAILED",
                "No active Activity",
            )

        mainHandler.post {
            // Any exception from WindowInspector is treated as having no separate target, which
            // falls back to the Activity path.
            val target: View? = try { WindowInspector.getKeyDispatchTarget() } catch (_: Exception) { null }
            val activityDecor = activity.window?.decorView
            // The reference check sends keys for the Activity's own window through the Activity,
            // where currentFocus is available. Only a different window, such as a Dialog, takes
            // the View path.
            if (target != null && target !== activityDecor) {
                injectKeyToWindow(target, keyCode)
            } else {
                injectKeyToActivity(activity, keyCode)
            }
        }

        // Success is returned before the posted block runs, so failures during injection are not
        // reported in the result.
        return CommandResult.success(command, mapOf("keyCode" to keyCode))
    }

    private fun newKeyEvent(action: Int, keyCode: Int): KeyEvent {
        // Down time and event time are both set to the current uptime, with a repeat count of 0.
        // Down and up events get separate timestamps because each is built on its own.
        val now = SystemClock.uptimeMillis()
        return KeyEvent(now, now, action, keyCode, 0)
    }

    /** 注入到当前 Activity 并在事件未被消费时合成 D-pad 焦点移动 */
    private fun injectKeyToActivity(activity: Activity, keyCode: Int) {
        val handled = activity.dispatchKeyEvent(newKeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        val direction = focusDirection(keyCode)
        // Focus is moved by hand only when the DOWN event was not consumed and the key is a D-pad
        // direction. For example, an unhandled KEYCODE_DPAD_LEFT becomes FOCUS_LEFT and searches
        // from the focused view. If nothing is focused or that search finds nothing, FocusFinder
        // scans the whole decor.
        if (!handled && direction != null) {
            val decor = activity.window?.decorView as? ViewGroup
            if (decor != null) {
                val focused = activity.currentFocus ?: decor.findFocus()
                var nextFocus = focused?.focusSearch(direction)
                if (focused == null || nextFocus == null) {
                    nextFocus = FocusFinder.getInstance().findNextFocus(decor, focused, direction)
                }
                nextFocus?.requestFocus(direction)
            }
        }
        // UP is dispatched even when DOWN was handled, so each injected press is a complete pair.
        activity.dispatchKeyEvent(newKeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    /** 注入到任意 View 树（Dialog 窗口）。View 无 currentFocus，退化为 findFocus + focusSearch */
    private fun injectKeyToWindow(decor: View, keyCode: Int) {
        val handled = decor.dispatchKeyEvent(newKeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        val direction = focusDirection(keyCode)
        if (!handled && direction != null) {
            val root = decor as? ViewGroup
            if (root != null) {
                val focused = root.findFocus()
                // This window path tries FocusFinder over the root first and falls back to
                // focusSearch, which is the reverse of the Activity path's order.
                val nextFocus = FocusFinder.getInstance().findNextFocus(root, focused, direction)
                    ?: focused?.focusSearch(direction)
                nextFocus?.requestFocus(direction)
            }
        }
        decor.dispatchKeyEvent(newKeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    // Keys other than the four D-pad directions map to null, so they get no synthetic focus move.
    private fun focusDirection(keyCode: Int): Int? {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            else -> null
        }
    }

    /**
     * 执行导航
     */
    private fun executeNavigate(command: ControlCommand, target: String): CommandResult {
        val activity = activityProvider()
            ?: return CommandResult.failure(
                command,
                "EXECUTION_FAILED",
                "No active Activity",
            )

        return try {
            val intent = resolveTargetActivity(activity, target)
            if (intent != null) {
                val targetIntent = Intent(activity, intent)
                // The new-task flag is added to the launch intent.
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The target is checked with resolveActivity before anything is posted. A class
                // that loads but cannot be resolved as an activity therefore fails here rather
                // than in startActivity.
                if (targetIntent.resolveActivity(activity.packageManager) == null) {
                    return CommandResult.failure(
                        command,
                        "EXECUTION_FAILED",
                        "Cannot resolve target: $target",
                    )
                }
                // The launch runs later on the main thread. An exception thrown by startActivity
                // there is not caught by this try.
                mainHandler.post {
                    activity.startActivity(targetIntent)
                }
                CommandResult.success(command, mapOf("target" to target))
            } else {
                CommandResult.failure(
                    command,
                    "EXECUTION_FAILED",
                    "Cannot resolve target: $target",
                )
            }
        } catch (e: Exception) {
            CommandResult.failure(
                command,
                "EXECUTION_FAILED",
                "Navigation failed: ${e.message}",
            )
        }
    }

    /**
     * 执行设置读取
     */
    private fun executeSettingRead(command: ControlCommand, key: String): CommandResult {
        // An Error that carries currentValue passes it on as the "current" extra; without one, the
        // extra is null.
        return when (val result = settingsController.read(key)) {
            is SettingResult.Success -> CommandResult.success(command, mapOf("value" to result.value))
            is SettingResult.Error -> CommandResult.failure(
                command,
                result.errorCode,
                result.message,
                result.currentValue?.let { mapOf("current" to it) },
            )
        }
    }

    /**
     * 执行设置写入
     */
    private fun executeSettingWrite(
        command: ControlCommand,
        key: String,
        value: String,
    ): CommandResult {
        return when (val result = settingsController.write(key, value)) {
            is SettingResult.Success -> CommandResult.success(command, mapOf("value" to result.value))
            is SettingResult.Error -> CommandResult.failure(
                command,
                result.errorCode,
                result.message,
                result.currentValue?.let { mapOf("current" to it) },
            )
        }
    }

    /**
     * 解析目标 Activity：依次尝试完整类名、<包名>.activity.<target>、<包名>.<target>
     */
    private fun resolveTargetActivity(context: Activity, target: String): Class<*>? {
        // Names are tried in order: the full class name first, then with "activity" inserted after
        // the package, then directly under the package. For example, target Foo in package p tries
        // Foo, then p.activity.Foo, then p.Foo. Any class that loads is returned, even one that is
        // not an Activity.
        return try {
            Class.forName(target)
        } catch (_: Exception) {
            try {
                Class.forName("${context.packageName}.activity.$target")
            } catch (_: Exception) {
                try {
                    Class.forName("${context.packageName}.$target")
                } catch (_: Exception) {
                    null
                }
            }
        }
    }
}
