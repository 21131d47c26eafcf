package apputils.library.stateable;

import android.os.Bundle;

import apputils.library.utility.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Saves the {@link StateVariable} fields of an object into a Bundle and restores them from it.
 * Field values must be Serializable (primitives are boxed).
 */
public class StateUtil {

    private static boolean debug;
    private static String tag = StateUtil.class.getSimpleName();

    private StateUtil() {
    }

    public static void setDebug(boolean debug, String tag, int tagPadding) {
        StateUtil.debug = debug;
        StateUtil.tag = String.format("%-" + tagPadding + "s", tag + " " + StateUtil.class.getSimpleName());
    }

    public static void saveState(Object target, Bundle outState) {
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(StateVariable.class)) {
                try {
                    field.setAccessible(true);
                    outState.putSerializable(key(field), (Serializable) field.get(target));
                } catch (IllegalAccessException e) {
                    Logger.e(tag, e);
                }
            }
        }
    }

    public static void restoreState(Object target, Bundle savedInstanceState) {
        for (Field field : target.getClass().getDeclaredFields()) {
            String key = key(field);
            if (field.isAnnotationPresent(StateVariable.class) && savedInstanceState.containsKey(key)) {
                try {
                    field.setAccessible(true);
                    Object value = savedInstanceState.getSerializable(key);
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(target, value);
                    }
                    if (debug) {
                        Logger.d(tag, "Restored " + key);
                    }
                } catch (IllegalAccessException e) {
                    Logger.e(tag, e);
                }
            }
        }
    }

    private static String key(Field field) {
        return field.getDeclaringClass().getName() + "." + field.getName();
    }
}
