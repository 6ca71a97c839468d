/*
 * A custom ShareSDK platform that does not post to an outside service. Instead, doShare turns the
 * share parameters into a ReprintInfoEntity and opens DoctorCirclePublishActivity with it. It
 * reads up to three custom flags (share type, numeric id, source), then fills title, content and
 * image from the ShareParams according to the type. If parsing the flags throws, a failure toast
 * is shown and no activity starts. Authorization always succeeds, and getName returns the fully
 * qualified class name.
 */
package net.milalio.milalio.sharesdk;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.entity.ReprintInfoEntity;
import net.milalio.milalio.hub.DoctorCirclePublishActivity;

public class DoctorsCircleCustomize extends CustomPlatform {

    /**
     * Fully qualified class name, unlike SixinCustomize, which uses the simple name; this is the
     * string getName reports.
     */
    public static final String NAME = DoctorsCircleCustomize.class.getName();

    public DoctorsCircleCustomize(Context context) {
        super(context);
    }

    @Override
    protected boolean checkAuthorize(int i, Object o) {
        return true;
    }

    @Override
    protected void doShare(Platform.ShareParams shareParams) {
        ReprintInfoEntity mShareOuterEntity = new ReprintInfoEntity();
        // Defaults to news, so a missing or empty first flag still takes the news branch below,
        // but the reprint type is then never set.
        int mShareType = ShareType.TYPE_NEWS;
        String[] mShareFlag = shareParams.getCustomFlag();
        try {
            if (mShareFlag != null
                    && mShareFlag.length > 0) {
                // Only indexes 0 to 2 are read; any further flags fall to default and are ignored.
                for (int i = 0; i < mShareFlag.length; i++) {
                    switch (i) {
                        case 0:
                            if (!TextUtils.isEmpty(mShareFlag[0])) {
                                // 获取分享类型 1病例库；2动态；3名片；4圈子；5资讯；6圈子；7会员排行榜；8排行榜病例；9会员排行榜科室
                                mShareType = Integer.parseInt(mShareFlag[0]);
                                // Maps share type to reprint type: 5→1, 8→2, 9→3, 7→4. Any other
                                // parsed number leaves the reprint type unset and, below, gets
                                // only the image URL.
                                if (mShareType == ShareType.TYPE_NEWS) {
                                    mShareOuterEntity.setReprintType(1);
                                } else if (mShareType == ShareType.TYPE_RANKING_LIST_CASE) {
                                    mShareOuterEntity.setReprintType(2);
                                } else if (mShareType == ShareType.TYPE_RANKING_LIST_SECTION) {
                                    mShareOuterEntity.setReprintType(3);
                                } else if (mShareType == ShareType.TYPE_RANKING_LIST_TOTAL) {
                                    mShareOuterEntity.setReprintType(4);
                                }
                            }
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(mShareFlag[1])) {
                                // A non-numeric id (or type above) throws NumberFormatException,
                                // which is caught below.
                                mShareOuterEntity.setId(Integer.parseInt(mShareFlag[1]));
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(mShareFlag[2])) {
                                mShareOuterEntity.setSource(mShareFlag[2]);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading flags, e.g. flags {"abc"}, ends the share here, before
            // the publish screen is started.
            ToastUtils.showToast(getContext(), "分享失败");
            return;
        }
        // News puts the share title into content only; the three ranking types carry the title as
        // title and the text as content.
        if (ShareType.TYPE_NEWS == mShareType) {
            mShareOuterEntity.setContent(shareParams.getTitle());
        } else if (ShareType.TYPE_RANKING_LIST_CASE == mShareType
                || ShareType.TYPE_RANKING_LIST_SECTION == mShareType
                || ShareType.TYPE_RANKING_LIST_TOTAL == mShareType) {
            mShareOuterEntity.setTitle(shareParams.getTitle());
            mShareOuterEntity.setContent(shareParams.getText());
        }
        mShareOuterEntity.setImageUrl(shareParams.getImageUrl());
        // The filled entity reaches the publish screen through the intent built by createIntent.
        getContext().startActivity(DoctorCirclePublishActivity.createIntent(getContext(), mShareOuterEntity));
    }

    @Override
    public String getName() {
        return NAME;
    }
}
