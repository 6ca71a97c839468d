/*
 * Shows a push notice's title and content in an activity that can appear over the lock screen. The
 * notice and its target intent are read from extras on creation and again on each new intent. The
 * text is filled only when title, content and target intent are all present. Tapping the content
 * launches the stored intent, and the delete icon reports a push event and closes; with back
 * swallowed, these two taps are the only ways out.
 */
package net.milalio.milalio.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.entity.Notice;

public class MsgLockPushActivity extends Activity {
    private TextView TextViewTitle, TextViewContent;
    private ImageView ImageViewDelete;
    private LinearLayout pushView;
    private String pushTitle, pushContent;
    Intent pushIntent;
    Notice notice;

    /**
     * Returns false as soon as the notice is missing, leaving the earlier title, content and
     * intent in place while notice becomes null. Otherwise all three fields are replaced, even if
     * one of them is null.
     */
    private Boolean getData(Intent intent){
        notice = intent.getParcelableExtra("notice");
        if (notice == null) {
            return false;
        }
        pushTitle = notice.getTitle();
        pushContent = notice.getContent();
        pushIntent = intent.getParcelableExtra("intent");
        return pushTitle != null && pushContent != null && pushIntent != null;
    }

    private void initView() {
        TextViewTitle = (TextView) findViewById(R.id.push_title);
        TextViewContent = (TextView) findViewById(R.id.push_content);
        pushView = (LinearLayout) findViewById(R.id.push_view);
        ImageViewDelete = (ImageView) findViewById(R.id.delete);

        pushView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pushIntent != null) {
                    MsgLockPushActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    startActivity(pushIntent);
                    finish();

                }
            }
        });

        ImageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notice != null) {
                    // Skipped when notice is null, for example after a new intent without one; the
                    // second argument is true only when the notice's target user id is 0.
                    UmsAgent.onPushEvent(5,notice.getTargetUserId()==0,notice.getExtra(),notice.getId()+"");
                }
                finish();
            }
        });
    }

    private void setData() {
        TextViewTitle.setText(pushTitle);
        TextViewContent.setText(pushContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the content is set so the window can show while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_push);
        // Listeners are attached before the data check, so they work even when setData is skipped
        // and the layout's own text remains.
        initView();
        if (getData(getIntent())) {
            setData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Consuming back keeps the notice on screen until one of the two taps closes it.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getData(intent)) {
            setData();
        }
    }
}
