/*
 * Carries order details for a video course as ints from JSON: an old-order flag, pay order id,
 * price, type and course id. It moves these across a Parcel. Its only declared constructor takes a
 * Parcel, and VideoOrderEntityCreator calls it when unparcelling. The reads in that constructor
 * must follow the writeInt order in writeToParcel, after the superclass part.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoOrderEntity extends DataEntity implements Parcelable {

    @SerializedName("hasOldOrder")
    private int hasOldOrder;
    @SerializedName("payOrderId")
    private int payOrderId;
    /**
     * Kept as an int exactly as the JSON gives it; no unit conversion happens in this class.
     */
    @SerializedName("price")
    private int price;
    @SerializedName("type")
    private int type;
    @SerializedName("videoCourseId")
    private int videoCourseId;


    /**
     * Reads five ints in the order writeToParcel writes them. They all share one type, so a
     * swapped pair would not throw; it would put one value, say the price, into another field such
     * as payOrderId.
     */
    protected VideoOrderEntity(Parcel in) {
        super(in);
        hasOldOrder = in.readInt();
        payOrderId = in.readInt();
        price = in.readInt();
        type = in.readInt();
        videoCourseId = in.readInt();
    }


    public static final Parcelable.Creator<VideoOrderEntity> CREATOR = new VideoOrderEntityCreator();


    public int getHasOldOrder() {
        return hasOldOrder;
    }

    public int getPayOrderId() {
        return payOrderId;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public int getVideoCourseId() {
        return videoCourseId;
    }

    public void setHasOldOrder(int hasOldOrder) {
        this.hasOldOrder = hasOldOrder;
    }

    public void setPayOrderId(int payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoCourseId(int videoCourseId) {
        this.videoCourseId = videoCourseId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.hasOldOrder);
        out.writeInt(this.payOrderId);
        out.writeInt(this.price);
        out.writeInt(this.type);
        out.writeInt(this.videoCourseId);
    }

    @Override
    public String toString() {
        return "VideoOrderEntity{" +
                "hasOldOrder=" + hasOldOrder +
                ", payOrderId=" + payOrderId +
                ", price=" + price +
                ", type=" + type +
                ", videoCourseId=" + videoCourseId +
                '}';
    }
}
