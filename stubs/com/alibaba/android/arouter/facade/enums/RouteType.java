/* Stand-in for ARouter (com.alibaba.android.arouter): see launcher/ARouter.java. */
package com.alibaba.android.arouter.facade.enums;

public enum RouteType {
    ACTIVITY, FRAGMENT, PROVIDER
}
