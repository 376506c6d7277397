package xyz.doikki.videocontroller.component.news

/**
 * 演员详情导航监听器
 */
interface ActorDetailNavigationListener {
    /**
     * 当用户点击演员项时调用
     * @param actorId 演员ID
     */
    fun onNavigateToActorDetail(actorId: Int)
}
