/*
 * Shows one saved post draft as a row with a title, an edit time, an optional first photo and a
 * delete checkbox. bind fills the row and installs click listeners that write the checkbox state
 * back into the draft's isSelected flag, so the selection is kept on the draft objects rather than
 * in the view. setIndex stores the position used in the tracking path and affects only taps made
 * after it is called.
 */
package net.milalio.milalio.businese.mine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.community.publishpost.PostPublishActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;

public class MyPostDraftItemView extends LinearLayout {
    private View rootView;

    private TextView titleView;

    private TextView timeView;

    private CheckBox checkBox;
    private ImageView imageView;

    public MyPostDraftItemView(Context context) {
        this(context, null);
    }

    public MyPostDraftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPostDraftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_my_draft_ques, this);
        checkBox = (CheckBox) findViewById(R.id.cb_delete_check);
        titleView = (TextView) findViewById(R.id.tv_question_title);
        timeView = (TextView) findViewById(R.id.tv_inserttime);
        imageView = (ImageView) findViewById(R.id.iv_post_image);
    }

    /**
     * -1 means no position was set, and the :index suffix is then left out.
     */
    private int index = -1;

    public void setIndex(int index) {
        this.index = index;
    }

    public void bind(final AddUploadEntity draft, final boolean deleteOption) {
        if (deleteOption) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
        // isSelected is shown as stored, whether or not delete mode is on.
        checkBox.setChecked(draft.isSelected);
        // A CheckBox toggles itself when clicked, so this listener only copies the new state into
        // the draft.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                draft.isSelected = checkBox.isChecked();
            }
        });
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof BaseActivity) {
                    StringBuilder sb = new StringBuilder();
                    // Every tap is logged before the delete or open branch runs, as
                    // tab/draft/question/<id> plus :<index> when an index of 0 or more was set; id
                    // 7 at index 0 gives tab/draft/question/7:0.
                    sb.append("tab/draft/question/").append(draft.id);
                    if (index > -1) {
                        sb.append(":").append(index);
                    }
                    ((BaseActivity) context).onEvent(TrackUtils.buildEventPath(sb.toString()));
                }
                // In delete mode a tap on the row toggles the checkbox just as a tap on the box
                // would. Otherwise the draft opens in PostPublishActivity under BUNDLE_ARGE, with
                // the FROM_HOME origin and request code 5, and the context is cast to Activity.
                if (deleteOption) {
                    checkBox.toggle();
                    draft.isSelected = checkBox.isChecked();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("BUNDLE_ARGE", draft);
                    bundle.putString("EXTRA_INTENT_FROM", "FROM_HOME");
                    ActivityNavigator.startActivityForResult((Activity) context, PostPublishActivity.class,
                            bundle, 5);
                }
            }
        });
        if (TextUtils.isEmpty(draft.title)) {
            titleView.setText("[无标题]");
        } else {
            titleView.setText(draft.title);
        }
        // operteTime is passed to DateUtils.formatDate as stored, without scaling.
        timeView.setText(DateUtils.formatDate(draft.operteTime));
        // Only the first photo is shown; a null or empty list hides the image view, so a reused
        // row shows no earlier picture.
        if (draft.photoPaths != null && !draft.photoPaths.isEmpty()) {
            imageView.setVisibility(VISIBLE);
            GlideHelper.with(this)
                    .load(draft.photoPaths.get(0).getFileUrl())
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0))))
                    .into(imageView);
        } else {
            imageView.setVisibility(GONE);
        }
    }
}
