/*
 * Wires Dagger providers for SqlBrite, Application, SQLiteOpenHelper and BriteDatabase from
 * DatabaseModule factories and the AppComponent, then hands the BriteDatabase provider to the
 * presenter's members injector. Each DoubleCheck provider caches its first value for the life of
 * this component instance, so one component yields one BriteDatabase, while each new component
 * built by the presenter gets its own cached instances. The builder supplies both modules.
 */
package net.milalio.milalio.businese.mine.main.di;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.milalio.milalio.businese.mine.db.BriteDatabaseFactory;
import net.milalio.milalio.businese.mine.db.DatabaseModule;
import net.milalio.milalio.businese.mine.db.SQLiteOpenHelperFactory;
import net.milalio.milalio.businese.mine.db.SqlBriteFactory;
import net.milalio.milalio.businese.mine.main.MineMainPresenter;
import net.milalio.milalio.businese.mine.main.MineMainPresenter_MembersInjector;
import net.milalio.sdk.commonbusiness.di.component.AppComponent;

public final class DaggerMineMainComponent implements MineMainComponent {
    private Provider<SqlBrite> sqlBriteProvider;

    private Provider<Application> applicationProvider;

    private Provider<SQLiteOpenHelper> sqlOpenHelperProvider;

    private Provider<BriteDatabase> briteDatabaseProvider;

    private MembersInjector<MineMainPresenter> membersInjector;

    private DaggerMineMainComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The SqlBrite and helper providers are created first because BriteDatabaseFactory takes them
     * as inputs.
     */
    private void initialize(final Builder builder) {

        this.sqlBriteProvider = dagger.internal.DoubleCheck.provider(SqlBriteFactory.create(builder.mineModule));

        // Reads the Application from the AppComponent on each get, and a null result throws
        // instead of being passed on.
        this.applicationProvider = new Factory<Application>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Application get() {
                return dagger.internal.Preconditions.checkNotNull(appComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
            }

        };

        this.sqlOpenHelperProvider =
                dagger.internal.DoubleCheck.provider(SQLiteOpenHelperFactory.create(builder.mineModule, applicationProvider));

        this.briteDatabaseProvider =
                dagger.internal.DoubleCheck.provider(
                        BriteDatabaseFactory.create(
                                builder.mineModule, sqlBriteProvider, sqlOpenHelperProvider));

        this.membersInjector = MineMainPresenter_MembersInjector.create(briteDatabaseProvider);
    }


    @Override
    public void inject(MineMainPresenter presenter) {
        membersInjector.injectMembers(presenter);
    }

    public static final class Builder {
        private DatabaseModule mineModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A missing DatabaseModule is replaced by a default one, but a missing AppComponent fails
         * with IllegalStateException.
         */
        public MineMainComponent build() {
            if (mineModule == null) {
                this.mineModule = new DatabaseModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerMineMainComponent(this);
        }

        public Builder mineModule(DatabaseModule mineModule) {
            this.mineModule = dagger.internal.Preconditions.checkNotNull(mineModule);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

}
