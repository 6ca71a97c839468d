/*
 * Scrolls short text messages through a ViewFlipper that holds two TextViews and alternates
 * between them. Messages wait in a queue of at most 100 entries. startFlip shows the first one,
 * and each call to showNext from the flip timer polls the next message into whichever view is free
 * and flips to it. When the queue runs out, flipping stops and the current view shows the default
 * entry. Each message carries its own colour string, which is expanded to six hex digits before
 * parsing, with white as the fallback.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.DataEntity;

public class MarqueeView extends ViewFlipper {
    private Animation animIn, animOut;
    // 默认时间间隔
    private int interval = 2000;
    // 默认动画时间
    private int animDuration = 500;

    private int animInRes = R.anim.bottom_in;
    private int animOutRes = R.anim.top_out;

    /**
     * Shown once the queue is empty; either addDatas overload sets it.
     */
    private MarqueeInfoEntity mDefaultEntity;

    public MarqueeView(Context context) {
        this(context, null);
    }


    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        initView(context);
        queue = new ArrayBlockingQueue<MarqueeInfoEntity>(100);
    }

    private TextView textView1;
    private TextView textView2;
    private ArrayBlockingQueue<MarqueeInfoEntity> queue;

    private void initView(Context context) {
        LayoutInflater itemView = LayoutInflater.from(context);
        textView1 = (TextView) itemView.inflate(R.layout.notice_item, null);
        textView2 = (TextView) itemView.inflate(R.layout.notice_item, null);
        addView(textView1);
        addView(textView2);
        // Tag 0 marks a view as free to take the next message, and 1 marks the view holding the
        // most recently set message.
        textView1.setTag(0);
        textView2.setTag(0);


    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeView, 0, 0);
        interval = a.getInt(R.styleable.MarqueeView_mvInterval, interval);
        animInRes = a.getResourceId(R.styleable.MarqueeView_mvAnimIn, animInRes);
        animOutRes = a.getResourceId(R.styleable.MarqueeView_mvAnimOut, animOutRes);
        animDuration = a.getInt(R.styleable.MarqueeView_mvAnimDuration, animDuration);
        a.recycle();
        // Construction fails if a frame would be shorter than its animation; e.g. an interval of
        // 400 with the default 500ms animation throws.
        if (interval < animDuration)
            throw new IllegalArgumentException("interval can't not less than animDuration");
        setFlipInterval(interval);
        animIn = AnimationUtils.loadAnimation(getContext(), animInRes);
        animIn.setDuration(animDuration);
        setInAnimation(animIn);
        animOut = AnimationUtils.loadAnimation(getContext(), animOutRes);
        animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    public void addDatas(List<MarqueeInfoEntity> data, MarqueeInfoEntity defaultMsg) {
        // The default is replaced even when data is null or empty, so passing null data still
        // changes it.
        mDefaultEntity = defaultMsg;
        if (data == null || data.isEmpty()) return;
        for (int i = 0; i < data.size(); i++) {
            // offer on this bounded queue returns false once 100 entries are waiting, so any
            // further entries are dropped without error.
            queue.offer(data.get(i));
        }

    }

    public void addDatas(List<String> data) {
        if (data == null || data.isEmpty()) return;
        List<MarqueeInfoEntity> arrlist = new ArrayList<>();
        // Each string is queued 20 times in grey; e.g. 3 strings give 60 entries, while 6 strings
        // give 120, of which only 100 are kept. The first string becomes the default.
        for (int j = 0; j < 20; j++)
            for (String str : data) {
                arrlist.add(new MarqueeInfoEntity(str, "#9c9c9c"));
            }
        mDefaultEntity = arrlist.get(0);
        for (int i = 0; i < arrlist.size(); i++) {
            queue.offer(arrlist.get(i));
        }

    }

    public void startFlip() {
        setVisibility(VISIBLE);
        setAnimation(AnimationUtils.makeInAnimation(
                getContext(), true));
        startFlipping();
        // With an empty queue both views stay tagged 0, and the first showNext stops flipping.
        if (queue.size() != 0) {
            MarqueeInfoEntity topNews = queue.poll();
            textView1.setText(topNews.getContent());
            setTxtColor(textView1, topNews.getColor());
            textView1.setTag(1);
        }

    }

    /**
     * Same as startFlip, except that the alignment is applied to both views, and only when the
     * queue had an entry.
     */
    public void startFlip(int align) {
        setVisibility(VISIBLE);
        setAnimation(AnimationUtils.makeInAnimation(
                getContext(), true));
        startFlipping();
        if (queue.size() != 0) {
            MarqueeInfoEntity topNews = queue.poll();
            textView1.setText(topNews.getContent());
            setTxtColor(textView1, topNews.getColor());
            textView1.setTag(1);
            textView1.setGravity(Gravity.CENTER_VERTICAL | align);
            textView2.setGravity(Gravity.CENTER_VERTICAL | align);
        }

    }

    @Override
    public void showNext() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // When the view is at or beyond the top-left screen origin, both text views lose
        // focusability; anywhere else they regain it.
        if (location[0] <= 0 && location[1] <= 0) {
            textView1.setFocusable(false);
            textView2.setFocusable(false);
        } else {
            textView1.setFocusable(true);
            textView2.setFocusable(true);

        }
        if (queue.size() == 0) {
            // 队列为空时停止滚动并显示默认内容
            post(aRunnable);
        } else {
            MarqueeInfoEntity topNews = queue.poll();
            if (topNews == null) return;
            // Fills whichever view is tagged free and swaps the tags, so the views alternate.
            // After startFlip textView1 holds tag 1, so the first flip fills textView2, the next
            // fills textView1, and so on.
            if ((int) textView2.getTag() == 0) {
                textView2.setText(topNews.getContent());
                setTxtColor(textView2, topNews.getColor());
                textView2.setTag(1);
                textView1.setTag(0);
            } else if ((int) textView1.getTag() == 0) {
                textView1.setText(topNews.getContent());
                setTxtColor(textView1, topNews.getColor());
                textView1.setTag(1);
                textView2.setTag(0);
            }
            // Reached only when a message was placed, so an empty queue never advances past the
            // current view.
            super.showNext();
        }


    }

    /**
     * Any failure in expanding or parsing, including a string of the wrong length, falls back to
     * the white colour resource.
     */
    void setTxtColor(TextView v, String colorStr) {
        try {
            v.setTextColor(Color.parseColor(switchColorToRGB32(colorStr)));
        } catch (Exception e) {
            e.printStackTrace();
            v.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private Runnable aRunnable = new Runnable() {
        @Override
        public void run() {
            stopFlipping();
            // getCurrentView is the view last flipped to; if no default is set, its text stays and
            // only the flipping stops.
            TextView currentView = (TextView) getCurrentView();
            if (mDefaultEntity != null) {
                // Like the queued entries, an invalid colour falls back to white.
                setTxtColor(currentView, mDefaultEntity.getColor());
                currentView.setText(mDefaultEntity.getContent());
            }


        }
    };

    /**
     * Null or empty gives white. When the string contains "#", its first character is dropped. Six
     * digits are used as they are, three digits are each doubled, and any other length throws;
     * e.g. "#fa0" becomes "#ffaa00" and "#12345" throws.
     */
    private String switchColorToRGB32(String colorStr) throws IllegalArgumentException {
        String color;
        if (TextUtils.isEmpty(colorStr)) {
            color = "#ffffff";
        } else {
            if (colorStr.contains("#")) {
                colorStr = colorStr.substring(1, colorStr.length());
            }
            if (colorStr.length() == 6) {
                color = "#" + colorStr;
            } else if (!(colorStr.length() == 6 | colorStr.length() == 3)) {
                throw new IllegalArgumentException("color值不正确");
            } else {
                char[] cs = new char[3];
                colorStr.getChars(0, colorStr.length(), cs, 0);
                char[] cs_new = new char[6];
                for (int i = 0; i < cs.length; i++) {
                    cs_new[2 * i] = cs[i];
                    cs_new[2 * i + 1] = cs[i];
                }
                color = "#" + String.copyValueOf(cs_new);
            }
        }
        return color;
    }

    /**
     * Gson-mapped, parcelable message. When the colour is absent from the source data or the
     * no-argument constructor is used, it defaults to white; the two-argument constructor stores
     * whatever colour it is given.
     */
    static public class MarqueeInfoEntity extends DataEntity {

        @SerializedName("id")
        private int id;
        @SerializedName("content")
        private String content;
        @SerializedName("color")
        private String color = "#ffffff";

        public MarqueeInfoEntity() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them, after the superclass's own
         * fields; changing one order without the other corrupts restored entries.
         */
        protected MarqueeInfoEntity(Parcel in) {
            super(in);
            this.id = in.readInt();
            this.content = in.readString();
            this.color = in.readString();
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public MarqueeInfoEntity(String content, String color) {
            this.content = content;
            this.color = color;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.id);
            dest.writeString(this.content);
            dest.writeString(this.color);
        }

        public static final Parcelable.Creator<MarqueeInfoEntity> CREATOR = new Parcelable.Creator<MarqueeInfoEntity>() {
            @Override
            public MarqueeInfoEntity createFromParcel(Parcel parcel) {
                return new MarqueeInfoEntity(parcel);
            }

            @Override
            public MarqueeInfoEntity[] newArray(int size) {
                return new MarqueeInfoEntity[size];
            }
        };
    }


}
