package net.milalio.milalio.entity;

import java.util.List;

/**
 * The texts that scroll across the top of a chat.
 */
public class MsgMarqueenEntity extends DataEntity {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
