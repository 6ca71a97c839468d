package net.milalio.milalio.widget.photoPickerView.listener;

import net.milalio.milalio.entity.FileEntity;

/**
 * A photo's check mark was tapped; the state given is the one before the toggle. Returning false
 * keeps the selection as it is.
 */
public interface PhotoSelectListener {
    boolean onSelect(int position, FileEntity file, boolean isSelected, int selectedCount);
}
