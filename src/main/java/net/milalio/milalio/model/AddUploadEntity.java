/*
 * Holds one item being composed for upload: a title and body, photo lists, up to four CaseContent
 * blocks that each carry text and files, vote options, chosen TopicEntity labels and several int
 * settings, with operteTime as its key for deletion. Callers test it for emptiness with isEmpty or
 * isQuesEmpty, compare it by value with equals or by operteTime alone with equalsForDelete, and
 * mark it through ISelectable for list selection. It moves between Android components as a
 * Parcelable, and clone gives a copy whose lists can be edited without changing the original.
 */
package net.milalio.milalio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.heaven7.adapter.ISelectable;

import java.util.ArrayList;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.VoteOptionEntity;

/**
 * Cloneable is what lets super.clone in clone succeed instead of throwing
 * CloneNotSupportedException.
 */
public class AddUploadEntity implements Parcelable ,ISelectable,Cloneable{
    public int picType = 2;
    public int status = 1;
    public int circleId = 0;
    /**
     * Each block may be null; isEmpty, equals, hashCode and clone all treat a null block as absent
     * rather than failing.
     */
    public CaseContent contentOne;
    public CaseContent contentTwo;
    public CaseContent contentThree;
    public CaseContent contentFour;
    /**
     * These start as empty lists, but the Parcel constructor replaces them with whatever
     * createTypedArrayList returns, so a list that was null when written comes back null.
     */
    public ArrayList<FileEntity> casePhotoOne = new ArrayList<>();
    public ArrayList<FileEntity> casePhotoTwo = new ArrayList<>();
    public ArrayList<FileEntity> casePhotoThr = new ArrayList<>();
    public ArrayList<FileEntity> casePhotoFor = new ArrayList<>();
    /**
     * The four strings are compared in equals and hashed, but isEmpty and isQuesEmpty do not look
     * at them.
     */
    public String contentOneStr = "";
    public String contentTwoStr = "";
    public String contentThrStr = "";
    public String contentForStr = "";
    public String style ="";
    /**
     * modifyTime is only carried through the Parcel; equals, hashCode and toString ignore it.
     */
    public int modifyTime ;
    /**
     * Integer values, written with writeList and read back into a fresh list.
     */
    public ArrayList<Integer> fileList = new ArrayList<Integer>();
    public int isAnon = 1;
    public ArrayList<FileEntity> photoPaths = new ArrayList<>();
    public String content = "";
    public ArrayList<VoteOptionEntity> voteOptionList = new ArrayList<>();
    /**
     * No initializer, so this stays null until assigned; isEmpty counts null as empty, and equals
     * and hashCode do not include it.
     */
    public ArrayList<String> richDataEntityList;
    /**
     * extra is written last in the Parcel and used nowhere else in this class.
     */
    public String extra;

    public String title = "";
    public int id = -1;
    public int uploadType;
    /**
     * localIndentify is only parcelled; two objects differing only here are still equal.
     */
    public String localIndentify ="";

    public ArrayList<TopicEntity> selectLabeles = new ArrayList<TopicEntity>();
    /**
     * Backing field for the ISelectable methods; parcelled as one byte but left out of equals and
     * hashCode.
     */
    public boolean isSelected = false;
    /**
     * operteTime alone decides equalsForDelete, and is also compared in equals and folded into
     * hashCode.
     */
    public long operteTime = 0;

    /**
     * True only when every checked part is null or empty: labels, casePhotoFor, the four blocks
     * (via CaseContent.isEmpty), title and content blank after trimming, richDataEntityList and
     * voteOptionList. casePhotoOne to casePhotoThr and photoPaths are not checked, so an item
     * holding only those photos reports empty. Example: title "  " with everything else empty
     * gives true.
     */
    public boolean isEmpty() {
        return (selectLabeles == null || selectLabeles.isEmpty()) && (casePhotoFor == null || casePhotoFor.isEmpty()) && (contentOne == null || contentOne.isEmpty()) && (contentTwo == null || contentTwo.isEmpty()) && (contentThree == null || contentThree.isEmpty()) && (contentFour == null || contentFour.isEmpty()) &&
                TextUtils.isEmpty(title.trim()) && TextUtils.isEmpty(content.trim()) &&
                (richDataEntityList == null || richDataEntityList.isEmpty()) &&
                (voteOptionList == null || voteOptionList.isEmpty());
    }

    // 提问页变的不同之处是去掉了case 的其它图片
    public boolean isQuesEmpty() {
        // Checks trimmed title and content, photoPaths, labels and vote options only, ignoring the
        // four blocks and the case photo lists. It calls methods on these fields directly, so
        // title, content and the three lists must be non-null.
        return TextUtils.isEmpty(title.trim()) && TextUtils.isEmpty(content.trim()) &&
                photoPaths.isEmpty() && selectLabeles.isEmpty() && voteOptionList.isEmpty();
    }

    @Override
    public String toString() {
        // Shows the title under the key casemTitle plus the case fields, selection and id;
        // content, photoPaths, voteOptionList and several others are left out of the text.
        return "{" +
                "casemTitle='"+ title + '\'' +
                ", picType=" + picType +
                ", status=" + status +
                ", circleId=" + circleId +
                ", selectLabeles=" + selectLabeles +
                ", contentOne=" + contentOne +
                ", contentTwo=" + contentTwo +
                ", contentThree=" + contentThree +
                ", contentFour=" + contentFour +
                ", casePhotoOne=" + casePhotoOne +
                ", casePhotoTwo=" + casePhotoTwo +
                ", casePhotoThr=" + casePhotoThr +
                ", casePhotoFor=" + casePhotoFor +
                ", contentOneStr='" + contentOneStr + '\'' +
                ", contentTwoStr='" + contentTwoStr + '\'' +
                ", contentThrStr='" + contentThrStr + '\'' +
                ", contentForStr='" + contentForStr + '\'' +
                ", isSelected=" + isSelected +
                ", operteTime=" + operteTime +
                ", id=" + id +
                '}';
    }

    /**
     * Leaves every field at its declared default; used when building a new item rather than
     * reading one from a Parcel.
     */
    public AddUploadEntity() {

    }

    /**
     * 删除时只比较 operteTime，判断两个对象是否为同一实体
     */
    public boolean equalsForDelete(Object obj) {
        // Same reference short-circuits; otherwise obj is cast unchecked, so it must be a non-null
        // AddUploadEntity. Two items with operteTime 1000 and different titles return true here.
        if (this == obj) return true;
        return ((AddUploadEntity) obj).operteTime == operteTime;
    }

    /**
     * 是否相等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // AddUploadEntity.
        if (obj == null || getClass() != obj.getClass()) return false;

        // Not compared: modifyTime, richDataEntityList, extra, localIndentify and isSelected.
        AddUploadEntity that = (AddUploadEntity) obj;

        if (picType != that.picType) return false;
        if (status != that.status) return false;
        if (circleId != that.circleId) return false;
        if (operteTime != that.operteTime) return false;
        if (isAnon != that.isAnon) return false;
        if (id != that.id) return false;
        if (uploadType != that.uploadType) return false;
        // Each reference field is equal when both sides are null or equals holds on the non-null
        // one.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        // Block comparison goes through CaseContent.equals, which ignores contentText.
        if (contentOne != null ? !contentOne.equals(that.contentOne) : that.contentOne != null)
            return false;
        if (contentTwo != null ? !contentTwo.equals(that.contentTwo) : that.contentTwo != null)
            return false;
        if (contentThree != null ? !contentThree.equals(that.contentThree) : that.contentThree != null)
            return false;
        if (contentFour != null ? !contentFour.equals(that.contentFour) : that.contentFour != null)
            return false;
        if (casePhotoOne != null ? !casePhotoOne.equals(that.casePhotoOne) : that.casePhotoOne != null)
            return false;
        if (casePhotoTwo != null ? !casePhotoTwo.equals(that.casePhotoTwo) : that.casePhotoTwo != null)
            return false;
        if (casePhotoThr != null ? !casePhotoThr.equals(that.casePhotoThr) : that.casePhotoThr != null)
            return false;
        if (casePhotoFor != null ? !casePhotoFor.equals(that.casePhotoFor) : that.casePhotoFor != null)
            return false;
        if (contentOneStr != null ? !contentOneStr.equals(that.contentOneStr) : that.contentOneStr != null)
            return false;
        if (contentTwoStr != null ? !contentTwoStr.equals(that.contentTwoStr) : that.contentTwoStr != null)
            return false;
        if (contentThrStr != null ? !contentThrStr.equals(that.contentThrStr) : that.contentThrStr != null)
            return false;
        if (contentForStr != null ? !contentForStr.equals(that.contentForStr) : that.contentForStr != null)
            return false;
        if (style != null ? !style.equals(that.style) : that.style != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        // List equality is element-wise and order-sensitive, so the same files in another order
        // make the items unequal.
        if (fileList != null ? !fileList.equals(that.fileList) : that.fileList != null)
            return false;
        if (voteOptionList != null ? !voteOptionList.equals(that.voteOptionList) : that.voteOptionList != null)
            return false;
        if (photoPaths != null ? !photoPaths.equals(that.photoPaths) : that.photoPaths != null)
            return false;
        return selectLabeles != null ? selectLabeles.equals(that.selectLabeles) : that.selectLabeles == null;
    }

    @Override
    public int hashCode() {
        // 31-multiplier hash over the fields that equals compares, starting from the title's hash.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + picType;
        result = 31 * result + status;
        result = 31 * result + circleId;
        result = 31 * result + (contentOne != null ? contentOne.hashCode() : 0);
        result = 31 * result + (contentTwo != null ? contentTwo.hashCode() : 0);
        result = 31 * result + (contentThree != null ? contentThree.hashCode() : 0);
        result = 31 * result + (contentFour != null ? contentFour.hashCode() : 0);
        result = 31 * result + (casePhotoOne != null ? casePhotoOne.hashCode() : 0);
        result = 31 * result + (casePhotoTwo != null ? casePhotoTwo.hashCode() : 0);
        result = 31 * result + (casePhotoThr != null ? casePhotoThr.hashCode() : 0);
        result = 31 * result + (casePhotoFor != null ? casePhotoFor.hashCode() : 0);
        result = 31 * result + (contentOneStr != null ? contentOneStr.hashCode() : 0);
        result = 31 * result + (contentTwoStr != null ? contentTwoStr.hashCode() : 0);
        result = 31 * result + (contentThrStr != null ? contentThrStr.hashCode() : 0);
        result = 31 * result + (contentForStr != null ? contentForStr.hashCode() : 0);
        // Folds the 64-bit value into an int by xoring its high and low halves: operteTime
        // 0x100000002 gives (int)(0x100000002 ^ 0x1) = 3.
        result = 31 * result + (int) (operteTime ^ (operteTime >>> 32));
        result = 31 * result + (style != null ? style.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (fileList != null ? fileList.hashCode() : 0);
        result = 31 * result + isAnon;
        result = 31 * result + (voteOptionList != null ? voteOptionList.hashCode() : 0);
        result = 31 * result + (photoPaths != null ? photoPaths.hashCode() : 0);
        result = 31 * result + id;
        result = 31 * result + (selectLabeles != null ? selectLabeles.hashCode() : 0);
        result = 31 * result + uploadType;
        return result;
    }

    /**
     * 拷贝对象，并复制各个列表，使其不与原对象共用
     */
    @Override
    public AddUploadEntity clone() {
        // Stays null if super.clone throws, but since the class implements Cloneable that catch is
        // not reached in practice.
        AddUploadEntity newObject = null;
        try {
            // super.clone copies every field by reference. The lists are replaced with copies below.
            newObject = (AddUploadEntity) super.clone();
            if (this.casePhotoOne != null) {
                newObject.casePhotoOne = (ArrayList<FileEntity>) this.casePhotoOne.clone();
            }
            if (this.casePhotoTwo != null) {
                newObject.casePhotoTwo = (ArrayList<FileEntity>) this.casePhotoTwo.clone();
            }
            if (this.casePhotoThr != null) {
                newObject.casePhotoThr = (ArrayList<FileEntity>) this.casePhotoThr.clone();
            }
            if (this.casePhotoFor != null) {
                newObject.casePhotoFor = (ArrayList<FileEntity>) this.casePhotoFor.clone();
            }
            // 列表只复制一层，列表中的元素仍与原对象共用
            if (this.contentOne != null) {
                newObject.contentOne = this.contentOne.clone();
                // The block's fileList is replaced only when it has items; a null or empty list
                // stays shared with the original. fileIdList and richDataEntityList inside the
                // block are never copied, because CaseContent.clone copies fields by reference.
                if(this.contentOne.fileList!=null&&this.contentOne.fileList.size()>0){
                    newObject.contentOne.fileList = (ArrayList<FileEntity>) this.contentOne.fileList.clone();
                }
            }
            if (this.contentTwo != null) {
                newObject.contentTwo = this.contentTwo.clone();
                if(this.contentTwo.fileList!=null&&this.contentTwo.fileList.size()>0){
                    newObject.contentTwo.fileList = (ArrayList<FileEntity>) this.contentTwo.fileList.clone();
                }
            }
            if (this.contentThree != null) {
                newObject.contentThree = this.contentThree.clone();
                if(this.contentThree.fileList!=null&&this.contentThree.fileList.size()>0){
                    newObject.contentThree.fileList = (ArrayList<FileEntity>) this.contentThree.fileList.clone();
                }
            }
            if (this.contentFour != null) {
                newObject.contentFour = this.contentFour.clone();
                if(this.contentFour.fileList!=null&&this.contentFour.fileList.size()>0){
                    newObject.contentFour.fileList = (ArrayList<FileEntity>) this.contentFour.fileList.clone();
                }
            }
            if (this.photoPaths != null) {
                newObject.photoPaths = (ArrayList<FileEntity>) this.photoPaths.clone();
            }

            if (this.voteOptionList != null) {
                newObject.voteOptionList = (ArrayList<VoteOptionEntity>) this.voteOptionList.clone();
            }
            if (this.selectLabeles != null) {
                newObject.selectLabeles = (ArrayList<TopicEntity>) this.selectLabeles.clone();
            }

            // Integer values are immutable, so a one-level copy fully separates this list.
            if(this.fileList != null){
                newObject.fileList = (ArrayList<Integer>) this.fileList.clone();
            }
            if(this.voteOptionList !=null&&this.voteOptionList.size()>0){
                newObject.voteOptionList = (ArrayList<VoteOptionEntity>) this.voteOptionList.clone();
            }

            // Copied only when non-empty, so an empty richDataEntityList is still the same object
            // in both copies; String elements are immutable.
            if(this.richDataEntityList !=null&&this.richDataEntityList.size()>0){
                newObject.richDataEntityList = (ArrayList<String>) this.richDataEntityList.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newObject;
    }

    @Override
    public void setSelected(boolean selected) {
        // Only sets the flag; nothing else in the object changes with selection.
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }


    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Field order here is the wire format: the protected Parcel constructor reads the same
        // values in the same order, so a new field must be added at the same position in both or
        // every later read shifts.
        dest.writeInt(this.picType);
        dest.writeInt(this.status);
        dest.writeInt(this.circleId);
        // writeParcelable records the class name before the data and accepts null, so an absent
        // block is read back as null.
        dest.writeParcelable(this.contentOne, flags);
        dest.writeParcelable(this.contentTwo, flags);
        dest.writeParcelable(this.contentThree, flags);
        dest.writeParcelable(this.contentFour, flags);
        dest.writeTypedList(this.casePhotoOne);
        dest.writeTypedList(this.casePhotoTwo);
        dest.writeTypedList(this.casePhotoThr);
        dest.writeTypedList(this.casePhotoFor);
        dest.writeString(this.contentOneStr);
        dest.writeString(this.contentTwoStr);
        dest.writeString(this.contentThrStr);
        dest.writeString(this.contentForStr);
        dest.writeString(this.style);
        dest.writeInt(this.modifyTime);
        // writeList handles the boxed Integers generically, unlike the typed lists around it.
        dest.writeList(this.fileList);
        dest.writeInt(this.isAnon);
        dest.writeTypedList(this.photoPaths);
        dest.writeString(this.content);
        dest.writeTypedList(this.voteOptionList);
        dest.writeStringList(this.richDataEntityList);
        dest.writeString(this.title);
        dest.writeInt(this.id);
        dest.writeInt(this.uploadType);
        dest.writeString(this.localIndentify);
        dest.writeTypedList(this.selectLabeles);

        // The flag travels as byte 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.operteTime);
        dest.writeString(this.extra);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch misaligns every
     * later field.
     */
    protected AddUploadEntity(android.os.Parcel in) {
        this.picType = in.readInt();
        this.status = in.readInt();
        this.circleId = in.readInt();
        // The CaseContent class loader is passed so readParcelable can resolve the class name
        // written with each block.
        this.contentOne = in.readParcelable(CaseContent.class.getClassLoader());
        this.contentTwo = in.readParcelable(CaseContent.class.getClassLoader());
        this.contentThree = in.readParcelable(CaseContent.class.getClassLoader());
        this.contentFour = in.readParcelable(CaseContent.class.getClassLoader());
        this.casePhotoOne = in.createTypedArrayList(FileEntity.CREATOR);
        this.casePhotoTwo = in.createTypedArrayList(FileEntity.CREATOR);
        this.casePhotoThr = in.createTypedArrayList(FileEntity.CREATOR);
        this.casePhotoFor = in.createTypedArrayList(FileEntity.CREATOR);
        this.contentOneStr = in.readString();
        this.contentTwoStr = in.readString();
        this.contentThrStr = in.readString();
        this.contentForStr = in.readString();
        this.style = in.readString();
        this.modifyTime = in.readInt();
        // fileList is rebuilt as a new list before readList fills it, since readList needs an
        // existing list to add into.
        this.fileList = new ArrayList<>();
        in.readList(this.fileList, Integer.class.getClassLoader());
        this.isAnon = in.readInt();
        this.photoPaths = in.createTypedArrayList(FileEntity.CREATOR);
        this.content = in.readString();
        this.voteOptionList = in.createTypedArrayList(VoteOptionEntity.CREATOR);
        this.richDataEntityList = in.createStringArrayList();
        this.title = in.readString();
        this.id = in.readInt();
        this.uploadType = in.readInt();
        this.localIndentify = in.readString();
        this.selectLabeles = in.createTypedArrayList(TopicEntity.CREATOR);
        // Any non-zero byte counts as true.
        this.isSelected = in.readByte() != 0;
        this.operteTime = in.readLong();
        this.extra = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the protected
     * constructor.
     */
    public static final Creator<AddUploadEntity> CREATOR = new Creator<AddUploadEntity>() {
        public AddUploadEntity createFromParcel(android.os.Parcel source) {
            return new AddUploadEntity(source);
        }

        // Used by Parcel for typed arrays; slots start null.
        public AddUploadEntity[] newArray(int size) {
            return new AddUploadEntity[size];
        }
    };
}
