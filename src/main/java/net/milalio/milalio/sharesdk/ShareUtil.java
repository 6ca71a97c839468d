/*
 * Turns a content-kind name into the integer type code used by the share dialog, decides which
 * codes show an award, and opens the share dialog. startShare passes its arguments through
 * ShareContentParams.Builder, with parseDataType supplying the type. It then hands the built
 * params and the listener to ShareSdkHelper and shows the dialog it returns on the given
 * FragmentManager.
 */
package net.milalio.milalio.sharesdk;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;

public class ShareUtil {


    /**
     * Matching is case-sensitive except for the two H5 spellings, so "Video" gives 0. Null and
     * unknown names also give 0, which neither isShowAwardType overload accepts. "userCard" and
     * "userHome" share one code.
     */
    public static int parseDataType(String dataType) {
      int type = 0;

        if(dataType != null) {
            switch(dataType) {
                case "userCard":
                case "userHome":
                    type = 3;
                    break;
                case "casem":
                    type = 1;
                    break;
                case "news":
                    type = 5;
                    break;
                case "groupChat":
                    type = 6;
                    break;
                case "post":
                    type = 16;
                    break;
                case "H5":
                case "h5":
                    type = 17;
                    break;
                case "video":
                    type = 13;
                    break;
                case "image":
                    type = 14;
                    break;
                case "live":
                    type = 15;
                    break;
                case "tpl":
                    type = 21;
                    break;
                case "topic":
                    type = 20;
                    break;
                case "time":
                    type = 19;
                    break;
                default:
                    break;
            }
        }

        return type;
    }

    /**
     * Returns true only for the nine codes listed; any other value, including 0 from an
     * unrecognised name, gives false.
     */
    public static boolean isShowAwardType(int type) {
        switch(type) {
            case 1:
            case 16:
            case 13:
            case 15:
            case 21:
            case 18:
            case 19:
            case 20:
            case 5:
                return true;
        }
        return false;
    }


    /**
     * Applies the same test as the int overload after parseDataType; for example "news" becomes 5
     * and returns true, while "image" becomes 14 and returns false.
     */
    public static boolean isShowAwardType(String dataType) {
        int type = parseDataType(dataType);
        switch(type) {
            case 1:
            case 16:
            case 13:
            case 15:
            case 21:
            case 18:
            case 19:
            case 20:
            case 5:
                return true;
        }
        return false;
    }


    /**
     * The raw title goes to the builder as subtitle, while the title field gets it wrapped in the
     * details_share_title_extra string resource.
     */
    public static void startShare(FragmentManager fm,
                                  String title, String content, String imageUrl, String url,
                                  String extra,int from, String dataType, String[] types,int timespaceType,
                                  String groupName, String jumpUrl,String imagePath, PlatformActionListener listener) {
        String shareTitle;
        // A null or empty title sets both title and subtitle to empty strings, so the builder
        // never gets null for either.
        if (!TextUtils.isEmpty(title)) {
            shareTitle = MilalioApp.getApplication().getString(R.string.details_share_title_extra, title);
        }else {
            title = "";
            shareTitle = "";
        }

        ShareContentParams.Builder builder = new ShareContentParams.Builder()
                .title(shareTitle)
                .content(content)
                .imageUrl(imageUrl)
                .targetUrl(url)
                .subtitle(title)
                .extra(extra)
                .from(from)
                .type(parseDataType(dataType))
                .timespaceType(timespaceType)
                .groupName(groupName)
                .jumpUrl(jumpUrl)
                .types(types)
                .imagePath(imagePath);
        // The dialog is shown under the fragment tag "share_dialog".
        ShareSdkHelper.setShareData(builder.build(), listener).show(fm, "share_dialog");

    }

}
