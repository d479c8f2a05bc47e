// Stand-in for the vendor SDK's page of messages (see stubs/standin/Cloud.java).
package com.tuya.smart.sdk.bean.message;

import java.util.List;

public class MessageListBean {
    public int totalCount;
    public List<MessageBean> datas;
}
