/*
 * Returns 9 for item style 2 and 1 for style 13. Other styles get 1 only for item types 256, 512,
 * 768, 1024 or 1280, else 0.
 */
package net.milalio.milalio.businese.home.hightlight;

import net.milalio.milalio.entity.WrapSelectedItem;

public class ItemTypeRuleGetter implements HighLightRuleGetter {
    @Override
    public int getRule(WrapSelectedItem item) {
        int result = 1;
        if (item.getItemStyle() == 2) {
            result = 9;
        } else if (item.getItemStyle() != 13) {
            switch (item.getItemType()) {
                case 256:
                case 512:
                case 768:
                case 1024:
                case 1280:
                    break;
                default:
                    result = 0;
                    break;
            }
        }
        return result;
    }
}
