/*
 * Wires views and event handlers into an object by reflection over its annotations. inject walks
 * the handler's class and then each superclass until a framework class is reached, injecting
 * annotated fields and then annotated methods, looking ids up under a root view. For an activity
 * the root is its window's decor view, so injection has to run after the content view is set.
 * Listeners call back into the annotated method with their own arguments.
 */
package com.alnoria.toefl.utils.view;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.utils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 按注解注入控件和事件：@ViewInject 字段、@OnClick 与 @OnRadioGroupCheckedChange 方法，
 * 包括父类中声明的（到 android 的类为止）。
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        // Subclass members are processed before the parent's, so if both annotate the same id the
        // parent's listener replaces the subclass's.
        for (Class<?> cls = handler.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
            injectFields(handler, root, cls);
            injectMethods(handler, root, cls);
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        // Stops at android.* and java.* classes so framework members are never scanned.
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static void injectFields(Object handler, View root, Class<?> cls) {
        for (Field field : cls.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View parent = root;
            // A nonzero parentId narrows the search to that container; if the container is missing
            // the field is left untouched.
            if (inject.parentId() != 0) {
                parent = root.findViewById(inject.parentId());
            }
            View view = parent == null ? null : parent.findViewById(inject.value());
            // An id with no view is skipped, leaving the field at its previous value.
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(handler, view);
            } catch (IllegalAccessException e) {
                // Access failures are rethrown unchecked so a misconfigured field fails during
                // injection.
                throw new RuntimeException(e);
            }
        }
    }

    private static void injectMethods(final Object handler, View root, Class<?> cls) {
        for (final Method method : cls.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                // setAccessible lets private handler methods be invoked from the listener.
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    // An id with no matching view is skipped.
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(method, handler, v);
                        }
                    });
                }
            }
            OnRadioGroupCheckedChange checkedChange = method.getAnnotation(OnRadioGroupCheckedChange.class);
            if (checkedChange != null) {
                method.setAccessible(true);
                for (int id : checkedChange.value()) {
                    View view = root.findViewById(id);
                    // Ids that resolve to a view that is not a RadioGroup are skipped as well.
                    if (!(view instanceof RadioGroup)) {
                        continue;
                    }
                    ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // checkedId is boxed into the Object varargs, matching a (RadioGroup,
                            // int) method.
                            invoke(method, handler, group, checkedId);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method method, Object handler, Object... args) {
        try {
            // A method whose parameters do not match the listener arguments makes Method.invoke
            // throw IllegalArgumentException, which passes through uncaught.
            method.invoke(handler, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The handler's own exception is unwrapped: runtime exceptions are rethrown as they
            // are and checked ones are wrapped once, so stack traces point at the handler.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
