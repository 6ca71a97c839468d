/*
 * Renders an answer as a compact list item: up to three lines of text, an image grid, an author
 * block, vote views and a comment count without its icon. init inflates the layout once and
 * configures the children. setData copies a FeedItemEntity into those children, and the setters
 * pass state-change listeners to the vote views or switch the line and the counter type.
 * setUpDownType must run before setData, because setData reads mType when it binds the vote and
 * count views.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.widget.EllipsizingTextView;
import net.milalio.milalio.widget.MilalioImageView;

public class AnswerItemView extends FrameLayout {

    private EllipsizingTextView mAnswerItemContent;
    private ImageGroupView mAnswerItemImagegroupview;
    private MilalioImageView mCivUserHeader;
    private TextView mTvUserName;
    private TextView mTvUserHospitalName;
    private UpView mUpViewFavour;
    private DownView mDownViewOppose;
    private AnswerCountView mCount;
    private View mLine;
    /**
     * Counter type used to bind the vote and comment count views; it defaults to ANSWER.
     */
    private CountEventEntity.CountEventType mType = CountEventEntity.CountEventType.ANSWER;

    public AnswerItemView(Context context) {
        super(context);
        init();
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_answer_item, this);
        mAnswerItemContent = (EllipsizingTextView) findViewById(R.id.answer_item_content);
        mAnswerItemContent.setMaxLinesInternal(3,true);
        mCount = (AnswerCountView) findViewById(R.id.answer_count);
        // Clearing the compound drawables removes the icon that AnswerCountView added in its own
        // init, leaving only the number.
        mCount.setCompoundDrawables(null, null, null, null);
        mAnswerItemImagegroupview = (ImageGroupView) findViewById(R.id.answer_item_imagegroupview);
        mAnswerItemImagegroupview.setImageViewCanClicked(true);
        mCivUserHeader = (MilalioImageView) findViewById(R.id.civ_user_header);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserHospitalName = (TextView) findViewById(R.id.tv_user_hospital_name);
        mUpViewFavour = (UpView) findViewById(R.id.up_view_favour);
        mDownViewOppose = (DownView) findViewById(R.id.down_view_oppose);
        mLine = findViewById(R.id.line);
    }

    public void setData(FeedItemEntity answerFeedItemEntity){
        if(answerFeedItemEntity!=null){
            String content = answerFeedItemEntity.getContent();
            mAnswerItemContent.setText(content);

            //将文件列表复制到新列表后交给ImageGroupView显示
            List fileEntities = answerFeedItemEntity.getFiles();
            // A null or empty file list hides the grid entirely, so a previous item's images are
            // not left visible.
            if(fileEntities!=null && !fileEntities.isEmpty()){
                int len = fileEntities.size();
                // The copy is sized to the source list so it never has to grow; because the lists
                // are raw types, element types are not checked here.
                ArrayList viewImageEntities = new ArrayList<>(len);
                for(int i=0;i<len;i++){
                    viewImageEntities.add(fileEntities.get(i));
                }
                mAnswerItemImagegroupview.setVisibility(VISIBLE);
                mAnswerItemImagegroupview.setData(viewImageEntities);
            }else{
                mAnswerItemImagegroupview.setVisibility(GONE);
            }

            UserBaseEntity userBaseEntity = answerFeedItemEntity.getUser();
            if(userBaseEntity!=null){
                mCivUserHeader.setAvatar(userBaseEntity.getSmallAvatar(),userBaseEntity);
                mTvUserName.setText(userBaseEntity.getName());
                // Type 2 users show the area address in the hospital line and other users show
                // their hospital. Only the second branch forces the line visible, and when
                // additional info is null the old text stays.
                if(userBaseEntity.getType() == 2){
                    UserAddInfoEntity addInfoEntity = userBaseEntity.getAddtionalInfo();
                    if(addInfoEntity!=null) {
                        mTvUserHospitalName.setText(addInfoEntity.getAreaAddress());
                    }

                }else{
                    mTvUserHospitalName.setVisibility(VISIBLE);
                    mTvUserHospitalName.setText(userBaseEntity.getHospital());
                }
            }
            CounterEntity counterEntity = answerFeedItemEntity.getCounterEntity();
            // Without a counter, the vote and count views keep whatever they were last bound to.
            if(counterEntity!=null){
                mUpViewFavour.setData(mType,answerFeedItemEntity.getId(),counterEntity.getUpCount(),answerFeedItemEntity.isUp());
                mDownViewOppose.setData(mType,answerFeedItemEntity.getId(),counterEntity.getDownCount(),answerFeedItemEntity.isDown());
                mCount.setData(mType, answerFeedItemEntity.getId(), counterEntity.getComment());
            }
            // The listener is built even when the user is null, and it is replaced on every call.
            mCivUserHeader.setOnClickListener(new UserHeaderClickListener(this,userBaseEntity));
        }
    }

    public void setDownStateChangeListener(MannerView.StateChangeListener downStateChangeListener) {
        mDownViewOppose.setStateChangeListener(downStateChangeListener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setLineVisible(int visible){
        mLine.setVisibility(visible);
    }

    /**
     * Only affects bindings made by later setData calls.
     */
    public void setUpDownType(CountEventEntity.CountEventType type) {
        mType = type;
    }

    public void setUpStateChangeListener(MannerView.StateChangeListener upStateChangeListener) {
        mUpViewFavour.setStateChangeListener(upStateChangeListener);
    }
}
