/*
 * Shows one collapsible evaluation row: a title, a "*"-prefixed weight and a container of sub-item
 * views. It inflates its layout into itself and binds the child views by id. It then reads an
 * optional title from its XML attributes. Tapping the arrow toggles the container and swaps the
 * title color, arrow icon, tag icon and divider between expanded and collapsed looks. setData
 * fills the title and weight and rebuilds the container with one sub-item view per entry.
 */
package net.milalio.milalio.businese.angelvalley.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.entity.angelvalley.AngelEvaluationItemEntity;
import net.milalio.milalio.entity.angelvalley.AngelSubEvaluationItemEntity;

public class AngelEvaluationItemView extends FrameLayout {
    @BindView(R.id.m_iv_tag)
    ImageView mIvTag;
    @BindView(R.id.m_tv_title)
    TextView mTvTitle;
    @BindView(R.id.m_tv_weight)
    TextView mTvWeight;
    @BindView(R.id.m_iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.m_ll_evaluation_info)
    LinearLayout mLlEvaluationInfo;
    @BindView(R.id.line_view)
    View mLineView;

    /**
     * Title read from the first attribute of the view's styleable; applied only when present.
     */
    private String title;

    public AngelEvaluationItemView(@NonNull Context context) {
        this(context, null);
    }

    public AngelEvaluationItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AngelEvaluationItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before the attributes are read, because applying the title needs mTvTitle already
        // bound.
        bindViews();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AngelEvaluationItemView, 0, 0);
        // first attribute of the styleable: the title
        title = typedArray.getString(0);
        if(title != null)
            mTvTitle.setText(title);

        // Returns the TypedArray to the system pool; it must not be read after this.
        typedArray.recycle();
    }


    private void bindViews() {
        // Inflating with this view as root attaches the layout and returns this view, so bind
        // fills this view's own fields.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_evaluation, this);
        ButterKnife.bind(rootView);
    }




    @OnClick(R.id.m_iv_arrow)
    public void onViewClicked() {
        // The current visibility of the info container decides the direction, so the look follows
        // whatever state the layout started in.
        if (mLlEvaluationInfo.getVisibility() == View.VISIBLE) {
            mLlEvaluationInfo.setVisibility(View.GONE);
            mTvTitle.setTextColor(getContext().getResources().getColor(R.color.font_color_454553));
            mIvArrow.setImageResource(R.mipmap.ic_arrow_down);
            mIvTag.setImageResource(R.mipmap.blue_circle);
            // Collapsed: the divider line shows; when expanded it is hidden.
            mLineView.setVisibility(View.VISIBLE);
        } else {
            mLlEvaluationInfo.setVisibility(View.VISIBLE);
            mTvTitle.setTextColor(getContext().getResources().getColor(R.color.font_color_ff6732));
            mIvArrow.setImageResource(R.mipmap.ic_arrow_up);
            mIvTag.setImageResource(R.mipmap.orange_circle);
            mLineView.setVisibility(View.GONE);
        }
    }

    public void setData(AngelEvaluationItemEntity data){
        if(data != null){
            // An empty or null title leaves the attribute-supplied title in place.
            if(!TextUtils.isEmpty(data.getTitle()))
                mTvTitle.setText(data.getTitle());

            if (data.getSubItems() != null && !data.getSubItems().isEmpty()) {
                AngelSubEvaluationItemEntity temp = data.getSubItems().get(data.getSubItems().size() - 1);
                // Mutates the caller's entity: the last sub-item gets lineVisible false before the
                // child views are built, so the flag is set when its setData runs.
                temp.lineVisible = false;
            }

            //權重
            mTvWeight.setText("*" + data.getWeight());

            //三级数据
            List<AngelSubEvaluationItemEntity> subItems = data.getSubItems();
            if(subItems != null && subItems.size() > 0){
                // Clearing first keeps repeated setData calls from stacking duplicates; with null
                // or empty sub-items the container keeps its earlier children.
                mLlEvaluationInfo.removeAllViews();

                //子视图
                IterableObservable.from(subItems).subscribe(new Consumer<AngelSubEvaluationItemEntity>() {
                    @Override
                    public void accept(AngelSubEvaluationItemEntity item) throws Exception {
                        // A new child view per emitted item, appended in emission order.
                        AngelSubEvaluationItemView subItemView = new AngelSubEvaluationItemView(getContext());
                        subItemView.setData(item);
                        mLlEvaluationInfo.addView(subItemView);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }
        }
    }


}
