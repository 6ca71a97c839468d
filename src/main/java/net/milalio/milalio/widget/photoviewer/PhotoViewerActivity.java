/*
 * Full-screen image pager. The static starters turn URLs into FileEntity items and pass them with
 * a start position through the intent. onCreate inflates the layout, then setupPager creates a
 * fragment per item and keeps the index text in step with the selected page.
 */
package net.milalio.milalio.widget.photoviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;

public class PhotoViewerActivity extends AppCompatActivity {

    private static final String TAG = PhotoViewerActivity.class.getSimpleName();

    /**
     * A null collection passes a null list, which setupPager shows as the empty-data message.
     */
    public static void startFromUrls(Context context, Collection<String> images, int position) {
        ArrayList<FileEntity> items = null;
        if (images != null) {
            items = new ArrayList<>(images.size());
            for (String imageUrl : images) {
                FileEntity fileEntity = new FileEntity();
                fileEntity.setFileUrl(imageUrl);
                items.add(fileEntity);
            }
        }
        startFromEntities(context, items, position);
    }

    public static void startFromEntities(Context context, List<FileEntity> items, int position) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        // The list is copied into an ArrayList because the parcelable-list extra needs that type;
        // null stays null.
        intent.putParcelableArrayListExtra("photoviewer_extra_images", items == null ? null : new ArrayList<>(items));
        intent.putExtra("photoviewer_extra_position", position);
        context.startActivity(intent);
    }

    private TextView indexText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_photoview_pager);
        PhotoViewPager pager = (PhotoViewPager) findViewById(R.id.view_pager);
        indexText = (TextView) findViewById(R.id.text_photo_num);
        setupPager(pager);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with a fade-out and no enter animation.
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void setupPager(PhotoViewPager pager) {
        final  ArrayList<FileEntity> images = getIntent().getParcelableArrayListExtra("photoviewer_extra_images");
        if (images != null && !images.isEmpty()) {
            // Fragments are created on demand from each item's URL, and the adapter may discard
            // off-screen ones while keeping their saved state.
            FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return PhotoViewFragment.newInstance(images.get(position).getFileUrl());
                }

                @Override
                public int getCount() {
                    return images.size();
                }
            };
            final int position = getIntent().getIntExtra("photoviewer_extra_position", 0);
            // A start position outside 1..size-1 falls back to 0; e.g. position 5 with 3 images
            // shows page 0 labelled 1, while position 2 shows the third page labelled 3.
            indexText.setText(getString(R.string.image_index, (position < images.size() && position > 0 ? position : 0) + 1, images.size()));
            pager.setAdapter(adapter);
            pager.setCurrentItem(position < images.size() && position > 0 ? position : 0);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Labels are 1-based against the total count.
                    indexText.setText(PhotoViewerActivity.this.getString(R.string.image_index, position + 1, images.size()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // Shown when the extra was null or empty; the pager then has no adapter.
            indexText.setText("images data is empty!!!");
        }
    }
}
