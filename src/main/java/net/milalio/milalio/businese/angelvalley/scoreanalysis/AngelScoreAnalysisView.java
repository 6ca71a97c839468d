/*
 * Callbacks the presenter uses to drive the score analysis screen: showing card data, clearing and
 * appending evaluation rows, and opening or closing a loading dialog.
 */
package net.milalio.milalio.businese.angelvalley.scoreanalysis;

import net.milalio.milalio.businese.angelvalley.view.AngelEvaluationItemView;
import net.milalio.milalio.entity.angelvalley.AngelDocCardInfoEntity;
import net.milalio.milalio.mvp.deprecated.IView;

/**
 * View of {@link AngelScoreAnalysisActivity}
 *
 */
public interface AngelScoreAnalysisView extends IView{

    /**
     * The presenter calls this once per list response, before that response's addEvaluationItem
     * calls.
     */
    void clearEvaluations();

    void addEvaluationItem(AngelEvaluationItemView item);

    void showDocCardInfo(AngelDocCardInfoEntity angelDocCardInfo);

    /**
     * 显示弹窗等待框
     */
    void showDialogLoading();

    /**
     * 关闭弹窗等待框
     */
    void hideDialogLoading();

}
