// Stand-in for heaven7 android-common-adapter (com.heaven7.adapter), which no registry here serves.
package com.heaven7.adapter;

/** An adapter item that carries a selected state. */
public interface ISelectable {

    void setSelected(boolean selected);

    boolean isSelected();
}
