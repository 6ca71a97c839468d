// Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves; pages are rendered by android.graphics.pdf.PdfRenderer.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Shows one page of a PDF at a time, fitted to the view's width; a horizontal swipe turns the page. */
public class PDFView extends View {
    private PdfRenderer renderer;
    private Bitmap pageBitmap;
    private int currentPage;
    private boolean swipeEnabled;
    private OnDrawListener onDrawListener;
    private OnPageChangeListener onPageChangeListener;
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return swipeEnabled;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                showPage(velocityX < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The asset is copied to the cache folder first, as PdfRenderer needs a seekable file. */
    public Configurator fromAsset(String assetName) {
        File file = new File(getContext().getCacheDir(), assetName);
        try (InputStream in = getContext().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + assetName, e);
        }
        return new Configurator(file);
    }

    private void showPage(int index) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return;
        }
        PdfRenderer.Page page = renderer.openPage(index);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        pageBitmap = bitmap;
        currentPage = index;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(index + 1, renderer.getPageCount());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageBitmap == null) {
            return;
        }
        float scale = (float) getWidth() / pageBitmap.getWidth();
        int height = (int) (pageBitmap.getHeight() * scale);
        canvas.drawBitmap(pageBitmap, null, new Rect(0, 0, getWidth(), height), null);
        if (onDrawListener != null) {
            onDrawListener.onLayerDrawn(canvas, getWidth(), height, currentPage);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the horizontal fling is handled. There is no pinch or double-tap zoom, unlike
        // android-pdfview's PDFView.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    /** Collects the settings for a document and opens it on load(). */
    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean swipe;
        private OnDrawListener onDraw;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        private Configurator(File file) {
            this.file = file;
        }

        /** 1-based. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** No minimap is drawn by this stand-in. */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * The document is opened and its first page is rendered on the calling thread, so
         * loadComplete and the first onPageChanged both run before load() returns. android-pdfview
         * decodes in a background task and reports later.
         */
        public void load() {
            if (renderer != null) {
                renderer.close();
            }
            try {
                renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (IOException e) {
                throw new IllegalStateException("cannot open " + file, e);
            }
            swipeEnabled = swipe;
            onDrawListener = onDraw;
            onPageChangeListener = onPageChange;
            if (onLoad != null) {
                onLoad.loadComplete(renderer.getPageCount());
            }
            showPage(Math.max(0, Math.min(defaultPage - 1, renderer.getPageCount() - 1)));
        }
    }
}
