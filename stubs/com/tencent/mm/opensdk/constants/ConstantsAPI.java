// Stand-in for the WeChat OpenSDK's command types (WeChat is not available here): the one a pay
// answer has.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
