/*
 * Shows paper records in a selectable list and lets the user delete one row at a time. bindPaper
 * fills the text labels from formatted string resources and loads the cover through Glide. It
 * hides the fund level when that is empty and attaches a confirmation dialog to the delete icon.
 * When the user confirms, the dialog records a tracking event, takes the row out of the adapter
 * manager's list and sends the id to the server. On success it shows a toast and runs emptyAction
 * if no rows are left. On failure it puts the row back. The context passed in must be a
 * FragmentActivity so that the dialog can be shown.
 */
package net.milalio.milalio.businese.mine;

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
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.PaperEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class PaperAdapter extends SelectableListAdapter {
    /**
     * Runs after a delete succeeds and leaves the list empty. It may be null.
     */
    private Action emptyAction;

    @Override
    protected void onBindData(Context context, int position, ISelectable item, int itemLayoutId, ViewHelper helper) {
        // Every item in the list must be a PaperEntity, because this cast is applied to each row
        // without a check.
        bindPaper(context, position, (PaperEntity) item, itemLayoutId, helper);
    }

    public PaperAdapter(int itemLayoutId, Action emptyAction) {
        // The list starts empty. Rows are added later through the adapter manager.
        super(itemLayoutId, new ArrayList<>());
        this.emptyAction = emptyAction;
    }

    protected void bindPaper(final Context context, final int position, final PaperEntity paper, int itemLayoutId, ViewHelper helper) {
        // Each label except the paper name is built from a string resource with one placeholder,
        // filled with the matching field of the paper.
        helper.setText(R.id.m_tv_paper_name, paper.getPaperName())
                .setText(R.id.m_tv_qikan_name, context.getString(R.string.paper_tickname, paper.getPeriodicalName()))
                .setText(R.id.m_tv_qikan_time, context.getString(R.string.paper_ticktime, paper.getPeriodicalTime()))
                .setText(R.id.m_tv_qikan_level, context.getString(R.string.paper_tickleve, paper.getPeriodicalLevel()))
                .setText(R.id.m_tv_author_level, context.getString(R.string.paper_authorlevel, paper.getAuthorLevel()))
                .setText(R.id.m_tv_fund_level, context.getString(R.string.paper_foundlevel, paper.getFundLevel()))
                .performViewGetter(R.id.m_iv_cover, new Getters.ImageViewGetter() {
                    @Override
                    public void onGotView(View view, ViewHelper viewHelper) {
                        loadCover((ImageView) view, viewHelper);
                    }

                    public void loadCover(ImageView imageView, ViewHelper viewHelper) {
                        // The image is center-cropped first, then its corners are rounded with a 4
                        // dp radius converted to pixels. The rounding therefore applies to the
                        // cropped image that is shown.
                        GlideUtil.load(imageView.getContext(), paper.getPaperProofCover(), GlideUtil.ImageSize.MIDDLE)
                                .apply(new RequestOptions()
                                        .transforms(new CenterCrop()
                                                , new RoundedCorners(DensityUtils.dpToPx(4.0))))
                                .into(imageView);
                    }


                })
                .setVisibility(R.id.m_tv_fund_level, !TextUtils.isEmpty(paper.getFundLevel()))
                .setOnClickListener(R.id.iv_delete, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new dialog is created on every tap of the delete icon, and it captures
                        // this row's paper.
                        final MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
                        fragment.setMessage(context.getString(R.string.if_delete_paper));
                        fragment.setPositiveButton(context.getString(R.string.yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The event name joins a fixed prefix with the paper id. For id 42
                                // it is "thesis-del/42" before formatting.
                                TrackManager.getInstance().onEvent(TrackUtils.formatEvent("thesis-del/" + paper.getId()));
                                fragment.dismiss();
                                // The row is removed locally before the server request is made; if
                                // the request fails, the error is printed and the row is added
                                // back. The empty action runs only once the delete succeeded.
                                getAdapterManager().removeItem(paper);
                                // The server takes a JSON array of ids. A single id of 42 is sent
                                // as "[42]".
                                List<Long> listId = new ArrayList<>();
                                listId.add(paper.getId());
                                ServiceManager.getCommonService().deletePapers(new Gson().toJson(listId))
                                        .compose(RxTransformers.defaultTransformer())
                                        .subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(Object paperEntityBaseEntity) throws Exception {
                                                // The success result arrives as Object and is cast
                                                // to BaseEntity<PaperEntity>. showDeleteSuccess does
                                                // not read it.
                                                showDeleteSuccess((BaseEntity<PaperEntity>) paperEntityBaseEntity);
                                            }

                                            public void showDeleteSuccess(BaseEntity<PaperEntity> baseEntity) throws Exception {
                                                ToastUtils.show(context, context.getString(R.string.delete_success));
                                                // Exceptions from emptyAction are caught and printed
                                                // so they do not reach the error consumer below.
                                                if (getAdapterManager().getItems().size() <= 0) {
                                                    if (emptyAction != null) {
                                                        try {
                                                            emptyAction.run();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }, new Consumer<Object>() {
                                            @Override
                                            public void accept(Object throwable) throws Exception {
                                                logError((Throwable) throwable);
                                            }

                                            public void logError(Throwable throwable) throws Exception {
                                                throwable.printStackTrace();
                                                // Adding the paper back reverses the removal made
                                                // before the request.
                                                getAdapterManager().addItem(paper);
                                            }
                                        });
                            }
                        });
                        // No listener is passed for cancel, so cancelling does not change or track
                        // anything.
                        fragment.setNegativeButton(context.getString(R.string.cancel), null);
                        // Casting the context will throw if the adapter was bound with anything
                        // other than a FragmentActivity.
                        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                    }
                });

    }
}
