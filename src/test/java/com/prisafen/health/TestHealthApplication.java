package com.prisafen.health;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Robolectric uses this in place of HealthApplication (its "Test" + name rule). A real process
 * starts once, but Robolectric runs every test in the same class loader, so the singletons of the
 * previous test are dropped before the real onCreate runs: references become null, collections are
 * emptied, flags become false; strings and numbers keep their values.
 */
public class TestHealthApplication extends HealthApplication {
    static final String[] PACKAGES = {"com/prisafen/health", "com/service", "com/duowan", "com/tencent",
            "com/sina", "cn/smssdk", "com/alibaba", "com/baidu", "com/amap/api/location", "com/github"};

    @Override
    public void onCreate() {
        // <build dir>/classes, found from this app's own class file
        File classes = new File(HealthApplication.class.getResource("HealthApplication.class").getPath())
                .getParentFile().getParentFile().getParentFile().getParentFile();
        for (String pkg : PACKAGES) reset(new File(classes, pkg), pkg.replace('/', '.'));
        super.onCreate();
    }

    static void reset(File dir, String pkg) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                reset(f, pkg + "." + name);
            } else if (name.endsWith(".class") && !name.equals("R.class") && !name.startsWith("R$")) {
                try {
                    resetClass(Class.forName(pkg + "." + name.substring(0, name.length() - 6)));
                } catch (Throwable ignored) {
                    // a class that can't load here has no state to drop
                }
            }
        }
    }

    static void resetClass(Class<?> c) throws IllegalAccessException {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            Class<?> t = f.getType();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && t == boolean.class) {
                f.setAccessible(true);
                f.setBoolean(null, false);
            }
            if (!Modifier.isStatic(m) || Modifier.isFinal(m) || t.isPrimitive() || t == String.class
                    || t.isEnum() || t.isArray() || Number.class.isAssignableFrom(t)) continue;
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof Collection) ((Collection<?>) v).clear();
            else if (v instanceof Map) ((Map<?, ?>) v).clear();
            else f.set(null, null);
        }
    }
}
