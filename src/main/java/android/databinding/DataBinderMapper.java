package android.databinding;

import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * What a data binding build generates to map a bound layout to its binding class. The root of a
 * bound layout is tagged "layout/name_0" (or "layout-v21/name_0"); its class is the layout name
 * in camel case plus "Binding", in the databinding package of the module that owns the layout
 * (yf_ layouts: yifeng, zy_ layouts: zy, the others: the app). An abstract binding is made by its
 * Impl class, or by its V21Impl class for a layout-v21 root.
 */
class DataBinderMapper {
    private static final String[][] MODULES = {
            {"yf_", "com.landelin.yifeng.databinding."},
            {"zy_", "com.landelin.zy.databinding."},
            {"", "com.garronor.privatedoctor.databinding."}};

    private final Map<String, Constructor<?>> mConstructors = new HashMap<>();

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return create(view.getTag(), View.class, bindingComponent, view);
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return views.length == 0 ? null : create(views[0].getTag(), View[].class, bindingComponent, views);
    }

    private ViewDataBinding create(Object tag, Class<?> rootType, DataBindingComponent bindingComponent, Object root) {
        if (!(tag instanceof String)) {
            return null;
        }
        Constructor<?> constructor = constructorFor((String) tag, rootType);
        if (constructor == null) {
            return null;
        }
        try {
            return (ViewDataBinding) constructor.newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized Constructor<?> constructorFor(String tag, Class<?> rootType) {
        String key = tag + rootType.getSimpleName();
        if (mConstructors.containsKey(key)) {
            return mConstructors.get(key);
        }
        Constructor<?> constructor = null;
        String className = className(tag);
        if (className != null) {
            try {
                Class<?> type = Class.forName(className);
                if (Modifier.isAbstract(type.getModifiers())) {
                    type = Class.forName(className + (tag.startsWith("layout-v21/") ? "V21Impl" : "Impl"));
                }
                constructor = type.getConstructor(DataBindingComponent.class, rootType);
            } catch (ReflectiveOperationException e) {
                constructor = null;
            }
        }
        mConstructors.put(key, constructor);
        return constructor;
    }

    /** "layout/activity_add_patient_0" gives com.garronor.privatedoctor.databinding.ActivityAddPatientBinding. */
    static String className(String tag) {
        int slash = tag.indexOf('/');
        int end = tag.lastIndexOf('_');
        if (!tag.startsWith("layout") || slash < 0 || end <= slash) {
            return null;
        }
        String layout = tag.substring(slash + 1, end);
        StringBuilder name = new StringBuilder();
        for (String word : layout.split("_")) {
            if (!word.isEmpty()) {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        for (String[] module : MODULES) {
            if (layout.startsWith(module[0])) {
                return module[1] + name + "Binding";
            }
        }
        return null;
    }
}
