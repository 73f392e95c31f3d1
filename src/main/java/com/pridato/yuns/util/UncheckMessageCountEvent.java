package com.pridato.yuns.util;

/**
 * 未读消息数量的增加事件
 */
public class UncheckMessageCountEvent {
}
