/*
 * Lazily created single point of access to the disease-tag table stored in disease.db. Its
 * constructor opens the file writable through DevOpenHelper, starts one DaoSession and keeps its
 * DAO; every method then delegates to that DAO.
 */
package net.milalio.milalio.db.diseasetag;

import java.util.List;

import net.milalio.milalio.app.MilalioApp;

public class DiseaseDBManager {
    public static final String DB_DISEASETAG = "disease.db";
    private static DiseaseDBManager mDiseaseDBManager;
    private DBDiseasetagDao mDBDiseasetagDao;
    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;

    private DiseaseDBManager() {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(MilalioApp.getInstance(), DB_DISEASETAG, null);
        mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mDBDiseasetagDao = mDaoSession.getDBDiseasetagDao();
    }

    /**
     * The first call opens the database; later calls return the same instance.
     */
    public static DiseaseDBManager getInstance() {
        if (mDiseaseDBManager == null) {
            mDiseaseDBManager = new DiseaseDBManager();
        }
        return mDiseaseDBManager;
    }

    public void delete(DBDiseasetag dBDiseasetag) {
        mDBDiseasetagDao.delete(dBDiseasetag);
    }

    public void deleteAll() {
        mDBDiseasetagDao.deleteAll();
    }

    /**
     * The InTx variants run the whole list inside one transaction.
     */
    public void deleteList(List<DBDiseasetag> list) {
        mDBDiseasetagDao.deleteInTx(list);
    }

    public void insertOrReplace(List<DBDiseasetag> list) {
        mDBDiseasetagDao.insertOrReplaceInTx(list);
    }

    public void insertOrReplace(DBDiseasetag dBDiseasetag) {
        mDBDiseasetagDao.insertOrReplace(dBDiseasetag);
    }

    public List<DBDiseasetag> queryByName(String name) {
        // Matches names containing the text anywhere, e.g. "flu" finds "influenza".
        return mDBDiseasetagDao.queryBuilder().where(DBDiseasetagDao.Properties.Name.like("%" + name + "%")).list();
    }

    /**
     * 查询科室下的疾病
     *
     * @param sectionId
     * @param name
     * @return
     */
    public List<DBDiseasetag> queryBySectionIdWithName(int sectionId, String name) {
        // Both conditions must hold: the name contains the text and SECTION_ID equals sectionId.
        return mDBDiseasetagDao.queryBuilder().where(
                DBDiseasetagDao.Properties.Name.like("%" + name + "%"),
                DBDiseasetagDao.Properties.SectionId.eq(sectionId)).list();
    }
}
