/*
 * Declares a source-retained annotation type for contact view types, with no members.
 */
package net.milalio.milalio.businese.msg.contact;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ContactConstance {


    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactViewType{}
}
