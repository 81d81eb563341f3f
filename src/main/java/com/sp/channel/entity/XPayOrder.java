/*
 * Carries a payment order's product, account, amount and result fields as a plain bean. It
 * implements Parcelable so an order can be placed in an Intent or Bundle and rebuilt on the other
 * side. writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence.
 */
package com.sp.channel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付订单信息
 */
public class XPayOrder implements Parcelable {
    private String productid;
    private String productname;
    private String productdesc;
    private String accountname;
    private String orderid;
    private String money;
    private String extendInfo;
    private String msg;
    private String result;
    /**
     * A numeric amount kept separately from the string money field; the two are set independently
     * and nothing here keeps them in step.
     */
    private double account;
    private boolean processing;
    private int status;

    @Override
    public String toString() {
        // result is not included in this text, although it is parcelled.
        return "XPayOrder{" +
                "productid='" + productid + '\'' +
                ", productname='" + productname + '\'' +
                ", productdesc='" + productdesc + '\'' +
                ", accountname='" + accountname + '\'' +
                ", orderid='" + orderid + '\'' +
                ", money='" + money + '\'' +
                ", extendInfo='" + extendInfo + '\'' +
                ", msg='" + msg + '\'' +
                ", account=" + account +
                ", processing=" + processing +
                ", status=" + status +
                '}';
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(productid);
        parcel.writeString(productname);
        parcel.writeString(productdesc);
        parcel.writeString(accountname);
        parcel.writeString(orderid);
        parcel.writeString(money);
        parcel.writeString(extendInfo);
        parcel.writeString(msg);
        parcel.writeString(result);
        parcel.writeDouble(account);
        // The boolean is stored as one byte, 0x01 for true and 0x00 for false.
        parcel.writeByte((byte) (processing ? 0x01 : 0x00));
        parcel.writeInt(status);
    }

    /**
     * Leaves every string null, account 0.0, processing false and status 0.
     */
    public XPayOrder() {
    }

    /**
     * Mirrors writeToParcel field for field; adding, removing or reordering a field must be done
     * in both places.
     */
    protected XPayOrder(Parcel in) {
        productid = in.readString();
        productname = in.readString();
        productdesc = in.readString();
        accountname = in.readString();
        orderid = in.readString();
        money = in.readString();
        extendInfo = in.readString();
        msg = in.readString();
        result = in.readString();
        account = in.readDouble();
        // Any nonzero byte reads as true; for example, a written 0x01 comes back as processing =
        // true.
        processing = in.readByte() != 0x00;
        status = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild orders from a Parcel; newArray only
     * allocates an array of null slots of the given size.
     */
    public static final Creator<XPayOrder> CREATOR = new Creator<XPayOrder>() {
        @Override
        public XPayOrder createFromParcel(Parcel in) {
            return new XPayOrder(in);
        }

        @Override
        public XPayOrder[] newArray(int size) {
            return new XPayOrder[size];
        }
    };
}
