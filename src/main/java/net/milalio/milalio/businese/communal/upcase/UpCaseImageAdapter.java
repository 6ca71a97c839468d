/*
 * Binds each FileEntity of a case record to a row that has a delete button and a picture. A delete
 * click goes to the presenter's deleteFile, which asks the view to remove that file. A picture
 * click opens EditUpcaseActivity for a result, passing the file path and the row position. Each
 * picture's height follows the image's aspect ratio at the screen width minus 20dp.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class UpCaseImageAdapter extends QuickRecycleViewAdapter<FileEntity> {

    /**
     * May be null, in which case delete clicks do nothing.
     */
    UpCasePresenter presenter;

    public UpCaseImageAdapter(int mainLayoutId, List<FileEntity> data, UpCasePresenter presenter) {
        super(mainLayoutId, data);
        this.presenter = presenter;
    }

    @Override
    protected void onBindData(final Context context, final int position, final FileEntity entity, int selectState, ViewHelper helper) {
        helper.performViewGetter(R.id.del_pic_img,
            new IViewGetter<ImageView>() {
                @Override
                public void onGotView(ImageView view, ViewHelper helper) {
                    bindDeleteButton(view, helper);
                }

                public void bindDeleteButton(ImageView view, ViewHelper helper) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (presenter != null) {
                                presenter.deleteFile(entity);
                            }
                        }
                    });
                }
            }).performViewGetter(R.id.case_record_pic, new IViewGetter<MilalioImageView>() {
            @Override
            public void onGotView(MilalioImageView view, ViewHelper helper) {
                bindPicture(view, helper);
            }

            public void bindPicture(MilalioImageView view, ViewHelper helper) {
                // TODO 待优化 ， 尽可能要获得完美的数据，保证各种情况下 报错也能显示完全。
                ViewGroup.LayoutParams params = view.getLayoutParams();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile reads only the image size into options
                // and allocates no pixels; the file URL is treated as a local path here.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(entity.getFileUrl(), options);
                int height = options.outHeight;
                int width = options.outWidth;
                // Scales the height to the display width: a 1080px screen at density 3 gives 1080
                // - 60 = 1020, and a 1000x1500 image then gets 1020 * 1500 / 1000 = 1530px.
                params.height = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(20)) * height / width;
                view.setLayoutParams(params);
                view.setImageUrl(entity.getFileUrl());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bind context is cast to an Activity so the editor's result returns
                        // to it under request code 101.
                        Activity activity = (Activity) context;
                        Intent intent = new Intent(activity, EditUpcaseActivity.class);

                        // The row position is sent under BUNDLE_PARAMS next to the file path under
                        // "extra".
                        activity.startActivityForResult(intent
                            .putExtra("extra", entity.getFileUrl())
                            .putExtra("BUNDLE_PARAMS", position),
                            101);
                    }
                });
            }
        });
    }
}
