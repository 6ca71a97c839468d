package net.milalio.milalio.utils;

import java.util.Comparator;

import net.milalio.milalio.model.AddUploadEntity;

/**
 * Newest draft first, by the time it was last saved.
 */
public class DraftComparator implements Comparator<AddUploadEntity> {

    @Override
    public int compare(AddUploadEntity lhs, AddUploadEntity rhs) {
        return Long.compare(rhs.operteTime, lhs.operteTime);
    }
}
