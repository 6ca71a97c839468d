/*
 * One editable vote option with an image beside it; the host sets its hint number, text and image
 * click, and reads back the trimmed text.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;

public class VoteItemView extends LinearLayout {

    @BindView(R.id.vote_edit_one)
    EditText voteEditOne;
    @BindView(R.id.img_one)
    ImageView imgOne;
    public VoteItemView(Context context) {
        this(context, null);
    }

    public VoteItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VoteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Tags go to the image rather than this layout, so a listener given to setOnImgClickListener
     * can read the tag from the clicked view; this view's own tag is never set through this
     * method.
     */
    @Override
    public void setTag(Object tag) {
        imgOne.setTag(tag);
    }

    /**
     * index must be within num_array's length. Example: index 0 puts the array's first entry into
     * the vote_item_index hint.
     */
    public void setHintIndex(int index) {
        String[] strArray = getResources().getStringArray(R.array.num_array);
        voteEditOne.setHint(getContext().getString(R.string.vote_item_index, strArray[index]));
    }

    public void setDataVoteStr(String str) {
        voteEditOne.setText(str);
    }


    /**
     * Binding must follow inflation, since every other method uses the bound fields.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_vote_view, this);
        ButterKnife.bind(this);
    }

    public void setOnImgClickListener(OnClickListener listener) {
        imgOne.setOnClickListener(listener);
    }

    public String getVoteStr() {
        return voteEditOne.getText().toString().trim();
    }
}
