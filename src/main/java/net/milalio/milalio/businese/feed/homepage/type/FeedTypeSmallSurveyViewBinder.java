/*
 * Renders one two-option micro-survey in the home feed from a SurveyEntity into a row inflated
 * from view_feed_small_suvery. bindSurveyItem fills the title and tag and, when at least two
 * options exist, puts each option's text on a choice view. The option name and survey id are
 * stored as view tags for a click listener shared by both choices. The first click on an
 * unanswered survey tracks it, submits the vote, marks the choice locally, shows a tip and posts
 * an EventBus message one second later.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.toutiao.article.SurveyEntity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.OptionEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 微调查
 */
public class FeedTypeSmallSurveyViewBinder extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Assumes every item routed here is a SurveyEntity, otherwise the cast throws.
        bindSurveyItem((ViewHolder) holder, (SurveyEntity) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_feed_small_suvery, parent, false);
        return new ViewHolder(root);
    }

    protected void bindSurveyItem(@NonNull final ViewHolder holder, @NonNull final SurveyEntity survey) {
        holder.tvTitle.setText(survey.getTitle());
        holder.tvTopicType.setText(survey.getTag());
        ArrayList<OptionEntity> options = survey.getOptions();
        // With a null list or fewer than two options, the choice views get no new text, tags,
        // selection or listeners and keep whatever an earlier bind left on them. Any options
        // beyond the second are ignored.
        if (options != null && options.size() >= 2) {
            OptionEntity optionOne = options.get(0);
            OptionEntity optionTwo = options.get(1);
            holder.tvChoiceOne.setText(optionOne.getText());
            // The plain tag holds the option name and the tag keyed by the view's own id holds the
            // survey id, and onClick reads both back from the clicked view.
            holder.tvChoiceOne.setTag(optionOne.getOption());
            holder.tvChoiceOne.setTag(holder.tvChoiceOne.getId(), survey.getId());

            holder.tvChoiceTwo.setText(optionTwo.getText());
            holder.tvChoiceTwo.setTag(optionTwo.getOption());
            holder.tvChoiceTwo.setTag(holder.tvChoiceTwo.getId(), survey.getId());

            // A selected option of 0 or 1 marks the matching choice as selected, and any other
            // value, such as a negative one for an unanswered survey, leaves both unselected.
            int selectedOption = survey.getSelectedOption();
            holder.tvChoiceOne.setSelected(selectedOption == 0);
            holder.tvChoiceTwo.setSelected(selectedOption == 1);

            View.OnClickListener optionListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a survey with no recorded choice reacts, so a second click after voting
                    // does nothing.
                    if (survey.getSelectedOption() < 0) {
                        try {
                            String optionName = (String) view.getTag();
                            // The keyed tag is unboxed to int, and any failed cast is caught by
                            // the outer catch, which skips the rest of the vote.
                            int surveyId = (int) view.getTag(view.getId());
                            TrackManager.getInstance().onEvent(TrackUtils.buildTrackPath("research/" + survey.getId() + "/" + optionName));
                            // The submit result is ignored and errors are only printed. The choice
                            // is recorded locally right after the request is started.
                            ServiceManager.getToutiaoService().submitSurvey(surveyId, optionName)
                                    .compose(RxTransformers.applySchedulers())
                                    .subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object result) throws Exception {
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                        }
                                    });
                            // The clicked view's id decides whether index 0 or 1 is recorded on
                            // the survey and shown as selected.
                            if (view.getId() == R.id.tv_choice_one) {
                                survey.setSelectedOption(0);
                                holder.tvChoiceOne.setSelected(true);
                            } else if (view.getId() == R.id.tv_choice_two) {
                                survey.setSelectedOption(1);
                                holder.tvChoiceTwo.setSelected(true);
                            }
                            ToastUtils.show(holder.itemView.getContext(), getResources().getString(R.string.small_survey_tip));
                            // The event carries code 10003 and the survey, and it is posted on the
                            // main thread one second after the click.
                            Observable.timer(1, TimeUnit.SECONDS).observeOn
                                    (AndroidSchedulers.mainThread()).subscribe(new
                                    Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            EventBus.getDefault().post(new EventMsg<>(10003, survey));
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            throwable.printStackTrace();
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // One listener serves both choices, since it tells them apart by view id and reads
            // everything else from the clicked view's tags.
            holder.tvChoiceOne.setOnClickListener(optionListener);
            holder.tvChoiceTwo.setOnClickListener(optionListener);
        }
    }

    /**
     * Holds the survey row's title, tag and two choice views, filled by ButterKnife.bind in the
     * constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_suvery_title)
        TextView tvTitle;
        @BindView(R.id.tv_suvery_topic_type)
        TextView tvTopicType;
        @BindView(R.id.tv_choice_one)
        TextView tvChoiceOne;
        @BindView(R.id.tv_choice_two)
        TextView tvChoiceTwo;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
