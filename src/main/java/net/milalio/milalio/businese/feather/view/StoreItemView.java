/*
 * A product tile in the feather store: bind fills it from one FeStoreEntity and sets a click that
 * asks FeatherPresenter to open that product's detail with the item's position. It shows a
 * discounted feather price when one exists, the market price, and either the remaining stock or an
 * out-of-stock notice. Each bind call overwrites every field it touches, including paint flags,
 * visibility and colors, so one view can be bound to different entities in turn.
 */
package net.milalio.milalio.businese.feather.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feather.presenter.FeatherPresenter;
import net.milalio.milalio.entity.fentity.FeStoreEntity;
import net.milalio.milalio.widget.MilalioImageView;

public class StoreItemView extends FrameLayout {
    /**
     * Set only by the two-argument constructor and used by the click listener that bind installs.
     */
    private FeatherPresenter presenter;

    @BindView(R.id.img_store_pic)
    MilalioImageView mStorePic;
    @BindView(R.id.text_store_name)
    TextView mStoreName;
    @BindView(R.id.market_price)
    TextView mMarketPrice;
    @BindView(R.id.remain_num)
    TextView mRemainNum;
    @BindView(R.id.feather_num)
    TextView mFeatherNum;
    @BindView(R.id.feather_dis_num)
    TextView mFeatherDisNum;
    @BindView(R.id.view_text_dis)
    TextView mViewTextDis;

    /**
     * Views are inflated and bound before the presenter is stored; initView does not use the
     * presenter.
     */
    public StoreItemView(Context context, FeatherPresenter presenter) {
        super(context);
        initView();
        this.presenter = presenter;
    }

    public StoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // binding v fills this object's fields.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_feaher_store_view, this);
        ButterKnife.bind(v);
    }

    public void bind(final FeStoreEntity entity, final int position) {
        mStorePic.setImageUrl(entity.getCoverUrl());
        mStoreName.setText(entity.getName());
        // A non-zero discount swaps roles: for discount 80 and price 100, mFeatherNum shows "80",
        // mFeatherDisNum shows "100" struck through, and the discount label is visible.
        if (entity.getDisFeatherNum() != 0) {
            mFeatherNum.setText(entity.getDisFeatherNum() + "");

            mFeatherDisNum.setText(entity.getFeatherNum() + "");
            // setFlags replaces the whole flag set, so anti-aliasing has to be included alongside
            // the strike-through.
            mFeatherDisNum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            mViewTextDis.setVisibility(VISIBLE);
        } else {
            mFeatherNum.setText(entity.getFeatherNum() + "");
            mFeatherDisNum.setText("");
            // Clearing the flags removes a strike-through left by an earlier discounted bind on
            // this same view.
            mFeatherDisNum.getPaint().setFlags(0);

            mViewTextDis.setVisibility(GONE);
        }
        mMarketPrice.setText(getContext().getString(R.string.feather_markt_price_str) + entity.getPrice());
        // Positive stock shows the remain prefix plus the count in one color; zero or negative
        // stock shows the stock string in the other color resource.
        if (entity.getStock() > 0) {
            mRemainNum.setText(getContext().getString(R.string.feather_store_remain) + entity.getStock());
            mRemainNum.setTextColor(getContext().getResources().getColor(R.color.c_A8AFC3));
        } else {
            mRemainNum.setText(R.string.feather_store_stock);
            mRemainNum.setTextColor(getContext().getResources().getColor(R.color.bg_color_f35656));
        }

        // A new listener replaces the previous one on every bind, capturing this entity's id and
        // the given position.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openProductDetail(entity.getId(), position);
            }
        });
    }
}
