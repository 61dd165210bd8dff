/*
 * Stand-in for ARouter (com.alibaba.android.arouter). The library is served, but its runtime finds
 * the route tables by scanning the APK's dex files, which this host lacks. This stand-in loads the
 * project's tables (com.alibaba.android.arouter.routes.ARouter$$Root$$...) from the class path,
 * starts activities with the extras and flags, returns fragments, and injects through the pages'
 * $$ARouter$$Autowired classes. Only the members that the project calls.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.facade.template.ISyringe;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;

public final class ARouter {
    private static final String ROUTES = "com.alibaba.android.arouter.routes";
    private static final ARouter INSTANCE = new ARouter();

    private Application application;
    private final Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Loads every module's root table of the class path. */
    public static synchronized void init(Application application) {
        INSTANCE.application = application;
        INSTANCE.groups.clear();
        INSTANCE.routes.clear();
        INSTANCE.providers.clear();
        try {
            ClassLoader loader = ARouter.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources(ROUTES.replace('.', '/')))) {
                for (String name : classNames(url)) {
                    if (!name.startsWith("ARouter$$Root$$")) continue;
                    IRouteRoot root = (IRouteRoot) Class.forName(ROUTES + "." + name, true, loader)
                            .getDeclaredConstructor().newInstance();
                    root.loadInto(INSTANCE.groups);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter: route tables can't load", e);
        }
    }

    private static Iterable<String> classNames(URL url) throws Exception {
        java.util.List<String> names = new java.util.ArrayList<>();
        if (url.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) url.openConnection();
            String prefix = connection.getEntryName() + "/";
            for (JarEntry entry : Collections.list(connection.getJarFile().entries())) {
                String n = entry.getName();
                if (n.startsWith(prefix) && n.endsWith(".class") && n.indexOf('/', prefix.length()) < 0) {
                    names.add(n.substring(prefix.length(), n.length() - 6));
                }
            }
        } else {
            String[] files = new File(url.toURI()).list();
            if (files != null) {
                for (String n : files) if (n.endsWith(".class")) names.add(n.substring(0, n.length() - 6));
            }
        }
        return names;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Fills the @Autowired fields of a page from its intent, through its injector. */
    public void inject(Object target) {
        try {
            ISyringe syringe = (ISyringe) Class.forName(target.getClass().getName() + "$$ARouter$$Autowired")
                    .getDeclaredConstructor().newInstance();
            syringe.inject(target);
        } catch (ClassNotFoundException e) {
            Log.w("ARouter", "no injector for " + target.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The provider route whose class implements the service, or null when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T navigation(Class<? extends T> service) {
        for (String group : new java.util.ArrayList<>(groups.keySet())) loadGroup(group);
        for (RouteMeta meta : routes.values()) {
            if (meta.type == RouteType.PROVIDER && service.isAssignableFrom(meta.destination)) {
                return (T) provider(meta);
            }
        }
        return null;
    }

    public synchronized Object navigation(Postcard postcard) {
        String path = postcard.getPath();
        String group = path.substring(1, path.indexOf('/', 1));
        loadGroup(group);
        RouteMeta meta = routes.get(path);
        if (meta == null) {
            Log.w("ARouter", "There's no route matched: " + path);
            return null;
        }
        try {
            switch (meta.type) {
                case ACTIVITY: {
                    // Without a context to start from, the application starts it in a new task.
                    Intent intent = new Intent(application, meta.destination);
                    intent.putExtras(postcard.getExtras());
                    intent.setFlags(postcard.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                    return null;
                }
                case FRAGMENT: {
                    Fragment fragment = (Fragment) meta.destination.getDeclaredConstructor().newInstance();
                    fragment.setArguments(new Bundle(postcard.getExtras()));
                    return fragment;
                }
                default:
                    return provider(meta);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadGroup(String group) {
        Class<? extends IRouteGroup> table = groups.remove(group);
        if (table == null) return;
        try {
            table.getDeclaredConstructor().newInstance().loadInto(routes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object provider(RouteMeta meta) {
        Object instance = providers.get(meta.destination);
        if (instance == null) {
            try {
                instance = meta.destination.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            ((IProvider) instance).init(application);
            providers.put(meta.destination, instance);
        }
        return instance;
    }
}
