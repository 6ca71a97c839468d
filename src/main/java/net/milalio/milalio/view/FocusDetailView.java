/*
 * Shows a focus toggle with its count and sends a follow or unfollow request when tapped. The
 * layout has two forms, picked once at construction: the common form with an icon and count, or a
 * details form inflated from a ViewStub as one text view. setData stores the id, count and state,
 * renders them and installs the click handler. A click sends the request for the current state,
 * then change() flips the shown state and count at once and tells the listener. On failure each
 * request callback calls change() again so the display reverts; on success it adjusts the
 * account's stored count and shows a toast.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CaseApi;
import net.milalio.milalio.api.InvitationApi;
import net.milalio.milalio.api.VideoApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.listener.ProgressListener;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;

/**
 * <p>公共关注view</p>
 * <ul>
 * <li>{@link #setData(long, int, boolean, CountEventEntity.CountEventType)} setData 设置信息 </li>
 * <li>{@link #setFocusCountChangeListener(ProgressListener) setFocusCountChangeListener} 关注数量变化的监听 </li>
 * <li>{@link #update(long, int, boolean) } 更新关注状态和数量</li>
 * <li>点击关注区域直接关注和取消关注</li>
 * </ul>
 */
public class FocusDetailView extends LinearLayout {

    /**
     * Values of the focusViewType attribute: 1 picks the common form, 2 the details form.
     */
    private static final int CONTENT_VIEW_TYPE_COMMON = 1;
    private static final int CONTENT_VIEW_TYPE_DETAILS = 2;
    /**
     * Fixed at construction; changeBag uses it to choose which views to update.
     */
    private int mViewType = CONTENT_VIEW_TYPE_COMMON;
    private View mCommonView;
    private ImageView mFocusImg;
    private TextView mFocusNum;
    /**
     * Id of the bound item; every request uses it, and update() ignores calls for any other id.
     */
    private long mDataId;
    private int mCount;
    private boolean mIsFocus;
    private ProgressListener mCountChangeListener;
    /**
     * Set only in the details form and left null in the common form.
     */
    private TextView mNormalFocusView;

    public FocusDetailView(Context context) {
        super(context);
        // Without attributes the common form is always used.
        init(CONTENT_VIEW_TYPE_COMMON);
    }

    public FocusDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FocusViewWidget, 0, 0);
        // A missing attribute falls back to the common form; the array is recycled once the value
        // is read.
        if (a != null) {
            mViewType = a.getInt(R.styleable.FocusViewWidget_focusViewType, CONTENT_VIEW_TYPE_COMMON);
            a.recycle();
        }
        init(mViewType);
    }

    private void init(int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_focus_detail, this);
        mCommonView = v.findViewById(R.id.rl_focus_view_common);
        mFocusImg = (ImageView) v.findViewById(R.id.detail_focus_img);
        mFocusNum = (TextView) v.findViewById(R.id.detail_focus_num);
        // In the details form the common block is hidden and the stub inflated; mFocusImg and
        // mFocusNum are still looked up, but changeBag no longer touches them.
        if (viewType == CONTENT_VIEW_TYPE_DETAILS) {
            ViewStub viewStub = (ViewStub) v.findViewById(R.id.vs_focus_view_details);
            mCommonView.setVisibility(GONE);
            View normalView = viewStub.inflate();
            mNormalFocusView = (TextView) normalView.findViewById(R.id.focus_tv_count);
        }
    }


    public void setData(long dataId, int count, boolean isFocus, final CountEventEntity.CountEventType eventType) {

        // Negative counts are clamped, so -3 is stored as 0.
        mCount = count < 0 ? 0 : count;
        mIsFocus = isFocus;
        mDataId = dataId;

        changeBag();

        // Each call replaces the earlier click listener, so the most recent eventType is the one
        // used on click.
        setOnClickListener(PermissionUtils.wrapClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any request or state change.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Context context = getContext();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).onEvent(TrackUtils.buildEvent("add-favor"));
                }

                // The request is chosen from mIsFocus before it flips: true sends the unfocus
                // call, false the focus call. VOTE and POST share the question calls.
                switch (eventType) {
                    case VIDEO:
                        updateVideo(mIsFocus);
                        break;
                    case CASE:
                        updateCasem(mIsFocus);
                        break;
                    case VOTE:
                    case POST:
                        updateQuestion(mIsFocus);
                        break;
                }
                // Flips the shown state without waiting for the reply. For example, 5 and
                // unfocused becomes 6 and focused, and a failed reply calls change() again to
                // return to 5 and unfocused. If eventType matches no case, no request is sent but
                // the state still flips.
                change();

            }
        }, 512));

    }

    public void update(long dataId, int count, boolean isFocus) {
        // Refreshes only when the id matches the bound item. Unlike setData, it neither clamps the
        // count nor notifies the listener.
        if (mDataId == dataId) {
            mCount = count;
            mIsFocus = isFocus;
            changeBag();
        }
    }

    /**
     * 关注数量变化的监听
     *
     * @param focusListener 关注数量变化时回调
     */
    public void setFocusCountChangeListener(ProgressListener focusListener) {
        mCountChangeListener = focusListener;
    }

    private void updateVideo(boolean isFocus) {
        if (isFocus) {
            //取消关注视频
            unFocusVideo();
        } else {
            //关注视频
            focusVideo();
        }
    }

    private void updateQuestion(boolean isFocus) {
        if (isFocus) {
            //取消关注问题
            unFocusQuestion();
        } else {
            //关注问题
            focusQuestion();
        }
    }

    private void updateCasem(boolean isFocus) {
        if (isFocus) {
            //取消关注病例
            unFocusCasem();
        } else {
            //关注病例
            focusCasem();
        }
    }

    /**
     * 更新当前本地状态。
     */
    private void change() {
        // Serves both the immediate toggle and its revert, since a second flip undoes the first.
        mIsFocus = !mIsFocus;
        mCount = mIsFocus ? mCount + 1 : mCount - 1;
        // Keeps the count at or above 0: unfocusing at 0 gives -1, which is stored as 0.
        if (mCount < 0) {
            mCount = 0;
        }
        changeBag();
        // The listener hears every flip, including reverts after a failed request.
        if (mCountChangeListener != null) {
            mCountChangeListener.onProgress(mDataId, mCount,mIsFocus);
        }
    }

    private void changeBag() {
        if (mViewType == CONTENT_VIEW_TYPE_COMMON) {
            mFocusImg.setSelected(mIsFocus);
            mFocusNum.setText(CountFormatter.formatCount(mCount));
            // INVISIBLE rather than GONE keeps the count's space, so the layout does not shift
            // when it reaches 0.
            if (mCount <= 0) {
                mFocusNum.setVisibility(View.INVISIBLE);
            } else {
                mFocusNum.setVisibility(View.VISIBLE);
            }
        } else {
            // The details form shows the count even when it is 0.
            mNormalFocusView.setText(CountFormatter.formatCount(mCount));
            mNormalFocusView.setSelected(mIsFocus);
        }
    }

    private void focusCasem() {
        // Every request method follows this pattern: a non-success entity or a network error calls
        // change() to undo the click, while success moves the matching AccountUtil counter by one
        // and shows a toast. The response is cast to BaseEntity.
        CaseApi.followCase(mDataId, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity entity = (BaseEntity) response;
                if (!entity.isSuccess()) {
                    change(); //请求失败则还原
                } else {
                    AccountUtil.adjustConcernCasesNo(1);
                    showFoucsToast();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                change(); //如果服务器出现异常则还原
            }
        });
    }

    private void unFocusCasem() {
        CaseApi.unfollowCase(mDataId, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity entity = (BaseEntity) response;
                if (!entity.isSuccess()) {
                    change(); //请求失败则还原
                } else {
                    AccountUtil.adjustConcernCasesNo(-1);
                    showUnFoucsToast();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                change(); //如果服务器出现异常则还原
            }
        });
    }

    private void focusQuestion() {
        // Focus on a question goes through InvitationApi.getQuestionInvitations; success adds 1 to
        // the question counter.
        InvitationApi.getQuestionInvitations(mDataId, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity entity = (BaseEntity) response;
                if (!entity.isSuccess()) {
                    change(); //请求失败则还原
                } else {
                    AccountUtil.adjustConcernQuestionNo(1);
                    showFoucsToast();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                change(); //如果服务器出现异常则还原
            }
        });
    }

    private void unFocusQuestion() {
        // Unfocus on a question goes through InvitationApi.inviteToQuestion; success subtracts 1.
        InvitationApi.inviteToQuestion(mDataId, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity entity = (BaseEntity) response;
                if (!entity.isSuccess()) {
                    change(); //请求失败则还原
                } else {
                    AccountUtil.adjustConcernQuestionNo(-1);
                    showUnFoucsToast();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                change(); //如果服务器出现异常则还原
            }
        });
    }

    private void focusVideo() {
        // Focus on a video goes through getVideoData on the VideoApi instance; unfocus uses
        // getVideoExtra below.
        VideoApi.getInstance().getVideoData(mDataId, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity entity = (BaseEntity) response;
                if (!entity.isSuccess()) {
                    change(); //请求失败则还原
                } else {
                    AccountUtil.adjustConcernVideosNo(1);
                    showFoucsToast();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                change(); //如果服务器出现异常则还原
            }
        });
    }

    private void unFocusVideo() {
        VideoApi.getInstance().getVideoExtra(mDataId, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity entity = (BaseEntity) response;
                if (!entity.isSuccess()) {
                    change(); //请求失败则还原
                } else {
                    AccountUtil.adjustConcernVideosNo(-1);
                    showUnFoucsToast();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                change(); //如果服务器出现异常则还原
            }
        });
    }

    private void showFoucsToast() {
        // No toast appears while ToastUtils.muted is set; the count change has already been
        // applied either way.
        if(!ToastUtils.muted) {
            ToastUtils.show(getContext(), "感谢你的喜欢");
        }
    }

    private void showUnFoucsToast() {
        if(!ToastUtils.muted) {
            ToastUtils.show(getContext(), "取消我的喜欢");
        }
    }

}
