/*
 * Collects the second step of a help request (section, disease, cost, visit time, address,
 * hospital level and doctor title) into the HelpEntity passed from the previous step, then either
 * publishes it or hands it back. onCreate sets up views, then listeners, then fills fields from
 * the entity, so text set by fillFromHelp already reaches the watchers. Every input change calls
 * updateSubmitState to enable or disable the publish button. collectInput copies field values into
 * helpEntity before both publish and onBackPressed. Publishing gives the entity to
 * UploadFilesService and closes this flow's activities, while back returns it as the result under
 * the HelpEntity class name.
 */
package net.milalio.milalio.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.db.diseasetag.DiseaseDBManager;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.entity.LastAddreesEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.CommonItem;
import net.milalio.milalio.view.SlideDateTimeListener;
import net.milalio.milalio.view.SlideDateTimePicker;
import net.milalio.milalio.visit.adapter.DiseaseAdapter;
import net.milalio.milalio.visit.adapter.SectionAdapter;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.NavigationBar;

public class ReleaseHelpStep2Activity extends BaseActivity2 implements View.OnClickListener {
    //章节
    GridView sectionGrid;
    SectionAdapter sectionAdapter;
    //疾病
    ClearableEditText diseaseEdit;
    ListView diseaseListView;
    private DiseaseAdapter diseaseAdapter;
    //费用
    EditText costEdit;
    CommonItem visitTimeItem;
    private SlideDateTimeListener visitTimeListener;
    /**
     * The default visit time is seven days from now; the picker only allows later choices between
     * one and 365 days ahead.
     */
    Date visitDate = DateUtils.addDays(new Date(), 7);
    /**
     * This seconds value is what collectInput stores in helpEntity. The picker listener keeps it
     * in step with visitDate, and fillFromHelp replaces it with a stored time that is still in the
     * future.
     */
    long visitTimeSeconds = DateUtils.normalizeMillis(visitDate.getTime()) / 1000L;
    //出诊地点
    private TextView addressText;
    private TextView descText;

    /**
     * Set only from an address picker result; the address fetched in loadAddress is displayed but
     * never stored here or in helpEntity.
     */
    LastAddreesEntity lastAddress;
    CommonItem helpKindItem;
    private CommonItem hospitalLevelItem;
    private CommonItem doctorTitleItem;
    HelpEntity helpEntity;
    /**
     * fillFromHelp fills this list through DistrictService. toggleSectionGrid copies it into the
     * grid adapter and sets the selection flags on these same objects.
     */
    List<TopicEntity> sections = new ArrayList<>();
    private NavigationBar navigationBar;
    private FrameLayout addressLayout;
    /**
     * The disease watcher in bindListeners sets this flag after each change, but searchDisease
     * reads it first. The suggestion list therefore opens only when an earlier change already
     * turned the flag on.
     */
    boolean diseaseListVisible = false;

    @Override
    protected void initActionBar(NavigationBar bar) {
        this.navigationBar = bar;
        // Publish starts disabled; updateSubmitState enables it once every required value is
        // present.
        navigationBar.setRightButtonEnable(false);
        navigationBar.setRightText(R.string.publish);
        navigationBar.setTitle(R.string.about_information);
        navigationBar.setLeftText(R.string.previous_step);

        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        navigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted, since only the address picker is started for a result. A
        // null address is still written to helpEntity, and that keeps publish disabled.
        if (resultCode == RESULT_OK && data != null) {
            lastAddress = data.getParcelableExtra("BUNDLE_DATA");
            helpEntity.setLastAddreesEntity(lastAddress);
            if (lastAddress != null) {
                updateSubmitState();
                showAddress(lastAddress);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Input is collected first so that step one receives everything typed here inside the
        // returned entity.
        collectInput();
        Intent data = new Intent();
        data.putExtra(HelpEntity.class.getName(), helpEntity);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ci_help_kind:
                toggleSectionGrid();
                break;
            case R.id.hospital_level:
                showOptionPicker(hospitalLevelItem, R.array.arr_hospital_level_choosed);
                break;
            case R.id.doctor_title:
                showOptionPicker(doctorTitleItem, R.array.arr_doc_title_choosed);
                break;
            case R.id.ci_visit_time:
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(visitTimeListener)
                        .setInitialDate(visitDate)
                        .setMinDate(DateUtils.addDays(new Date(), 1))
                        .setMaxDate(DateUtils.addDays(new Date(), 365))
                        .setIs24HourTime(true)
                        .build()
                        .show();
                // Closes the section grid so it does not stay open behind the time picker.
                if (sectionGrid.getVisibility() == View.VISIBLE) {
                    sectionGrid.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_visit_add:
                Intent intent = new Intent(mContext, AddVisitLocationActivity.class);
                // The current address goes to the picker as its starting point; the choice comes
                // back through onActivityResult.
                intent.putExtra(LastAddreesEntity.class.getName(), helpEntity.getLastAddreesEntity());
                startActivityForResult(intent, 1);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realease_help_two);
        // The previous step must supply a HelpEntity under its class name; everything below reads
        // helpEntity without a null check.
        helpEntity = getIntent().getExtras().getParcelable(HelpEntity.class.getName());

        initViews();

        bindListeners();

        fillFromHelp();

        // The adapter is created after fillFromHelp, which is why the district callback checks it
        // for null.
        sectionAdapter = new SectionAdapter(ReleaseHelpStep2Activity.this);
        sectionGrid.setAdapter(sectionAdapter);

        loadAddress();
    }

    private void loadAddress() {

        // An entity that already has an address with a city name is shown as is. Otherwise the
        // user's last address is requested from the server and only displayed, so publish stays
        // off until an address comes back from the picker.
        if (helpEntity == null
                || helpEntity.getLastAddreesEntity() == null
                || TextUtils.isEmpty(helpEntity.getLastAddreesEntity().getCityName())) {
            CertificateApi.getInstance().getLastAddress(new NetFactory<LastAddreesEntity>() {
                @Override
                protected void onSuccess(LastAddreesEntity data) {
                    super.onSuccess(data);
                    showAddress(data);
                }
            });
        } else {
            showAddress(helpEntity.getLastAddreesEntity());
        }

    }

    /**
     * 输入变化监听
     *
     * @param editText
     * @param next
     */
    private void watchTextChanges(final EditText editText, EditText next) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                // diseaseEdit also gets a watcher in bindListeners. This one is added earlier, in
                // initViews, so it runs first, and it searches even when the field is not focused.
                if (editText == diseaseEdit && s.length() > 0) {
                    //search
                    searchDisease(s.toString());
                }
            }
        });
    }

    /**
     * Rebuilds the suggestion list from the local disease database for the typed text. When a
     * section is chosen, results are limited to that section's topic id.
     */
    private void searchDisease(String s) {
        // Visibility follows the flag as the previous change left it, because the bindListeners
        // watcher updates the flag only after this search.
        if (diseaseListVisible) {
            diseaseListView.setVisibility(View.VISIBLE);
        } else {
            diseaseListView.setVisibility(View.GONE);
        }

        diseaseAdapter.clear();

        List<DBDiseasetag> ints;
        if (helpEntity.getSection() == null) {
            ints = DiseaseDBManager.getInstance().queryByName(s);
        } else {
            ints = DiseaseDBManager.getInstance().queryBySectionIdWithName(helpEntity.getSection().getTopicId(),
                    s);
        }

        diseaseAdapter.setData(ints, s);
    }

    private void showAddress(LastAddreesEntity entity) {

        // The display text is city, then 市, then building, then base address. A city that already
        // ends in 市 has every 市 removed and one added back, so 广州市 and 广州 both start the text with
        // 广州市.
        String city = entity.getCityName().endsWith("市") ?
                entity.getCityName().replace("市", "") + "市" + entity.getBuilding() + entity.getBaseAddress() :
                entity.getCityName() + "市" + entity.getBuilding() + entity.getBaseAddress();

        addressText.setText(city);
    }

    private void showOptionPicker(final CommonItem item, final int arr) {

        final BottomDialogFragment fragment = BottomDialogFragment.newInstance(R.layout.dialog_select_title);

        fragment.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {

            @Override
            public void onViewCreated(View bottomDialogContanier) {

                final CumstomPicker cumstomPicker = (CumstomPicker) bottomDialogContanier.findViewById(R.id.cumstomPicker);
                // The picker takes up to seven values and shows five rows at a time.
                cumstomPicker.setMaxValue(7);
                cumstomPicker.setDivider();
                final String[] arrs = getResources().getStringArray(arr);
                List<String> list = new ArrayList<String>(7);
                for (int i = 0; i < arrs.length; i++) {
                    list.add(arrs[i]);
                }
                cumstomPicker.setItems(list);
                cumstomPicker.setVisibleCount(5);

                bottomDialogContanier.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen entry is shown with the R.string.above suffix, and
                        // collectInput strips that suffix again before storing the value.
                        item.setDesc(arrs[cumstomPicker.getSelected()] + getString(R.string.above));
                        updateSubmitState();
                        fragment.dismiss();
                    }
                });

            }
        });

        fragment.show(getSupportFragmentManager(), getClass().getName());
    }

    private void fillFromHelp() {

        // Sections load into the shared list; the grid adapter is notified only if it already
        // exists.
        DistrictService.getInstance().loadDistricts(getApplicationContext(), new DistrictService.OnDistricLoaded<TopicEntity>() {
            @Override
            public void onDistricLoaded(List<TopicEntity> districs) {
                sections.clear();
                sections.addAll(districs);
                if (sectionAdapter != null) {
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        });
        if (helpEntity.getDBDiseasetag() != null) {
            diseaseEdit.setText(helpEntity.getDBDiseasetag().getName());
        }

        if (!TextUtils.isEmpty(helpEntity.getCost())) {
            costEdit.setText(helpEntity.getCost());
        }
        // A stored visit time, in seconds, is kept only if it is still in the future. For example,
        // a stored 1000 is positive but long past, so the seven-day default stays.
        if (helpEntity.getVisitTime() > 0) {
            if (helpEntity.getVisitTime() > System.currentTimeMillis() / 1000L) {
                visitTimeItem.setDesc(DateUtils.formatDateTime(helpEntity.getVisitTime() * 1000L));
                visitTimeSeconds = helpEntity.getVisitTime();
            }
        }

        if (!TextUtils.isEmpty(helpEntity.getAddress())) {
            addressText.setText(helpEntity.getAddress());
        }


        if (!TextUtils.isEmpty(helpEntity.getDoctorTitle())) {
            doctorTitleItem.setDesc(helpEntity.getDoctorTitle());
        }
        if (!TextUtils.isEmpty(helpEntity.getHospitalLevel())) {
            hospitalLevelItem.setDesc(helpEntity.getHospitalLevel());
        }


        // Type 1 hides hospital level and doctor title and shows its own description. Any other
        // type is rewritten to 3 and shows both items.
        if (helpEntity.getType() == 1) {
            hospitalLevelItem.setVisibility(View.GONE);
            doctorTitleItem.setVisibility(View.GONE);
            descText.setText(getString(R.string.apply_dd_desc));
        } else {
            helpEntity.setType(3);
            hospitalLevelItem.setVisibility(View.VISIBLE);
            doctorTitleItem.setVisibility(View.VISIBLE);
            descText.setText(getString(R.string.milalio_match_desc));
        }

        updateSubmitState();
    }

    private void bindListeners() {
        visitTimeListener = new SlideDateTimeListener() {

            @Override
            public void onDateTimeSet(Date date) {
                // The picker result replaces both the Date used to reopen the picker and the
                // seconds value stored on collect.
                visitDate = date;
                visitTimeSeconds = DateUtils.normalizeMillis(date.getTime()) / 1000L;
                visitTimeItem.setDesc(DateUtils.formatDateTime(date.getTime()));
            }

        };


        costEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        diseaseEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                // A search runs only while the user types in the field. Text set from code while
                // the field lacks focus just clears the flag.
                if (s.toString().length() > 0 && diseaseEdit.isFocused()) {
                    //search
                    searchDisease(s.toString());
                    diseaseListVisible = true;
                } else {
                    diseaseListVisible = false;
                }

            }
        });

        diseaseEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search and unspecified editor actions are consumed, so the keyboard action does
                // nothing further; suggestions already follow each text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    return true;
                }
                return false;
            }
        });

        diseaseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    diseaseListView.setVisibility(View.GONE);
                }
            }
        });

        diseaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DBDiseasetag tag = (DBDiseasetag) diseaseAdapter.getItem(position);
                diseaseListView.setVisibility(View.GONE);
                diseaseListVisible = false;
                diseaseEdit.setText(tag.getName());
                // The picked database tag is stored. collectInput keeps it as long as the field
                // text still equals its name.
                helpEntity.setDBDiseasetag(tag);
                updateSubmitState();
                // Reset a second time because setText above ran both watchers, and while the field
                // has focus they turn the flag back on.
                diseaseListVisible = false;
            }
        });

        diseaseEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field first closes the section grid.
                if (sectionGrid.getVisibility() == View.VISIBLE) {
                    sectionGrid.setVisibility(View.GONE);
                }
                // While the help-kind item still shows its prompt text, the touch is consumed and
                // a toast asks for a kind, so the field cannot take focus.
                if (helpKindItem.getDescString().toString().contains(getString(R.string.input_help_kind))) {
                    ToastUtils.show(ReleaseHelpStep2Activity.this, getString(R.string.input_help_kind));
                    return true;
                }
                return false;
            }
        });

        costEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (sectionGrid.getVisibility() == View.VISIBLE) {
                    sectionGrid.setVisibility(View.GONE);
                }
                // Cost can be entered only after a help kind is chosen and the disease field has
                // text; otherwise the touch is consumed with a toast.
                if (helpKindItem.getDescString().toString().contains(getString(R.string.input_help_kind))) {
                    ToastUtils.show(ReleaseHelpStep2Activity.this, getString(R.string.input_help_kind));
                    return true;
                } else if (TextUtils.isEmpty(diseaseEdit.getText())) {
                    ToastUtils.show(ReleaseHelpStep2Activity.this, getString(R.string.input_about_diease));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Validates in order: section, disease tag, cost, then the shown address text. It stops at the
     * first missing value with a toast.
     */
    final void publish() {
        collectInput();
        if (helpEntity.getSection() == null) {
            ToastUtils.show(ReleaseHelpStep2Activity.this, getString(R.string.input_help_kind));
            return;
        } else if (helpEntity.getDBDiseasetag() == null) {
            ToastUtils.show(ReleaseHelpStep2Activity.this, R.string.input_casem_kind);
            return;
        } else if (TextUtils.isEmpty(helpEntity.getCost())) {
            ToastUtils.show(ReleaseHelpStep2Activity.this, getString(R.string.input_about_cost));
            return;
        } else if (TextUtils.isEmpty(addressText.getText().toString().trim())) {
            ToastUtils.show(ReleaseHelpStep2Activity.this, getString(R.string.input_address));
            return;
        }
        // The upload runs in a service that receives the entity and a source marker, so this
        // flow's screens can close right away.
        Intent intent = new Intent(mContext, UploadFilesService.class);
        intent.putExtra("KEY_ADD_CONTENT", helpEntity);
        intent.putExtra("KEY_UPLOAD_SERVICE", "FROM_UPLOAD_HELP");
        startService(intent);

        // Closes step one, this screen and the patient info screen through ActivityStack by class
        // name.
        ActivityStack.finishActivity(ReleaseHelpStep1Activity.class.getName());
        ActivityStack.finishActivity(ReleaseHelpStep2Activity.class.getName());
        ActivityStack.finishActivity(EditePatientInfoActivity.class.getName());
    }

    private void initViews() {
        helpKindItem = (CommonItem) findViewById(R.id.ci_help_kind);
        visitTimeItem = (CommonItem) findViewById(R.id.ci_visit_time);
        hospitalLevelItem = (CommonItem) findViewById(R.id.hospital_level);
        doctorTitleItem = (CommonItem) findViewById(R.id.doctor_title);
        diseaseEdit = (ClearableEditText) findViewById(R.id.et_casem_kind);
        addressText = (TextView) findViewById(R.id.tv_address);
        descText = (TextView) findViewById(R.id.tv_miaoshu);
        sectionGrid = (GridView) findViewById(R.id.gv_section);
        costEdit = (EditText) findViewById(R.id.et_cost);
        diseaseListView = (ListView) findViewById(R.id.rc_casem_kind);
        addressLayout = (FrameLayout) findViewById(R.id.fl_visit_add);

        diseaseAdapter = new DiseaseAdapter(mContext);
        diseaseListView.setAdapter(diseaseAdapter);

        helpKindItem.setOnClickListener(this);
        visitTimeItem.setOnClickListener(this);
        hospitalLevelItem.setOnClickListener(this);
        doctorTitleItem.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        watchTextChanges(costEdit, diseaseEdit);
        watchTextChanges(diseaseEdit, costEdit);

        // Shows the seven-day default until fillFromHelp or the picker replaces it.
        visitTimeItem.setDesc(DateUtils.formatDateTime(visitDate.getTime()));
    }

    /**
     * Each call flips the grid's visibility and refills the adapter from sections. It marks the
     * entry whose name equals the current section's; with no section chosen, the loop exits at
     * once.
     */
    private void toggleSectionGrid() {
        if (sectionGrid.getVisibility() == View.VISIBLE) {
            sectionGrid.setVisibility(View.GONE);
        } else {
            sectionGrid.setVisibility(View.VISIBLE);
        }
        sectionAdapter.clear();
        sectionAdapter.addAll(sections);
        for (TopicEntity entity : sections) {
            if (helpEntity.getSection() == null) {
                break;
            }
            if (TextUtils.equals(helpEntity.getSection().getTopicName(), entity.getTopicName())) {
                entity.setIsSelect(true);
            }
        }
        sectionAdapter.setClickListener(new SectionAdapter.ClickListener() {
            @Override
            public void onClicked(TopicEntity entity, View v) {
                // Only one section stays selected: every flag is cleared before the clicked one is
                // set.
                for (TopicEntity tp : sections) {
                    if (tp.isSelect()) {
                        tp.setIsSelect(false);
                    }
                }
                if (!entity.isSelect()) {
                    entity.setIsSelect(true);
                }
                helpKindItem.setDesc(entity.getTopicName());
                helpEntity.setSection(entity);
                updateSubmitState();
                // The disease text is cleared because suggestions are filtered by section, and
                // focus moves to the disease field for the next entry.
                diseaseEdit.setText("");
                diseaseEdit.requestFocus();
                sectionGrid.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Copies cost, visit time, disease and both picker values into helpEntity. Called before
     * publishing and before returning to step one.
     */
    private void collectInput() {
        helpEntity.setCost(costEdit.getText().toString());
        helpEntity.setVisitTime(visitTimeSeconds);
        // A disease typed freely, or edited after a tag was picked from the list, becomes a tag
        // that carries only its name.
        if ((helpEntity.getDBDiseasetag() == null &&
                !TextUtils.isEmpty(diseaseEdit.getText())) ||
                        (helpEntity.getDBDiseasetag() != null &&
                                !diseaseEdit.getText().toString().equals(helpEntity.getDBDiseasetag().getName())
                        )
        ) {
            // Example: after picking a tag, changing the text by one character replaces it with a
            // new tag holding only the edited name.
            DBDiseasetag diseasetag = new DBDiseasetag();
            diseasetag.setName(diseaseEdit.getText().toString());
            diseaseListView.setVisibility(View.GONE);
            // setText runs the watchers, so the flag is reset right after it.
            diseaseEdit.setText(diseasetag.getName());
            helpEntity.setDBDiseasetag(diseasetag);
            diseaseListVisible = false;
        }

        // Removes the suffix added by showOptionPicker, so only the chosen entry text is stored.
        helpEntity.setDoctorTitle(doctorTitleItem.getDescString().toString().replace(getString(R.string.above), "").trim());
        helpEntity.setHospitalLevel(hospitalLevelItem.getDescString().toString().replace(getString(R.string.above), "").trim());
    }

    /**
     * Publish is enabled only when the disease and cost text are non-empty, helpEntity has a
     * section and an address, and both picker items show a value. Missing any one of these
     * disables it.
     */
    final void updateSubmitState() {
        if (!TextUtils.isEmpty(diseaseEdit.getText().toString()) &&
                !TextUtils.isEmpty(costEdit.getText().toString()) &&
                (helpEntity.getSection() != null) &&
                helpEntity.getLastAddreesEntity() != null
                && !TextUtils.isEmpty(doctorTitleItem.getDescString().toString())
                && !TextUtils.isEmpty(hospitalLevelItem.getDescString().toString())
                ) {
            navigationBar.setRightButtonEnable(true);
        } else {
            navigationBar.setRightButtonEnable(false);
        }
    }
}
