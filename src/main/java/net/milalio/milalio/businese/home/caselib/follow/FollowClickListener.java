/*
 * Handles taps on a user's follow button. It checks connectivity, sends a tracking event, shows
 * loading and calls UserApi; when the response arrives, it redraws the button through
 * FollowButtonUpdater and reports the outcome to a FollowTarget. FollowTarget adapts different
 * user entities so the same click logic can read the user id and follow state and write the new
 * state back. The follow request runs when the target is not followed. The unfollow request runs
 * only when the target is followed and isFollowLocked returns true.
 */
package net.milalio.milalio.businese.home.caselib.follow;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.ProgressButon;

public class FollowClickListener implements View.OnClickListener{
    private final FollowTarget target;
    private final ProgressButon button;
    /**
     * Switches the tracking prefix from user/ to best-user/.
     */
    private boolean bestUser;
    /**
     * -1 means no rank, and any value above -1 is added to the tracking string after a colon.
     */
    private int rank = -1;

    public FollowClickListener(ProgressButon button,FollowTarget target) {
        this.target = target;
        this.button = button;
    }

    public FollowClickListener(ProgressButon button,ContributeUserEntity entity) {
        this(button,new ContributeUserTarget(entity));
    }

    public FollowClickListener(ProgressButon button,LiveUserEntity entity,int rank) {
        this(button,new LiveUserTarget(entity));
        this.rank = rank;
    }

    public void setBestUser(boolean b){
        bestUser = b;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(context, R.string.network_not_connected_tips);
            return;
        }
        if (!target.isFollowed()) {
            // For example, user id 7 with rank 2 gives user/7:2/follow, and a best user with no
            // rank gives best-user/7/follow.
            StringBuilder btn = new StringBuilder();
            btn.append(bestUser? "best-user/" : "user/")
                    .append(target.getUserId());
            if(rank > -1){
                btn.append(":").append(rank);
            }
            btn.append("/follow");
            TrackManager.getInstance().onEvent(TrackUtils.createEvent(btn.toString()));
            button.startLoading();
            // On success the button shows the followed state and the target stores state 1. On
            // failure or a network error the button goes back to unfollowed, and success=false
            // leaves the stored state unchanged in both targets here.
            UserApi.getInstance().refreshUserDetail(target.getUserId(), new ResponseListener() {
                @Override
                public void onResponse(Object o) {
                    handleResult((BaseEntity) o);
                }

                void handleResult(BaseEntity response) {
                    if (response.isSuccess()) {
                        FollowButtonUpdater.updateButton(button,true,target.isFollowLocked());
                        target.updateFollowState(1,button, true);
                    } else {
                        FollowButtonUpdater.updateButton(button,false,target.isFollowLocked());
                        target.updateFollowState(1,button, false);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    FollowButtonUpdater.updateButton(button,false,target.isFollowLocked());
                    target.updateFollowState(1,button, false);
                }
            });
        } else if (target.isFollowLocked()) {
            StringBuilder btn = new StringBuilder();
            btn.append(bestUser? "best-user/" : "user/")
                    .append(target.getUserId());
            if(rank > -1){
                btn.append(":").append(rank);
            }
            btn.append("/unfollow");
            TrackManager.getInstance().onEvent(TrackUtils.createEvent(btn.toString()));
            button.startLoading();
            // On success the button shows the unfollowed state and the target stores state 2. On
            // failure or an error the button goes back to followed.
            UserApi.getInstance().refreshUserProfile(target.getUserId(),
                    new ResponseListener() {
                        @Override
                        public void onResponse(Object o) {
                            handleResult((BaseEntity)o);
                        }
                        void handleResult(BaseEntity response) {
                            if (response.isSuccess()) {
                                FollowButtonUpdater.updateButton(button,false,target.isFollowLocked());
                                target.updateFollowState(2, button,true);
                            } else {
                                FollowButtonUpdater.updateButton(button,true,target.isFollowLocked());
                                target.updateFollowState(2,button, false);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            FollowButtonUpdater.updateButton(button,true,target.isFollowLocked());
                            target.updateFollowState(2,button, false);
                        }
                    }
            );
        }

    }

    /**
     * updateFollowState receives 1 after a follow request and 2 after an unfollow request, and
     * success tells whether that request succeeded.
     */
    public interface FollowTarget{
        long getUserId();
        boolean isFollowed();
        boolean isFollowLocked();
        void updateFollowState(int state, ProgressButon btn, boolean success);
    }

    private static class LiveUserTarget implements FollowTarget{
        private final LiveUserEntity user;

        public LiveUserTarget(LiveUserEntity user) {
            this.user = user;
        }

        @Override
        public long getUserId() {
            return user.getId();
        }

        @Override
        public boolean isFollowed() {
            return user.getFocusStatus();
        }

        @Override
        public boolean isFollowLocked() {
            return false;
        }

        /**
         * Writes only on success: state 1 stores true, and any other state stores false.
         */
        @Override
        public void updateFollowState(int state, ProgressButon btn, boolean success) {
            if(success){
                user.setFocusStatus(state == 1);
            }
        }
    }

    private static class ContributeUserTarget implements FollowTarget{
        private final ContributeUserEntity user;

        public ContributeUserTarget(ContributeUserEntity user) {
            this.user = user;
        }

        @Override
        public long getUserId() {
            return user.getId();
        }

        @Override
        public boolean isFollowed() {
            return user.getFocusStatus();
        }

        @Override
        public boolean isFollowLocked() {
            return false;
        }

        @Override
        public void updateFollowState(int state, ProgressButon btn, boolean success) {
            if(success){
                // This entity's setter takes an int, so state 1 maps to 1 and any other state to
                // 0.
                user.setFocusStatus(state == 1 ? 1 : 0);
            }
        }
    }
}
