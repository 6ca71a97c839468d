/*
 * Previews local photos passed in the launching intent, one per pager page, with a title bar
 * showing the position and a button that deletes the current photo. Deleting asks for
 * confirmation, removes the photo, refreshes the pager and sets the remaining list as the activity
 * result, closing the screen when none are left.
 */
package net.milalio.milalio.widget.photoPickerView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.photoPickerView.adapter.WholePicPagerAdapter;

/**
 * 本地图片预览界面
 *
 */
public class PhotoPagerActivity extends BaseActivity {

    private WholePicPagerAdapter adapter;
    private ArrayList<FileEntity> photos;
    private ViewPager viewPager;
    private View titleGroup;
    private TextView indexText;
    private Context context;
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_local_pager);
        context = this;
        // initViews must run before updateIndexText, which writes to indexText; the pager is
        // looked up separately below.
        initViews();

        // The photos extra must be present, because updateIndexText and the delete action read its
        // size and contents.
        currentIndex = getIntent().getIntExtra("current_item", 0);
        //所有的图片加载入这个集合中  最后用ViewPagerAdapter来显示
        photos = getIntent().getParcelableArrayListExtra("photos");
        adapter = new WholePicPagerAdapter(photos);
        viewPager = findViewById(R.id.vp_photos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOffscreenPageLimit(1);
        updateIndexText();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The label is refreshed on every scroll callback and always reads getCurrentItem,
                // so it changes as soon as the pager selects a new page.
                updateIndexText();
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
    }

    /**
     * 初始化一些Views
     */
    protected void initViews() {
        titleGroup = findViewById(R.id.titlegroup);
        // The index label is the title bar's child with id button; the done button opens the
        // delete confirmation instead of finishing.
        indexText = titleGroup.findViewById(R.id.button);
        titleGroup.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 更新索引
     *
     */
    public void updateIndexText() {
        // Passes a 1-based position and the list size to image_index, so the third of five photos
        // gives 3 and 5.
        indexText.setText(getString(R.string.image_index, viewPager.getCurrentItem() + 1, photos.size()));
    }

    /**
     * toggle title bar visibilities
     */
    public void toggleTitleGroup() {
        // Anything other than VISIBLE, including INVISIBLE, becomes VISIBLE.
        if (titleGroup.getVisibility() == View.VISIBLE) {
            titleGroup.setVisibility(View.GONE);
        } else {
            titleGroup.setVisibility(View.VISIBLE);
        }
    }

    private void confirmDelete() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.confirm_to_delete));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each confirmed delete replaces the result with the list as it now stands, so
                // after several deletions the caller gets the list after the last one.
                photos.remove(viewPager.getCurrentItem());
                viewPager.getAdapter().notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("SELECTED_PHOTOS", photos);
                setResult(RESULT_OK, intent);
                if (photos.size() == 0) {
                    finish();
                }
                // Moves one page back without animation; from the first page, ViewPager clamps the
                // requested -1 to 0.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                updateIndexText();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void finish() {
        super.finish();
        // Garbage collection is requested after the activity has been asked to finish.
        System.gc();
    }
}
