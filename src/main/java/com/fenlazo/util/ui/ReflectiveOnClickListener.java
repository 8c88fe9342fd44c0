/*
 * Click listener that forwards each click to a one-View method on a given object; the method is
 * found by name through reflection or passed in directly.
 */
package com.fenlazo.util.ui;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveOnClickListener implements View.OnClickListener {

    public Object callee;
    public Method method;

    public ReflectiveOnClickListener(Object callee, String methodName) {
        this.callee = callee;
        try {
            // getMethod finds only public methods, inherited ones included. A missing name
            // therefore fails here at construction rather than on the first click.
            method = callee.getClass().getMethod(methodName, View.class);
        } catch(NoSuchMethodException nsme) {
            throw new RuntimeException("No such method "+methodName+"(View)", nsme);
        }
    }
    
    public ReflectiveOnClickListener(Object callee, Method method) {
        this.callee = callee;
        this.method = method;
    }

    @Override
    public void onClick(View v) {
        try {
            method.invoke(callee, v);
        } catch(InvocationTargetException ite) {
            // method threw exception
            throw new RuntimeException("Reflective onClick threw exception", ite.getTargetException());
        } catch(IllegalAccessException iae) {
            // can't access method (probably not public)
            throw new RuntimeException("Illegal access on reflective onClick", iae);
        }
    }

}
