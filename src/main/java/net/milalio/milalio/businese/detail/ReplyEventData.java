package net.milalio.milalio.businese.detail;

import java.util.List;

import net.milalio.milalio.entity.CaseReplyEntity;

/**
 * The server's answer to a hot-comments request: {"code": 0, "errcode": 0, "data": [comments]}.
 */
public class ReplyEventData {
    private int code;
    private int errcode;
    private List<CaseReplyEntity> data;

    public int getCode() {
        return code;
    }

    public int getErrcode() {
        return errcode;
    }

    public List<CaseReplyEntity> getData() {
        return data;
    }
}
