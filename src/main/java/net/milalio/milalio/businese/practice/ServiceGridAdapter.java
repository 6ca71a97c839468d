/*
 * Renders the practice service shortcuts as a four-column grid and routes each tap through login,
 * multi-site-practice and permission checks before handing the service to a ServiceHandler.
 * setServices replaces the whole list in a deferred step and rebinds all cells. Only "执业学院" and
 * "接问诊" can show a red dot, each driven by its own NoticeManager flag, and tapping "执业学院" clears
 * its flag and rebinds that cell. When a check fails, the tap opens a React screen, shows an
 * MLAlertDialogFragment, shows a toast or prompts login, depending on account state.
 */
package net.milalio.milalio.businese.practice;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.NoticeManager;
import net.milalio.milalio.handler.ServiceClickHandler;
import net.milalio.milalio.handler.ServiceHandler;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.mime.ServiceEntity;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DelayUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;

/**
 * 服务列表
 */

public class ServiceGridAdapter extends DelegateAdapter.Adapter {

    /**
     * The adapter's own list; setServices replaces its contents and it is never handed out.
     */
    private List<ServiceEntity> services = new ArrayList<>();

    /**
     * Every tap that passes the checks ends in this handler's handle call.
     */
    private ServiceHandler actionHandler = new ServiceClickHandler();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four columns with a 10dp margin on each side of the grid.
        final GridLayoutHelper gridLayoutHelper=new GridLayoutHelper(4);
        gridLayoutHelper.setMargin(DensityUtils.dpToPx(10.0), DensityUtils.dpToPx(10.0), DensityUtils.dpToPx(10.0), DensityUtils.dpToPx(10.0));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhiye_suduku, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder2 viewHolder2 = new ViewHolder2(holder.itemView);
        // The position indexes straight into services, which holds because getItemCount returns
        // services.size().
        final ServiceEntity entity = services.get(position);
        final String serviceName = entity.getServiceName();
        boolean isShowRedPoint = false;
        // Only these two names can get the red dot, each with its own flag; every other service
        // gets none.
        if ("执业学院".equals(serviceName) && NoticeManager.INSTANCE.isZhiyeXueyuan()) {
            isShowRedPoint = true;
        } else if ("接问诊".equals(serviceName) && NoticeManager.INSTANCE.isZhiyeJiewenzhen()) {
            isShowRedPoint = true;
        }
        // INVISIBLE instead of GONE keeps the dot's space, so the cell layout does not shift when
        // the dot toggles.
        viewHolder2.getView(R.id.iv_red_point).setVisibility(isShowRedPoint ? View.VISIBLE : View.INVISIBLE);
        final ImageView iconImageView = (ImageView) holder.itemView.findViewById(R.id.iv_icon);
        GlideUtil.load(holder.itemView.getContext(), entity.getServiceIcon()).into(iconImageView);
        viewHolder2.setText2(R.id.tv_name, entity.getServiceName());
        // The listener captures the entity and position from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.getInstance().setFrom2(TrackUtils.buildFrom("sudoku/" + entity.getServiceName()));
                final String serviceName = entity.getServiceName();
                // Clearing the flag and calling notifyItemChanged rebinds just this cell, with its
                // dot hidden.
                if ("执业学院".equals(serviceName)) {
                    NoticeManager.INSTANCE.setZhiyeXueyuan(false);
                    notifyItemChanged(position);
                }
                // "执业学院" short-circuits past checkLogin, so it proceeds even for logged-out users;
                // any other service goes on only when checkLogin returns true.
                if ("执业学院".equals(serviceName) || AccountUtil.checkLogin(v.getContext())) {
                    final ArrayList<Integer> permissions = entity.getPermissions();
                    // The multi-site route applies when the service needs multi-sited practice and
                    // the account is not an agency. For example, needMultiSited true with isAgency
                    // false gives true, while an agency account falls through to the permission
                    // check.
                    final boolean agree = entity.isNeedMultiSited() && !AccountUtil.isAgency();
                    if (agree) {
                        // An already-agreed service goes straight to the handler; otherwise the
                        // user's multi-site status picks the agreement screen (success), the
                        // in-progress screen (verifying) or the registration dialog (neither).
                        if (entity.isAgree()) {
                            actionHandler.handle(v.getContext(), entity);
                        } else {
                            if (AccountUtil.getCurrentUser2().getAddtionalInfo().isMultiSitedSuccess()) {
                                final Bundle bundle = buildArguments(entity);
                                // Only "接问诊" and "开处方" have agreement screens; for any other name
                                // with a successful multi-site status the tap does nothing more.
                                if ("接问诊".equals(entity.getServiceName())) {
                                    MilalioReactActivity.launchIRReactActivity(v.getContext(), "IRAgreeInquiry", bundle);
                                } else if ("开处方".equals(entity.getServiceName())) {
                                    MilalioReactActivity.launchIRReactActivity(v.getContext(), "IRAgreePrescribe", bundle);
                                }
                            } else if (AccountUtil.getCurrentUser2().getAddtionalInfo().isMultiSitedVerifing()) {
                                final Bundle bundle = new Bundle();
                                bundle.putString("title", "多点执业认证");
                                MilalioReactActivity.launchIRReactActivity(v.getContext(), "IRVerifyHanding", bundle);
                            } else {
                                final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
                                dialog.setTitle(getString2(R.string.dialog_multilicense_title));
                                dialog.setMessage(getString2(R.string.dialog_multilicense_content));
                                // Colors are read from application resources, so no activity
                                // context is needed.
                                dialog.setNegativeTextColor(getResources3().getColor(R.color.press_blue_007eff));
                                dialog.setPositiveTextColor(getResources3().getColor(R.color.press_blue_007eff));
                                dialog.setPositiveButton("下次再说", null);
                                dialog.setNegativeButton("去备案", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MilalioReactActivity.launchIRReactActivity(view.getContext(), "IRMultiPointWorkRecord", null);
                                    }
                                });
                                // The dialog is shown only when the item's context is a
                                // FragmentActivity; otherwise the tap has no visible result.
                                if (getFragmentManager(getContext(holder)) != null) {
                                    dialog.show(getFragmentManager(getContext(holder)), "dialog");
                                }
                            }
                        }
                    } else if (permissions != null && !permissions.isEmpty()) {
                        // Permissions hold user type codes, and access is granted when the current
                        // user's type code is in the list. For example, a list with the user's own
                        // type goes straight to the handler.
                        final boolean isContents = permissions.contains(AccountUtil.getCurrentUser2().getType());
                        if (isContents) {
                            actionHandler.handle(v.getContext(), entity);
                        } else if (AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_DEALING) {
                            final Bundle bundle = new Bundle();
                            bundle.putString("title", "医师认证");
                            MilalioReactActivity.launchIRReactActivity(v.getContext(), "IRVerifyHanding", bundle);
                        } else if (permissions.contains(AccountUtil.UserType.CHARGE_DOCTOR.getCode())) {
                            MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
                            dialog.setTitle(getString2(R.string.hospital_title_dialog));
                            dialog.setMessage(getString2(R.string.hospital_main_dialog_tip_str));
                            dialog.setNegativeTextColor(getResources3().getColor(R.color.press_blue_007eff));
                            dialog.setPositiveTextColor(getResources3().getColor(R.color.press_blue_007eff));
                            dialog.setPositiveButton("下次再说", null);
                            dialog.setNegativeButton("完成医师认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AccountUtil.checkCertified(getContext(holder));
                                }
                            });
                            if (getFragmentManager(getContext(holder)) != null) {
                                dialog.show(getFragmentManager(getContext(holder)), "dialog");
                            }
                        } else if (permissions.contains(AccountUtil.UserType.AGENCY.getCode())) {
                            ToastUtils.show(getContext(holder), "机构用户才能访问");
                        } else if (permissions.contains(AccountUtil.UserType.REGISTER_PHONE_EMAIL.getCode())
                                || permissions.contains(AccountUtil.UserType.REGISTER_WECHAT.getCode())
                                || permissions.contains(AccountUtil.UserType.REGISTER_QQ.getCode())) {
                            AccountUtil.checkLogin(getContext(holder));
                        }
                    }
                }
            }
        });
    }

    /**
     * Packs the entity's fields into the Bundle that the agreement React screens receive. agree
     * and needMultiSited go in as ints from getAgree and getNeedMultiSited, while the checks above
     * use the boolean isAgree and isNeedMultiSited.
     */
    private Bundle buildArguments(ServiceEntity entity) {
        final Bundle bundle = new Bundle();
        bundle.putInt("id", entity.getId());
        bundle.putString("serviceName", entity.getServiceName());
        bundle.putString("url", entity.getUrl());
        bundle.putString("serviceIcon", entity.getServiceIcon());
        bundle.putInt("type", entity.getType());
        bundle.putIntegerArrayList("permissions", entity.getPermissions());
        bundle.putString("statisticId", entity.getStatisticId());
        bundle.putInt("agree", entity.getAgree());
        bundle.putInt("needMultiSited", entity.getNeedMultiSited());
        return bundle;
    }

    /**
     * Strings come from the application object, so no activity context is needed.
     */
    private CharSequence getString2(int id) {
        return MilalioApp.getApplication().getString(id);
    }

    private Context getContext(RecyclerView.ViewHolder holder) {
        return holder.itemView.getContext();
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * The swap is deferred through DelayUtils.post, so getItemCount keeps reporting the old list
     * until the runnable runs. The elements are copied into the adapter's own list, and the
     * caller's ArrayList object itself is not kept.
     */
    public void setServices(final ArrayList<ServiceEntity> services) {
        DelayUtils.post(new Runnable() {
            @Override
            public void run() {
                ServiceGridAdapter.this.services.clear();
                ServiceGridAdapter.this.services.addAll(services);
                notifyDataSetChanged();
            }
        });
    }

    public Resources getResources3() {
        return MilalioApp.getApplication().getResources();
    }

    /**
     * Returns null for any context that is not a FragmentActivity; both dialog call sites check
     * for null before showing.
     */
    public FragmentManager getFragmentManager(Context context) {
        return context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null;
    }
}
