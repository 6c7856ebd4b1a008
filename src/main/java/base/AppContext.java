/*
 * Holds one shared instance that carries the running Application.
 */
package base;

import android.app.Application;

/**
 * Holds the running application.
 */
public class AppContext {
    public static final AppContext instance = new AppContext();

    public Application application;
}
