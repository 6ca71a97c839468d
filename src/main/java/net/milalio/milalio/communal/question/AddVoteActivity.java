/*
 * Editor for a vote with up to five options, each an EditText paired with a clear icon. initViews
 * sets a 60-character filter on each field and wires each pair through bindOption to watcher,
 * clear and focus listener classes that hold this activity. It then refills the fields from the
 * "VOTE_ADD_RESULT" list in the intent and sets the submit state. updateSubmitState enables the
 * right button once at least two options are non-blank. The delete button opens a confirmation
 * dialog handled by DeleteConfirmListener.
 */
package net.milalio.milalio.communal.question;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.VoteOptionEntity;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 添加投票 activity
 */
public class AddVoteActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView clearOne;
    private ImageView clearTwo;
    private ImageView clearThr;
    private ImageView clearFor;
    private ImageView clearFiv;
    private EditText editOne;
    private EditText editTwo;
    private EditText editThr;
    private EditText editFor;
    private EditText editFiv;
    /**
     * Options handed in through the intent; the option at index i is shown in the field at index i
     * of editTexts.
     */
    ArrayList<VoteOptionEntity> options;
    /**
     * Fields in fixed order one to five; the prefill and updateSubmitState both rely on this
     * order.
     */
    ArrayList<EditText> editTexts;
    private void initViews() {
        findViewById(R.id.vote_text_del).setOnClickListener(this);

        // One filter array is shared by all five fields.
        InputFilter[] filters = TrackUtils.getLengthFilters(mContext, 60);

        editOne = (EditText) this.findViewById(R.id.vote_edit_one);
        editTwo = (EditText) this.findViewById(R.id.vote_edit_two);
        editThr = (EditText) this.findViewById(R.id.vote_edit_thr);
        editFor = (EditText) this.findViewById(R.id.vote_edit_for);
        editFiv = (EditText) this.findViewById(R.id.vote_edit_fiv);
        editOne.setFilters(filters);
        editTwo.setFilters(filters);
        editThr.setFilters(filters);
        editFor.setFilters(filters);
        editFiv.setFilters(filters);
        clearOne = (ImageView) this.findViewById(R.id.img_one);
        clearTwo = (ImageView) this.findViewById(R.id.img_two);
        clearThr = (ImageView) this.findViewById(R.id.img_thr);
        clearFor = (ImageView) this.findViewById(R.id.img_for);
        clearFiv = (ImageView) this.findViewById(R.id.img_fiv);

        editTexts = new ArrayList<>(5);
        editTexts.add(editOne);
        editTexts.add(editTwo);
        editTexts.add(editThr);
        editTexts.add(editFor);
        editTexts.add(editFiv);

        // Each field is tied to its own clear icon, so a watcher or focus change only toggles the
        // icon of that field.
        bindOption(editOne, clearOne);
        bindOption(editTwo, clearTwo);
        bindOption(editThr, clearThr);
        bindOption(editFor, clearFor);
        bindOption(editFiv, clearFiv);

        // 获取回显数据
        options = getIntent().getExtras().getParcelableArrayList("VOTE_ADD_RESULT");
        if (options != null && !options.isEmpty()) {
            for (int i = 0; i < options.size(); i++) {
                editTexts.get(i).setText(options.get(i).getContent());
            }
            if (options.get(0) != null && !TextUtils.isEmpty(options.get(0).getContent())) {
                editOne.setSelection(options.get(0).getContent().length());
                editOne.requestFocus();
            }
        }
        // Called after the prefill so the button reflects the loaded options, e.g. two filled
        // options enable it at once.
        updateSubmitState();
        KeyboardUtils.showKeyboard((Context) mContext, (View) editOne);
        // Icons for fields two to five start hidden; the first field's icon keeps whatever state
        // its watcher set.
        clearTwo.setVisibility(View.GONE);
        clearThr.setVisibility(View.GONE);
        clearFor.setVisibility(View.GONE);
        clearFiv.setVisibility(View.GONE);
    }

    private void bindOption(EditText editText, ImageView cleanView) {
        editText.addTextChangedListener(new OptionTextWatcher(AddVoteActivity
                .this, cleanView));
        cleanView.setOnClickListener(new ClearClickListener(AddVoteActivity
                .this, editText));
        editText.setOnFocusChangeListener(new FocusChangeListener(AddVoteActivity
                .this, editText, cleanView));
    }

    /**
     * Counts fields whose trimmed text is non-empty. Fields holding "a", "  " and "b" give 2,
     * which enables the button; a single filled field keeps it disabled.
     */
    final void updateSubmitState() {
        int filled = 0;

        for (int i = 0; i < editTexts.size(); i++) {
            if (!TextUtils.isEmpty(editTexts.get(i).getText().toString().trim())) {
                filled++;
            }
        }

        if (filled >= 2) {
            mNavigationBar.setRightButtonEnable(true);
        } else {
            mNavigationBar.setRightButtonEnable(false);
        }
    }

    private void showDeleteConfirm() {
        MLAlertDialogFragment dialogFragment = MLAlertDialogFragment.newInstance();
        dialogFragment.setMessage(getString(R.string.vote_del_title));
        dialogFragment.setNegativeButton(getString(R.string.cancel), null);
        dialogFragment.setPositiveButton(getString(R.string.confirm), new DeleteConfirmListener
                (AddVoteActivity.this));
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard opened on the first field in initViews.
        KeyboardUtils.hideKeyboardFor(mContext, editOne);
    }

    @Override
    protected void initActionBar(NavigationBar view) {
        super.initActionBar(view);
        mNavigationBar.setTitle(R.string.vote_bar_title);
        mNavigationBar.setRightText(R.string.vote_bar_right);
        // Clicks go to QuesAdapter with a reference to this activity; the enabled state is set by
        // updateSubmitState.
        mNavigationBar.setRightButtonOnClickListener(new QuesAdapter(AddVoteActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vote_text_del:
                showDeleteConfirm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_addvote);
        initViews();
    }

}
