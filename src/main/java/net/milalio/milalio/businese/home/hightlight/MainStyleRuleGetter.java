/*
 * Returns 1 for item styles 10 and 2. Otherwise only main-style items score: type 256 gives 7,
 * types 512, 768, 1024 and 1280 give 1.
 */
package net.milalio.milalio.businese.home.hightlight;

import net.milalio.milalio.entity.WrapSelectedItem;

public class MainStyleRuleGetter implements HighLightRuleGetter {
    @Override
    public int getRule(WrapSelectedItem item) {
        int result = 0;
        int itemStyle = item.getItemStyle();
        if (itemStyle == 10 ||
                itemStyle == 2) {
            result = 1;
        } else if (item.isMainStyle()) {
            switch (item.getItemType()) {
                case 256:
                    result = 7;
                    break;
                case 512:
                case 768:
                case 1024:
                case 1280:
                    result = 1;
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
