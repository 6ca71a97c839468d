/*
 * Plays videos from the app's raw resources, either one clip in a loop or a queue of clips in
 * sequence. For the queue, each completion takes the next id from the shared list and reports the
 * step to IPlayCallBack. Once the list is empty, it reports that all videos finished. It is
 * measured to fill the full space it is given.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.RawRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import java.util.LinkedList;

/**
 * 定制的videoview
 */
public class CustomVideoView extends VideoView {

    /**
     * The play queue; entries are removed as they start, so an empty list at completion means
     * nothing remains to play.
     */
    private LinkedList<Integer> mList;
    /**
     * Counts the completed clips reported to onNextVideoPlay: the first report is 0, the next 1,
     * and so on.
     */
    private int curentPosition = 0;
    private IPlayCallBack mPlayCallBack;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayUri(@RawRes int id) {
        // Builds an android.resource URI from the package name and the raw resource id.
        final Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + id);//加载视频源
        playVideo(uri);
    }

    public void setPlayUriRepeat(@RawRes int uri) {
        setPlayUri(uri);
        // The listener enables looping once the player is prepared, so the single clip restarts
        // after each end.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        start();//开始播放视频

    }

    @Override
    public void start() {
        super.start();
    }

    public void setPlayUriList(LinkedList<Integer> list, IPlayCallBack callBack) {
        // The list and callback are stored only on the first call. The recursive call with a null
        // callback therefore keeps the original callback and works on the same list.
        if (mList == null)
            this.mList = list;
        if (mPlayCallBack == null)
            this.mPlayCallBack = callBack;
        if (mList != null) {
            // pollFirst removes the head, so each clip is taken off the queue as it starts.
            setPlayUri(mList.pollFirst());
            setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(false);
                }
            });
            setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // An empty queue at completion means the last clip has just ended, so the
                    // finish callback fires instead of starting another clip.
                    if (mList.isEmpty()) {
                        if (mPlayCallBack != null)
                            mPlayCallBack.onAllVideoPlayFinish();
                    } else {
                        if (mPlayCallBack != null)
                            mPlayCallBack.onNextVideoPlay(curentPosition++);
                        setPlayUriList(mList, null);
                    }

                }
            });
        }


    }

    /**
     * Expects setPlayUriList to have run first, since it uses the stored callback and list.
     * Clearing the queue makes the next completion report that all videos finished, and -1 marks
     * this out-of-sequence clip.
     */
    public void playLastVideo(@RawRes int id) {
        stopPlayback();
        setPlayUri(id);
        mPlayCallBack.onNextVideoPlay(-1);
        mList.clear();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is taken straight from the parent's specs, so the view fills the space
        // it is given instead of keeping the video's aspect ratio.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        //下面这句是为了设置view的宽度和高度
        setMeasuredDimension(width, height);
    }

    public void playVideo(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Uri can not be null");
        }
        setVideoURI(uri);//加载视频源
        start();
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false means the player also calls the completion listener after an
                // error. The playlist therefore moves on or finishes instead of stopping.
                return false;// 如果返回值为true表示 此次播放失败，不走播放完成回调，为false走播放完成回调
            }
        });
    }

    /**
     * Callbacks used by the playlist mode: one fires when the queue is exhausted, the other before
     * each next clip with its running index.
     */
    public interface IPlayCallBack {
        void onAllVideoPlayFinish();

        void onNextVideoPlay(int curentPosition);
    }
}
