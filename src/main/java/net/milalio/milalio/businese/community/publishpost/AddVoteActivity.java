/*
 * Lets the user type up to five vote options and returns the filled ones to the caller. Options
 * passed in under "VOTE_ADD_RESULT" are restored into the five fields in order. Each field is
 * paired with a clear icon by bindOptionWatcher, and the icon shows only while the field has text.
 * The navigation bar's right button returns the trimmed, non-blank options under the same key, but
 * only when at least two are filled. The delete link asks for confirmation, then returns a null
 * list under that key so the caller drops the vote.
 */
package net.milalio.milalio.businese.community.publishpost;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.VoteOptionEntity;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 问题----添加投票
 */

public class AddVoteActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * The five option fields from the layout. Their order matters because field i is filled from
     * incoming option i.
     */
    private EditText editOne, editTwo, editThree, editFour, editFive;
    private ImageView imgOne, imgTwo, imgThree, imgFour, imgFive;
    /**
     * Holds the five fields in display order. Both the restore loop and the collect loop walk this
     * list, so options keep their on-screen order.
     */
    private ArrayList<EditText> optionEdits;
    /**
     * Starts as the list read from the intent. On completion it is replaced by a fresh list of the
     * non-blank options, and that list is sent back as the result.
     */
    private ArrayList<VoteOptionEntity> voteOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_addvote);
        initViews();
        onJump(getPageName());
    }

    private void initViews() {
        findViewById(R.id.vote_text_del).setOnClickListener(this);
        // One filter array with a limit value of 60, built by TrackUtils, is shared by all five
        // option fields.
        InputFilter[] lengthFilter = TrackUtils.lengthLimitFilters(mContext, 60);
        editOne = (EditText) findViewById(R.id.vote_edit_one);
        editTwo = (EditText) findViewById(R.id.vote_edit_two);
        editThree = (EditText) findViewById(R.id.vote_edit_thr);
        editFour = (EditText) findViewById(R.id.vote_edit_for);
        editFive = (EditText) findViewById(R.id.vote_edit_fiv);
        editOne.setFilters(lengthFilter);
        editTwo.setFilters(lengthFilter);
        editThree.setFilters(lengthFilter);
        editFour.setFilters(lengthFilter);
        editFive.setFilters(lengthFilter);
        imgOne = (ImageView) findViewById(R.id.img_one);
        imgTwo = (ImageView) findViewById(R.id.img_two);
        imgThree = (ImageView) findViewById(R.id.img_thr);
        imgFour = (ImageView) findViewById(R.id.img_for);
        imgFive = (ImageView) findViewById(R.id.img_fiv);
        optionEdits = new ArrayList<>(5);
        optionEdits.add(editOne);
        optionEdits.add(editTwo);
        optionEdits.add(editThree);
        optionEdits.add(editFour);
        optionEdits.add(editFive);
        // The watchers are attached before the restore loop below. Because of that, setText on a
        // restored option fires onTextChanged and makes that field's clear icon visible.
        bindOptionWatcher(editOne, imgOne);
        bindOptionWatcher(editTwo, imgTwo);
        bindOptionWatcher(editThree, imgThree);
        bindOptionWatcher(editFour, imgFour);
        bindOptionWatcher(editFive, imgFive);
        Intent intent = getIntent();
        Bundle dataBundle = intent.getExtras();
        // The key is shared with the publishing screen. A null or empty list skips the restore, so
        // every field starts blank.
        voteOptions = dataBundle.getParcelableArrayList("VOTE_ADD_RESULT");
        if (voteOptions != null && !voteOptions.isEmpty()) {
            // Option i goes into field i. For example, three stored options fill fields one to
            // three and leave four and five blank.
            for (int i = 0; i < voteOptions.size(); i++) {
                optionEdits.get(i).setText(voteOptions.get(i).getContent());
            }
            // Puts the cursor after the first option's text, so restoring "Red" selects position
            // 3, and focuses that field.
            if (voteOptions.get(0) != null && !(TextUtils.isEmpty(voteOptions.get(0).getContent()))) {
                editOne.setSelection(voteOptions.get(0).getContent().length());
                editOne.requestFocus();
            }
        }
        hasEnoughOptions();
        KeyboardUtils.showKeyboard(mContext, editOne);
        // Restoring text made the watchers show icons on every filled field. Only the first field
        // has focus, so icons two to five are hidden. Their focus listeners show them again when
        // the user moves into those fields.
        imgTwo.setVisibility(View.GONE);
        imgThree.setVisibility(View.GONE);
        imgFour.setVisibility(View.GONE);
        imgFive.setVisibility(View.GONE);
    }

    @Override
    protected void setupNavigationBar(NavigationBar navBar) {
        super.setupNavigationBar(navBar);
        mNavigationBar.setTitle(R.string.vote_bar_title);
        mNavigationBar.setRightText(R.string.vote_bar_right);
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成
                if (hasEnoughOptions()) {
                    // Blank fields are skipped, so gaps close up. Fields "A", "", "B" produce the
                    // list [A, B].
                    voteOptions = new ArrayList<>();
                    for (int i = 0; i < optionEdits.size(); i++) {
                        String optionContent = optionEdits.get(i).getText().toString().trim();
                        if (!TextUtils.isEmpty(optionContent)) {
                            VoteOptionEntity option = new VoteOptionEntity();
                            option.setContent(optionContent);
                            voteOptions.add(option);
                        }
                    }
                    Bundle dataBundle = new Bundle();
                    dataBundle.putParcelableArrayList("VOTE_ADD_RESULT", voteOptions);
                    setResult(RESULT_OK, new Intent().putExtras(dataBundle));
                    // Hides the soft keyboard before the screen closes.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    onEvent(TrackUtils.buildEventName("finish"));
                    finish();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.add_post_tip));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vote_text_del:
                showClearConfirmDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Counts the fields whose trimmed text is non-empty, so whitespace-only entries do not count.
     * Returns true at two or more.
     */
    private boolean hasEnoughOptions() {
        int count = 0;
        for (int i = 0; i < optionEdits.size(); i++) {
            if (!TextUtils.isEmpty(optionEdits.get(i).getText().toString().trim())) {
                count++;
            }
        }
        return count >= 2;
    }

    /**
     * Wires one option field to its clear icon. The text watcher and the focus listener both drive
     * the icon's visibility, and tapping the icon empties the field.
     */
    private void bindOptionWatcher(final EditText editText, final ImageView img) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon follows the trimmed text. It is visible for "a" and hidden for "" or "
                // ".
                if (TextUtils.isEmpty(s.toString().trim())) {
                    img.setVisibility(View.GONE);
                } else {
                    img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                hasEnoughOptions();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires onTextChanged, and that hides the icon again.
                editText.setText("");
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the icon is shown if the raw text is non-empty. Unlike the watcher,
                // this check does not trim, so a whitespace-only field shows the icon when it
                // gains focus.
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showClearConfirmDialog() {
        MLAlertDialogFragment alertDialog = MLAlertDialogFragment.newInstance();
        alertDialog.setMessage(getString(R.string.vote_del_title));
        alertDialog.setNegativeButton(getString(R.string.cancel), null);
        alertDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties every field. Each one requests focus in turn, so focus ends on the fifth
                // field just before the screen closes.
                for (int i = 0; i < optionEdits.size(); i++) {
                    optionEdits.get(i).setText("");
                    optionEdits.get(i).requestFocus();
                }
                Bundle dataBundle = new Bundle();
                // A null list under the result key tells the caller to drop any existing vote. It
                // is still sent with RESULT_OK so the caller processes it.
                dataBundle.putParcelableArrayList("VOTE_ADD_RESULT", null);
                setResult(RESULT_OK, new Intent().putExtras(dataBundle));
                finish();
            }
        });
        alertDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void finish() {
        // The keyboard is hidden using the first field's window after the base finish runs.
        super.finish();
        KeyboardUtils.hideKeyboardFor(mContext, editOne);
    }

    @Override
    public String getPageName() {
        // Tracking path reported through onJump when the screen is created.
        return "page:/add/question/add-vote";
    }
}
