/*
 * Sends group membership operations over the IM connection and turns the replies into RxJava
 * results. Each public method picks an operation code and forwards to operate. operate builds the
 * protocol message when the Observable is subscribed to and sends it on the group operation route.
 * answer then maps the reply onto the emitter.
 */
package net.milalio.milalio.businese.msg.impl;

import android.util.Base64;

import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloManager;
import com.milalio.protocol.message.misc.UserOuterClass;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.msg.contract.UserListApi;
import net.milalio.milalio.businese.msg.sender.MessageBuilder;
import net.milalio.milalio.entity.ProtolCallBackEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ApiException;

import org.json.JSONObject;

/**
 * Group membership over the IM connection: each call is a group operation message (operation, group,
 * content, members) on the group operation route, and emits the server's answer, e.g. the id of a
 * group made by addMembers with group 0. An answer other than code 200 is an ApiException.
 */
public class UserListSender implements UserListApi {

    /**
     * Operation codes written into the group operation message.
     */
    static final int OP_ADD = 1;
    static final int OP_REMOVE = 2;
    static final int OP_SET_ADMIN = 3;
    static final int OP_UNSET_ADMIN = 4;
    static final int OP_MUTE = 5;
    static final int OP_APPLY = 7;

    @Override
    public Observable<ProtolCallBackEntity> addMembers(long id, List<UserDetailEntity> members) {
        return operate(OP_ADD, id, "", members);
    }

    @Override
    public Observable<ProtolCallBackEntity> removeMembers(long id, List<UserDetailEntity> members) {
        return operate(OP_REMOVE, id, "", members);
    }

    @Override
    public Observable<ProtolCallBackEntity> setAdmins(long id, List<UserDetailEntity> users) {
        return operate(OP_SET_ADMIN, id, "", users);
    }

    @Override
    public Observable<ProtolCallBackEntity> unsetAdmins(long id, List<UserDetailEntity> users) {
        return operate(OP_UNSET_ADMIN, id, "", users);
    }

    @Override
    public Observable<ProtolCallBackEntity> muteMembers(long id, List<UserDetailEntity> users) {
        return operate(OP_MUTE, id, "", users);
    }

    /** Applies to join the group for these users, with the applicant's words. */
    public Observable<ProtolCallBackEntity> sendUsersTo(long groupId, String content, List<UserDetailEntity> users) {
        // Only this operation carries text content; the other five send an empty string.
        return operate(OP_APPLY, groupId, content, users);
    }

    private static Observable<ProtolCallBackEntity> operate(final int operation, final long groupId, final String content,
                                                            final List<UserDetailEntity> users) {
        // Observable.create is cold: nothing is sent until a subscription, and each new subscriber
        // sends the operation again.
        return Observable.create(new ObservableOnSubscribe<ProtolCallBackEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<ProtolCallBackEntity> emitter) throws Exception {
                List<UserOuterClass.User> members = new ArrayList<>();
                for (UserDetailEntity user : users) {
                    // Only the id and name of each user go into the protocol message.
                    members.add(UserOuterClass.User.newBuilder().setId(user.getId()).setName(user.getName()).build());
                }
                // A JSONException thrown here, inside subscribe, is passed to the subscriber's
                // onError by Observable.create.
                String text = new JSONObject().put("msg", Base64.encodeToString(MessageBuilder
                        .buildGroupOperationMessage(operation, groupId, content, members).toByteArray(), Base64.NO_WRAP)).toString();
                // The emitter terminates only from the server's reply, so without a reply the
                // Observable never ends.
                PomeloManager.getInstance().sendOperationGroupMessage(text, new IServerResponseCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        answer(emitter, jsonObject);
                    }
                });
            }
        });
    }

    static void answer(ObservableEmitter<ProtolCallBackEntity> emitter, JSONObject jsonObject) {
        int code = jsonObject.optInt("code");
        // A missing code reads as 0 and fails. On success Gson parses the whole reply object into
        // ProtolCallBackEntity, which is emitted once before completion.
        if (code == 200) {
            emitter.onNext(MilalioApp.getGson().fromJson(jsonObject.toString(), ProtolCallBackEntity.class));
            emitter.onComplete();
        } else {
            emitter.onError(new ApiException(code, jsonObject.optString("msg")));
        }
    }
}
