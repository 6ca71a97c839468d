/*
 * Shows one help-request list item: title, organization name, content, price, an optional first
 * picture with a count, and a visit date. init inflates the layout and finds the children. bind
 * fills them from a HelpEntity and its list position, tags the view with the entity and installs
 * the shared click listener. type 1 turns tv_many into a plain distance label, while other values
 * turn it into a yellow patient badge.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.PriceHelper;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 求助信息列表项的view（共用）
 *
 */
public class DocSingleView extends LinearLayout {

    private TextView tv_title;
    private TextView tv_hospital_name;
    private TextView tv_many;
    private TextView tv_recommd_many;
    private TextView tv_pic_num;
    private TextView tv_content;
    private TextView tv_price;
    private TextView tv_visit_time;
    private MilalioImageView iv_picture;
    private RelativeLayout rl_pic;
    private View trance_view;

    /**
     * Cached in init for PriceHelper and string formatting in bind.
     */
    Context mContext;

    public DocSingleView(Context context) {
        super(context);
        init();
    }

    public DocSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DocSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * @param position
     * @param type     为1时显示距离
     */
    public void bind(HelpEntity helpEntity, int position, int type) {
        // The distance is cast to int before formatting, so 1234.7 becomes 1234. The second count
        // label appears only when more than one patient is involved.
        if (type == 1) {
            // Resource 0 clears the badge background, which the other branch may have set on a
            // reused view.
            tv_many.setBackgroundResource(0);
            tv_recommd_many.setVisibility(helpEntity.getPatientNum() > 1 ? VISIBLE : GONE);
            tv_many.setText(CountFormatter.formatCount((int) helpEntity.getDistance()));
            tv_many.setTextColor(getResources().getColor(R.color.font_color_878787));
        } else {
            tv_many.setBackgroundResource(R.drawable.shape_radiu_yellow);
            tv_recommd_many.setVisibility(GONE);
            tv_many.setTextColor(getResources().getColor(R.color.white));
            // The badge shows only when there is more than one patient.
            tv_many.setVisibility(helpEntity.getPatientNum() > 1 ? VISIBLE : GONE);
        }

        // Hides the separator for the first row only.
        trance_view.setVisibility(position == 0 ? GONE : VISIBLE);
        this.setOnClickListener(mClickListener);
        // Stores the entity on the view, where any code holding the view can read it back.
        this.setTag(helpEntity);
        tv_title.setText(helpEntity.getTitle());
        // A missing organization is filled with the current user's from AccountUtil. This changes
        // the caller's entity, so the value persists beyond this call.
        if (helpEntity.getOrgan() == null) {
            helpEntity.setOrgan(AccountUtil.getCurrentUser2());
        }
        tv_hospital_name.setText(helpEntity.getOrgan().getName());
        tv_content.setText(helpEntity.getContent());
        PriceHelper.showPrice(mContext, helpEntity, tv_price);
        // Without files, the picture area is hidden and the content gets 3 lines. With files, it
        // gets 4.
        rl_pic.setVisibility(helpEntity.getFileCount() == 0 ? GONE : VISIBLE);
        tv_content.setMaxLines(helpEntity.getFileCount() == 0 ? 3 : 4);

        if (helpEntity.getFileCount() != 0) {
            // The first image loads only if the list has at least one entry, even when fileCount
            // is nonzero.
            if (helpEntity.getFileList().size() >= 1) {
                iv_picture.setMiddleImageUrl(((FileEntity) helpEntity.getFileList().get(0)).getFileUrl());
            }

            tv_pic_num.setVisibility(helpEntity.getFileCount() > 1 ? VISIBLE : GONE);
            if (helpEntity.getFileCount() > 1) {
                // For example, 3 files show "3P".
                tv_pic_num.setText(helpEntity.getFileCount() + "P");
            }
        }
        // visitTime is treated as seconds and multiplied in long arithmetic to get milliseconds
        // for formatDate.
        tv_visit_time.setText(mContext.getString(R.string.visit_time_rich_normal, DateUtils.formatDate(helpEntity.getVisitTime() * 1000L)));
    }


    public void init() {
        mContext = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.list_doc_visit_item, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_many = (TextView) findViewById(R.id.tv_many);
        tv_pic_num = (TextView) findViewById(R.id.tv_pic_num);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_visit_time = (TextView) findViewById(R.id.tv_visit_time);
        iv_picture = (MilalioImageView) findViewById(R.id.iv_picture);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
        tv_recommd_many = (TextView) findViewById(R.id.tv_recommd_many);
        trance_view = findViewById(R.id.trance_view);


    }

    /**
     * Built with this view and set on the whole row in every bind call.
     */
    private OnClickListener mClickListener = new DocSingleClickListener(this);
}
