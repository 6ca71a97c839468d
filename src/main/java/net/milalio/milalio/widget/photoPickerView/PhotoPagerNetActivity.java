/*
 * Previews photos in a pager, fed either through start with extras or by an intent whose data URI
 * carries an index and a JSON list of image URLs. The adapter depends on showOriginal, which only
 * the extras path can set to true. On each page change the index label and the original-size
 * button are refreshed; tapping the button downloads the full image with Glide, then marks the
 * photo and refreshes the pager. A fade plays when the screen opens and when it finishes.
 */
package net.milalio.milalio.widget.photoPickerView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.widget.photoPickerView.adapter.PhotoPagerAdapter;
import net.milalio.milalio.widget.photoPickerView.adapter.WholePicPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 线上图片预览界面
 *
 */
public class PhotoPagerNetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Typed as the base PagerAdapter since it is either a WholePicPagerAdapter or a
     * PhotoPagerAdapter, chosen once in onCreate.
     */
    private PagerAdapter adapter;
    //当前 Activity 里所有图片的集合
    private ArrayList<FileEntity> photos;
    private ViewPager viewPager;
    private TextView indexView, originalSizeView;
    /**
     * Photo on the current page; null only when the list is empty, and used by the original-size
     * click.
     */
    private FileEntity currentEntity;
    private ProgressBar progressBar;
    //当前 Activity 里所有图片的 index
    private int currentIndex = 0;
    private Context activity;
    //是否使用原图适配器，intent.data 请求时为 false
    private boolean showOriginal = false;

    /**
     * Shows photos from index, growing out of the tapped view; showOriginal lets a photo load its
     * original size.
     */
    public static void start(Context context, int index, List<FileEntity> photos, View view, boolean showOriginal) {
        Intent intent = new Intent(context, PhotoPagerNetActivity.class);
        intent.putExtra("current_item", index);
        // The list is copied into an ArrayList for the parcelable extra, so any List
        // implementation can be passed in.
        intent.putParcelableArrayListExtra("photos", new ArrayList<>(photos));
        intent.putExtra("show_original", showOriginal);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With a view, the new screen scales up from that view's bounds, 0,0 to its width and
        // height; with null the default transition is used.
        Bundle options = view == null ? null : ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight()).toBundle();
        ContextCompat.startActivity(context, intent, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Fade in on entry, paired with the fade out set in finish.
        overridePendingTransition(android.R.anim.fade_in, 0);
        setContentView(R.layout.activity_image_pager);
        initViews();
        // readIntentData can leave photos null, for example when imagelist is an empty JSON array,
        // so an empty list replaces it before use.
        readIntentData();
        if (null == photos) {
            photos = new ArrayList<>();
        }
        // currentIndex must be a valid index into photos: with two URLs in imagelist and
        // activeindex 1, the second photo is current.
        currentEntity = photos.isEmpty() ? null : photos.get(currentIndex);
        if (showOriginal) {
            adapter = new WholePicPagerAdapter(photos);
        } else {
            adapter = new PhotoPagerAdapter(activity, photos);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOffscreenPageLimit(1);
        // Called after setCurrentItem so the label reads the starting index, giving 2 and 2 for
        // the second of two photos.
        updateIndexText();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                currentEntity = photos.get(currentIndex);
                updateOriginalButton(currentEntity);
                updateIndexText();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        originalSizeView.setOnClickListener(this);
        // Sets the button for the first page; onPageSelected repeats this for every later page.
        updateOriginalButton(currentEntity);
    }

    private void initViews() {
        indexView = findViewById(R.id.text_photo_num);
        originalSizeView = findViewById(R.id.tv_original_img_size);
        viewPager = findViewById(R.id.vp_photos);
        progressBar = findViewById(R.id.pb_change_pic);
    }

    /**
     * 读取Intent中所有图片URL连接，并解析加入到集合中
     */
    private void readIntentData() {
        Uri data = getIntent().getData();
        if (data != null) {
            // activeindex must be a numeric query parameter. If it is missing or not a number the
            // index stays at 0.
            try {
                currentIndex = Integer.parseInt(data.getQueryParameter("activeindex"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            JSONArray jsonArray;
            try {
                // imagelist must be a JSON array of URL strings, each wrapped in a FileEntity
                // built from 0 and the URL; a parse error leaves photos unset, and this path
                // always ends with the PhotoPagerAdapter.
                String img = data.getQueryParameter("imagelist");
                jsonArray = new JSONArray(img);
                int lenght = jsonArray.length();
                if (lenght > 0) {
                    photos = new ArrayList<>(lenght);
                    for (int i = 0; i < lenght; i++) {
                        String url = jsonArray.getString(i);
                        photos.add(new FileEntity(0, url));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showOriginal = false;
        } else {
            // Extras path, reading the keys written by start, with show_original defaulting to
            // false.
            currentIndex = getIntent().getIntExtra("current_item", 0);
            photos = getIntent().getParcelableArrayListExtra("photos");
            showOriginal = getIntent().getBooleanExtra("show_original", false);
        }
    }

    private void updateOriginalButton(FileEntity entity) {
        originalSizeView.setVisibility(View.GONE);
        if (entity != null && entity.getIsSuportOriginal() == 1 && entity.getFileUrl().startsWith("http://")) {
            if (!TextUtils.isEmpty(entity.getFileSize())) {
                originalSizeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新索引
     */
    public void updateIndexText() {
        indexView.setText(getString(R.string.image_index, viewPager.getCurrentItem() + 1, photos.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_original_img_size:
                // currentEntity is non-null here, since the button is only made visible for a
                // non-null entity.
                loadOriginalImage(currentEntity.getFileUrl());
                break;
        }
    }

    private void loadOriginalImage(final String imageUrl) {
        // The progress bar stays visible until onResourceReady runs.
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(this).downloadOnly().load(imageUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // Glide delivers the downloaded file on the main thread; the photo is flagged, and
                // the static WholePicPagerAdapter.enabled is false only while notifyDataSetChanged
                // runs, then set back to true.
                currentEntity.setHasShowedOriginalPic(1);
                WholePicPagerAdapter.enabled = false;
                adapter.notifyDataSetChanged();
                WholePicPagerAdapter.enabled = true;
                progressBar.setVisibility(View.GONE);
                originalSizeView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after finishing, this fades the screen out with no entry animation for the one
        // beneath.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
