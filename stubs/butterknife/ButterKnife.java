// Stand-in for ButterKnife's entry point: bind(target[, view]) finds the generated
// <TargetClass>_ViewBinding (also for a superclass of the target) and runs its
// (target, View) constructor, which looks up the views and sets the listeners.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            Constructor<?> constructor;
            try {
                constructor = Class.forName(name + "_ViewBinding", true, cls.getClassLoader())
                        .getConstructor(cls, View.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                continue;
            }
            try {
                return (Unbinder) constructor.newInstance(target, source);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            }
        }
        return new Unbinder() {
        };
    }
}
