package com.dorvidor.sinzartv.view.listener;

/**表格滚动到底，（为了更新数据）*/
public interface BottomListener {
    //表格滚到底部时的操作
    void onScrollToBottom();
}
