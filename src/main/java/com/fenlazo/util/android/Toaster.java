package com.fenlazo.util.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenlazo.util.debug.Log;

/**
 * Wrapper for the Android Toast class which handles threading considerations
 * so that Toasts can be called from any thread in the system.
 */
public class Toaster {
    
    /**
     * This is a process-wide singleton. The context from the first call is the one used.
     */
    public static Toaster instance = null;
    public Context context;
    public Toast toast;
    public Handler handler;
    
    /** Show the view or text notification for a short period of time.
     * This time could be user-definable.
     */
    public final static int SHORT = 0;

    /**
     * Show the view or text notification for a long period of time.
     * This time could be user-definable. This should be used for messages the user
     * should read.  This is the default.
     */
    public final static int LONG = 1;

    /**
     * Applications can enable and disable toasts.
     */
    public static boolean toastsEnabled = true;
    
    /**
     * Disable display of all toasts in all applications.
     */
    public static void disableToasts() {
        toastsEnabled = false;
    }
    
    /**
     * Enable display of all toasts in all applications.
     */
    public static void enableToasts() {
        toastsEnabled = true;
    }
    
    /**
     * Returns true if toasts are being displayed.
     */
    public static boolean areToastsEnabled() {
        return toastsEnabled;
    }
    
    /**
     * Load a Toast from a text message that is displayed to the user.
     * This does not block.
     * @param context  The context to use. Usually your Application object
     * @param text     The text to show.  Can be formatted text.
     * @param duration  How long to display the message. See {@link #SHORT} and {@link #LONG}.
     */
    public static void makeText(Context context, String text, int duration) {
        
        ensureInstance(context);
        instance.showText(text, duration);
    }
    
    /**
     * Load a Toast from a text message that is displayed to the user.
     * Defaults to LONG duration.
     * This does not block.
     * @param context  The context to use. Usually your Application object
     * @param text     The text to show.  Can be formatted text.
     */
    public static void makeText(Context context, String text) {
        makeText(context, text, LONG);
    }
    
    /**
     * Load a Toast from a text message that is displayed to the user.
     * This does not block.
     * @param context  The context to use. Usually your Application object
     * @param resourceID  The resource to show.
     * @param duration  How long to display the message. See {@link #SHORT} and {@link #LONG}.
     */
    public static void makeText(Context context, int resourceID, int duration) {
        
        ensureInstance(context);
        instance.showResource(resourceID, duration);
    }
    
    /**
     * Load a Toast from a text message that is displayed to the user.
     * Defaults to LONG duration.
     * This does not block.
     * @param context  The context to use. Usually your Application object
     * @param resourceID  The resource to show.
     */
    public static void makeText(Context context, int resourceID) {
        makeText(context, resourceID, LONG);
    }
    
    /**
     * Is a toast being shown currently?
     */
    public boolean toastIsShowing(){
        // False when no toast has been shown yet or its view is missing.
        if(toast != null && toast.getView() != null && toast.getView().isShown()){
            return true;
        }
        return false;
    }
    
    /**
     * Is a toast being shown currently?  This is a static
     * method, so the current toast can be interrogated
     * by local context, for integration tests.
     */
    public static boolean toastIsShowing(Context context){
        ensureInstance(context);
        return instance.toastIsShowing();
    }
    
    /**
     * Synchronized method to create the Toaster instance
     * if it is null.
     * 
     * @param context An Android Context object
     */
    public static void ensureInstance(Context context) {
        // Locking on the class ensures two callers cannot create two instances, each with its own
        // looper thread.
        synchronized (Toaster.class) {
            if (instance == null) {
                instance = new Toaster(context);
            }
        }
    }
    
    /**
     * Internal method to show text to the user.
     * Displays in UI thread and does not block calling thread.
     */
    public final void showText(final String text, final int duration) {
        // The flag is checked when the toast is requested. Toasts already posted still show after
        // toasts are disabled.
        if (!areToastsEnabled()) {
            // Toasts turned off, don't show it, don't do anything.
            return;
        }
        
        // The Toast is created and shown on the Toaster's own looper thread, so callers on any
        // thread, including ones without a Looper, can use it.
        Runnable toastRunnable = new Runnable() {
            public void run() {
                Log.i("Toast: "+text);
                // The field keeps only the most recent toast. toastIsShowing looks at that one.
                toast = Toast.makeText(context, text, duration);
                toast.show();
            }            
        };
        handler.post(toastRunnable);
    }
    
    /**
     * Internal method to show text from a resource to the user.
     * Displays in UI thread and does not block calling thread.
     */
    public final void showResource(final int resourceID, final int duration) {
        if (!areToastsEnabled()) {
            // Toasts turned off, don't show it, don't do anything.
            return;
        }
        
        Runnable toastRunnable = new Runnable() {
            public void run() {
                // Same as showText, but the text comes from a resource and is not logged.
                toast = Toast.makeText(context, resourceID, duration);
                toast.show();
            }            
        };
        handler.post(toastRunnable);
    }
    
    /**
     * Constructor that starts a thread to run
     * the UI Handler for this class.  Blocks until it starts
     * the Looper to create the UI Handler.
     */
    public Toaster(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        
        // Create a new thread that creates a Handler for posting UI events
        Thread toasterThread = new LooperThread();
        toasterThread.start();

        synchronized (this) {
            // The wait repeats until the handler is set. Because handler is set under the same
            // lock, a notify that happens before wait() is not lost.
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // go back and resume waiting
                }
            }
        }
    }

    /**
     * Creates a looper for this handler to process on.  This is needed to create
     * a handler without one especially on non-UI threads.
     */
    public class LooperThread extends Thread {
        @Override
        public void run() {
            // prepare must come before new Handler(), which binds to this thread's Looper.
            Looper.prepare();

            synchronized (Toaster.this) {
                handler = new Handler();
                // This wakes the constructor, which is waiting on the same Toaster monitor.
                Toaster.this.notify();
            }

            // loop() does not return, so this thread stays alive to run posted toasts.
            Looper.loop();
        }
    }
}
