/*
 * Turns deep-link URIs into intents for the chat screen or the group home page, and also shows the
 * group share sheet and an upgrade prompt. Callers pass in an intent that is filled with extras
 * and retargeted to the activity class. The two chat builders first write the session into the
 * message database, so the chat screen opens on a stored session. They return null when required
 * query parameters are missing, so callers must check the result before starting it.
 */
package net.milalio.milalio.businese.msg.sender;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import io.realm.Realm;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.GroupHomePageActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.UpgradeInfoResponseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.UpgradeUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * 通过url跳转到指定的Activity 的一些工具方法
 *
 */
public class DeepLinkRouter {
    /**
     * 单聊意图，可带上被引用的人的数据（cuserId、cavatar、cname 等参数）
     */
    public static Intent buildUserChatIntent(Context context, Intent intent, Uri uri) {
        String userId = uri.getQueryParameter("userId");
        String headImage = uri.getQueryParameter("avatar");
        String nickName = uri.getQueryParameter("name");
        String userType = uri.getQueryParameter("type");
        String refer = uri.getQueryParameter("reference");

        String phoneNum = uri.getQueryParameter("phoneNum");

        //引用的人的数据
        String cuserId = uri.getQueryParameter("cuserId");
        String cheadImage = uri.getQueryParameter("cavatar");
        String cnickName = uri.getQueryParameter("cname");
        String csectionName = uri.getQueryParameter("csectionName");
        String ctitleName = uri.getQueryParameter("ctitleName");
        String chospital = uri.getQueryParameter("chospital");
        String ctype = uri.getQueryParameter("ctype");

        // Only userId, type and name are required; avatar, reference and phoneNum may be absent. A
        // non-numeric userId or type is not caught here, and the exception from valueOf reaches
        // the caller.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userType) && !TextUtils.isEmpty(nickName)) {
            UserDetailEntity userDetailEntity = new UserDetailEntity();

            userDetailEntity.setId(Long.valueOf(userId));
            userDetailEntity.setAvatar(headImage);
            userDetailEntity.setName(nickName);
            userDetailEntity.setType(Integer.valueOf(userType));
            userDetailEntity.setUserPhoneNo(phoneNum);
            // A missing or non-numeric reference makes parseInt throw, which is caught, so
            // declareType stays 0; for example reference=abc gives 0.
            int declareType = 0;
            try {
                declareType = Integer.parseInt(refer);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The quoted user is built only when cuserId is present; otherwise the extraUser extra
            // is null. Its missing text fields become "" rather than null.
            UserDetailEntity cuserDetailEntity = null;
            if (!TextUtils.isEmpty(cuserId)) {
                cuserDetailEntity = new UserDetailEntity();
                cuserDetailEntity.setId(Long.parseLong(cuserId));
                cuserDetailEntity.setAvatar(cheadImage == null ? "" : cheadImage);
                cuserDetailEntity.setName(cnickName == null ? "" : cnickName);
                cuserDetailEntity.setSectionName(csectionName == null ? "" : csectionName);
                cuserDetailEntity.setTitleName(ctitleName == null ? "" : ctitleName);
                cuserDetailEntity.setHospital(chospital == null ? "" : chospital);
                // Type defaults to 1 and is replaced only when ctype parses, so an absent or
                // non-numeric ctype keeps 1.
                cuserDetailEntity.setType(1);
                try {
                    cuserDetailEntity.setType(Integer.parseInt(ctype));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            // The session is stored before the intent is built. The session id passed on is
            // derived from both the user id and declareType, so both values must match what was
            // saved.
            MsgDbManager.INSTANCE.getSessionDao().saveUserSession(userDetailEntity, declareType);
            intent.putExtra("sessionId", ChatSessionIds.buildSessionId(Long.parseLong(userId), declareType));
            intent.putExtra("extraUser", cuserDetailEntity);
            intent.setClass(context, ChatSessionActivity.class);
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * 群聊意图
     */
    public static Intent buildGroupChatIntent(Context context, Intent intent, Uri uri) {
        String groupId = uri.getQueryParameter("groupId");
        String groupType = uri.getQueryParameter("type");
        // Missing name falls back to "群聊" and missing avatar to "", so the saved group session
        // always has non-null display values.
        String groupName = uri.getQueryParameter("name") == null ? "群聊" : uri.getQueryParameter("name");
        String groupAvatar = uri.getQueryParameter("avatar") == null ? "" : uri.getQueryParameter("avatar");
        String membersNum = uri.getQueryParameter("membersNum");
        String bussinessId = uri.getQueryParameter("businessId");

        // Only groupId and type are checked. membersNum and businessId are passed to the DAO as
        // raw strings and may be null.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupType)) {
            long groupIdLong = Long.parseLong(groupId);
            int groupTypeInt = Integer.parseInt(groupType);
            MsgDbManager.INSTANCE.getSessionDao().saveGroupSession(groupIdLong, groupName, groupAvatar, groupTypeInt, bussinessId, membersNum);
            intent.putExtra("sessionId", ChatSessionIds.groupSessionId(groupIdLong));
            intent.setClass(context, ChatSessionActivity.class);
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * 群元素落地页意图
     */
    public static Intent buildGroupHomeIntent(Context context, Intent intent, Uri uri) {

        // There is no presence check here: a missing or non-numeric groupId makes parseLong throw,
        // and the exception reaches the caller instead of producing a null intent.
        intent.putExtra("group_id", Long.parseLong(uri.getQueryParameter("groupId")));
        intent.setClass(context, GroupHomePageActivity.class);
        return intent;
    }

    public static void shareGroup(long groupId, FragmentManager supportFragmentManager, View view) {
        // Try-with-resources closes this Realm instance on exit, so the group entity's fields are
        // read and copied into the share parameters while it is still open. When no group matches
        // the id, nothing is shown.
        try (Realm realm = Realm.getDefaultInstance()) {
            ImGroupDbEntity imGroupDbEntity = MsgDbManager.INSTANCE.getGroupDao().findGroup(groupId, realm);
            if (imGroupDbEntity != null) {
                String title = imGroupDbEntity.getName();
                // An empty group description falls back to the group_hint string, so the share
                // summary is never blank.
                String summary = TextUtils.isEmpty(imGroupDbEntity.getGroupInfo()) ? view.getResources().getString(R.string.group_hint) : imGroupDbEntity.getGroupInfo();
                String shareImage = imGroupDbEntity.getSingleAvatar();
                String scheme = imGroupDbEntity.getShareH5Url();
                ShareSdkHelper.setShareData(new ShareContentParams.Builder()
                        .title(title)// 标题
                        .content(summary)// 描述
                        .imageUrl(shareImage)
                        .targetUrl(scheme)
                        .type(6)
                        .targetId(groupId)
                        .subtitle(title).build()).show(supportFragmentManager, "share");
            }
        }
    }

    /**
     * The message comes from the IM config. The positive button runs an upgrade check: status 1
     * opens the upgrade dialog with the returned entity, and any other status shows the
     * already-latest toast. The negative button only dismisses this prompt.
     */
    public static void showUpgradeDialog(final BaseActivity activity) {//提示更新新版本的对话框
        final MLAlertDialogFragment fragment = new MLAlertDialogFragment();
        fragment.setMessage(MsgDbManager.INSTANCE.getImConfig().getUpgradeText());
        fragment.setPositiveButton(activity.getString(R.string.update_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeUtil.getInstance().checkUpgrade(new UpgradeUtil.UpgradeCallback() {
                    @Override
                    public void onUpgradeStatus(int upgradeStatus, UpgradeInfoResponseEntity entity) {
                        if (upgradeStatus == 1) {
                            UpgradeUtil.getInstance()
                                    .showUpgradeDialog(activity.getApplicationContext(), activity.getSupportFragmentManager(), entity);
                        } else {
                            ToastUtils.show(activity.getApplicationContext(), R.string.version_is_latest);
                        }
                    }
                });
            }
        });
        fragment.setNegativeButton(activity.getString(R.string.i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });
        fragment.showDialog(activity.getSupportFragmentManager());
    }
}
