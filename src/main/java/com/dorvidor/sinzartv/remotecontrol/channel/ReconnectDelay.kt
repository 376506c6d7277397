package com.dorvidor.sinzartv.remotecontrol.channel

import com.dorvidor.sinzartv.remotecontrol.model.ChannelStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 延迟后执行重连
 *
 * 仅在协程仍活跃且未主动 close() 时执行重连。
 *
 * @param attempt 当前重连尝试次数，用于计算重连延迟
 * @param channel 宿主 ControlChannel，用于访问 openConnection() 和 closed 标志
 */
internal suspend fun CoroutineScope.reconnectAfterDelay(attempt: Int, channel: ControlChannel) {
    delay(reconnectDelayMs(attempt))
    if (isActive && !channel.closed) {
        channel.status = ChannelStatus.CONNECTING
        channel.openConnection()
    }
}
