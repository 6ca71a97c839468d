/*
 * Holds the payment ids, the old-order flag and the price from an order reply, all as ints keyed
 * by SerializedName. It parcels its superclass part and then the four ints in declaration order,
 * and the Parcel constructor reads them back in that same order.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderEntity extends DataEntity implements Parcelable {

    @SerializedName("payOrderId")
    private int payOrderId;
    @SerializedName("orderId")
    private int orderId;
    /**
     * Raw int code with no boolean helper; what each value means is left to callers.
     */
    @SerializedName("hasOldOrder")
    private int hasOldOrder;
    /**
     * Kept as a whole number; this class does no unit conversion.
     */
    @SerializedName("price")
    private int price;

    public int getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(int payOrderId) {
        this.payOrderId = payOrderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getHasOldOrder() {
        return hasOldOrder;
    }

    public void setHasOldOrder(int hasOldOrder) {
        this.hasOldOrder = hasOldOrder;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "OrderEntity{" +
                "payOrderId=" + payOrderId +
                ", orderId=" + orderId +
                ", hasOldOrder=" + hasOldOrder +
                ", price=" + price +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.payOrderId);
        dest.writeInt(this.orderId);
        dest.writeInt(this.hasOldOrder);
        dest.writeInt(this.price);
    }

    public OrderEntity() {
    }

    /**
     * Reads mirror writeToParcel: payOrderId, orderId, hasOldOrder, price; since all are ints,
     * swapping two reads would silently exchange their values.
     */
    protected OrderEntity(Parcel in) {
        super(in);
        this.payOrderId = in.readInt();
        this.orderId = in.readInt();
        this.hasOldOrder = in.readInt();
        this.price = in.readInt();
    }

    public static final Parcelable.Creator<OrderEntity> CREATOR = new Parcelable.Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
