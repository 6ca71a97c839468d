/*
 * Opens the photo picker for one image on a fresh start, decodes the chosen file off the main
 * thread with QrCodeDecoder, and acts on the text on the main thread before finishing. Control
 * runs from onCreate to onActivityResult, through the Rx chain, to onDecoded. onDestroy disposes
 * the chain so a slow decode cannot call back into a destroyed activity.
 */
package net.milalio.milalio.common.zxing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.zxing.decode.QrCodeDecoder;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.QrCodeUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

/**
 * The QR scanner screen: the user picks a picture of a QR code, which ZXing reads. Started for a
 * result, it returns the text in the "result" extra; otherwise it opens what the code points to.
 */
public class CaptureActivity extends BaseActivity {
    private static final int REQUEST_PICK = 1;
    private Disposable decodeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the picker result is still delivered to
        // onActivityResult, so launching again would open a second picker.
        if (savedInstanceState == null) {
            PhotoPickerIntent intent = new PhotoPickerIntent(this);
            intent.setPhotoCount(1);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled pick, a missing intent or an empty list all leave nothing to decode, so the
        // screen just closes.
        ArrayList<FileEntity> photos = resultCode == RESULT_OK && data != null
                ? data.<FileEntity>getParcelableArrayListExtra("SELECTED_PHOTOS") : null;
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }
        // Decoding reads and scales the file, so it runs on the io scheduler; the result comes
        // back on the main thread because onDecoded shows toasts and starts screens.
        decodeDisposable = Observable.just(photos.get(0).getFileUrl())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        Result result = QrCodeDecoder.decode(path);
                        // A picture with no code becomes the empty string, which onDecoded treats
                        // as an error; the map step cannot emit null in RxJava 2.
                        return result == null ? "" : result.getText();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) throws Exception {
                        onDecoded(text);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure while decoding ends the same way as an unreadable picture.
                        onDecoded("");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (decodeDisposable != null) {
            decodeDisposable.dispose();
        }
        super.onDestroy();
    }

    private void onDecoded(String text) {
        // Empty text shows the error toast; otherwise a caller waiting for a result gets the text,
        // and a screen started normally hands it to QrCodeUtils. Every branch finishes the
        // activity.
        if (text.isEmpty()) {
            ToastUtils.show(this, getString(R.string.scan_pic_erro));
        } else if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        } else {
            QrCodeUtils.handleScanResult(text, this);
        }
        finish();
    }
}
