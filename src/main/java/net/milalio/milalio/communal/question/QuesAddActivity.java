/*
 * Screen for composing a question: a title, body text, up to nine photos, optional vote options
 * and an anonymity switch, all gathered into one AddUploadEntity. onCreate builds the views and
 * listeners, then fillFromIntent may replace that entity with one passed in the intent and refill
 * the views from it. Typed keywords feed debounced searches whose results fill a list with the
 * keyword highlighted, and results from started screens update photos, votes or labels by request
 * code. Publishing copies the trimmed text into the entity, hands it to UploadFilesService and
 * closes the screen.
 */
package net.milalio.milalio.communal.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.HospitalApi;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.businese.community.publishpost.AddVoteActivity;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.SearchQuesEntity;
import net.milalio.milalio.businese.home.ContributionChartsActivity;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.widget.CustomScrollView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NoScrollListView;
import net.milalio.milalio.widget.SwitchView;

public class QuesAddActivity extends BaseActivity2 implements View.OnClickListener {
    private CustomScrollView scrollView;
    private NoScrollListView questionList;
    private ImageView addVoteImage;
    ImageView deleteImage;
    private RecyclerView imageRecycler;
    EditText titleEdit, contentEdit;
    private TextView addVoteText;
    ImageGridAdapter photoAdapter;
    SwitchView anonSwitch;
    QuesAdapter questionAdapter;
    View searchView;
    private TextView cancelLoadText;
    boolean loading;
    /**
     * Last keyword passed to onKeywordChanged; getView colours it inside each result title.
     */
    String keyword;
    /**
     * Backing list for QuesAdapter; clearSearchResults empties it.
     */
    ArrayList<SearchQuesEntity> searchResults = new ArrayList<SearchQuesEntity>();
    /**
     * Draft the screen edits and finally sends to the upload service; fillFromIntent replaces it
     * when the intent carries one.
     */
    AddUploadEntity uploadEntity;
    /**
     * Receives the delayed message 0 posted by onKeywordChanged.
     */
    private Handler searchHandler = new SearchHandler(this);

    /**
     * Binds views and listeners against a fresh AddUploadEntity; it must run before
     * fillFromIntent, which writes into titleEdit, photoAdapter and the other views set here.
     */
    private void initViews() {
        uploadEntity = new AddUploadEntity();
        addVoteImage = (ImageView) findViewById(R.id.que_img_addvote);
        addVoteText = (TextView) findViewById(R.id.que_text_addvote);
        titleEdit = (EditText) findViewById(R.id.que_edit_title);
        contentEdit = (EditText) findViewById(R.id.que_edit_content);
        deleteImage = (ImageView) findViewById(R.id.img_del);
        anonSwitch = (SwitchView) findViewById(R.id.que_view_switch);
        scrollView = (CustomScrollView) findViewById(R.id.scroll_view);
        questionList = (NoScrollListView) findViewById(R.id.quesion_listview);
        searchView = findViewById(R.id.lin_search_view);
        cancelLoadText = (TextView) findViewById(R.id.text_cancle_load);

        addVoteImage.setOnClickListener(this);
        addVoteText.setOnClickListener(this);
        cancelLoadText.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        titleEdit.setFilters(TrackUtils.getLengthFilters(mContext, 60));
        // 用来控制加号是否加载进来时改变状态
        if (uploadEntity.voteOptionList.isEmpty()) {
            addVoteImage.setImageResource(R.mipmap.ic_qus_add_vote);
        } else {
            addVoteImage.setImageResource(R.mipmap.ic_qus_add_vote_click);
        }
        // 配置图片
        imageRecycler = (RecyclerView) this.findViewById(R.id.qus_image_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(linearLayoutManager);
        // The adapter starts on this entity's photoPaths; fillFromIntent calls setPhotos again
        // when it swaps the entity.
        photoAdapter = new ImageGridAdapter(mContext, uploadEntity.photoPaths);
        imageRecycler.setAdapter(photoAdapter);
        photoAdapter.setOnUpdateCallback(new UpdateCallback(this));
        anonSwitch.setOnStateChangedListener(new AppConfigCallback(this));
        titleEdit.addTextChangedListener(new UserProfileCallback(this));
        titleEdit.setOnFocusChangeListener(new TitleFocusListener(this));
        titleEdit.setOnEditorActionListener(new EditorActionListener(this));
        scrollView.setScrollViewListener(new ScrollViewListener(this));
        questionList.setOnTouchListener(new ListTouchListener(this));
        // QuesAdapter reads searchResults directly, so changes to that list need
        // notifyDataSetChanged to show.
        questionAdapter = new QuesAdapter();
        questionList.setAdapter(questionAdapter);
    }

    /**
     * Only when EXTRA_INTENT_FROM is FROM_HOME does it take the draft from BUNDLE_ARGE, falling
     * back to a new entity when absent, and push its text, photos, vote icon and anonymity state
     * into the views.
     */
    private void fillFromIntent() {
        Intent intent = getIntent();
        String intentname = intent.getStringExtra("EXTRA_INTENT_FROM");
        if ("FROM_HOME".equals(intentname)) {
            uploadEntity = intent.getParcelableExtra("BUNDLE_ARGE");
            if (uploadEntity == null) {
                uploadEntity = new AddUploadEntity();
            }
            photoAdapter.setPhotos(uploadEntity.photoPaths);
            titleEdit.setText(uploadEntity.title);
            contentEdit.setText(uploadEntity.content);
            if (uploadEntity.photoPaths != null && uploadEntity.photoPaths.size() > 0) {
                // Exactly nine photos marks the grid full: 9 paths give setFull(true), 8 give
                // setFull(false); a null or empty list leaves the adapter's flag as it was.
                if (9 == uploadEntity.photoPaths.size()) {
                    photoAdapter.setFull(true);
                } else {
                    photoAdapter.setFull(false);
                }
            }
            // 用来控制加号是否加载进来时改变状态
            if (uploadEntity.voteOptionList == null || uploadEntity.voteOptionList.isEmpty()) {
                addVoteImage.setImageResource(R.mipmap.ic_qus_add_vote);
            } else {
                addVoteImage.setImageResource(R.mipmap.ic_qus_add_vote_click);
            }
            // The switch state is the inverse of isAnon: isAnon 1 sets it false, any other value
            // sets it true.
            if (uploadEntity.isAnon == 1) {
                anonSwitch.setState(false);
            } else {
                anonSwitch.setState(true);
            }
        }
    }

    /**
     * Sends the keyword to HospitalApi; the HospitalCallback built here holds this activity to
     * receive the reply.
     */
    final void searchQuestion(String s) {
        HospitalApi.searchByKeyword(s, new HospitalCallback(this));
    }

    /**
     * Text is trimmed here, unlike in onBackPressed, so surrounding spaces never reach the upload;
     * the entity goes to the service before the screen closes, and qa_publish is always recorded
     * while vote_publish is recorded only when vote options exist.
     */
    private void publish(){
        uploadEntity.title = titleEdit.getText().toString().trim();
        uploadEntity.content = contentEdit.getText().toString().trim();
        startUploadService();
        onEvent("qa_publish","");
        if(uploadEntity.voteOptionList != null && !uploadEntity.voteOptionList.isEmpty()){
            onEvent("vote_publish","");
        }
        // Asks ActivityStack.finishUntil with ContributionChartsActivity's class name, then
        // finishes this activity itself.
        ActivityStack.finishUntil(ContributionChartsActivity.class.getName());
        this.finish();
    }

    private void startUploadService() {
        // The whole entity travels as the KEY_ADD_CONTENT extra, with KEY_UPLOAD_SERVICE set to
        // FROM_UPLOAD_QUESTION.
        Intent i = new Intent(mContext, UploadFilesService.class);
        i.putExtra("KEY_ADD_CONTENT", uploadEntity);
        i.putExtra("KEY_UPLOAD_SERVICE", "FROM_UPLOAD_QUESTION");
        startService(i);
    }

    /**
     * Hides the result panel, empties searchResults and notifies QuesAdapter so the list redraws
     * as empty.
     */
    final void clearSearchResults() {
        searchView.setVisibility(View.GONE);
        searchResults.clear();
        questionAdapter.notifyDataSetChanged();
    }
    /**
     * Confirmation shown when leaving a non-empty draft; the positive button gets an
     * UnreadCountCallback bound to this activity and the negative button a null listener.
     */
    private void showExitDialog(){
        MLAlertDialogFragment dialogFragment=MLAlertDialogFragment.newInstance();
        dialogFragment.setTitle(getString(R.string.question_back_alert_title));
        dialogFragment.setPositiveButton(getString(R.string.question_back_alert_right), new UnreadCountCallback(this));
        dialogFragment.setNegativeButton(getString(R.string.question_back_alert_left), null);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }
    /**
     * Debounces searches: each call drops any pending message 0 and posts a new one a second
     * later, so calls closer than 1000 ms apart leave only one message; keyword updates at once,
     * so highlighting uses the newest text.
     */
    public void onKeywordChanged(String newKeyword) {
        keyword = newKeyword;
        if (searchHandler.hasMessages(0)) {
            searchHandler.removeMessages(0);
        }
        searchHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        mNavigationBar.setTitle(R.string.question_bar_title);
        mNavigationBar.setRightText(R.string.next_step);
        // The right button reads next step and starts disabled.
        mNavigationBar.setRightButtonEnable(false);

        mNavigationBar.setRightButtonOnClickListener(new RightButtonClickListener(this));
        mNavigationBar.setLeftButtonOnClickListener(new LeftButtonClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored before the request code is examined.
        if(resultCode!= Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 1 appends the picked photos to those already held, e.g. 7 held plus 2 picked
            // makes 9 and marks the grid full; the grid then scrolls to its last item.
            case 1:
                ArrayList resultPhotos = null;
                if (data != null) {
                    resultPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                }
                if (resultPhotos != null) {
                    uploadEntity.photoPaths.addAll(resultPhotos);
                    if (9 == uploadEntity.photoPaths.size()) {
                        photoAdapter.setFull(true);
                    } else {
                        photoAdapter.setFull(false);
                    }
                }
                imageRecycler.scrollToPosition(photoAdapter.getItemCount() - 1);
                break;
            // Request 2 replaces the photo list: it is cleared first, so a null result leaves no
            // photos.
            case 2:
                ArrayList pathList = null;
                if (data != null) {
                    pathList = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                }
                uploadEntity.photoPaths.clear();
                if (pathList != null) {
                    uploadEntity.photoPaths.addAll(pathList);
                    if (9 == uploadEntity.photoPaths.size()) {
                        photoAdapter.setFull(true);
                    } else {
                        photoAdapter.setFull(false);
                    }
                }
                break;
            // Request 4 takes back the vote options edited in AddVoteActivity, which may now be
            // null or empty, and picks the vote icon to match.
            case 4:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        uploadEntity.voteOptionList = bundle.getParcelableArrayList("VOTE_ADD_RESULT");
                    }
                    if (uploadEntity.voteOptionList == null || uploadEntity.voteOptionList.isEmpty()) {
                        addVoteImage.setImageResource(R.mipmap.ic_qus_add_vote);
                    } else {
                        addVoteImage.setImageResource(R.mipmap.ic_qus_add_vote_click);
                    }
                }
                break;
            // Request 3 stores the selected labels and, when the BUNDLE_ARGE flag is true,
            // publishes at once.
            case 3:
                boolean goTo = data.getBooleanExtra("BUNDLE_ARGE", false);
                uploadEntity.selectLabeles = data.getParcelableArrayListExtra("BUNDLE_ARGE_TWO");
                if (goTo) {
                    publish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Copies the raw, untrimmed text into the entity first so isQuesEmpty judges what is on
        // screen; an empty draft closes at once, otherwise the exit dialog asks.
        uploadEntity.title = titleEdit.getText().toString();
        uploadEntity.content = contentEdit.getText().toString();
        if(uploadEntity.isQuesEmpty()){
            this.finish();
        }else{
            showExitDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // The vote icon and its label both open AddVoteActivity with the current options under
        // request code 4; img_del clears the title and text_cancle_load closes the search results.
        switch (v.getId()) {
            case R.id.que_img_addvote:
            case R.id.que_text_addvote:
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("VOTE_ADD_RESULT", uploadEntity.voteOptionList);
                startActivityForResult(new Intent(mContext, AddVoteActivity.class).putExtras(bundle), 4);
                break;
            case R.id.img_del:
                titleEdit.setText("");
                break;
            case R.id.text_cancle_load:
                clearSearchResults();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound first, then fillFromIntent writes the incoming draft into
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_question);
        initViews();
        fillFromIntent();
    }

    /**
     * Holds a row's title view so recycled rows skip findViewById.
     */
    static class ViewHolder2 {
        private TextView titleText;
    }

    /**
     * Adapter over searchResults; item ids are simply the positions.
     */
    class QuesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder2 holder;
            // A null convertView means a new row is inflated and tagged with its holder; otherwise
            // the holder is read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_item_ques_key, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.search_key);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            final SearchQuesEntity item = searchResults.get(position);
            String title = item.title;
            // 染色高亮
            SpannableString matcherString = new SpannableString(title);
            // Only the first match is coloured; e.g. title "how to sleep" with keyword "sleep"
            // gives start 7 and end 12.
            if (title.contains(keyword)) {
                int startL = title.indexOf(keyword);
                int endL = startL + keyword.length();
                int colorL = mContext.getResources().getColor(R.color.bg_color_blue);
                matcherString.setSpan(new ForegroundColorSpan(colorL), startL, endL, 0);
            }
            holder.titleText.setText(matcherString);
            // Each bind attaches a fresh ItemClickListener holding the current item, so a recycled
            // row acts on its new result.
            convertView.setOnClickListener(new ItemClickListener(this, item));
            return convertView;
        }
    }
}
