/*
 * Wraps a MoreMenuHelper as a clarity chooser whose items match the clarities a video's files
 * actually have. The constructor fills the menu with all three clarities and forwards each item
 * click to the listener from setListener, passing the helper along so the listener can act on the
 * menu. showMenu scans the video's MP4 file list, narrows the menu to the clarities found, and
 * then shows it through the given FragmentManager.
 */
package net.milalio.milalio.businese.video.helper;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.entity.VideoFileItemEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemEntity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemListAdapter;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import net.milalio.milalio.sharesdk.moremenu.MoreMenuHelper;
import net.milalio.milalio.utils.ToastUtils;

public class ClarityMenu {

    private MoreMenuHelper menuHelper;
    private ClarityItemListener listener;

    public ClarityMenu(Context context) {
        menuHelper = new MoreMenuHelper(context);
        menuHelper.setMenuItem(MenuItemType.SUPER_CLARITY, MenuItemType.HIGH_CLARITY, MenuItemType.STANDARD_CLARITY);
        menuHelper.setOnMenuItemClickListener(new MenuItemListAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(TextView view, MenuItemEntity entity) {
                // Clicks that arrive before setListener is called, or after it is set to null, are
                // dropped.
                if(listener != null){
                    listener.onClarityClick(view, entity, menuHelper);
                }
            }
        });
    }

    public void setListener(ClarityItemListener listener) {
        this.listener = listener;
    }

    public void showMenu(FragmentManager fragmentManager, VideoDetailsEntity data){
        // A null entity, a null file list or an empty list shows a parse-error toast, and no menu
        // appears.
        if(null == data || null == data.getMp4FileItemEntityList() || data.getMp4FileItemEntityList().isEmpty()){
            ToastUtils.show(MilalioApp.getApplication(), R.string.video_file_url_parse_error);
            return;
        }
        boolean hasSuperClarity=false, hasHighClarity=false, hasStandardClarity = false;
        // Each file counts toward at most one clarity, tested in the order super, high, standard,
        // so a file flagged both super and high only sets hasSuperClarity.
        for(VideoFileItemEntity itemEntity : data.getMp4FileItemEntityList()){
            if(itemEntity.isSuperClarity()){
                hasSuperClarity = true;
            }else if(itemEntity.isHighClarity()){
                hasHighClarity = true;
            }else if(itemEntity.isStandardClarity()){
                hasStandardClarity = true;
            }
        }
        //根据有无情况动态增加菜单
        if(hasSuperClarity && hasHighClarity && hasStandardClarity){
            menuHelper.setMenuItem(MenuItemType.SUPER_CLARITY, MenuItemType.HIGH_CLARITY, MenuItemType.STANDARD_CLARITY);
        }else if(hasSuperClarity && hasHighClarity){
            menuHelper.setMenuItem(MenuItemType.SUPER_CLARITY, MenuItemType.HIGH_CLARITY);
        }else if(hasHighClarity && hasStandardClarity){
            menuHelper.setMenuItem(MenuItemType.HIGH_CLARITY, MenuItemType.STANDARD_CLARITY);
        }else if(hasSuperClarity && hasStandardClarity){
            // Each branch lists clarities in the order super, high, standard. For example, files
            // with only super and standard clarity reach this branch and give a two-item menu.
            menuHelper.setMenuItem(MenuItemType.SUPER_CLARITY, MenuItemType.STANDARD_CLARITY);
        }else if(hasSuperClarity){
            menuHelper.setMenuItem(MenuItemType.SUPER_CLARITY);
        }else if(hasHighClarity){
            menuHelper.setMenuItem(MenuItemType.HIGH_CLARITY);
        }else if(hasStandardClarity){
            menuHelper.setMenuItem(MenuItemType.STANDARD_CLARITY);
        }

        // When no file has any of the three clarities, none of the branches above runs, and the
        // menu shows whatever items it last held; on first use those are the three set by the
        // constructor.
        menuHelper.showMoreMenu(fragmentManager);
    }

    /**
     * Receives the clicked view, its menu entry and the helper that shows the menu.
     */
    public interface ClarityItemListener{
        void onClarityClick(TextView view, MenuItemEntity entity, MoreMenuHelper menuHelper);
    }
}
