/*
 * Renders an inquiry message whose JSON payload is parsed with Gson into an InquiryEntity: a
 * patient gender and age line, the question text and a three-column grid of attached images. The
 * base bind runs before parsing, so the shared chat-item parts are set even when the payload is
 * null. Tapping the content opens an order-detail web page for the inquiry id, and tapping a
 * thumbnail opens PhotoViewerActivity over all attached images.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.glidelib.GlideUtil;
import com.google.gson.Gson;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.InquiryEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ImageUrlUtil;
import net.milalio.milalio.widget.photoviewer.PhotoViewerActivity;

public class ChatItemInquiryDesView extends BaseChatItemView {
    /**
     * These fields are filled by ButterKnife when inflateContent binds the inflated layout.
     */
    @BindView(R.id.tv_inqury_des)
    TextView tvInquryDes;
    @BindView(R.id.tv_sex_age)
    TextView tvSexAge;
    @BindView(R.id.pic_recyclerView)
    RecyclerView mRecycleView;


    public ChatItemInquiryDesView(Context context, boolean selfMsg) {
        super(context, selfMsg);

    }


    @Override
    protected void inflateContent() {
        // Inflating with this as root returns this, so ButterKnife binds the annotated fields
        // against the item itself.
        ButterKnife.bind(inflater.inflate(selfMsg ? R.layout.view_chat_item_inqury_sender :
                R.layout.view_chat_item_inqury_received, this));
    }

    @Override
    protected void initContentViews() {
    }

    @Override
    public void bindMessage(List<MsgDbEntity> list, int position) {
        MsgDbEntity msg = list.get(position);
        super.bindMessage(list, position);
        // A fresh Gson parse on each bind; a null or empty JSON string gives null, and then none
        // of the content views are touched.
        final InquiryEntity inquiry = new Gson().fromJson(msg.getJsonString(), InquiryEntity.class);
        if (inquiry != null) {
            tvSexAge.setVisibility(VISIBLE);
            // Gender gets a trailing comma only when present, and age 0 counts as unknown; for
            // gender M and age 30 the line reads M,30 plus the age suffix, and with neither the
            // line is hidden.
            String gender = TextUtils.isEmpty(inquiry.getPatientGender()) ? "" : inquiry.getPatientGender() + ",";
            String age = inquiry.getPatientAge() == 0 ? "" : inquiry.getPatientAge() + "岁";
            tvSexAge.setVisibility(TextUtils.isEmpty(gender + age) ? GONE : VISIBLE);
            tvSexAge.setText(gender + age);
            tvInquryDes.setText(inquiry.getQuestion());
            findViewById(R.id.ll_content).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.open(getContext(), 1, "订单详情", ApiConfig.orderDetailH5Url + inquiry.getInquiryId());
                }
            });
            if (inquiry.getImages() != null && !inquiry.getImages().isEmpty()) {
                mRecycleView.setVisibility(VISIBLE);
                // Copies a non-empty inquiryUrl into fileUrl so both the thumbnails and the photo
                // viewer load it; entities without one keep their own fileUrl.
                for (FileEntity f1 : inquiry.getImages()) {
                    if (!TextUtils.isEmpty(f1.getInquiryUrl())) {
                        f1.setFileUrl(f1.getInquiryUrl());
                    }
                }
                mRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                mRecycleView.setAdapter(new CommonAdapter<FileEntity>(getContext(), inquiry.getImages(), R.layout.view_small_image) {
                    @Override
                    public void convert(ViewHolder2 holder, int position, FileEntity o) {
                        bindImage(holder, position, o);

                    }

                    private void bindImage(ViewHolder2 holder, final int index, final FileEntity data) {
                        ImageView headIv = holder.itemView.findViewById(R.id.image);
                        // Each cell shows an 80dp thumbnail with 3 as the corner value, and its
                        // click opens the viewer over the full image list at the cell's adapter
                        // position.
                        GlideUtil.setRoundImageView(headIv, ImageUrlUtil.thumbnailUrl(data.getFileUrl(), DensityUtils.dpToPx(80), DensityUtils.dpToPx(80)), 3);
                        headIv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhotoViewerActivity.startFromEntities(getContext(), inquiry.getImages(), index);
                            }
                        });

                    }
                });
            } else {
                mRecycleView.setVisibility(GONE);
            }
        }
    }
}
