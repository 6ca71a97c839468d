/*
 * Lists the cases that can be imported into one circle, whose id comes from the "BUNDLE_ID" extra,
 * and lets the user tick those not yet imported. onCreate builds the list view and adapter, then
 * loadImportCases hands both to a ListLoader for the first page. Each tap toggles the case id in
 * selectedCaseIds, which drives the row icon and the count and enabled state of the import button.
 * submitImport sends the ticked ids, and the screen slides in from, and back out to, the bottom.
 */
package net.milalio.milalio.hub;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.BaseNavActivity;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.ImportCaseEntity;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.ViewHolder;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 导入接诊
 */
public class ImportCasesActivity extends BaseNavActivity {

    private RefreshView refreshView;
    private ListLoader<ImportCaseEntity> importLoader;
    private ImportCaseAdapter adapter;
    /**
     * Ids of the ticked cases, kept in a set so each case counts once however often its row is
     * redrawn.
     */
    private Set<Integer> selectedCaseIds;
    /**
     * Stays 0 when the extra is missing.
     */
    int circleId;

    /**
     * Must run before loadImportCases, which hands this adapter and refreshView to the loader. It
     * must also run before any row is drawn, since rows read selectedCaseIds. Pull-to-refresh is
     * turned off.
     */
    private void initRefreshView() {
        selectedCaseIds = new HashSet<>();
        refreshView = (RefreshView) getLayoutInflater().inflate(R.layout.common_refreshview, null);
        refreshView.getRefreshlayout().setEnabled(false);
        setContentView(refreshView);
        adapter = new ImportCaseAdapter(this, new ArrayList<ImportCaseEntity>());
        refreshView.getListView().setAdapter(adapter);
    }

    /**
     * For example, 3 ticked cases give an enabled button labelled with the import label plus
     * "(3)", while 0 gives the plain label on a disabled button.
     */
    private void updateImportButton(int selectedCount) {
        mNavigationBar.setRightButtonEnable(selectedCount > 0);
        String importLabel = getResources().getString(R.string.import_label);
        if (selectedCount > 0) {
            mNavigationBar.setRightText(importLabel + "(" + selectedCount + ")");
        } else {
            mNavigationBar.setRightText(importLabel);
        }
    }

    /**
     * Requests the first page, from start 0 with 15 items, for this circle. The loader fills the
     * adapter and uses the import-cases empty view.
     */
    private void loadImportCases() {
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("circleId", String.valueOf(circleId));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        importLoader = new ListLoader<>(this, ApiUrls.IMPORT_CASE_LIST, params, ImportCaseEntity.class,
                adapter, refreshView);
        importLoader.setEmptyViewType(LoadingView.EmptyViewType.IMPORT_CASES_EMPTY);
        importLoader.load();
    }

    /**
     * The exit animation mirrors the entry animation applied in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    @Override
    protected void initActionBar(NavigationBar actionBar) {
        actionBar.setLeftText(R.string.cancel);
        actionBar.setTitle(R.string.hub_import_case_label);
        actionBar.setRightText(R.string.import_label);
        actionBar.setRightButtonOnClickListener(new ImportClickListener(this));
        // The button stays disabled until the first case is ticked.
        actionBar.setRightButtonEnable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        initRefreshView();
        // Read after the views exist and before loadImportCases, which sends it.
        circleId = getIntent().getIntExtra("BUNDLE_ID", 0);
        loadImportCases();
    }

    final void submitImport() {
        // Arrays.toString gives text such as "[7, 12]", in the set's iteration order rather than
        // the order of ticking, and that text is sent as "casemIds".
        String caseIds = Arrays.toString(selectedCaseIds.toArray());
        HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("circleId", String.valueOf(circleId));
        params.put("casemIds", caseIds);
        new ApiRequest<>(ApiUrls.IMPORT_CASES, params, DataEntity.class, new SudokuStateCallback(this)).execute();
    }

    class ImportCaseAdapter extends ListItemAdapter<List<ImportCaseEntity>> {

        public ImportCaseAdapter(Context context, List<ImportCaseEntity> mList) {
            super(context, mList);
        }

        /**
         * Set.add returns false for an id that is already present, so tapping id 42 twice gives 1
         * selected, then 0. The view must be the row's ImageView, since it is cast for the icon
         * update.
         */
        void toggleSelection(View view, ImportCaseEntity entity) {
            int id = entity.getId();
            if (!selectedCaseIds.add(id)) {
                selectedCaseIds.remove(id);
            }
            updateImportButton(selectedCaseIds.size());
            updateCheckIcon((ImageView) view, entity);
        }

        private void updateCheckIcon(ImageView optButton, ImportCaseEntity entity) {
            optButton.setImageResource(selectedCaseIds.contains(entity.getId()) ?
                    R.mipmap.hub_ic_import_state_selected : R.mipmap.hub_ic_import_state_unselected);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.hub_import_case_layout_item, null);
                // One click listener per row view, attached only at inflation; recycled rows keep
                // the listener they already have.
                convertView.setOnClickListener(new UserClickListener(this));
            }
            TextView circleNameTv = (TextView) ViewHolder.get(convertView, R.id.circle_name);
            ImageView optButton = (ImageView) ViewHolder.get(convertView, R.id.opt_image_btn);
            ImportCaseEntity entity = (ImportCaseEntity) getItem(position);
            // The entity is stored as the row's tag under the button id, so the shared listener
            // can find the case a recycled row now shows.
            convertView.setTag(R.id.opt_image_btn, entity);
            circleNameTv.setText(entity.getTitle());
            // Enabled is set in both branches because a recycled row may come from an imported
            // case that was disabled. Imported cases show a fixed icon and take no clicks.
            if (!entity.hasImported()) {
                convertView.setEnabled(true);
                updateCheckIcon(optButton, entity);
            } else {
                convertView.setEnabled(false);
                optButton.setImageResource(R.mipmap.hub_ic_import_state_has_selected);
            }
            return convertView;
        }

    }
}
