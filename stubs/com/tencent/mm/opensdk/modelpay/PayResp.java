// Stand-in for the WeChat OpenSDK's pay answer (WeChat is not available here): what
// IWXAPI.handleIntent hands to the app's WXPayEntryActivity, with the request's prepay id and
// extData.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
