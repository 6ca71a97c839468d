// Stand-in for the maker's commonbusiness SDK (net.milalio.sdk.commonbusiness), which no registry serves.
package net.milalio.sdk.commonbusiness.di.component;

import android.app.Application;

import net.milalio.sdk.commonbusiness.di.module.AppModule;

/**
 * Builds the AppComponent from an AppModule.
 */
public final class AppComponentFactory implements AppComponent {
    private final AppModule appModule;

    private AppComponentFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Application application() {
        return appModule.provideApplication();
    }

    @Override
    public Application getApplication() {
        return appModule.provideApplication();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }

        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentFactory(appModule);
        }
    }
}
