package standin.server;

import java.util.Map;

/**
 * Test side only: settles a pay order of the stand-in server as paid, as WeChat Pay's notice would
 * on the real backend (the payer gets the material, the owner the sale). Nothing in stubs/ does this.
 */
public final class Payments {
    public static boolean markPaid(String orderId) {
        Endpoints api = StandInServer.api;
        if (api == null) return false;
        synchronized (api) {
            Map<String, Object> o = api.orders.get(orderId);
            if (o == null) return false;
            if (!Integer.valueOf(1).equals(o.get("pay_result"))) {
                o.put("pay_result", 1);
                o.put("pay_result_desc", "支付成功");
                o.put("pay_result_time", Endpoints.now());
                api.download((String) o.get("pay_user_name"), (Integer) o.get("materials_id"));
            }
            return true;
        }
    }
}
