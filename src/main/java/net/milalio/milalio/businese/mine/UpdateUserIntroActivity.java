/*
 * Edits the user's profile intro in a single text field, prefilled from the current user's
 * additional info. When the BUNDLE_DATA flag is set, the save button hands the text back to the
 * caller as the intro extra. Otherwise it posts the text to the server if it differs from the
 * original. In both cases the screen closes right away without waiting, so the request's outcome
 * reaches other screens only through EventBus.
 */
package net.milalio.milalio.businese.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.ResultResponseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.NavigationBar;

public class UpdateUserIntroActivity extends BaseActivity2 {
    private EditText introEdit;
    /**
     * Stays null when there is no user or no additional info. It is compared against the text to
     * skip saving unchanged input.
     */
    private String originalIntro;
    /**
     * Taken from the BUNDLE_DATA boolean extra; true means the text is returned as a result and
     * not saved.
     */
    private boolean returnResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onJump(getPageName());
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_update_intro, null);
        setContentView(rootView);

        introEdit = (EditText) rootView.findViewById(R.id.et_use_intro);
        // Lets the text wrap onto new lines instead of scrolling sideways.
        introEdit.setHorizontallyScrolling(false);
        returnResult = getIntent().getBooleanExtra("BUNDLE_DATA", false);
        if (AccountUtil.getCurrentUser2() != null) {
            if (AccountUtil.getCurrentUser2().getAddtionalInfo() != null) {
                originalIntro = AccountUtil.getCurrentUser2().getAddtionalInfo().getIntro();

                if (!TextUtils.isEmpty(originalIntro)) {
                    introEdit.setText(originalIntro);
                    // Puts the cursor at the end of the prefilled text.
                    introEdit.setSelection(introEdit.length());
                }
            }
        }

        // keep the parent from intercepting touches so the text field can scroll
        introEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event to the EditText's own handling.
                return false;
            }
        });
    }

    @Override
    protected void initNavigationBar(NavigationBar mNavigationBar) {
        super.initNavigationBar(mNavigationBar);
        mNavigationBar.setTitle(R.string.mine_personal_intro);
        mNavigationBar.setRightText(R.string.save);

        mNavigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNavigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking source is set before either the result or the save path runs.
                setFrom(TrackUtils.buildFrom("save"));
                String text = introEdit.getText().toString();
                // The comparison below is case-sensitive, so a change only in letter case is saved.
                // With originalIntro null, equals returns false, so any text, even
                // empty, is saved.
                if (returnResult) {
                    Intent intent = new Intent();
                    intent.putExtra("intro", text);
                    setResult(Activity.RESULT_OK, intent);
                } else if (!text.equals(originalIntro)) {
                    saveIntro(text);
                }
                // Closes without waiting for saveIntro, whose response is handled after the screen
                // is gone.
                finish();
            }
        });
    }

    /**
     * Posts name and intro to userEditUrl. On success an EventMsg with code 400 is posted on
     * EventBus; a network error shows the network tip.
     */
    private void saveIntro(final String intro) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The current name is sent along with the intro, so getCurrentUser2 must return a user
        // here.
        params.put("name", AccountUtil.getCurrentUser2().getName());
        params.put("intro", intro);

        EntityRequest<ResultResponseEntity> request = new EntityRequest<ResultResponseEntity>(
                ApiConfig.userEditUrl, params, ResultResponseEntity.class,
                new ResponseListener() {

                    public void handleSaveResponse(final BaseEntity result) {
                        if (result.isSuccess()) {
                            EventBus.getDefault().post(new EventMsg<Object>(EventMsg.UPDATE_MINE));
                        } else {
                            ErrorHandler.showErrorByCode(result.getCode());
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleSaveResponse((BaseEntity) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The screen has closed by now; the tip is shown through the application.
                        ErrorHandler.showNetworkError(error);
                    }
                }
                );
        // Sends the request; the listener above handles both the response and any network error.
        request.load();
    }

    @Override
    public String getPageName() {
        // onJump in onCreate reports this page name for tracking.
        return TrackUtils.buildPageName("me/edit/intro");
    }
}
