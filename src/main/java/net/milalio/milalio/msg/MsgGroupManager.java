/*
 * Keeps the signed-in user's group state for the messaging code. Each group action is packed into
 * an OperationGroupData with a numeric operation code, turned into JSON and sent through
 * PomeloManager. Two caches per user are kept through SpUtils under keys ending in the user id:
 * the group list ("group_list"), a JSON array of Group that is read again on every lookup or
 * change, and the muted group ids ("group_msg_silence"), which are also held in memory in
 * silenceGroups. The single instance loads the muted ids on creation, initGroupCache refreshes
 * both caches from GroupApi, and refreshGroupCache applies incoming group notices, posting
 * REFRESHGROUOCONTACT on EventBus when the stored group list changes.
 */
package net.milalio.milalio.msg;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.milalio.milalio.api.GroupApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.msg.entity.OperationGroupData;

public class MsgGroupManager {
    /**
     * One Gson instance shared by the senders and cache methods for both writing and reading JSON.
     */
    Gson mGson = new Gson();
    /**
     * Used only to clear a group's conversation when the user leaves or is removed from it.
     */
    private MsgCacheHelper mMsgCacheHelper = new MsgCacheHelper();
    private MsgGroupManager(){
        // Loading the stored muted ids here lets getGroupIsSilence answer before any network
        // refresh has finished.
        initSilenceGroupsList();
    }
    public static MsgGroupManager mMsgGroupManager;
    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static MsgGroupManager getInstance(){
        if (mMsgGroupManager == null){
            mMsgGroupManager = new MsgGroupManager();
        }
        return mMsgGroupManager;
    }

    public void addGroupMember(int gid, List<Integer> uids, IServerResponseCallback callback) {
        OperationGroupData ogd = new OperationGroupData();
        // Operation code 2 is sent with a uid list and a group id. The other senders below differ
        // only in their code and in which fields they fill before the same JSON-and-send step.
        ogd.setT(2);
        ogd.setUidList(uids);
        ogd.setGid(gid);

        String content = mGson.toJson(ogd);
        PomeloManager.getInstance().sendOperationGroupMessage(content, callback);
    }

    public void alterGroupName(int gid, String name, IServerResponseCallback callback) {
        OperationGroupData ogd = new OperationGroupData();
        ogd.setT(4);
        ogd.setGid(gid);
        ogd.setName(name);

        String content = mGson.toJson(ogd);
        PomeloManager.getInstance().sendOperationGroupMessage(content, callback);
    }

    public void createGroup(List<Integer> uids, int circleId, IServerResponseCallback callback) {
        OperationGroupData ogd = new OperationGroupData();
        ogd.setT(1);
        ogd.setUidList(uids);
        // Every new group gets this fixed name. alterGroupName, with code 4, can change it later.
        ogd.setName("群聊");
        // A create request carries a circle id and no gid, unlike the other operations.
        ogd.setCircleId(circleId);

        String content = mGson.toJson(ogd);
        PomeloManager.getInstance().sendOperationGroupMessage(content, callback);
    }

    /**
     * 如果我被T在消息里面删除此群聊天的会话
     */
    public Boolean deleteConversationWhenBeRemove(MLMessage mLMessage){
        // A type 102 notice acts only if the current user appears in its user list. For example,
        // with user id 42 and a list holding users 7 and 42, the loop matches on its second pass,
        // clears that group's conversation, drops the group from the stored list and returns true.
        // A list holding only 7 returns false.
        if(mLMessage.getType() == 102){
            MsgParams mMsgParams = mLMessage.getResultParams();
            // Without params there is no user list to check, so nothing is removed.
            if (mMsgParams == null){
                return false;
            }
            List<UserBaseEntity> mUserBaseEntitys = mMsgParams.getUserList();
            for (int i = 0; i < mUserBaseEntitys.size(); i++) {
                // The entity id is cast to int before it is compared with the current user id.
                int uid = (int) mUserBaseEntitys.get(i).getId();
                if (uid == AccountUtil.getUserId()){
                    mMsgCacheHelper.clearOneGroupConversation(mLMessage.getGroupId());
                    removeGroupFromContact(mLMessage.getGroupId());
                    return true;
                }
            }
        }else if(mLMessage.getType() == 105){
            // A type 105 notice clears the conversation and the contact entry without checking any
            // user list.
            mMsgCacheHelper.clearOneGroupConversation(mLMessage.getGroupId());
            removeGroupFromContact(mLMessage.getGroupId());
            return true;
        }
        return false;
    }


    public void deteteGroup(int gid, IServerResponseCallback callback) {
        OperationGroupData ogd = new OperationGroupData();
        // Code 6 needs only the group id.
        ogd.setT(6);
        ogd.setGid(gid);

        String content = mGson.toJson(ogd);
        PomeloManager.getInstance().sendOperationGroupMessage(content, callback);
    }

    public void deteteGroupMember(int gid, List<Integer> uids, IServerResponseCallback callback) {
        OperationGroupData ogd = new OperationGroupData();
        // Code 3 takes the same fields as the add request (code 2): a gid plus the uids.
        ogd.setT(3);
        ogd.setUidList(uids);
        ogd.setGid(gid);

        String content = mGson.toJson(ogd);
        PomeloManager.getInstance().sendOperationGroupMessage(content, callback);
    }

    public void exitGroup(int gid, IServerResponseCallback callback) {
        OperationGroupData ogd = new OperationGroupData();
        // Code 7 needs only the group id.
        ogd.setT(7);
        ogd.setGid(gid);

        String content = mGson.toJson(ogd);
        PomeloManager.getInstance().sendOperationGroupMessage(content, callback);
    }
    public Boolean getGroupIsInContact(int groupid){
        Boolean isSilence = false;
        // With no stored list the result is false. Otherwise the whole list is parsed on each
        // call, so the result reflects the latest write by any method here.
        String groupStr = SpUtils.getString(MilalioApp.getContext(),"group_list"+ AccountUtil.getUserId(),null);
        if (groupStr == null){
            isSilence = false;
        }else{
            List<Group> groups = mGson.fromJson(groupStr,new TypeToken<ArrayList<Group>>(){}.getType());
            if(groups == null || groups.size() == 0 ){
                isSilence = false;
            }else{
                for (int i = 0; i < groups.size(); i++) {
                      Group group = groups.get(i);
                      if(group.getId() == groupid){
                          isSilence = true;
                          break;
                      }
                }
            }
        }
        return isSilence;
    }

    /**
     * Null until it is loaded from storage, from the server, or by setGroupMsgSilence. Null is
     * treated as no muted groups.
     */
    List<Integer> silenceGroups;
    public Boolean getGroupIsSilence(int groupid){
        Boolean isSilence = false;
        if (silenceGroups != null){
            for (Integer gsid:silenceGroups){
                // The Integer is unboxed for this comparison, so ids are matched by value.
                if (gsid == groupid){
                    isSilence = true;
                    break;
                }
            }
        }
        return isSilence;
    }

    public void initGroupCache(){
        // The two requests are independent and complete in no set order. Their error handlers do
        // nothing, so a failure leaves both caches as they were.
        GroupApi.getSilenceGroups(new ResponseListener<BaseListEntity>() {
            @Override
            public void onResponse(BaseListEntity response) {
                if (response.isSuccess()){
                    ArrayList list = response.getData().getList();
                    if (list != null) {
                        if (silenceGroups == null) {
                            silenceGroups = new ArrayList<Integer>();
                        }
                        // Clearing and refilling keeps the same list object. Storing the JSON lets
                        // initSilenceGroupsList restore it on the next start.
                        silenceGroups.clear();
                        silenceGroups.addAll(list);
                        SpUtils.putString(MilalioApp.getContext(), "group_msg_silence" + AccountUtil.getUserId(), mGson.toJson(list));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        GroupApi.getGroupList(new ResponseListener<BaseListEntity>() {
            @Override
            public void onResponse(BaseListEntity response) {
                if (response.isSuccess()){
                    ArrayList list = response.getData().getList();
                    if (list != null){
                        // The group list is only persisted here. Readers parse it from storage
                        // each time rather than from memory.
                        SpUtils.putString(MilalioApp.getContext(),"group_list"+AccountUtil.getUserId(),mGson.toJson(list));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    public void initSilenceGroupsList(){
        String silenceGroupsStr = SpUtils.getString(MilalioApp.getContext(),"group_msg_silence"+ AccountUtil.getUserId(),null);
        // When nothing is stored, silenceGroups keeps its current value, which is null on first
        // construction.
        if (silenceGroupsStr != null){
            //获取到json
            silenceGroups = mGson.fromJson(silenceGroupsStr,new TypeToken<ArrayList<Integer>>(){}.getType());
        }
    }

    /**
     * 更新群名称缓存
     * @param mLMessage
     */
    public void isGroupNameChanged(MLMessage mLMessage){
        // Only type 103 notices carry a rename. Other types return with no effect.
        if(mLMessage.getType() == 103){
            String groupStr = SpUtils.getString(MilalioApp.getContext(),"group_list"+ AccountUtil.getUserId(),null);
            if (groupStr == null){
                return;
            }else{
                List<Group> groups = new Gson().fromJson(groupStr,new TypeToken<ArrayList<Group>>(){}.getType());
                if(groups == null || groups.size() == 0 ){
                    return;
                }else{
                    for (int i = 0; i < groups.size(); i++) {
                        Group group = groups.get(i);
                        // Only the first group with a matching id is renamed. The whole list is
                        // written back and the refresh event is posted, and if no id matches
                        // nothing is written.
                        if(group.getId() == mLMessage.getGroupId()){
                            group.setName(mLMessage.getGroupName());
                            SpUtils.putString(MilalioApp.getContext(),"group_list"+ AccountUtil.getUserId(),mGson.toJson(groups));
                            EventBus.getDefault().post(new EventMsg<>(EventMsg.REFRESHGROUOCONTACT));
                            break;
                        }
                    }
                }
            }
        }
    }

    public void joinGroupByQRcode(int gid, IServerResponseCallback callback) {
        OperationGroupData ogd = new OperationGroupData();
        ogd.setT(8);
        ogd.setGid(gid);

        String content = mGson.toJson(ogd);
        PomeloManager.getInstance().sendOperationGroupMessage(content, callback);
    }

    public void refreshGroupCache(MLMessage mLMessage){
        // Both handlers run on every message, but each checks its own types (102/105 and 103), so
        // at most one of them changes anything.
        deleteConversationWhenBeRemove(mLMessage);
        isGroupNameChanged(mLMessage);
    }

    /**
     * 删除群通讯录
     */
    public void removeGroupFromContact(int id){
        // An absent or empty stored list means there is nothing to remove, so no write happens and
        // no event is posted.
        String groupStr = SpUtils.getString(MilalioApp.getContext(),"group_list"+ AccountUtil.getUserId(),null);
        if (groupStr == null){
        }else{
            List<Group> groups = mGson.fromJson(groupStr,new TypeToken<ArrayList<Group>>(){}.getType());
            if(groups == null || groups.size() == 0 ){
            }else{
                // Removing through the iterator avoids a ConcurrentModificationException. Only the
                // first matching group is dropped before the list is saved and the event posted.
                Iterator<Group> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    Group group = iterator.next();
                    if(group.getId() == id){
                        iterator.remove();
                        SpUtils.putString(MilalioApp.getContext(),"group_list"+ AccountUtil.getUserId(),mGson.toJson(groups));
                        EventBus.getDefault().post(new EventMsg<>(EventMsg.REFRESHGROUOCONTACT,null));
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置群消息免打扰状态
     */
    public void setGroupMsgSilence(int gid,Boolean is){
        // The list is kept free of duplicates. For example, with [3, 9], (9, false) removes 9 and
        // stores [3]; (5, true) appends and stores [3, 9, 5]; (9, true) finds 9 already present
        // and changes nothing.
        if (silenceGroups != null ) {
            boolean isInSilenceList = false;
            for (Integer gsid : silenceGroups) {
                if (gsid == gid) {
                    isInSilenceList = true;
                    break;
                }
            }
            if (isInSilenceList) {
                if (!is) {
                    //如果传入状态为否 将本地免打扰的群从列表中移除
                    Iterator<Integer> iterator = silenceGroups.iterator();
                    while (iterator.hasNext()) {
                        // next() is unboxed against the int gid, so the match is by value.
                        if (iterator.next() == gid) {
                            iterator.remove();
                            SpUtils.putString(MilalioApp.getContext(), "group_msg_silence" + AccountUtil.getUserId(), mGson.toJson(silenceGroups));
                            break;
                        }
                    }
                }
            }else{
                if (is){
                    silenceGroups.add(gid);
                    SpUtils.putString(MilalioApp.getContext(), "group_msg_silence" + AccountUtil.getUserId(), mGson.toJson(silenceGroups));
                }
            }
        }else{
            // With no list yet, true creates and stores a one-id list. False only creates an empty
            // list in memory and writes nothing.
            if (is){
                silenceGroups = new ArrayList<>();
                silenceGroups.add(gid);
                SpUtils.putString(MilalioApp.getContext(), "group_msg_silence" + AccountUtil.getUserId(), mGson.toJson(silenceGroups));
            }else{
                silenceGroups = new ArrayList<>();
            }
        }
    }
    public void setGroupToContact(Group group, Boolean isIn){
        String groupStr = SpUtils.getString(MilalioApp.getContext(),"group_list"+ AccountUtil.getUserId(),null);
        // With no stored list, adding writes a one-element list but posts no refresh event, unlike
        // the other write paths.
        if (groupStr == null && isIn){
            List<Group> groupsNew = new ArrayList<>();
            groupsNew.add(group);
            SpUtils.putString(MilalioApp.getContext(), "group_list" + AccountUtil.getUserId(), mGson.toJson(groupsNew));
        }else{
            // If no list is stored and isIn is false, Gson returns null for the null string, so
            // this method does nothing.
            List<Group> groups = mGson.fromJson(groupStr,new TypeToken<ArrayList<Group>>(){}.getType());
            if(groups != null ){
                boolean isInGroupList = false;
                for (int i = 0; i < groups.size(); i++) {
                    Group grp = groups.get(i);
                    if(grp.getId() == group.getId()){
                        isInGroupList = true;
                        break;
                    }
                }
                // A group already present is removed only when isIn is false. An absent group is
                // appended only when isIn is true, so the stored list never holds the same id
                // twice through this method.
                if (isInGroupList){
                    if(!isIn){
                        //如果传入状态为否 将该群从本地群通讯录中移除
                        Iterator<Group> iterator = groups.iterator();
                        while(iterator.hasNext()){
                            if (iterator.next().getId() == group.getId()){
                                iterator.remove();
                                SpUtils.putString(MilalioApp.getContext(), "group_list" + AccountUtil.getUserId(), mGson.toJson(groups));
                                EventBus.getDefault().post(new EventMsg<>(EventMsg.REFRESHGROUOCONTACT,null));
                                break;
                            }
                        }
                    }
                }else{
                    if (isIn){
                        // New groups go to the end of the stored list.
                        groups.add(group);
                        SpUtils.putString(MilalioApp.getContext(), "group_list" + AccountUtil.getUserId(), mGson.toJson(groups));
                        EventBus.getDefault().post(new EventMsg<>(EventMsg.REFRESHGROUOCONTACT,null));
                    }
                }
            }
        }
    }



    /**
     * 群主转让
     */
    public void transferGroup(int gid,int tid,IServerResponseCallback callback){
        OperationGroupData ogd = new OperationGroupData();
        // Code 5 carries tid alongside the group id. No other request in this class sets tid.
        ogd.setT(5);
        ogd.setGid(gid);
        ogd.setTid(tid);

        String content = mGson.toJson(ogd);
        PomeloManager.getInstance().sendOperationGroupMessage(content, callback);

    }

}
