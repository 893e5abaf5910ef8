/*
 * Before each application start, walks the compiled classes of the listed packages and puts every
 * static field back to the value it held when first seen. It also refills collections and maps
 * with the contents they had then. reset recurses through the class directories and loads each
 * class by name. resetClass records a field's first value and contents on the first pass and
 * restores them on every later pass. The first pass happens in the first onCreate, before any test
 * has changed state.
 */
package com.prisafen.health;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric uses this in place of HealthApplication (its "Test" + name rule). A real process
 * starts once, but Robolectric runs every test in the same class loader, so before the real onCreate
 * every static gets back the value it had when this class first loaded its class (fresh then, as the
 * first onCreate runs before any test), and collections get back their first contents.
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

    static final Map<Field, Object> FIRST = new HashMap<>();
    static final Map<Field, Object> CONTENTS = new HashMap<>();

    @SuppressWarnings("unchecked")
    static void resetClass(Class<?> c) throws IllegalAccessException {
        for (Field f : c.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Object v = f.get(null);
            if (!FIRST.containsKey(f)) {
                FIRST.put(f, v);
                if (v instanceof Collection) CONTENTS.put(f, new ArrayList<>((Collection<?>) v));
                if (v instanceof Map) CONTENTS.put(f, new HashMap<>((Map<?, ?>) v));
                continue;
            }
            v = FIRST.get(f);
            // Final fields can't be reassigned, but their collection or map is still emptied and
            // refilled in place below.
            if (!Modifier.isFinal(f.getModifiers())) f.set(null, v);
            if (v instanceof Collection) {
                ((Collection<?>) v).clear();
                ((Collection<Object>) v).addAll((Collection<?>) CONTENTS.get(f));
            } else if (v instanceof Map) {
                ((Map<?, ?>) v).clear();
                ((Map<Object, Object>) v).putAll((Map<?, ?>) CONTENTS.get(f));
            }
        }
    }
}
