/*
 * RxJava mapping step that unwraps a BaseEntity into its data or fails the stream with an
 * ApiException.
 */
package net.milalio.milalio.network;

import android.os.Parcel;

import io.reactivex.functions.Function;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.utils.ErrorHandler;

public class ResponseFunction<T extends DataEntity> implements Function<BaseEntity<T>, T> {

    @Override
    public T apply(BaseEntity<T> baseEntity) throws Exception {
        return extractData(baseEntity);
    }

    public T extractData(BaseEntity<T> result) throws Exception {
        // On failure, the error for the code is shown first, and 20004 also opens the offline
        // dialog with the data's message. Throwing then routes the stream to onError.
        if (!result.isSuccess()) {
            ErrorHandler.showErrorByCode(result.getCode());
            if (result.getCode() == 20004){
                ErrorHandler.showOfflineDialog(result.getData().getMessage());
            }
            throw new ApiException(result.getCode(), result.getMsg());
        }
        if (result.getData() == null) {
            // Missing data is replaced by a DataEntity read from an empty Parcel, so subscribers
            // get an object rather than null.
            Parcel p = Parcel.obtain();
            try {
                return (T) DataEntity.CREATOR.createFromParcel(p);
            } finally {
                // Recycling in finally returns the Parcel to the pool even if creation throws.
                p.recycle();
            }
        } else {
            return result.getData();
        }
    }
}
