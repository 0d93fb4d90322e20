/*
 * One-method hook with no arguments or result, run after some operation ends.
 */
package com.zalvivan.util;

/**
 * 通用回调，例如停止搜索设备后执行
 */
public interface CallBack {

    void doSomeThing();
}
