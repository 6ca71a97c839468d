/*
 * Selection callback for highlighted feed items that turns off selecting, check boxes and delete,
 * and reports every item except type 1280 as selected. The first three positions map to
 * recommendation badge drawables. Its only real work is on deselection, where it refreshes the
 * item's highlight rule from a HighLightRuleGetter created lazily by createRuleGetter; the base
 * version returns null, so rules apply only when a subclass overrides it.
 */
package net.milalio.milalio.businese.home.extra;

import android.support.annotation.Nullable;
import android.view.View;

import com.heaven7.adapter.AdapterManager;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.hightlight.HighLightRuleGetter;
import net.milalio.milalio.entity.WrapSelectedItem;

public class HighLightItemHandler implements SelectionCallback {


    private HighLightRuleGetter ruleGetter;

    /**
     * Caches the getter once created; while createRuleGetter returns null, each call tries again.
     */
    @Nullable
    private HighLightRuleGetter getRuleGetter() {
        if (this.ruleGetter != null) {
            return ruleGetter;
        }
        ruleGetter = createRuleGetter();
        return ruleGetter;
    }

    @Override
    public void onItemDeselected(int pos, WrapSelectedItem item) {
        final WrapSelectedItem.HighLightInfo info = item.getHighLightInfo();
        // Items without highlight info are left unchanged.
        if (info == null) {
            return;
        }
        if (getRuleGetter() != null) {
            info.rule = getRuleGetter().getRule(item);
        }
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public boolean isItemSelected(int pos, WrapSelectedItem item) {
        return item.getItemType() != 1280;
    }

    @Override
    public boolean shouldShowDelete(int position, WrapSelectedItem item) {
        return false;
    }

    @Override
    public int getItemViewType(int i, WrapSelectedItem item) {
        int res = 0;
        switch (i) {
            case 0:
                res = R.drawable.ic_recommend_1;
                break;
            case 1:
                res = R.drawable.ic_recommend_2;
                break;
            case 2:
                res = R.drawable.ic_recommend_3;
                break;
        }
        return res;
    }

    @Override
    public boolean canShowCheck(int position, WrapSelectedItem item) {
        return false;
    }

    @Override
    public void onItemSelected(int pos, WrapSelectedItem item) {

    }

    @Override
    public boolean canSelect(int position, WrapSelectedItem item) {
        return false;
    }

    @Override
    public int getMaxSelectionCount() {
        return 1;
    }

    @Nullable
    protected HighLightRuleGetter createRuleGetter() {
        return null;
    }

    @Override
    public CharSequence highlightText(WrapSelectedItem.HighLightInfo info, CharSequence content, int normalColor, int selectedColor, int start) {
        return content;
    }

    @Override
    public void onItemAction(int headerCount, WrapSelectedItem item, AdapterManager<WrapSelectedItem> adapterManager, View view) {

    }
}
