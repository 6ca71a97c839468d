/*
 * Shows a full-screen blurred login dialog whose ViewPager holds two pages: page 0 is an SMS-code
 * login and page 1 a password login, with page titles and a sliding dot over them. On a page
 * change the dot animates from the old currentPage before selectPage stores the new one, fills in
 * the page's account from static phone fields, and moves the focus. The enter button checks the
 * terms checkbox before calling login on the current page. The dialog registers with EventBus in
 * onCreate and unregisters in onDismiss; in between it passes events of type 402 to a handler as
 * empty messages.
 */
package net.milalio.milalio.login;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.common.FragmentTitleTabs;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.thirdsdk.getui.GetuiManager;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;

public class LoginDialog extends SupportBlurDialogFragment implements View.OnClickListener {

    Button enterButton;
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    FragmentPagerAdapter pagerAdapter;
    /**
     * Static, so a phone number entered in one dialog instance is still there in the next one.
     * selectPage uses these only when TrackUtils accepts them as mobile numbers.
     */
    public static String pwdLoginPhone;//密码登录
    public static String smsLoginPhone,savedPhone;//短信登录
    private FrameLayout closeLayout;
    ImageView cursorDot;
    /**
     * Horizontal step of the cursor dot for each page. While it is 0 the dot animation does not
     * move.
     */
    int pageWidth;
    /**
     * animateCursor reads this as the start page, so it must still hold the old page when the
     * animation begins. dismiss resets it to 0.
     */
    public int currentPage = 0;
    private TextView medRuleText;
    private LinearLayout dotContainer;
    private CheckBox termsCheckBox;
    private SmsCodeLoginFragment smsLoginFragment;
    private PwdLoginFragment pwdLoginFragment;
    /**
     * Receives the integer of each forwarded event as its message what.
     */
    private Handler handler=new CamplItemClickListener(this);
    /**
     * The casts rely on initPager's order: SMS fragment at 0, password fragment at 1. Any other
     * position only updates currentPage.
     */
    private void selectPage(int position) {
        currentPage = position;
        Fragment currentFragment = pagerAdapter.getItem(currentPage);
        switch (position) {
            case 0:
                if(TrackUtils.isMobileNumber(smsLoginPhone)){
                    ((SmsCodeLoginFragment) currentFragment).fillAccount(smsLoginPhone);
                }
                ((SmsCodeLoginFragment) currentFragment).requestSmsFocus();
                break;
            case 1:
                if(TrackUtils.isMobileNumber(pwdLoginPhone)){
                    ((PwdLoginFragment) currentFragment).fillAccount(pwdLoginPhone);
                }
               ((PwdLoginFragment) currentFragment).focusPasswordIfAccountValid();
                break;
        }
    }

    /**
     * Adds one equally weighted dot with a 5 dp right margin for each page; it returns false and
     * adds nothing when there are no pages.
     */
    private boolean addDotIndicators() {
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.dot_non_current);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                lp.rightMargin = DensityUtils.dpToPx(5.0f);
                imageView.setLayoutParams(lp);
                dotContainer.addView(imageView);
            }
            return true;
        }
        return false;
    }

    private void initPager() {
        closeLayout.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        medRuleText.setOnClickListener(this);
        currentPage = 0;
        fragments = new ArrayList<>();
        smsLoginFragment = new SmsCodeLoginFragment();
        pwdLoginFragment = new PwdLoginFragment();
        fragments.add(smsLoginFragment);
        fragments.add(pwdLoginFragment);
        // The child fragment manager keeps the page fragments inside this dialog.
        pagerAdapter = new DialogPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        FragmentTitleTabs mFragmentTitleTabs = new FragmentTitleTabs(getContext(),new String[]
                {smsLoginFragment.getStatisticName(),pwdLoginFragment.getStatisticName()});
        viewPager.addOnPageChangeListener(mFragmentTitleTabs);
        // ViewPager does not report the first page as selected, so the tabs are told about page 0
        // by hand.
        mFragmentTitleTabs.onPageSelected(0);
        cursorDot.getViewTreeObserver().addOnPreDrawListener(new BannerClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so layout params from the root of dialog_login are
        // not applied against a container.
        View view = inflater.inflate(R.layout.dialog_login, null);
        closeLayout = (FrameLayout) view.findViewById(R.id.fl_close);
        enterButton = (Button) view.findViewById(R.id.bt_enter_med);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        cursorDot = (ImageView) view.findViewById(R.id.cur_dot);
        dotContainer = (LinearLayout) view.findViewById(R.id.dot_contain);
        termsCheckBox = (CheckBox) view.findViewById(R.id.cb_receive_condition);
        medRuleText = (TextView) view.findViewById(R.id.tv_med_rull);
        view.setOnTouchListener(new DialogTouchListener(this));
        return view;
    }

    /**
     * The dot moves from the old page to the new one. For example, with pageWidth 540 and a change
     * from page 0 to page 1 it slides from x 0 to x 540 in 300 ms. fillAfter keeps it at the end,
     * because a TranslateAnimation does not move the view itself.
     */
    private void animateCursor(int position) {
        AnimationSet animationSet = new AnimationSet(true);
        int from = pageWidth * currentPage;
        int to = pageWidth * position;
        TranslateAnimation translateAnimation = new TranslateAnimation(from, to, 0, 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        cursorDot.startAnimation(animationSet);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard of the page showing now, then resets to page 0 so the next cursor
        // animation starts from there.
        Fragment loginFragment = pagerAdapter.getItem(currentPage);
        switch (currentPage) {
            case 0:
                ((SmsCodeLoginFragment) loginFragment).hideKeyboard();
                break;
            case 1:
                ((PwdLoginFragment) loginFragment).hideKeyboard();
                break;
        }
        currentPage = 0;
        super.dismiss();
    }

    @Override
    protected int getBlurRadius() {
        return 30;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_close:
                dismiss();
                break;
            case R.id.bt_enter_med:
                Fragment loginFragment = pagerAdapter.getItem(currentPage);
                // The page index is worked out again from the fragment's type before login is
                // called, so it always fits the cast.
                if (termsCheckBox.isChecked()) {
                    if (loginFragment instanceof PwdLoginFragment) {
                        currentPage = 1;
                    } else {
                        currentPage = 0;
                    }
                    switch (currentPage) {
                        case 0:
                            ((SmsCodeLoginFragment) loginFragment).login();
                            break;
                        case 1:
                            ((PwdLoginFragment) loginFragment).login();
                            break;
                    }
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.login_no_checked_error));
                }
                break;
            case R.id.tv_med_rull:
                ActivityNavigator.openWebPage(getActivity(), getString(R.string.med_condition_title), ApiUrls.MED_CONDITION_URL);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // GetuiManager is set up each time a dialog instance is created.
        new GetuiManager(getContext()).init();
        // greenrobot EventBus throws on a second registration of the same subscriber, so this
        // check guards a repeated onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with the registration in onCreate, so no events arrive after the dialog closes.
        EventBus.getDefault().unregister(this);
        if (viewPager != null){
            viewPager=null;
        }
        if (pagerAdapter != null){
            pagerAdapter=null;
        }

    }

    @Subscribe
    public void onEventMainThread( EventMsg<Integer> eventMsg) {
        int type = eventMsg.getType();
        // Only events of type 402 are passed on; all other types are ignored.
        if (type == 402) {
            handler.sendEmptyMessage(eventMsg.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A transparent window background lets the blurred content show. The window takes the full
        // display size, sits at the top, and does not close when touched outside.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.login_dialog_animation;
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        layoutParams.gravity = Gravity.TOP;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initPager must run first, because it builds the fragments list that addDotIndicators
        // counts.
        initPager();
        addDotIndicators();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the dialog is already visible, so it is never added twice.
        if (!isVisible()) {
            super.show(manager, tag);
        }
    }

    private final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(final int state) {
        }

        @Override
        public void onPageScrolled(final int position,
                                   final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // The animation must start before selectPage, because selectPage overwrites
            // currentPage, which is the dot's start point.
            animateCursor(position);
            selectPage(position);
        }
    }

    /**
     * Hands back the instances built in initPager, so the casts in selectPage, dismiss and onClick
     * see those same fragments.
     */
    class DialogPagerAdapter extends FragmentPagerAdapter {
        DialogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

    }
}
