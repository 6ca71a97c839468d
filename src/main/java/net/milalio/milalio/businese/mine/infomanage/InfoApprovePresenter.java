/*
 * Each uploadX method names one certificate picture by a fixed key and hands it to uploadPic.
 * uploadPic uploads the local file to the "avatar" bucket, stores the returned URL in
 * approveParams under that key, and shows the URL in the ImageView registered under the caller's
 * id. loadUserDetail then sends the whole map to updateLicense and, only if that succeeds, fetches
 * and saves the current user before asking the view to refresh. Callers must fill getImageViews()
 * with each id before its upload finishes.
 */
package net.milalio.milalio.businese.mine.infomanage;

import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.utils.AccountUtil;

/**
 * Uploads each approve picture into approveParams under its field key, then submits the whole map
 * and reloads the user. The subscriptions are kept and cancelled by detachView().
 */
public class InfoApprovePresenter {
    /**
     * Its params map gathers the uploaded URLs by key, and loadUserDetail submits it exactly as it
     * stands.
     */
    private ApproveParams approveParams;
    /**
     * Keys are the ids the caller passes to the upload methods; the presenter never fills it
     * itself, only reads from it.
     */
    private SparseArray<ImageView> imageViews = new SparseArray<>();
    private UserDetailHolder userHolder;
    private InfoApproveView view;
    private InfoApproveFragment fragment;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public InfoApprovePresenter(ApproveParams approveParams, InfoApproveFragment fragment, InfoApproveView view) {
        this.approveParams = approveParams;
        this.fragment = fragment;
        this.view = view;
        // The cached account user is cloned, so later changes through userHolder do not affect it;
        // if cloning throws, the holder keeps null.
        UserDetailEntity userDetail = AccountUtil.getCurrentUser2();
        UserDetailEntity user = null;
        try {
            user = (UserDetailEntity) userDetail.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        userHolder = new UserDetailHolder(user);
    }

    public void detachView() {
        // clear() disposes every pending upload and request, but unlike dispose() it leaves the
        // container open for later add calls.
        disposables.clear();
    }


    /**
     * 上传身份证图片
     */
    public void uploadIdCardPic(String url, int id) {
        uploadPic(url, "idCertPicUrl", id);
    }

    /**
     * 上传反面身份证
     */
    public void uploadIdCardDownPic(String url, int id) {
        uploadPic(url, "idCertDownPicUrl", id);
    }

    /**
     * 上传工作证图片
     */
    public void uploadWorkCertPic(String url, int id) {
        uploadPic(url, "workCertPhotoUrl", id);
    }

    /**
     * 上传工作证正面
     */
    public void uploadWorkCertInfo(String url, int id) {
        uploadPic(url, "workCertInfoUrl", id);
    }

    /**
     * 上传执业证图片
     */
    public void uploadDoctorCertPic(String url, int id) {
        uploadPic(url, "doctorCertPicUrl", id);
    }

    /**
     * 执业证反面信息照
     */
    public void uploadDoctorCertInfoPic(String url, int id) {
        uploadPic(url, "doctorCertPicInfoUrl", id);
    }

    /**
     * 上传职称证书图片
     */
    public void uploadTitlePic(String url, int id) {
        uploadPic(url, "titleUrl", id);
    }

    /**
     * 上传头像图片
     */
    public void uploadFacePic(String url, int id) {
        uploadPic(url, "doctorFacePicUrl", id);
    }

    /**
     * 上传图片
     * @param url 图片地址
     * @param key Map的key
     * @param id 显示图片的ImageView在imageViews中的key
     */
    private void uploadPic(String url, final String key, final int id) {
        // The old URL is removed before uploading, so while the upload runs or after it fails the
        // map holds no value for this key rather than a stale one.
        approveParams.getParams().remove(key);
        // The FileEntity gets url.hashCode() as its id. For example, two picks of the same path
        // get the same id.
        disposables.add(QiniuUploader.upload(new QiniuConfig().setBucket("avatar").setExtraFile(new FileEntity(url.hashCode(), url))).subscribe(new Consumer<ArrayList<FileEntity>>() {
            @Override
            public void accept(ArrayList<FileEntity> fileEntities) throws Exception {
                // Only the first returned entity is used, since a single file was uploaded.
                String fileUrl = fileEntities.get(0).getFileUrl();
                approveParams.getParams().put(key, fileUrl);
                // id must already be a key in imageViews, or there is no ImageView to load into.
                Glide.with(fragment).load(fileUrl).into(imageViews.get(id));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the key stays removed, no picture is loaded and the error is shown.
                throwable.printStackTrace();
                view.showError(throwable);
            }
        }));
    }

    public UserDetailEntity getUserDetail() {
        return userHolder.getUserDetail();
    }

    public SparseArray<ImageView> getImageViews() {
        return imageViews;
    }

    public void loadUserDetail() {
        // The loading dialog opened here is closed on both the success path and the error path
        // below.
        view.showDialogLoading();
        // The license update is sent first, with the map as it stands; keys whose upload failed or
        // is still running are simply absent.
        disposables.add(ServiceManager.getDoctorService().updateLicense(approveParams.getParams())
            .compose(RxTransformers.applySchedulers())
            .map(new ResponseFunction<>())
            .flatMap(new Function<DataEntity, ObservableSource<UserDetailEntity>>() {
                @Override public ObservableSource<UserDetailEntity> apply(
                    @io.reactivex.annotations.NonNull DataEntity dataEntity) throws Exception {
                    // The flatMap runs only after updateLicense succeeds, so a failed update never
                    // reaches this second request. The numeric user id is sent as a string.
                    return ServiceManager.getDoctorService()
                        .getUserDetail(AccountUtil.getUserId() + "")
                        .compose(RxTransformers.applySchedulers())
                        .map(new ResponseFunction<UserDetailEntity>());
                }
            }).subscribe(new Consumer<UserDetailEntity>() {
            @Override
            public void accept(UserDetailEntity userDetailEntity) throws Exception {
                // The fresh user is saved before refreshView is called.
                AccountUtil.saveUser(view.getContext(), userDetailEntity);
                view.hideDialogLoading();
                view.refreshView();
            }
        }, new Consumer<Throwable>(){
            @Override public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                // Errors from either request arrive here, after the dialog has been hidden.
                view.hideDialogLoading();
                view.showError(throwable);
            }
        }));
    }
}
