/*
 * Shows a list of patient-education entries in one of two modes, chosen by the int argument
 * "BUNDLE_DATA". A value of 0 fills the list once from MsgDbManager's cache when the view is
 * created. Any other value fetches the list from the dynamic service on every onResume and shows
 * edit and delete controls on each row. Tapping a row toggles its selection, clears every other
 * row in this list and reports the new state to the select listener, so a host can clear a second
 * list. The host reads and resets selection through getKnowledgeList and clearSelection, both of
 * which need the adapter that onViewCreated builds.
 */
package net.milalio.milalio.businese.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.Getters;

import io.reactivex.functions.Consumer;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.CommonlyEntity;
import net.milalio.milalio.entity.CommonlyEntityList;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class PatientKnowledgeFragment extends BaseFragment {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.loading_view)
    LoadingView mLoadingview;

    /**
     * Created in onViewCreated, so it is null until then; getKnowledgeList, clearSelection and the
     * fetch callback in onResume all depend on it.
     */
    CommonAdapter<CommonlyEntity> adapter;
    /**
     * True only when the argument is 0; it picks the data source and hides each row's edit/delete
     * area.
     */
    boolean systemTemplate = false;
    /**
     * Receives the row's selected state right after the toggle; set by the hosting screen and may
     * stay null.
     */
    private Consumer<Boolean> selectListener;
    /**
     * Called only in non-system mode after a successful fetch: true when rows came back, false
     * when the list is empty.
     */
    private Consumer<Boolean> emptyStateListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_patient_knowledge, null);
        ButterKnife.bind(this, root);
        // Arguments must be set before the view is created; a fragment with no arguments fails
        // here with a NullPointerException.
        systemTemplate = getArguments().getInt("BUNDLE_DATA") == 0;
        // Retry only does something for the user list, because the system list is read from a
        // local cache and has no request to repeat.
        mLoadingview.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!systemTemplate) {
                    mLoadingview.showLoading();
                    // Calls onResume directly to reuse its fetch, so super.onResume also runs
                    // again.
                    onResume();
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!systemTemplate) {
            // Runs on every resume, so coming back from the edit screen reloads the list; the
            // result replaces the whole list, including any selection made before.
            ServiceManager.getDynamicService().fetchCommonlyList()
                    .compose(RxTransformers.applySchedulers())
                    .map(new ResponseFunction<CommonlyEntityList>())
                    .subscribe(new Consumer<CommonlyEntityList>() {
                        @Override
                        public void accept(CommonlyEntityList commonlyEntityList) throws Exception {
                            adapter.replace(commonlyEntityList.getList());
                            // The size is checked after replace, so the empty or list state
                            // matches what the server just returned.
                            if (adapter.getDataList().size() == 0) {
                                if (emptyStateListener != null) {
                                    emptyStateListener.accept(false);
                                }
                                mLoadingview.showEmpty(LoadingView.EmptyViewType.HUANJIAO_EMPTY);
                            } else {
                                if (emptyStateListener != null) {
                                    emptyStateListener.accept(true);
                                }
                                mLoadingview.dismiss();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // Every failure is shown as the same generic error state, whatever the
                            // exception type.
                            mLoadingview.show(new VolleyError());
                        }
                    });
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built here rather than in onCreateView so recycleView is already bound; each row is
        // drawn through bind.
        adapter = new CommonAdapter<CommonlyEntity>(getContext(), R.layout.item_patient_knowledge) {
            @Override
            public void convert(ViewHolder2 holder, int position, CommonlyEntity entity) {
                bind(holder, position, entity);
            }

            public void bind(ViewHolder2 holder, final int position, final CommonlyEntity entity) {
                // The edit/delete area is visible only in the user list.
                new ViewHelper(holder.itemView)
                        .setVisibility(R.id.ll_handle, !systemTemplate)
                        .setText(R.id.rb_title, entity.getTitle())
                        .setText(R.id.tv_content, entity.getContent())
                        .performViewGetter(R.id.rb_title, new Getters.TextViewGetter() {
                            @Override
                            public void onGotView(View v, ViewHelper helper) {
                                applySelected((TextView) v, helper);
                            }

                            public void applySelected(TextView v, ViewHelper helper) {
                                v.setSelected(entity.isSelected());
                            }
                        })
                        .setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The toggle happens before the listener is called, so the
                                // listener gets the new value: tapping a selected row sends false.
                                entity.setSelected(!entity.isSelected());
                                if (selectListener != null) {
                                    try {
                                        selectListener.accept(entity.isSelected());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Clears every other entry so at most one row per list stays
                                // selected; entries with the same id as the tapped one keep their
                                // state.
                                for (CommonlyEntity item : adapter.getDataList()) {
                                    // 这里可以处理成单选
                                    if (item.getId() != entity.getId()) {
                                        item.setSelected(false);
                                    }
                                }
                                // Refreshes the adapter itself, because the anonymous class is the
                                // adapter, so every row is redrawn with its new state.
                                notifyDataSetChanged();
                            }
                        })
                        .setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MLAlertDialogFragment dialogFragment = MLAlertDialogFragment.newInstance();
                                dialogFragment.setMessage("\u786e\u8ba4\u8981\u5220\u9664\u6b64\u60a3\u6559\u77e5\u8bc6\u561b\uff1f");
                                dialogFragment.setNegativeButton(getString(R.string.cancel), null);
                                dialogFragment.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialogLoading();
                                        // The entry is removed locally only after the server
                                        // accepts the delete.
                                        ServiceManager.getDynamicService().deleteCommonly(entity.getId())
                                                .compose(RxTransformers.applySchedulers())
                                                .map(new ResponseFunction<CommonlyEntity>())
                                                .subscribe(new Consumer<CommonlyEntity>() {
                                                    @Override
                                                    public void accept(CommonlyEntity commonlyEntity) throws Exception {
                                                        // Removes the entry at the position the row had when
                                                        // it was last bound.
                                                        adapter.getDataList().remove(position);
                                                        notifyDataSetChanged();
                                                        // The dialog spinner is hidden on both success and
                                                        // failure, so the screen is never left blocked.
                                                        hideDialogLoading();
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        hideDialogLoading();
                                                        throwable.printStackTrace();
                                                    }
                                                });
                                    }
                                });
                                dialogFragment.show(getChildFragmentManager(), "dialog");
                            }
                        })
                        .setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The entity goes to the editor; when the editor closes, this
                                // fragment's onResume fetches the list again.
                                startActivity(new Intent(mContext, AddPatientKnowledgeActivity.class).putExtra("data", entity));
                            }
                        });
            }
        };
        recycleView.setAdapter(adapter);

        // System mode fills the list at once from the cache, while user mode keeps the loading
        // indicator until the fetch in onResume answers.
        mLoadingview.showLoading();
        if (systemTemplate) {
            adapter.replace(MsgDbManager.INSTANCE.getCommonlyCache());

            if (adapter.getDataList().size() == 0) {
                mLoadingview.showEmpty(LoadingView.EmptyViewType.HUANJIAO_EMPTY);
            } else {
                mLoadingview.dismiss();
            }
        }

    }

    /**
     * The host scans this list for the selected entry.
     */
    public List<CommonlyEntity> getKnowledgeList() {
        return adapter.getDataList();
    }

    public void setSelectListener(Consumer<Boolean> selectListener) {
        this.selectListener = selectListener;
    }

    public void setEmptyStateListener(Consumer<Boolean> emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    /**
     * Acts only on true: when a row in the other list is deselected, false arrives and this list
     * is left as it is.
     */
    public void clearSelection(Boolean clear) {
        if (clear) {
            for (CommonlyEntity entity : adapter.getDataList()) {
                entity.setSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
