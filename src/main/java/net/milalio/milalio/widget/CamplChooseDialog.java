/*
 * Dialog for picking tags from a loaded list plus a free-text "other" entry. onCreate loads the
 * list through CommonDataManager and marks the entries whose ids arrived in the "BUNDLE_DATA"
 * argument with status 1. onCreateView draws one toggleable tag for each entity loaded by then.
 * Each entity's status field holds its selection, flipped by taps on its tag, and confirming posts
 * the selected ids and the input text on EventBus under UPDATE_CASE_CAMPL before dismissing.
 */
package net.milalio.milalio.widget;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CamplEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.CommonDataManager;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ToastUtils;

import org.heaven7.core.view.FlowLayout;

/**
 * 添加擅长领域
 */

public class CamplChooseDialog extends DialogFragment implements View.OnClickListener {

    private FlowLayout tagLayout;
    private EditText otherInput;
    /**
     * Filled by the load callback; while it is null, no tags are drawn and getSelectedIds returns
     * an empty list.
     */
    private List<CamplEntity> entities;
    private LayoutInflater inflater;
    /**
     * Prefill for the other-input, replaced by the "BUNDLE_PARAMS" argument in the load callback.
     */
    private String params = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.default_dialog_style);
        CommonDataManager.getInstance().loadCamplList(getContext(), new CommonDataManager.DataCallback() {
            @Override
            public void onSuccess(List list) {
                // The raw List from the callback is assigned unchecked to the List<CamplEntity>
                // field.
                entities = list;
                Bundle bundle = getArguments();
                if (bundle != null) {
                    params = bundle.getString("BUNDLE_PARAMS");
                    ArrayList<Integer> ids = bundle.getIntegerArrayList("BUNDLE_DATA");
                    if (ids != null && !ids.isEmpty()) {
                        for (CamplEntity entity : entities) {
                            // Example: ids [3, 7] mark only the entities whose id is 3 or 7 as
                            // selected.
                            if (ids.contains(entity.getId())) {
                                entity.setStatus(1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // On failure only a toast is shown; the dialog still opens, with no tags.
                ToastUtils.showToast(getContext(), getString(R.string.commondata_miss));
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_add_campl, null);
        tagLayout = (FlowLayout) view.findViewById(R.id.tag_check);
        otherInput = (EditText) view.findViewById(R.id.et_other);
        TextView textView = (TextView) view.findViewById(R.id.negative_button);
        textView.setOnClickListener(this);
        textView = (TextView) view.findViewById(R.id.positive_button);
        textView.setOnClickListener(this);

        // Tags are built only for entities present when the view is created; a load that returns
        // later adds no tags.
        int size = entities != null ? entities.size() : 0;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                addTagView(entities.get(i));
            }
        }
        otherInput.setText(params);
        return view;
    }

    private void addTagView(final CamplEntity entity) {
        // The field inflater is created once on first use and reused for every tag.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        View itemView = inflater.inflate(R.layout.item_home_subscribe, null);
        itemView.setPadding(0, DensityUtils.dpToPx(2.0), DensityUtils.dpToPx(2.0), 0);
        TextView text = (TextView) itemView.findViewById(R.id.tv_text);
        // The text's background is cast to GradientDrawable, and its fill and the text color are
        // then set.
        GradientDrawable drawable = (GradientDrawable) text.getBackground();
        drawable.setColor(getResources().getColor(R.color.c_f6f8fa));
        text.setTextColor(getResources().getColor(R.color.c_878da3));
        final ImageView closeIcon = (ImageView) itemView.findViewById(R.id.iv_close);
        closeIcon.setImageResource(R.mipmap.expert_selected);
        text.setText(entity.getName());
        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setTag(entity);
        closeIcon.setOnClickListener(this);
        // Icon visibility shows selection: visible for status 1, INVISIBLE (still taking its
        // space) otherwise.
        closeIcon.setVisibility(entity.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row toggles status between 0 and 1 and mirrors it on the icon; the
                // status stays on the entity until confirm reads it.
                if (entity.getStatus() == 1) {
                    entity.setStatus(0);
                    closeIcon.setVisibility(View.INVISIBLE);
                } else {
                    entity.setStatus(1);
                    closeIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        tagLayout.addView(itemView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negative_button:
                dismiss();
                break;
            case R.id.positive_button:
                // The event payload holds the selected ids under "campl_list" and the typed text,
                // possibly empty, under "campl_other".
                Map<String, Object> data = new HashMap<>();
                data.put("campl_list", getSelectedIds());
                data.put("campl_other", otherInput.getText().toString());
                EventBus.getDefault().post(new EventMsg<>(EventMsg.UPDATE_CASE_CAMPL, data));
                dismiss();
                break;
        }
    }

    /**
     * Collects the ids of entities with status 1 in list order; an unloaded list gives an empty
     * result.
     */
    private ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (entities == null) {
            return ids;
        }
        for (CamplEntity entity : entities) {
            if (entity.getStatus() == 1) {
                ids.add(entity.getId());
            }
        }
        return ids;
    }
}
