/*
 * Declares how a WrapSelectedItem is mapped to an int highlight rule, tagged with the source-only
 * RuleType annotation.
 */
package net.milalio.milalio.businese.home.hightlight;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.milalio.milalio.entity.WrapSelectedItem;

public interface HighLightRuleGetter {

    @Retention(RetentionPolicy.SOURCE)
    @interface RuleType{
    }

    @RuleType
    int getRule(WrapSelectedItem item);
}
