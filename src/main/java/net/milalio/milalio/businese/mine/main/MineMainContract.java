package net.milalio.milalio.businese.mine.main;

import java.util.List;

import net.milalio.milalio.entity.TaskMsgEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.mime.ServiceEntity;

/**
 * 我的页面 presenter 与视图之间的约定，由 MineMainFragment 实现 MineMainView。
 */
public interface MineMainContract {
    /**
     * Every method here updates views, so the presenter calls them only after attachView.
     */
    interface MineMainView {

        /**
         * 展示用户信息
         * @param entity
         */
        void showUserDetail(UserDetailEntity entity);

        /**
         * 展示会员、推广等项目服务
         * @param serviceList
         */
        void showServices(List<ServiceEntity> serviceList);

        /**
         * 展示广告牌
         * @param url 图片链接
         * @param targetUrl 跳转链接
         */
        void showCardBanner(String url, String targetUrl);

        /**
         * 吐丝
         * @param msg
         */
        void showToast(String msg);

        /**
         * 设置灰色背景
         */
        void showGrayCard();

        /**
         * 清空头图
         */
        void clearCardBanner();

        /**
         * 展示任务dialog
         * @param messageEntity
         */
        void showTaskDialog(TaskMsgEntity messageEntity);
    }
}
