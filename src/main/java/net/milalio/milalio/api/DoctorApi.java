/*
 * Sends a doctor's certificate file ids and chosen disease tags in one update request. The tags
 * are reduced to a JSON array of their ids before sending.
 */
package net.milalio.milalio.api;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;

import org.json.JSONArray;

public class DoctorApi {
    public static DoctorApi getInstance() {
        if (instance == null) {
            instance = new DoctorApi();
        }

        return instance;
    }

    private static DoctorApi instance = null;

    //更新医生认证信息
    public final static String baseUrl = ApiConfig.BASE_URL;
    private static final String updateDoctorUrl = baseUrl + "/users/doctors/update";


    /**
     * Starts the request right away and returns it; the listener receives the DataEntity result.
     */
    public EntityRequest updateDoctor(String workCertPhotoFileId,
                                      String workCertInfoFileId,
                                      ArrayList<DBDiseasetag> tagArrayList,
                                      ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // A null tag list is treated as empty, so surgicalMethodIds is then sent as "[]".
        if (tagArrayList == null) {
            tagArrayList = new ArrayList<>();
        }
        JSONArray array = new JSONArray();
        // Only each tag's id is kept, in list order, so tags with ids 3 and 7 give "[3,7]".
        for (int i = 0, size = tagArrayList.size(); i < size; i++) {
            array.put(tagArrayList.get(i).getId());
        }
        // Both fields carry the certificate file ids given by the caller.
        params.put("workCertPhotoUrl", workCertPhotoFileId);
        params.put("workCertInfoUrl", workCertInfoFileId);
        params.put("surgicalMethodIds", array.toString());
        EntityRequest request = new EntityRequest<>(updateDoctorUrl, params, DataEntity.class, listener);
        request.execute();
        return request;
    }
}
