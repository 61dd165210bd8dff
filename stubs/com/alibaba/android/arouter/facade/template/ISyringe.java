/* Stand-in for ARouter (com.alibaba.android.arouter): see launcher/ARouter.java. */
package com.alibaba.android.arouter.facade.template;

/** The injector of a page's @Autowired fields: class <Page>$$ARouter$$Autowired. */
public interface ISyringe {
    void inject(Object target);
}
