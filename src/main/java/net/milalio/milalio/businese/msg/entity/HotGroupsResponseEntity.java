/*
 * Response data holding the list of recommended groups, each a GroupInfoEntity.
 */
package net.milalio.milalio.businese.msg.entity;

import java.util.List;
import net.milalio.milalio.entity.DataEntity;

/**
 * The recommended (hot) groups.
 */
public class HotGroupsResponseEntity extends DataEntity {
    private List<GroupInfoEntity> list;

    public List<GroupInfoEntity> getList() {
        return list;
    }

    public void setList(List<GroupInfoEntity> list) {
        this.list = list;
    }

}
