// Stand-in for the maker's commonbusiness SDK (net.milalio.sdk.commonbusiness), which no registry serves.
package net.milalio.sdk.commonbusiness.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Dagger scope of objects that live as long as one fragment.
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
