/*
 * Carries a seller order's price quote through Java serialization: an order type, a total price, a
 * price token, a distance, and a list of per-destination price details. The nested detail class
 * holds each destination's total, order number and price lines. Both classes are plain holders
 * with getters and setters that store and return fields unchanged, and none of them checks input.
 */
package com.talvitix.gysc.model;

import java.io.Serializable;
import java.util.List;

public class CreateSellerOrderInfo implements Serializable {

    private int type;
    /**
     * Money is kept as a float, so sums of amounts may not be exact decimals.
     */
    private float total_price;
    /**
     * Null until setOrder_price is called; the getter returns this same list object, so a caller's
     * changes to it change this object too.
     */
    private List<SellerOrderPriceDetail> order_price;
    private String price_token;
    /**
     * Kept as text, not a number, so any parsing is left to the caller.
     */
    private String total_distance;

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing
     * CreateSellerOrderInfo and can only be created through one; that outer object also implements
     * Serializable.
     */
    public class SellerOrderPriceDetail implements Serializable {
        private float total_price;
        private String destination;
        private String order_sn;
        private List<String> price_detail;

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public List<String> getPrice_detail() {
            return price_detail;
        }

        public void setPrice_detail(List<String> price_detail) {
            this.price_detail = price_detail;
        }

        public float getTotal_price() {
            return total_price;
        }

        public void setTotal_price(float total_price) {
            this.total_price = total_price;
        }
    }

    public List<SellerOrderPriceDetail> getOrder_price() {
        return order_price;
    }

    public void setOrder_price(List<SellerOrderPriceDetail> order_price) {
        this.order_price = order_price;
    }

    public String getPrice_token() {
        return price_token;
    }

    public void setPrice_token(String price_token) {
        this.price_token = price_token;
    }

    public String getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(String total_distance) {
        this.total_distance = total_distance;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
