// Stand-in for the Huawei HMS Ads SDK's reflection helper (the SDK is not served): a missing class
// or method gives null instead of an exception.
package com.huawei.hms.ads;

import java.lang.reflect.Method;

public final class kl {
    public static Class<?> Code(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Object Code(Object target, Class<?> clazz, String methodName, Class<?>[] types, Object[] args) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, types == null ? new Class<?>[0] : types);
            method.setAccessible(true);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            fh.Code("kl", "invoke " + methodName + " failed: " + e);
            return null;
        }
    }
}
