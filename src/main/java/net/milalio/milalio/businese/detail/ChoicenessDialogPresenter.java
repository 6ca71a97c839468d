/*
 * Lets a user mark one item, given by dataId and type, as choiceness in chosen communities.
 * showChoiceDialog builds the bottom dialog once and loads the community list into groupItems.
 * When the dialog view appears, that list becomes one checkbox per group. The submit button sends
 * the ids of the checked groups to essenceMarkUrl, and a successful reply reloads the list to
 * refresh which groups are selected. showDialog needs showChoiceDialog to have run first, because
 * that is where choiceDialog is created.
 */
package net.milalio.milalio.businese.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.MultilineLayout;

import org.json.JSONArray;

public class ChoicenessDialogPresenter {
    private BaseActivity activity;
    //数据id
    private int dataId;
    private int type;
    /**
     * Created lazily by showChoiceDialog and reused afterwards. It is null until then.
     */
    private BottomDialogFragment choiceDialog;
    private LayoutInflater inflater;
    private MultilineLayout choiceLayout;
    /**
     * Null until the first successful response that carries data. From then on it is the same list
     * object, refilled in place on each reload.
     */
    private List<GroupSummary> groupItems;
    /**
     * Built on the first load and kept, so later refreshes reuse the dataId and type captured at
     * that time.
     */
    private PageRequestLoader groupRequest;
    /**
     * Told once whether the first loaded list has any groups.
     */
    private ListStateCallback choiceListener;

    public ChoicenessDialogPresenter(BaseActivity activity, int dataId, int type) {
        this.activity = activity;
        this.dataId = dataId;
        this.type = type;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Throws a NullPointerException if showChoiceDialog has not been called yet. The isAdded check
     * avoids showing the same fragment twice.
     */
    public void showDialog() {
        if (!choiceDialog.isAdded()) {
            choiceDialog.show(activity.getSupportFragmentManager(), "choiceness");
        }
    }

    /**
     * The communities value is a JSON array text of group ids. For example, checked groups with
     * numeric ids 3 and 7 give "[3,7]".
     */
    private void submitCommunities(String communities) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("dataId", String.valueOf(dataId));
        params.put("type", String.valueOf(type));
        params.put("communityIds", communities);
        new EntityRequest<>(ApiConfig.essenceMarkUrl, params, DataEntity.class, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseEntity<DataEntity>) response);
            }

            public void handleResponse(BaseEntity<DataEntity> response) {
                // The activity can be gone when the reply arrives. In that case there is no toast
                // and no reload.
                if(activity != null && !activity.hasDestroyed()) {
                    ToastUtils.show(activity, R.string.operate_success);
                    loadGroups();//重新发请求刷新是否选中精华数据
                }
            }


            // Failures are dropped: no message is shown and the list is not reloaded.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }).load();
    }

    /**
     * Each call replaces the listener and starts a new load. The dialog and its view callbacks are
     * built only on the first call.
     */
    public void showChoiceDialog(ListStateCallback listener) {
        this.choiceListener = listener;
        if (choiceDialog == null) {
            choiceDialog = BottomDialogFragment.newInstance(R.layout.view_choiceness, 4);
            choiceDialog.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
                @Override
                public void onViewCreated(View view) {
                    choiceLayout = (MultilineLayout) view.findViewById(R.id.multilinearlayout);
                    // Rebuilds the checkboxes from whatever groupItems holds 200 ms after the view
                    // is created. If no data has arrived by then, addCheckBoxes returns early and
                    // the layout stays empty.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            choiceLayout.removeAllViews();
                            addCheckBoxes(groupItems);
                        }
                    }, 200);
                    view.findViewById(R.id.admire_cancel_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choiceDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choiceDialog.dismiss();
                        }
                    });

                    view.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only CheckBox children are read, and each one's tag is the
                            // GroupSummary set in addCheckBoxes. With no children nothing is
                            // submitted, but the dialog still closes.
                            int count = choiceLayout.getChildCount();
                            if (count > 0) {
                                List<GroupSummary> selects = new LinkedList<GroupSummary>();
                                for (int i = 0; i < count; i++) {
                                    View tmpView = choiceLayout.getChildAt(i);
                                    if (tmpView instanceof CheckBox) {
                                        GroupSummary group = (GroupSummary) tmpView.getTag();
                                        if (((CheckBox) tmpView).isChecked()) {
                                            selects.add(group);
                                        }
                                    }
                                }
                                int tmpSize = selects.size();
                                JSONArray communities = new JSONArray();
                                for (int j = 0; j < tmpSize; j++) {
                                    communities.put(selects.get(j).getId());
                                }
                                // An empty selection is still submitted, as "[]", when the layout
                                // has checkboxes but none of them is checked.
                                submitCommunities(communities.toString());
                            }
                            choiceDialog.dismiss();
                        }
                    });
                }
            });
        }
        loadGroups();
    }

    private void loadGroups() {
        if (groupRequest == null) {
            HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
            params.put("dataId", String.valueOf(dataId));
            params.put("type", String.valueOf(type));
            groupRequest = new PageRequestLoader(ApiConfig.groupUsersManagementUrl, params, GroupSummary.class, new ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((BaseListEntity) response);
                }

                public void handleResponse(BaseListEntity response) {
                    // Responses that arrive after the activity is destroyed, or that are not
                    // successful, leave groupItems and the listener untouched.
                    if(!activity.hasDestroyed() && response.isSuccess()) {
                        DataWraperEntity<GroupSummary> data = response.getData();
                        // The listener fires only while groupItems is still null. If the first
                        // response has a null list, groupItems stays null and the next response
                        // reports again.
                        if (choiceListener != null && groupItems == null)
                            choiceListener.onResult(data != null && data.getList() != null && !data.getList().isEmpty());
                        if (data != null) {
                            // On the first fill, the response's own list is kept. Later fills
                            // clear that list and copy the new entries into it.
                            if (groupItems == null) {
                                groupItems = data.getList();
                            } else {
                                groupItems.clear();
                                if (data.getList() != null) groupItems.addAll(data.getList());
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
        groupRequest.requestRefresh();
    }


    /**
     * Each checkbox starts checked according to the group's selected flag and carries its
     * GroupSummary as a tag, which the submit handler reads back.
     */
    private void addCheckBoxes(List<GroupSummary> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            GroupSummary summary = groups.get(i);
            CheckBox tmpView = (CheckBox) inflater.inflate(R.layout.view_checkbox, choiceLayout, false);
            tmpView.setChecked(summary.isSelected());
            tmpView.setText(summary.getName());
            tmpView.setTag(summary);
            choiceLayout.addView(tmpView);
        }
    }

    public interface ListStateCallback {
        void onResult(boolean hasItems);
    }
}
