// Stand-in for the UC game SDK (cn.tornevia.sdk.shell.open.OrderInfo, not served): an order the billing made.
// Only a test's own UCGameSdk.setPaidForTest(true) makes one; the stand-in has no real pay way.
package cn.tornevia.sdk.shell.open;

public class OrderInfo {
    private final String orderId;
    private final float orderAmount;

    public OrderInfo(String orderId, float orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return 0;
    }

    public String getPayWayName() {
        return "test";
    }
}
