/*
 * Holds the two parameter objects the info tabs receive. loadUserInfo copies the current user's
 * name and section id into the base params, and the approve params stay empty.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.os.Parcelable;
import android.text.TextUtils;

import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.AccountUtil;

public class InfoManagePresenter {
    private InfoManageView view;
    BaseInfoParams baseParams = new BaseInfoParams();
    ApproveParams approveParams = new ApproveParams();
    private UserDetailEntity userDetail;

    public InfoManagePresenter(InfoManageView view) {
        this.view = view;
    }

    public void loadUserInfo() {
        // The cached user is read again on every call, so a second call picks up any newer name or
        // section.
        userDetail = AccountUtil.getCurrentUser2();
        String name = userDetail.getName();
        int sectionId = userDetail.getSectionId();
        // An empty name is skipped, so no blank "name" entry is put.
        if (!TextUtils.isEmpty(name)) {
            baseParams.getParams().put("name", name);
        }
        // A sectionId of 0 is treated as no section and is not added; for example, 7 is stored as
        // "7".
        if (sectionId != 0) {
            baseParams.getParams().put("sectionId", String.valueOf(sectionId));
        }
    }

    public Parcelable getBaseParams() {
        return baseParams;
    }

    public Parcelable getApproveParams() {
        return approveParams;
    }
}
