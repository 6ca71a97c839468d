// Stand-in for the maker's commonbusiness SDK (net.milalio.sdk.commonbusiness), which no registry serves.
package net.milalio.sdk.commonbusiness.di.component;

import android.app.Application;

/**
 * The application-wide graph that page components depend on: it hands out the Application.
 */
public interface AppComponent {
    Application application();

    Application getApplication();
}
