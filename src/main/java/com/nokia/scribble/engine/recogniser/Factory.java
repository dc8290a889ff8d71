package com.nokia.scribble.engine.recogniser;

import android.content.Context;
import android.util.Log;

import java.util.ServiceLoader;

public class Factory {

    private static final String TAG = Factory.class.getSimpleName();
    private static Factory instance = null;

    /**
     * Creates concrete instance of requested class
     * @param <T>       Type of the requested instance
     * @param c         Class, for example StrokeRecogniser.class
     * @param context     Context object providing possibility to read assets
     *
     */

    private static <T> T createInstance(Class<T> c, Context context) throws ClassNotFoundException, InstantiationException {
        // Only the first implementation that ServiceLoader finds is used; any later ones are
        // ignored.
        T instance = null;

        // Here's service loader looking for optional engine components.

        ServiceLoader<T> loader;
        loader = ServiceLoader.load(c, Factory.class.getClassLoader());

        for (T aLoader : loader) {
            instance = aLoader;
            break;
        }

        // An empty loader gives no instance, and that becomes ClassNotFoundException.
        if ( instance == null) {
            throw new ClassNotFoundException("Failed to find any implementations of " + c.getName());
        }

        // This only happens if there is at least one implementation.
        if ( instance instanceof StrokeBasedRecogniser ) {
            try {
                ((StrokeBasedRecogniser ) instance).initialize(context);
            } catch (java.lang.Exception e) {
                Log.e(TAG, "Recogniser initialization failed", e);
                // The original exception is only logged and is not chained into the thrown
                // InstantiationException.
                throw new InstantiationException("Failed to initialize " + instance.getClass().getName());
            }
        }

        return instance;
    }

    private static synchronized Factory getInstance() {
        if ( instance == null )
            instance = new Factory();
        return instance;
    }

    /**
     * Creates concrete instance of requested class
     * @param <T>       Type of the requested instance
     * @param c         Class, for example StrokeRecogniser.class
     * @param context     Context object providing possibility to read assets
     *
     */

    public static <T> T create(Class<T> c, Context context) throws ClassNotFoundException, InstantiationException {
        // The singleton is created but its result is not used; creation goes through the static
        // helper.
        getInstance();
        return createInstance(c, context);
    }
}
