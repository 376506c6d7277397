package xyz.doikki.videocontroller

interface PlayActivityImpl {
    /**
     * 播放结束
     */
    fun sendEnd()

    /**
     * 退出播放页面
     * fromEnd 是否由播放结束触发
     */
    fun goFinish(fromEnd:Boolean)
}
