package net.milalio.milalio.entity;

import java.util.List;

/**
 * A page of strings (IM messages as Base64 protobuf) and the cursor of the next page.
 */
public class ListStringEntity extends DataEntity {
    private List<String> list;
    private int start;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
