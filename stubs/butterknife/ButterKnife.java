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
            Constructor<?> constructor;
            try {
                constructor = Class.forName(cls.getName() + "_ViewBinding", true, cls.getClassLoader())
                        .getConstructor(cls, View.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                continue;
            }
            try {
                return (Unbinder) constructor.newInstance(target, source);
            } catch (InvocationTargetException e) {
                // The binding's own failure (a missing or wrongly typed view) is rethrown as it is.
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                throw (RuntimeException) e.getCause();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            }
        }
        return new Unbinder() {
            @Override
            public void unbind() {
            }
        };
    }
}
