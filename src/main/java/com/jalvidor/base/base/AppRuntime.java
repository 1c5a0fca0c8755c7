/*
 * Holds the process-wide AppRuntime, builds its one CourseSceneManager on demand, and keeps the
 * listeners that managers answer through notifyCallbacks. Managers report from background threads,
 * and notifyCallbacks moves each report onto the main thread.
 */
package com.jalvidor.base.base;

import android.app.Application;

import com.jalvidor.base.manager.CourseSceneManager;
import com.jalvidor.lib.thread.ThreadPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The app's one runtime: its managers and the listeners that they answer. */
public class AppRuntime extends Application {

    /**
     * Set in onCreate, so getInstance gives null until the application has been created.
     */
    private static AppRuntime instance;

    /**
     * Copy-on-write, so a listener that registers or unregisters while notifyCallbacks loops does
     * not disturb that loop. A listener added twice is called twice.
     */
    private final List<Object> callbacks = new CopyOnWriteArrayList<>();
    private CourseSceneManager courseSceneManager;

    public static AppRuntime getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Only id 3 is known, and any other id throws. The method is synchronized so concurrent first
     * calls still build one manager.
     */
    public synchronized Object getManager(int id) {
        if (id != 3) {
            throw new IllegalArgumentException("No manager " + id);
        }
        if (courseSceneManager == null) {
            courseSceneManager = new CourseSceneManager(this);
        }
        return courseSceneManager;
    }

    public void registerCallback(Object callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Object callback) {
        callbacks.remove(callback);
    }

    /** Calls, on the main thread, each listener of the type that is registered by then. */
    public <T> void notifyCallbacks(Class<T> type, Consumer<T> call) {
        ThreadPool.getUIHandler().post(() -> {
            for (Object callback : callbacks) {
                if (type.isInstance(callback)) {
                    call.accept(type.cast(callback));
                }
            }
        });
    }
}
