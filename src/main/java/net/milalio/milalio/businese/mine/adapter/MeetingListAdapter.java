/*
 * Binds meeting rows from MeetingEntity items: a name, a start–end time range, a rounded cover, an
 * optional scale label, a speaker marker and a delete button. Delete asks for confirmation in a
 * dialog, logs a track event, removes the row at once, and runs the empty action if the list is
 * now empty. It then sends the delete request: success shows a toast, while failure reinserts the
 * row near its old place and shows the error text. The list starts empty and is filled through the
 * inherited adapter manager.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;
import com.google.gson.Gson;
import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.Getters;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.MeetingEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class MeetingListAdapter extends SelectableListAdapter {

    /**
     * Runs when a delete leaves the list with no items. It may be null, and any exception it
     * throws is printed and ignored.
     */
    private Action onEmptyAction;

    public MeetingListAdapter(int layoutId, Action action) {
        // The adapter starts with an empty list; items arrive later through the adapter manager.
        super(layoutId, new ArrayList<ISelectable>());
        onEmptyAction = action;
    }

    @Override
    protected void onBindData(final Context context, int position, ISelectable element, int itemViewType, ViewHelper helper) {
        // Each element must be a MeetingEntity, or the cast throws.
        bindMeetingItem(context, position, (MeetingEntity) element, itemViewType, helper);
    }

    /**
     * The scale label is filled first and then hidden when the scale is empty. The speaker marker
     * shows only when the meeting is flagged as a speaker one.
     */
    protected void bindMeetingItem(final Context context, final int position, final MeetingEntity entity, int itemViewType, ViewHelper helper) {
        // Both times are formatted and joined with a hyphen into the meeting-time template.
        helper.setText(R.id.m_tv_meeting_name, entity.getMeetingName())
                .setText(R.id.m_tv_meeting_time, context.getString(R.string.meeting_time, DateUtils.formatTime(entity.getStartTime()) + "-" + DateUtils.formatTime(entity.getEndTime())))
                .performViewGetter(R.id.m_iv_cover, new Getters.ImageViewGetter() {
                    @Override
                    public void onGotView(ImageView imageView, ViewHelper helper) {
                        // Loads the medium-size meeting proof image, cropped to fill and rounded
                        // by 4 dp.
                        GlideUtil.load(imageView.getContext(), entity.getMeetingProof(), GlideUtil.ImageSize.MIDDLE)
                                .apply(new RequestOptions()
                                        .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0)))
                                ).into(imageView);
                    }
                })
                .setText(R.id.m_tv_meeting_level, context.getString(R.string.meeting_scale, entity.getMeetingScale()))
                .setVisibility(R.id.m_tv_meeting_level, !TextUtils.isEmpty(entity.getMeetingScale()))
                .setVisibility(R.id.m_tv_meeting_is_speaker, entity.isSpeaker())
                .setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built for each tap. The context must be a
                        // FragmentActivity because the dialog is shown through its support
                        // fragment manager. Cancel has no handler, so it only closes the dialog.
                        final MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();

                        fragment.setMessage(context.getString(R.string.if_delete_meeting));
                        fragment.setPositiveButton(context.getString(R.string.yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The event key carries the meeting id, for example meeting-del/42
                                // for id 42.
                                TrackManager.getInstance().onEvent(TrackUtils.buildEventKey("meeting-del/" + entity.getId()));
                                fragment.dismiss();
                                // The row is removed from the list before the delete request is
                                // sent. A failed request puts it back in its place and shows the
                                // error message.
                                final int index = getAdapterManager().getItems().indexOf(entity);
                                // The index is read before removal so a failed request can restore
                                // the row there. It is -1 if the entity is not in the list.
                                getAdapterManager().removeItem(entity);
                                // Emptiness is checked right after removal and before the request,
                                // so the empty action runs even if the request later fails and the
                                // row comes back.
                                if (getAdapterManager().getItems().size() <= 0) {
                                    if (onEmptyAction != null) {
                                        try {
                                            onEmptyAction.run();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The server takes a JSON array of ids; a single id 42 is sent as
                                // [42].
                                List<Long> list = new ArrayList<>();
                                list.add(entity.getId());
                                ServiceManager.getCommonService().deleteMeetings(new Gson().toJson(list))
                                        .compose(RxTransformers.<BaseEntity<MeetingEntity>>applySchedulers())
                                        .subscribe(new Consumer<BaseEntity<MeetingEntity>>() {
                                            @Override
                                            public void accept(BaseEntity<MeetingEntity> entity) throws Exception {
                                                onDeleteSuccess(entity);
                                            }

                                            // Only shows a toast, since the row was already
                                            // removed before the request.
                                            protected void onDeleteSuccess(BaseEntity<MeetingEntity> entity) throws Exception {
                                                ToastUtils.showToast(context, context.getString(R.string.delete_success));
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) throws Exception {
                                                onDeleteError(e);
                                            }

                                            // Reinserts the row at its old index, clamped to the
                                            // current size. An old index of 5 with 3 items left
                                            // inserts at 3, the end, and a negative index skips
                                            // the restore. A null message shows no toast.
                                            protected void onDeleteError(Throwable e) throws Exception {
                                                e.printStackTrace();
                                                if (index >= 0) {
                                                    getAdapterManager().addItems(Math.min(index, getAdapterManager().getItemSize()), Collections.singletonList(entity));
                                                }
                                                if (e.getMessage() != null) {
                                                    ToastUtils.showToast(context, e.getMessage());
                                                }
                                            }
                                        });
                            }
                        });
                        fragment.setNegativeButton(context.getString(R.string.cancel), null);
                        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                    }
                });
    }

}
