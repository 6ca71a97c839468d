package net.milalio.milalio.view;

import net.milalio.milalio.communal.question.ImageGridAdapter;

/**
 * Taps in PatientEditView's picture row go to the page's OnClickPickListener: the add tile asks
 * for more pictures, a picture asks to be shown large.
 */
class PatientPicClickListener implements ImageGridAdapter.OnPhotoChangeListener {

    private final PatientEditView editView;

    PatientPicClickListener(PatientEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onAddPhoto() {
        if (editView.mOnClickPickListener != null) {
            editView.mOnClickPickListener.addPic(editView, editView.mImageAdapter.getPicList().size());
        }
    }

    @Override
    public void onPhotoClick(int position) {
        if (editView.mOnClickPickListener != null) {
            editView.mOnClickPickListener.showBigPic(editView, position);
        }
    }
}
