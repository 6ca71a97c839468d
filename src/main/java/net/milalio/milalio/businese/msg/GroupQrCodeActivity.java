/*
 * Shows one group's name, member count, composite avatar and QR code, read once from Realm using
 * the "groupId" extra, which defaults to 0. The Realm instance is opened only for the lookup and
 * binding and is closed by try-with-resources straight after. If no row matches the id, the views
 * stay unfilled and the title is left unset.
 */
package net.milalio.milalio.businese.msg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.utils.QrCodeUtils;
import net.milalio.milalio.utils.DensityUtils;

public class GroupQrCodeActivity extends BaseActivity2 {
    @BindView(R.id.m_tv_group_name)
    TextView mTvGroupName;
    @BindView(R.id.m_tv_member_num)
    TextView mTvMemberNum;
    @BindView(R.id.m_iv_avatar)
    RichHeadImageView mIvAvatar;
    @BindView(R.id.m_iv_qrcode)
    ImageView mIvQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qrcode);
        ButterKnife.bind(this);
        loadGroup(getIntent().getLongExtra("groupId", 0L));
    }

    private void loadGroup(long id) {
        // bindGroup runs inside this block because the group is a row of this Realm instance, and
        // it cannot be read once the instance is closed.
        try (Realm realm = Realm.getDefaultInstance()) {
            ImGroupDbEntity group = MsgDbManager.INSTANCE.getGroupDao().findGroup(id, realm);
            if (group == null) {
                return;
            }
            bindGroup(group);
            navigationBar.setTitle(group.getName());
        }
    }

    private void bindGroup(ImGroupDbEntity group) {
        mTvGroupName.setText(group.getName());
        mTvMemberNum.setText(getString(R.string.group_member_num, group.getAmount()));
        mIvAvatar.setAvatas(group.getAvatarList());

        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.log_qr_code);
        // The QR bitmap is built from the group's QR code string and the logo, sized 213.5dp
        // converted to pixels; a null result leaves the image view unchanged.
        Bitmap qrBitmap = QrCodeUtils.createQrBitmap(group.getGroupQrCode(), logo, DensityUtils.dpToPx(213.5));
        if (qrBitmap != null) {
            mIvQrcode.setImageBitmap(qrBitmap);
        }
    }
}
