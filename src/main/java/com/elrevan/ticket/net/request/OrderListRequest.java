/*
 * Request for one page of orders. The constructor fixes page size 20, status -1, needCode 1 and
 * owner "true", so only pageNum varies.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

public class OrderListRequest extends BaseShowRequest {
    public OrderListRequest(int pageNo) {
        this.pageNum = pageNo;
        pageSize = 20;
        status = -1;
        needCode = 1;
        owner = "true";
    }

    int pageSize;//	每页条数	20
    int pageNum;
    int status;//int	订单状态，全部 -1
    int needCode;//int	查询验证码状态
    String owner;
}
