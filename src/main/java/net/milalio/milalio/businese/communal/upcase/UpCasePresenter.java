/*
 * Presenter for the add-case screen. It holds the view given through attachView and forwards user
 * actions: picking photos, closing, deleting a file and publishing. Publishing hands the record to
 * UploadFilesService instead of uploading it here. closeView, pickPhotos, uploadCaseRecord and
 * deleteFile all use the view, so attachView must be called first.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.content.Intent;
import android.os.Bundle;

import net.milalio.milalio.entity.CaseRecordEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.mvp.deprecated.BaseView;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

/**
 * UpCase CaseRecord Presenter
 */

public class UpCasePresenter implements UpCaseContract.Presenter {

    private UpCaseContract.View2 view;

    @Override
    public void setArguments(Bundle args) {

    }

    public void setView(UpCaseContract.View2 view) {
        this.view = view;
    }

    @Override
    public void attachView(BaseView view) {
        // Throws ClassCastException if the view does not implement UpCaseContract.View2.
        setView((UpCaseContract.View2) view);
    }

    @Override
    public void detachView() {
    }

    public void closeView() {
        view.close();
    }

    public void pickPhotos(int limit) {
        PhotoPickerIntent pickerIntent = new PhotoPickerIntent(view.getActivity());
        // limit caps how many photos can be picked; the result returns to the view's activity with
        // request code 13.
        pickerIntent.setPhotoCount(limit);
        view.getActivity().startActivityForResult(pickerIntent, 13);
    }

    public void uploadCaseRecord(CaseRecordEntity content) {
        Intent intent = new Intent(view.getActivity(), UploadFilesService.class);
        // Uses the same KEY_ADD_CONTENT key that CaseRecordUploader.uploadFromIntent reads the
        // record from.
        intent.putExtra("KEY_ADD_CONTENT", content);
        intent.putExtra("KEY_UPLOAD_SERVICE", "FROM_UPLOAD_CASE_RECORD");
        view.getActivity().startService(intent);
    }

    /**
     * Removal is left entirely to the view; the presenter keeps no file list of its own.
     */
    public void deleteFile(FileEntity entity) {
        view.removeFile(entity);
    }

}
