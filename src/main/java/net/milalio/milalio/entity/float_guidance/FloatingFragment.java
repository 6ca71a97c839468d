/*
 * Shows a full-screen paged guide dialog where each FloatingGuideEntity in the list given to
 * newInstance becomes one page, with its image loaded by Glide at 295dp wide and a row of small
 * oval indicators marking the current page. The list travels through the fragment arguments and is
 * read back in onCreate. Once onCreateView has bound the views, onViewCreated hands the list to
 * the pager adapter. Tapping the skip text closes the dialog. Tapping a page image opens that
 * page's content route through the router and then closes the dialog, but only when the page has a
 * route.
 */
package net.milalio.milalio.entity.float_guidance;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;

public class FloatingFragment extends DialogFragment {

    @BindView(R.id.vp_home_float)
    ViewPager homeFloatList;

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    @BindView(R.id.ll_oval_container)
    LinearLayout llOvalContainer;

    /**
     * Pages to show. They are read back from the arguments in onCreate, so the list is also there
     * when the system re-creates the fragment.
     */
    private ArrayList<FloatingGuideEntity> list;

    public static FloatingFragment newInstance(ArrayList<FloatingGuideEntity> list) {
        Bundle args = new Bundle();
        // The key "list" must match the one read in onCreate, or the fragment gets a null list.
        args.putParcelableArrayList("list", list);
        FloatingFragment fragment = new FloatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps do not close the guide, so it ends through the skip text or a page link
        // rather than a stray touch.
        dialog.setCanceledOnTouchOutside(false);
        // DialogFragment gives the dialog its content view only after onCreateDialog returns, so
        // the window feature must be requested here, before that happens.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when it runs before onCreateDialog builds the dialog, which
        // is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
        // getArguments is non-null only when the fragment was built through newInstance. An
        // instance made with the bare constructor would fail here.
        list = getArguments().getParcelableArrayList("list");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.dialog_floating_guide, container, false);
        // Fills the three @BindView fields, which are null until this call, so onViewCreated can
        // use them.
        ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GalleryAdapter galleryAdapter = new GalleryAdapter(list);
        homeFloatList.setAdapter(galleryAdapter);
        RxView.clicks(tvSkip).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        // Adds one oval per page and highlights only the first, because the pager opens on page 0.
        // For example, 3 pages give yellow, gray, gray. An empty list adds no ovals.
        for (int i = 0; i < galleryAdapter.getCount(); i++) {
            if (i == 0) {
                addOneOvalToContainer(true);
            } else {
                addOneOvalToContainer(false);
            }
        }
        homeFloatList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted oval in step with the page the user swipes to.
                makeOneOvalYellowAndOtherGray(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Half of the width left beside the 295dp page image. For example, if dpToPx(295.0)
        // returns 885 on a 1080-pixel screen, the margin is (1080 - 885) / 2 = 97 pixels.
        int shouldMarginLeft = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(295.0)) / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSkip.getLayoutParams();
        // setMargins takes left, top, right, bottom, so the computed value is a right margin. It
        // lines the skip text up with the right edge of the centered image.
        layoutParams.setMargins(0, 0, shouldMarginLeft, DensityUtils.dpToPx(11.0));
        tvSkip.setLayoutParams(layoutParams);
        tvSkip.invalidate();

    }

    /**
     * 向小椭圆容器中添加元素
     *
     * @param isTarget 是否是需要改变样式的元素
     */
    private void addOneOvalToContainer(boolean isTarget) {
        // Uses getActivity as the context, so this may only run while the fragment is attached.
        ImageView imageView = new ImageView(getActivity());
        if (!isTarget) {
            imageView.setImageResource(R.drawable.shape_float_guide_oval_gray);
        } else {
            imageView.setImageResource(R.drawable.shape_float_guide_oval);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The 8.5dp right margin is the gap between neighbouring ovals.
        layoutParams.setMargins(0, 0, DensityUtils.dpToPx(8.5), 0);

        imageView.setLayoutParams(layoutParams);
        llOvalContainer.addView(imageView);
    }


    /**
     * 使当前页的椭圆变为黄色,使不是当前页的椭圆都变灰色
     *
     * @param current 当前页
     */
    private void makeOneOvalYellowAndOtherGray(int current) {
        // Paints every oval gray, then paints the one at index current yellow. A position with no
        // matching child leaves all ovals gray.
        int finalCount = llOvalContainer.getChildCount();
        if (current >= 0 && current <= finalCount) {
            for (int i = 0; i < finalCount; i++) {
                ImageView imageView = (ImageView) llOvalContainer.getChildAt(i);
                imageView.setImageResource(R.drawable.shape_float_guide_oval_gray);
                if (current == i) {
                    imageView.setImageResource(R.drawable.shape_float_guide_oval);
                }

            }
        }
    }

    /**
     * 浮层图片适配器
     */
    private class GalleryAdapter extends PagerAdapter {
        /**
         * Holds the same list reference as the fragment's field.
         */
        private ArrayList<FloatingGuideEntity> list;

        public GalleryAdapter(ArrayList<FloatingGuideEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works together with instantiateItem, which returns the page's FrameLayout itself as
            // the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The frame fills the page so the fixed 295dp image can be centered inside it. This
            // width matches the skip margin calculation and the preload size.
            FrameLayout frameLayout = new FrameLayout(container.getContext());
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(frameLayoutParams);
            ImageView subImageView = new ImageView(container.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(295.0),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            subImageView.setLayoutParams(layoutParams);
            // FIT_XY stretches the image to fill the 295dp box, ignoring its aspect ratio.
            subImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getActivity()).load(list.get(position).getImageUrl()).into(subImageView);

            subImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the route at tap time for the captured position. A null or empty route
                    // ignores the tap, and the dialog stays open.
                    String url = list.get(position).getContent();
                    if (!TextUtils.isEmpty(url)) {
                        MedRouterHelper.withUrl(url).queryTarget().navigation(getContext());
                        // Closes the guide only after navigation has been started.
                        dismiss();
                    }
                }
            });

            frameLayout.addView(subImageView);
            container.addView(frameLayout);
            return frameLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the frame that instantiateItem added, since that frame is the object passed
            // back in.
            container.removeView((View) object);
        }
    }

}
