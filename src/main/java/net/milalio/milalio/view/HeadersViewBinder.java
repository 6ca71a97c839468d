package net.milalio.milalio.view;

import android.view.View;
import android.widget.ImageView;

import net.milalio.milalio.widget.ColumnLayout;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * Fills a cell of the circle header's banner with the member avatar at its position; a cell
 * without a url stays empty.
 */
class HeadersViewBinder implements ColumnLayout.ViewBinder {

    private final CircleDetailsHeaderView headerView;

    HeadersViewBinder(CircleDetailsHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public View bindView(View convertView, int position) {
        MilalioImageView image = convertView instanceof MilalioImageView ? (MilalioImageView) convertView
                : new MilalioImageView(headerView.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object url = headerView.mHeadersLayout.getItem(position);
        if (url != null) {
            image.loadImage((String) url);
        } else {
            image.loadImage(null);
        }
        return image;
    }
}
