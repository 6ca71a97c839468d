// Stand-in for the maker's commonbusiness SDK (net.milalio.sdk.commonbusiness), which no registry serves.
package net.milalio.sdk.commonbusiness.di.module;

import android.app.Application;

/**
 * Supplies the Application to the AppComponent.
 */
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Application provideApplication() {
        return application;
    }
}
