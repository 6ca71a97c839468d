/*
 * Shows a PDF with the joanzapata PDFView, taken from the "pdf_path" extra or, when that is
 * missing, from a bundled asset. It draws a "page/total" label on each drawn page. A single
 * PageNumberDrawer serves as both the load listener and the draw listener, so the page count
 * recorded on load feeds every label. The navigation bar offers a back button and a "send to
 * email" action tied to a SendEmailDialogFragment, which onDestroy dismisses if it is still added.
 */
package net.milalio.milalio.hub;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;

import java.io.File;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.NavigationBar;

public class DocumentReadActivity extends BaseActivity3 {
    private NavigationBar navigationBar;
    private PDFView pdfView;
    final SendEmailDialogFragment emailDialog = new SendEmailDialogFragment();
    private String pdfPath;

    private View.OnClickListener emailClickListener = new SendEmailClickListener(this);

    private SendEmailDialogFragment.OnEmailSendListener emailDialogListener = new DocumentEmailSendListener(this);

    private final PageNumberDrawer pdfListener = new DocumentPageNumberDrawer(this);


    /**
     * Any exception while building or starting the load ends in a "no resource" toast and no
     * document.
     */
    private void loadPdf(){
        try {
            PDFView.Configurator configurator;
            if (pdfPath!=null){
                 configurator=pdfView.fromFile(new File(pdfPath));
            }else {
                  configurator=pdfView.fromAsset("yilian_1_3.pdf");
            }

                    // Passing pdfListener to both onDraw and onLoad is what lets loadComplete set
                    // pageCount for the labels drawn afterwards.
                    configurator.defaultPage(1)
                    .showMinimap(false)
                    .enableSwipe(true)
                    .onDraw(pdfListener)
                    .onLoad(pdfListener)
                    .onPageChange(new DocumentPageChangeListener(this))
                    .load();
        } catch (Exception e){
            ToastUtils.show(this, R.string.notice_no_resource);
        }
    }

    private void setupNavigationBar(){
        navigationBar.setLeftIcon(R.drawable.icon_back);
        navigationBar.setTitle(R.string.document_fully_read);
        navigationBar.setRightText(R.string.send_to_email);
        navigationBar.getRightText().setOnClickListener(emailClickListener);
        navigationBar.setLeftButtonOnClickListener(new DocumentBackClickListener(this));

    }

    @Override
    public String getStatisticName() {
        return "DocumentDetail_pdf_"+pdfPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdfPath = getIntent().getStringExtra("pdf_path");
        // The listener is attached in onCreate, before any email click can show the dialog.
        emailDialog.setListener(emailDialogListener);
        this.setContentView(R.layout.ac_document_detail);
        navigationBar = (NavigationBar) findViewById(R.id.navigateBar);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        setupNavigationBar();
        showLoading();
        loadPdf();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // The dialog is dismissed only while the fragment is currently added.
        if (emailDialog.isAdded()) {
            emailDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Keeps the page total from loadComplete and draws it on each page layer. Until loading
     * completes pageCount is 0, so a label drawn then would read "1/0".
     */
    static class PageNumberDrawer implements OnDrawListener, OnLoadCompleteListener {
        private int pageCount;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public PageNumberDrawer() {
            // Converts 20dp to pixels so the label keeps the same physical size across screen
            // densities.
            paint.setTextSize(DensityUtils.dpToPx(20.0F));
        }
        @Override
        public void loadComplete(int nbPages) {
            pageCount = nbPages;
        }
        @Override
        public void onLayerDrawn(Canvas canvas, float currentWidth, float currentHeight, int pageIdx) {
            // The save and restoreToCount pair limits the 50px translation to this label, so later
            // drawing on the canvas is not shifted. For example, pageIdx 0 of a 12-page file draws
            // "1/12" with its baseline 50px down and 50px in from the left.
            int tranformSave = canvas.save();
            canvas.translate(50, 50);
            canvas.drawText((pageIdx+1) + "/" + pageCount, 0, 0, paint);
            canvas.restoreToCount(tranformSave);
        }
    }
}
