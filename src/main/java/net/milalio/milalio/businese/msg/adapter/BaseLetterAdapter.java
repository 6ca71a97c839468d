/*
 * Adds letter lookup to a list of UserLetterEntity rows, so an index bar can scroll to the first
 * contact whose initial matches.
 */
package net.milalio.milalio.businese.msg.adapter;

import java.util.Locale;

import net.milalio.milalio.adapter.BaseRecyclerAdapter;
import net.milalio.milalio.entity.UserLetterEntity;

/**
 * 带首字母
 */

public abstract class BaseLetterAdapter extends BaseRecyclerAdapter<UserLetterEntity> {
    protected int letterOffset = 0;

    public void setLetterOffset(int letterOffset) {
        this.letterOffset = letterOffset;
    }

    /**
     * Scans the list in order and compares each entry's upper-cased first letter with the given
     * code. With offset 1 and entries "a", "b", passing 'B' returns 2, and no match returns -1.
     */
    public int findLetterPosition(int letter) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getLetter().toUpperCase(Locale.getDefault()).charAt(0) == letter) {
                return i + letterOffset;
            }
        }
        return -1;
    }
}
