/*
 * Lets the user view and replace the photos of their identity and certificate documents, then
 * submit them. Eight picture slots, numbered 1 to 8, are spread over five CertifyPictureView
 * cards. The slot number is used both as the key for the tapped ImageView in the presenter's map
 * and as the request code for the photo picker. onActivityResult then sends the picked file to the
 * presenter's upload method for that slot. Which slots may change depends on the current user's
 * verification state read from AccountUtil, and the presenter reports back through the
 * InfoApproveView methods at the end.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.CertifyPictureView;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;

/**
 * 身份验证页面
 */
public class InfoApproveFragment extends BaseStatisticAdapterFragment implements InfoApproveView {

    /**
     * Cards holding one or two picture slots each. titleLayout and titleCard are shown or hidden
     * together.
     */
    @BindView(R.id.cv_identify_card)
    CertifyPictureView identifyCard;
    @BindView(R.id.cv_qualification_card)
    CertifyPictureView qualificationCard;
    @BindView(R.id.cv_workcert_card)
    CertifyPictureView workcertCard;
    @BindView(R.id.fl_title)
    FrameLayout titleLayout;
    @BindView(R.id.cv_title_card)
    CertifyPictureView titleCard;
    @BindView(R.id.cv_face_photo)
    CertifyPictureView faceCard;
    @BindView(R.id.btn_submit)
    Button submitBtn;

    /**
     * Kept from bind so onDestroyView can release the views, while the presenter stays until
     * onDestroy.
     */
    Unbinder unbinder;
    private InfoApprovePresenter presenter;

    /**
     * Arguments must be present and hold ApproveParams under "BUNDLE_ARGE"; a null arguments
     * bundle throws here. The presenter is built before any view exists and receives the fragment
     * in both of its last two parameters.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApproveParams approveParams = getArguments().getParcelable("BUNDLE_ARGE");
        presenter = new InfoApprovePresenter(approveParams, this, this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_infomanage_approve2, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Cards are set up only after binding, because initCertifyCards writes to the bound views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initCertifyCards();
    }

    /**
     * Each card gets its current picture URLs, its slot numbers, placeholder images and two fixed
     * URLs. Then it gets one click listener per slot, which passes that same slot number to
     * onAddPicClick. The URL each listener passes is the one read here, when the view was created.
     */
    private void initCertifyCards() {
        //身份证
        final String idCertPicUrl = presenter.getUserDetail().getAddtionalInfo().getIdCertPicUrl();
        final String idCertDownPicUrl = presenter.getUserDetail().getAddtionalInfo().getIdCertDownPicUrl();
        String idCertPicUrlBig = "http://static.example/verify/idcard-up.png";
        String idCertDownPicUrlBig = "http://static.example/verify/idcard-down.png";
        identifyCard.setupPictures(idCertPicUrl, idCertDownPicUrl, 1, 2, R.mipmap.thumb_identify_card, R.mipmap.thumb_identify_card_down, idCertPicUrlBig, idCertDownPicUrlBig);
        identifyCard.getAddPic1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPicClick(idCertPicUrl, 1, v, identifyCard);
            }
        });
        identifyCard.getAddPic2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPicClick(idCertDownPicUrl, 2, v, identifyCard);
            }
        });

        //医师证
        final String doctorCertPicUrl = presenter.getUserDetail().getAddtionalInfo().getDoctorCertPicUrl();
        final String doctorCertPicInfoUrl = presenter.getUserDetail().getAddtionalInfo().getDoctorCertPicInfoUrl();
        // With no second doctor-certificate picture, the card is set to one picture. This runs
        // before setupPictures so that the count is in place when the pictures are set up.
        if (TextUtils.isEmpty(doctorCertPicInfoUrl)) {
            qualificationCard.setPicNum(1);
        }
        String doctorCertPicUrlBig = "http://static.example/verify/doctorcert-one-big.jpg";
        String doctorCertPicInfoUrlBig = "http://static.example/verify/doctorcert-two-big.jpg";
        qualificationCard.setupPictures(doctorCertPicUrl, doctorCertPicInfoUrl, 3, 4, R.mipmap.thumb_qualification1, R.mipmap.thumb_qualification2, doctorCertPicUrlBig, doctorCertPicInfoUrlBig);
        qualificationCard.getAddPic1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPicClick(doctorCertPicUrl, 3, v, qualificationCard);
            }
        });
        qualificationCard.getAddPic2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPicClick(doctorCertPicInfoUrl, 4, v, qualificationCard);
            }
        });

        //执业证
        final String workCertPhotoUrl = presenter.getUserDetail().getAddtionalInfo().getWorkCertPhotoUrl();
        final String workCertInfoUrl = presenter.getUserDetail().getAddtionalInfo().getWorkCertInfoUrl();
        String workCertPhotoUrlBig = "http://static.example/verify/workcert-one-big.jpg";
        String workCertInfoUrlBig = "http://static.example/verify/workcert-two-big.jpg";
        workcertCard.setupPictures(workCertPhotoUrl, workCertInfoUrl, 5, 6, R.mipmap.thumb_license1, R.mipmap.thumb_license2, workCertPhotoUrlBig, workCertInfoUrlBig);
        workcertCard.getAddPic1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPicClick(workCertPhotoUrl, 5, v, workcertCard);
            }
        });
        workcertCard.getAddPic2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPicClick(workCertInfoUrl, 6, v, workcertCard);
            }
        });

        //职称证
        UserDetailEntity mUserDetailEntity = AccountUtil.getCurrentUser2();
        // Whether the title slot exists depends on titleId from AccountUtil, not on the
        // presenter's user detail. Below 5, both views are hidden and no listener is attached, so
        // slot 7 is never requested.
        if (mUserDetailEntity.getTitleId() < 5) {
            titleLayout.setVisibility(View.GONE);
            titleCard.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleCard.setVisibility(View.VISIBLE);
            final String titleUrl = presenter.getUserDetail().getAddtionalInfo().getTitleUrl();
            String titleUrlBig = "http://static.example/verify/titlecard.png";
            titleCard.setupPicture(titleUrl, 7, R.mipmap.thumb_title_pic, titleUrlBig);
            titleCard.getAddPic1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddPicClick(titleUrl, 7, v, titleCard);
                }
            });
        }

        //证件照
        final String doctorFacePicUrl = presenter.getUserDetail().getAddtionalInfo().getDoctorFacePicUrl();
        String doctorFacePicUrlBig = "http://static.example/verify/wphoto.jpg";
        faceCard.setupPicture(doctorFacePicUrl, 8, R.mipmap.thumb_face, doctorFacePicUrlBig);
        faceCard.getAddPic1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddPicClick(doctorFacePicUrl, 8, v, faceCard);
            }
        });

        // The submit button appears only while the data can be modified, the same condition under
        // which onAddPicClick opens the picker.
        if (AccountUtil.getCurrentUser2().getAddtionalInfo().isMultiSitedCanModify()) {
            submitBtn.setVisibility(View.VISIBLE);
        } else {
            submitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Records the tapped ImageView under its slot number whatever the verification state, then
     * either opens the picker or explains by toast why the picture is locked. If none of the three
     * states holds, nothing more happens.
     */
    private void onAddPicClick(String picStr, int index, View v, CertifyPictureView cardLayout) {
        if (v instanceof ImageView) {
            presenter.getImageViews().put(index, (ImageView) v);
        }

        // Even while changes are allowed, slots 3 and 4 are refused once they hold a picture and
        // certification has succeeded; an empty slot 3 or 4 can still be filled.
        if (AccountUtil.getCurrentUser2().getAddtionalInfo().isMultiSitedCanModify()) {
            // 已认证时医师证的两张图片不可再修改
            if ((index == 3 || index == 4)
                    && !TextUtils.isEmpty(picStr)
                    && AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_SUCC) {
                ToastUtils.show(getActivity(), "资料已通过审核不可修改");
            }else {
                // The picker is limited to one photo and started with the slot number as its
                // request code, which onActivityResult uses to choose the upload call.
                PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
                intent.setPhotoCount(1);
                startActivityForResult(intent, index);
            }
        } else if (AccountUtil.getCurrentUser2().getAddtionalInfo().isMultiSitedVerifing()) {
            ToastUtils.show(getActivity(), "资料正在审核中不可修改");
        } else if (AccountUtil.getCurrentUser2().getAddtionalInfo().isMultiSitedSuccess()) {
            ToastUtils.show(getActivity(), "资料已通过审核不可修改");
        }
    }

    /**
     * Only an OK result with data goes on, so a cancelled pick changes nothing. The first selected
     * file is used, matching the one-photo limit. For example, tapping the second identity-card
     * picture sends slot 2, so requestCode 2 here calls uploadIdCardDownPic. Codes outside 1 to 8
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            ArrayList<FileEntity> photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            if (photos == null || photos.isEmpty())
                return;
            String imagePath = photos.get(0).getFileUrl();
            if (requestCode == 1) {
                presenter.uploadIdCardPic(imagePath, requestCode);
            } else if (requestCode == 2) {
                presenter.uploadIdCardDownPic(imagePath, requestCode);
            } else if (requestCode == 3) {
                presenter.uploadDoctorCertPic(imagePath, requestCode);
            } else if (requestCode == 4) {
                presenter.uploadDoctorCertInfoPic(imagePath, requestCode);
            } else if (requestCode == 5) {
                presenter.uploadWorkCertPic(imagePath, requestCode);
            } else if (requestCode == 6) {
                presenter.uploadWorkCertInfo(imagePath, requestCode);
            } else if (requestCode == 7) {
                presenter.uploadTitlePic(imagePath, requestCode);
            } else if (requestCode == 8) {
                presenter.uploadFacePic(imagePath, requestCode);
            }
        }
    }


    /**
     * Records the submit event, then asks the presenter to load the user detail; the outcome
     * reaches this fragment through refreshView or showError.
     */
    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        onEvent(TrackUtils.eventName("submit"));
        presenter.loadUserDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The presenter is detached before the base class finishes destroying the fragment.
     */
    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * These two overrides only delegate to the base fragment, which supplies the dialog, so the
     * presenter can reach it through InfoApproveView.
     */
    @Override
    public void showDialogLoading() {
        super.showDialogLoading();
    }

    @Override
    public void hideDialogLoading() {
        super.hideDialogLoading();
    }

    /**
     * On success, the toast is shown while the activity is still available. Then the host activity
     * is given RESULT_OK and finished, and the event code 9000 is posted on the event bus.
     */
    @Override
    public void refreshView() {
        ToastUtils.show(getActivity(), R.string.modify_success);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        EventBusUtils.post(9000);
    }

    /**
     * An ApiException shows its own message; any other failure shows the generic modify-failed
     * text.
     */
    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ToastUtils.show(getActivity(), throwable.getMessage());
        } else {
            ToastUtils.show(getActivity(), R.string.modify_failed);
        }
    }
}
