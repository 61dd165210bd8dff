/* Stand-in for ARouter (com.alibaba.android.arouter): see launcher/ARouter.java. */
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Turns objects of @Autowired fields into extras and back; a project may provide one. */
public interface SerializationService extends IProvider {
}
