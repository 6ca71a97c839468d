/*
 * Rating row with a star bar, a submit label and a divider line. init inflates the layout into
 * this view and hands touch and click handling to RatingTouchListener and SubmitClickListener,
 * each of which is given this view. The onSubmitClick callback stored by setOnSubmitClick declares
 * the star and submit results.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.LineView;

public class AppraseView extends LinearLayout {
    RatingBar rb_score;//星级
    private TextView tv_submit;//提交
    private LineView line1;
    /**
     * Callback for the star and submit actions; it stays null until setOnSubmitClick is called.
     */
    onSubmitClick mOnSubmitClick;

    public AppraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AppraseView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rating_bar, this, true);
        rb_score = (RatingBar) findViewById(R.id.rb_score);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        line1 = (LineView) findViewById(R.id.line1);
        rb_score.setOnTouchListener(new RatingTouchListener(this));
        tv_submit.setOnClickListener(new SubmitClickListener(this));
    }
    public float getScore() {return rb_score.getRating();}


    public void setLineGone() {
        line1.setVisibility(GONE);
    }


    public void setOnSubmitClick(onSubmitClick onSubmitClick) {
        this.mOnSubmitClick = onSubmitClick;
    }

    /**
     * The int score is widened to the bar's float rating, so only whole stars can be set through
     * this method.
     */
    public void setRb_score(int score) {
        rb_score.setRating(score);
    }

    public interface onSubmitClick {
        void onGetStar(int score);

        void OnSubmit(String content);
    }
}
