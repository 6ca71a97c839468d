/*
 * Shows a prescription message: its JSON payload is parsed into a PrescriptionEntity, one row per
 * drug is inflated into a container, and the prescription number and type are set through format
 * strings. Tapping the content opens a prescription web page by prescription id. The base bind
 * runs last.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.heaven7.core.util.ViewHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.entity.DrugEntity;
import net.milalio.milalio.entity.PrescriptionEntity;
import net.milalio.milalio.utils.ActivityNavigator;

public class ChatItemMedicineView extends BaseChatItemView {

    @BindView(R.id.ll_medicine_content)
    LinearLayout mLlMedcineContent;
    @BindView(R.id.tv_pre_no)
    TextView tvPreNo;
    @BindView(R.id.tv_pre_type)
    TextView tvPreType;

    public ChatItemMedicineView(Context context, boolean selfMsg) {

        super(context, selfMsg);
    }

    @Override
    protected void inflateContent() {
        ButterKnife.bind(inflater.inflate(selfMsg ? R.layout.view_chat_item_medcine_sender :
                R.layout.view_chat_item_medicine_received, this));
    }

    @Override
    protected void initContentViews() {
    }

    @Override
    public void bindMessage(List<MsgDbEntity> list, int position) {
        MsgDbEntity msg = list.get(position);
        // The payload must parse to an entity whose nested prescription and drug list are present,
        // since both are read below without checks.
        final PrescriptionEntity prescription = new Gson().fromJson(msg.getJsonString(), PrescriptionEntity.class);
        // Rows from a previous bind are removed first, otherwise a reused item would stack old and
        // new drugs.
        mLlMedcineContent.removeAllViews();
        IterableObservable.from(prescription.getPrescription().getDrugs())
                .map(new Function<DrugEntity, View>() {
                    @Override
                    public View apply(DrugEntity drugEntity) throws Exception {
                        // Each drug row shows the generic name, the specification in parentheses
                        // and the usage; a specification of 10mg shows as (10mg).
                        View v1 = LayoutInflater.from(getContext()).inflate(R.layout.view_sub_medicine, null);
                        new ViewHelper(v1).setText(R.id.tv_medicine_name, drugEntity.getGenericName())
                                .setText(R.id.tv_medicine_info, "(" + drugEntity.getSpecification() + ")")
                                .setText(R.id.tv_medicine_number, drugEntity.getUsage());
                        return v1;
                    }
                })
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        mLlMedcineContent.addView(view);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error while building rows is only printed, leaving the rows added
                        // before it in place.
                        throwable.printStackTrace();
                    }
                });
        // Both are resource format strings filled with the transaction number and the prescription
        // kind from the nested entity.
        tvPreNo.setText(getResources().getString(R.string.pre_no, prescription.getPrescription().getTransNo()));
        tvPreType.setText(getResources().getString(R.string.pre_type, prescription.getPrescription().getPrescription()));
        findViewById(R.id.ll_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page URL is the configured base URL with the prescription id appended.
                ActivityNavigator.open(getContext(), 1, "处方详情", ApiConfig.prescriptionViewUrl + prescription.getPrescription().getPrescriptionId());
            }
        });
        super.bindMessage(list, position);
    }
}
