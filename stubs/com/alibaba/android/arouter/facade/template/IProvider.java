/* Stand-in for ARouter (com.alibaba.android.arouter): see launcher/ARouter.java. */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/** A service that ARouter.navigation(Class) hands out. */
public interface IProvider {
    void init(Context context);
}
