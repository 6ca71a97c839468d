/*
 * Connects InfoAcademicFragment's annotated fields and its onClick method to the views of an
 * inflated layout, and later breaks those links. The constructor looks up each of the eight rows,
 * stores it in the fragment field, keeps a private reference, and installs a debounced click
 * listener that forwards to target.onClick. The eight labels are only looked up and stored. unbind
 * reverses all of this: it nulls every fragment field, detaches each listener through the kept
 * references, and refuses to run a second time.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class InfoAcademicFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private InfoAcademicFragment target;

    /**
     * Row views kept only so unbind can remove their click listeners. unbind nulls the fragment's
     * fields before that step, so those fields could not be used for it.
     */
    private View skillView;
    private View introView;
    private View officeView;
    private View publishView;
    private View articleView;
    private View awardsView;
    private View meetingView;
    private View caseView;

    @UiThread
    public InfoAcademicFragment_ViewBinding(final InfoAcademicFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ac_skill, "field 'mAcSkill' and method 'onClick'");
        target.mAcSkill = Utils.castView(view, R.id.ac_skill, "field 'mAcSkill'", LinearLayout.class);
        skillView = view;
        // The debouncing listener drops a tap that arrives while an earlier one is still pending,
        // so a fast double tap opens the edit screen once. Every row goes to the same onClick,
        // which tells the rows apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_intro, "field 'mAcIntro' and method 'onClick'");
        target.mAcIntro = Utils.castView(view, R.id.ac_intro, "field 'mAcIntro'", LinearLayout.class);
        introView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_office, "field 'mAcOffice' and method 'onClick'");
        target.mAcOffice = Utils.castView(view, R.id.ac_office, "field 'mAcOffice'", LinearLayout.class);
        officeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_publish, "field 'mAcPublish' and method 'onClick'");
        target.mAcPublish = Utils.castView(view, R.id.ac_publish, "field 'mAcPublish'", LinearLayout.class);
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_article, "field 'mAcArticle' and method 'onClick'");
        target.mAcArticle = Utils.castView(view, R.id.ac_article, "field 'mAcArticle'", LinearLayout.class);
        articleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_awards, "field 'mAcAwards' and method 'onClick'");
        target.mAcAwards = Utils.castView(view, R.id.ac_awards, "field 'mAcAwards'", LinearLayout.class);
        awardsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_meeting, "field 'mAcMeeting' and method 'onClick'");
        target.mAcMeeting = Utils.castView(view, R.id.ac_meeting, "field 'mAcMeeting'", LinearLayout.class);
        meetingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ac_case, "field 'mAcCase' and method 'onClick'");
        target.mAcCase = Utils.castView(view, R.id.ac_case, "field 'mAcCase'", LinearLayout.class);
        caseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Labels get no listener, so they need no kept reference; unbind only clears their
        // fragment fields.
        target.mTextSkill = Utils.findRequiredViewAsType(source, R.id.m_text_skill, "field 'mTextSkill'", TextView.class);
        target.mTextIntro = Utils.findRequiredViewAsType(source, R.id.m_text_intro, "field 'mTextIntro'", TextView.class);
        target.mTextOffice = Utils.findRequiredViewAsType(source, R.id.m_text_office, "field 'mTextOffice'", TextView.class);
        target.mTextPublish = Utils.findRequiredViewAsType(source, R.id.m_text_publish, "field 'mTextPublish'", TextView.class);
        target.mTextArticle = Utils.findRequiredViewAsType(source, R.id.m_text_article, "field 'mTextArticle'", TextView.class);
        target.mTextAwards = Utils.findRequiredViewAsType(source, R.id.m_text_awards, "field 'mTextAwards'", TextView.class);
        target.mTextMeeting = Utils.findRequiredViewAsType(source, R.id.m_text_meeting, "field 'mTextMeeting'", TextView.class);
        target.mTextCase = Utils.findRequiredViewAsType(source, R.id.m_text_case, "field 'mTextCase'", TextView.class);
    }

    /**
     * Marked CallSuper so that a subclass overriding unbind still performs this cleanup.
     */
    @Override
    @CallSuper
    public void unbind() {
        InfoAcademicFragment target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the fragment reachable for the field clearing below after the
        // member has been nulled.
        this.target = null;

        target.mAcSkill = null;
        target.mAcIntro = null;
        target.mAcOffice = null;
        target.mAcPublish = null;
        target.mAcArticle = null;
        target.mAcAwards = null;
        target.mAcMeeting = null;
        target.mAcCase = null;
        target.mTextSkill = null;
        target.mTextIntro = null;
        target.mTextOffice = null;
        target.mTextPublish = null;
        target.mTextArticle = null;
        target.mTextAwards = null;
        target.mTextMeeting = null;
        target.mTextCase = null;

        // Removing the listeners drops the anonymous classes that capture target, so these views
        // no longer refer to the fragment.
        skillView.setOnClickListener(null);
        skillView = null;
        introView.setOnClickListener(null);
        introView = null;
        officeView.setOnClickListener(null);
        officeView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        articleView.setOnClickListener(null);
        articleView = null;
        awardsView.setOnClickListener(null);
        awardsView = null;
        meetingView.setOnClickListener(null);
        meetingView = null;
        caseView.setOnClickListener(null);
        caseView = null;
    }
}
