/*
 * Lets the user paint a mosaic over the image whose path arrives in the intent, then save it,
 * delete it, or leave. initView starts a background MosaicThread that decodes the image at screen
 * size into a MosaicImageView. It then posts a message so MosaicHandler adds that view to the
 * container and gives it to the stroke seek-bar listener. An ActionReceiver hides the loading
 * dialog and sets the edited flag, which decides whether leaving asks for confirmation. Results
 * return RESULT_OK with the item position, plus the cached file path on save. onDestroy releases
 * dialog, receiver and worker together.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.heaven7.core.util.WeakHandler;

import net.milalio.milalio.R;
import net.milalio.milalio.common.ToastActivity;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.StorageUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.MosaicImageView;

public class EditUpcaseActivity extends ToastActivity {

    @BindView(R.id.ib_back)
    ImageButton mIb_back;
    @BindView(R.id.ib_delete)
    ImageButton mIb_delete;
    @BindView(R.id.ib_ok)
    ImageButton mIb_ok;
    @BindView(R.id.ib_mosaic_paint)
    ImageButton mIb_mosaic_paint;
    @BindView(R.id.ib_cancel)
    ImageButton mIb_calcel;
    @BindView(R.id.seekbar_mosaic_stroke)
    SeekBar mSeekBar_mosaic_stroke;
    @BindView(R.id.fl_container)
    FrameLayout mFl_container;

    /**
     * Receives the what-0 message MosaicThread sends after creating the mosaic view; handleMessage
     * then attaches that view.
     */
    private final MosaicHandler handler = new MosaicHandler(this);
    private final MosaicController controller = new MosaicController();
    /**
     * Filled from the default display in initView; its width and height bound the decode size in
     * MosaicThread.
     */
    private final DisplayMetrics metrics = new DisplayMetrics();
    private final StrokeSeekListener strokeListener = new StrokeSeekListener();

    private DialogFragment dialog;
    private MosaicImageView mosaicView;
    /**
     * The decode or save thread in flight, or null; MosaicThread sets it to null when it finishes,
     * and interruptWorker does so after interrupting.
     */
    private Thread worker;

    /**
     * Index of this image in the caller's list, read from BUNDLE_PARAMS (default 0) and sent back
     * in the delete and save results.
     */
    private int position;
    private boolean edited = false;

    private String imagePath;
    @Override
    protected int getLayoutId() {
        return R.layout.ac_edit_upcase;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bindViews();

        imagePath = getIntent().getStringExtra("extra");
        position = getIntent().getIntExtra("BUNDLE_PARAMS", 0);
        // Must be filled before the worker starts, because MosaicThread reads the width and height
        // to size the decode.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        setupStrokeListener();

        // Registered before the loading dialog and decode thread start, so a cancel_dialog
        // broadcast sent during decoding can still be handled.
        controller.registerActionReceiver();

        // The loading dialog stays up until a "com.milalio.cancel_dialog" broadcast reaches
        // ActionReceiver.
        showDialogLoading();
        worker = new MosaicThread();
        worker.start();
    }

    private void setupStrokeListener() {

        mSeekBar_mosaic_stroke.setOnSeekBarChangeListener(strokeListener);
    }

    @OnClick(R.id.ib_back)
    public void onClickBack(View v) {

        // edited becomes true only through the "com.milalio.edited" broadcast, and onClickCancel
        // resets it.
        if (edited) {
            controller.showBackConfirm();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.ib_delete)
    public void onClickDelete(View v) {

        controller.showDeleteConfirm();
    }

    @OnClick(R.id.ib_ok)
    public void onClickOk(View v) {

        // Saving reads mosaicView's layers, so a tap before the first decode has built the view
        // does nothing. Otherwise any running worker is interrupted and replaced by a thread
        // running saveTask.
        if (mosaicView != null) {
            controller.interruptWorker();
            worker = new Thread(saveTask);
            worker.start();
        }
    }

    @OnClick(R.id.ib_mosaic_paint)
    public void onClickMosaic(View v) {

    }

    @OnClick(R.id.ib_cancel)
    public void onClickCancel(View v) {

        // Discards the edits by decoding the original file again; once mosaicView exists,
        // MosaicThread only swaps its source bitmap.
        edited = false;
        worker = new MosaicThread();
        worker.start();
    }

    // ================= private & extension ======================



    private final Runnable saveTask = new Runnable() {
        @Override
        public void run() {

            controller.saveAndFinish();
        }
    };

    /**
     * Sends the position with no "extra" path. UpCaseRecordActivity reads a 101 result with the
     * same keys and removes the item when the path is empty.
     */
    private void finishWithResult() {

        setResult(RESULT_OK, new Intent().putExtra("BUNDLE_PARAMS", position));
        finish();
    }

    @Override
    public void onBackPressed() {

        // Hardware back takes the same route as the back button, so unsaved edits still get the
        // confirmation dialog.
        onClickBack(null);
    }

    @Override
    protected void onDestroy() {

        // Dialog, receiver and worker are torn down before the base class finishes destroying the
        // activity.
        controller.release();
        super.onDestroy();
    }

    // ================== inner definition ================

    private class MosaicThread extends Thread {
        @Override
        public void run() {

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // Decoding is bounded by the screen's pixel size, so a large photo is not loaded at
            // full resolution.
            Bitmap bitmap = MosaicImageView.decodeBitmap(imagePath, metrics.widthPixels, metrics.heightPixels);

            // The first run creates the view and posts it to the handler. Later runs, such as from
            // cancel, only replace the bitmap in the view already shown.
            if (mosaicView != null) {

                mosaicView.setSourceBitmap(bitmap);
            } else {

                mosaicView = new MosaicImageView(EditUpcaseActivity.this, null, bitmap);
                handler.obtainMessage(0).sendToTarget();
            }

            // Cleared so a later interruptWorker skips a thread that has already ended.
            worker = null;
        }
    }

    private static class MosaicHandler extends WeakHandler<EditUpcaseActivity> {

        public MosaicHandler(EditUpcaseActivity host) {
            super(host);
        }

        @Override
        public void handleMessage(Message msg) {
            EditUpcaseActivity host = get();

            // Adds the view only if the container is empty, so a repeated message cannot add a
            // second child.
            if (host.mFl_container.getChildCount() == 0) {
                host.mFl_container.addView(host.mosaicView);
            }
            // Until this runs, the listener holds no view and its null checks skip every stroke
            // update.
            host.strokeListener.setMosaicView(host.mosaicView);
        }
    }

    /**
     * Snaps the seek bar to one of five stops when the drag ends and passes that stop's multiplier
     * plus one to the mosaic stroke. For example, releasing at 35 lands in [30,50), snaps to 40
     * with multiple 1.5, and the view gets 2.5.
     */
    private static class StrokeSeekListener implements SeekBar.OnSeekBarChangeListener {

        public final int maxProgress = 20;

        private int progress = 0;
        /**
         * Multiplier of the last snapped stop; it starts at 0, so the lowest stop passes a stroke
         * multiple of 1.
         */
        private float multiple = 0;

        private MosaicImageView mosaicView;

        public void setMosaicView(MosaicImageView mosaicView) {

            this.mosaicView = mosaicView;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Applies the multiplier from the last snap, so dragging alone does not change the
            // stroke. The setProgress call in onStopTrackingTouch also lands here.
            this.progress = progress;

            if (mosaicView != null) {

                mosaicView.setStrokeMultiples2(multiple + 1);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Bands are half-open: [0,10)→0, [10,30)→20, [30,50)→40, [50,70)→60. Anything else,
            // including 70 and above, snaps to 80 with 10/3, so the view gets about 4.33.
            if (inRange(0, 10)) {

                progress = 0;
                multiple = 0;
            } else if (inRange(10, 30)) {

                progress = 20;
                multiple = .75f;
            } else if (inRange(30, 50)) {

                progress = 40;
                multiple = 1.5f;
            } else if (inRange(50, 70)) {

                progress = 60;
                multiple = 2.25f;
            } else {

                progress = 80;
                multiple = 10f / 3;
            }

            // Moves the thumb onto the chosen stop. This re-enters onProgressChanged, which
            // applies the new multiplier.
            seekBar.setProgress(progress);

            if (mosaicView != null) {

                mosaicView.setStrokeMultiples2(multiple + 1);
            }
        }

        private boolean inRange(int start, int end) {
            return progress >= start && progress < end;
        }
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();

                if ("com.milalio.cancel_dialog".equals(action)) {

                    hideDialogLoading();
                } else if ("com.milalio.edited".equals(action)) {

                    // The flag only moves from false to true here; only onClickCancel sets it
                    // back.
                    if (!edited)
                    edited = true;
                }
            }
        }
    }

    /**
     * Groups the activity's side work: stopping the worker, the broadcast receiver, the confirm
     * dialogs, saving, and teardown. It reads and writes the outer worker, dialog and mosaicView
     * fields directly.
     */
    private class MosaicController {
        private ActionReceiver receiver;

        private void interruptWorker() {

            if (worker != null) {

                try {
                    worker.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block clears worker even if interrupt throws.
                    worker = null;
                }
            }
        }

        private void registerActionReceiver() {

            receiver = new ActionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.milalio.cancel_dialog");
            filter.addAction("com.milalio.edited");
            registerReceiver(receiver, filter);
        }

        private void unregisterActionReceiver() {

            // The null check makes a second call harmless, for example a release after the
            // receiver is already gone.
            if (receiver != null) {
                unregisterReceiver(receiver);
                receiver = null;
            }
        }

        private void dismissDialog() {

            // State loss is allowed, so dismissing still works after the activity has saved its
            // state. The field is cleared only when the dialog was visible.
            if (dialog != null && dialog.isVisible()) {
                dialog.dismissAllowingStateLoss();
                dialog = null;
            }
        }

        public void release() {
            if (dialog != null && dialog.isVisible()) {
                dialog.dismiss();
                dialog = null;
            }

            unregisterActionReceiver();

            interruptWorker();

            hideDialogLoading();
        }

        public void saveAndFinish() {

            try {
                // Runs on the saveTask thread. It merges the image and mosaic layers into one
                // bitmap, writes it to the cache, and builds the path as the cache directory + "/"
                // + the returned name.
                Bitmap b = MosaicImageView.composeBitmap(mosaicView.imageLayer, mosaicView.mosaicLayer);
                String name = StorageUtils.getCacheDirPath() + "/" + BitmapUtil.saveBitmapToCache(b);

                // The bitmap has been written, so its pixels are freed at once.
                b.recycle();

                setResult(RESULT_OK, new Intent().putExtra("extra", name)
                        .putExtra("BUNDLE_PARAMS", position));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void showDeleteConfirm() {

            // Any open dialog is closed first, so `dialog` only ever tracks the one on screen.
            dismissDialog();

            dialog = MLAlertDialogFragment.newInstance();
            ((MLAlertDialogFragment) dialog).setMessage(getString(R.string.notice_mosaic_confirm_delete));
            ((MLAlertDialogFragment) dialog).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finishWithResult();
                }
            });
            ((MLAlertDialogFragment) dialog).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            dialog.show(getSupportFragmentManager(), "dialog");
        }

        public void showBackConfirm() {

            // Confirming here finishes with RESULT_OK and no data, dropping the edits; cancel just
            // closes the dialog.
            dismissDialog();

            dialog = MLAlertDialogFragment.newInstance();
            ((MLAlertDialogFragment) dialog).setMessage(getString(R.string.notice_mosaic_back));
            ((MLAlertDialogFragment) dialog).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setResult(RESULT_OK);
                    finish();
                }
            });
            ((MLAlertDialogFragment) dialog).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });

            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }
}
