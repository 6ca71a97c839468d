/*
 * Shows an incoming location message as a map image with an address line, and opens a detail map
 * when the image is tapped. setViewData splits the extra field into coordinates once per bind and
 * shows the image URL and title. The click listener turns those coordinates, the title and the
 * content into a LastAddreesEntity. It passes that entity to ScanAddressActivity in detail mode
 * through a Bundle.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.entity.LastAddreesEntity;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.visit.ScanAddressActivity;
import net.milalio.milalio.widget.MilalioImageView;

public class ChatItemLocationOther extends BaseChatItem {

    private MilalioImageView mPicture;
    private TextView mAddress;

    public ChatItemLocationOther(Context context) {
        super(context);
    }

    public ChatItemLocationOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemLocationOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_location_other, this);
        mPicture = (MilalioImageView) findViewById(R.id.img_content);
        mAddress = (TextView) findViewById(R.id.address);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> data, int position) {
        final MsgParams resultParams = data.get(position).getResultParams();
        if (resultParams != null) {
            // Extra holds latitude and longitude joined by a comma, e.g. "31.2,121.5" splits into
            // {"31.2", "121.5"}. A null extra gives an empty array, so the later tap does nothing.
            final String[] location = resultParams.getExtra() != null ? resultParams.getExtra().split(",") : new String[0];
            // Remote URL of the map snapshot, loaded with the view's default sizing.
            mPicture.setImageUrl(resultParams.getUrl());
            mAddress.setText(resultParams.getTitle());
            //打开大地图，显示位置的具体信息
            mPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fewer than two parts means no usable coordinates, so the tap is ignored.
                    // Each of the first two parts must parse as a double for Double.valueOf.
                    if (location.length >= 2) {
                        LastAddreesEntity detailAddress = new LastAddreesEntity();
                        detailAddress.setLat(Double.valueOf(location[0]));
                        detailAddress.setLng(Double.valueOf(location[1]));
                        // Title fills the agency name and content fills the base address of the
                        // entity.
                        detailAddress.setAgencyName(resultParams.getTitle());
                        detailAddress.setBaseAddress(resultParams.getContent());
                        Bundle bundle = new Bundle();
                        // The two keys carry the entity and the mode constant
                        // ScanAddressActivity.detailType.
                        bundle.putParcelable("BUNDLE_DATA", detailAddress);
                        bundle.putInt("BUNDLE_TYPE", ScanAddressActivity.detailType);
                        ActivityNavigator.navigate(getContext(), ScanAddressActivity.class, bundle);
                    }
                }
            });
            // Reached only with non-null params; otherwise the base binding is skipped.
            super.setViewData(data, position);
        }
    }

}
