package net.milalio.milalio.entity;

import java.util.List;

/**
 * The doctor's phrases kept for reuse in chats.
 */
public class CommonlyEntityList extends DataEntity {
    private List<CommonlyEntity> list;

    public List<CommonlyEntity> getList() {
        return list;
    }

    public void setList(List<CommonlyEntity> list) {
        this.list = list;
    }
}
