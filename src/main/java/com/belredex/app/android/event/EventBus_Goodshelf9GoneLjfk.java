package com.belredex.app.android.event;

/**
 * 隐藏立即反馈文字
 *
 */
public class EventBus_Goodshelf9GoneLjfk {

}
