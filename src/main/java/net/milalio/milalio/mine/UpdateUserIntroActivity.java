/*
 * Edits the user's personal introduction and returns it to the caller. The text box is prefilled
 * from the "intro" extra, but only when the current user and their additional info both exist.
 * Save returns a result only when the trimmed text differs from that original; the back button, or
 * unchanged text, just closes the screen. A touch listener lets the multi-line box scroll inside a
 * scrolling parent.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.NavigationBar;

public class UpdateUserIntroActivity extends BaseActivity2 {

    EditText introEdit;
    String intro;

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        navigationBar.setTitle(R.string.mine_personal_intro);
        navigationBar.setLeftText(R.string.back);
        navigationBar.setRightText(R.string.save);
        navigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = introEdit.getText().toString().trim();
                // The original is compared untrimmed: "Hi " loaded and saved unchanged trims to
                // "Hi", which differs, so a result is still sent. When nothing was prefilled intro
                // is null, so any text, even empty, is returned.
                if (!str.equals(intro)) {
                    Intent intent = new Intent();
                    // The trimmed text goes in intro_result and the raw text in intro, so the
                    // caller can store one and re-prefill with the other.
                    intent.putExtra("intro_result", str);
                    intent.putExtra("intro", introEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_update_intro, null);
        setContentView(v);

        introEdit = (EditText) v.findViewById(R.id.et_use_intro);
        // Turning off horizontal scrolling makes long lines wrap inside the box.
        introEdit.setHorizontallyScrolling(false);
        if (AccountUtil.getCurrentUser2() != null && AccountUtil.getCurrentUser2().getAddtionalInfo() != null) {
            intro = getIntent().getStringExtra("intro");
            if (!TextUtils.isEmpty(intro)) {
                introEdit.setText(intro);
                introEdit.setSelection(introEdit.length());
            }
        }

        // While the box has focus, the parent is told not to steal the gesture, so drags scroll
        // the text; the hold is released on ACTION_UP. Returning false keeps normal EditText
        // handling such as cursor placement.
        introEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (introEdit.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & event.getActionMasked()) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

    }
}
