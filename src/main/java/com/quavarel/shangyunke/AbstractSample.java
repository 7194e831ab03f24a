/*
 * Base for code that keeps the Context it was built with and must, in each subclass, recover when
 * the device service crashes.
 */
package com.quavarel.shangyunke;

import android.content.Context;

/**
 * 设备例子的基类
 */
public abstract class AbstractSample {

    protected Context context;

    public AbstractSample(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 设备服务崩溃时调用，需重新登录设备服务
     */
    protected abstract void onDeviceServiceCrash();
}
