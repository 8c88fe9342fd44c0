package com.fenlazo.util.java;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Captures the type argument of a subclass, e.g. {@code new TypeReference<List<String>>() {}},
 * which erasure would otherwise lose. When the argument is left as a type variable, as in a
 * subclass that is itself generic, the variable's bound stands for it.
 */
public abstract class TypeReference<T> {

    public final Type type;

    public TypeReference() {
        Type superclass = getClass().getGenericSuperclass();
        type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    /**
     * The raw class of the type, e.g. List for List&lt;String&gt;.
     */
    public Class<?> getClassInstance() {
        return rawClass(type);
    }

    public boolean isAssignableFrom(Class<?> cl) {
        return getClassInstance().isAssignableFrom(cl);
    }

    /**
     * Builds an instance of the raw class through its no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public T newInstance() throws NoSuchMethodException, InstantiationException, IllegalAccessException,
            InvocationTargetException {
        return (T) getClassInstance().getDeclaredConstructor().newInstance();
    }

    public static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        } else if (type instanceof TypeVariable) {
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        return Object.class;
    }
}
