/*
 * Read-only holder of one order's product name, description, price and order id, all fixed in the
 * constructor. The price is kept as text, exactly as passed.
 */
package com.quaviro.starapp.entity;

/**
 * An order to pay through Alipay.
 */
public class PayOrderItem
{
    private String mProductName;
    private String mDescription;
    private String mPrice;
    private String mOrderId;

    public PayOrderItem(String productName, String description, String price, String orderId)
    {
        mProductName = productName;
        mDescription = description;
        mPrice = price;
        mOrderId = orderId;
    }

    public String getProductName()
    {
        return mProductName;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getPrice()
    {
        return mPrice;
    }

    public String getOrderId()
    {
        return mOrderId;
    }
}
