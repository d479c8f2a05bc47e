// Stand-in for the SDK's message centre over the cloud stand-in's key messages (each with uid,
// msgType 1 report / 2 family / 3 notify, msgSrcId, time, hasNotRead). Listed messages become read.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageHasNew;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Messages live in standin.Cloud's in-memory list rather than on a server, so paging, filtering,
 * deletion and the unread flags are all worked out over that list, and answers arrive later on the
 * main looper through Answer.later.
 */
public class MessageStandIn {

    /** The signed-in user's messages that pass the filter, newest first. */
    private static List<JSONObject> mine(Predicate<JSONObject> filter) {
        String me = Answer.me();
        List<JSONObject> out = new ArrayList<>();
        for (Object o : Cloud.list("messages")) {
            JSONObject m = (JSONObject) o;
            if (me.equals(m.getString("uid")) && filter.test(m)) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("time")).reversed());
        return out;
    }

    private static List<MessageBean> read(List<JSONObject> messages) {
        List<MessageBean> out = new ArrayList<>();
        for (JSONObject m : messages) {
            out.add(Cloud.convert(m, MessageBean.class));
            m.put("hasNotRead", false);
        }
        return out;
    }

    private static MessageListBean page(int offset, int limit, Predicate<JSONObject> filter) {
        List<JSONObject> all = mine(filter);
        MessageListBean b = new MessageListBean();
        b.totalCount = all.size();
        int from = Math.min(Math.max(offset, 0), all.size());
        b.datas = read(all.subList(from, Math.min(from + Math.max(limit, 0), all.size())));
        return b;
    }

    public void getMessageList(ITuyaDataCallback<List<MessageBean>> cb) {
        Answer.later(() -> read(mine(m -> true)), cb::onSuccess, cb::onError);
    }

    public void getMessageList(int offset, int limit, ITuyaDataCallback<MessageListBean> cb) {
        Answer.later(() -> page(offset, limit, m -> true), cb::onSuccess, cb::onError);
    }

    public void getMessageListByMsgType(int offset, int limit, MessageType type, ITuyaDataCallback<MessageListBean> cb) {
        Answer.later(() -> page(offset, limit, m -> m.getIntValue("msgType") == type.type), cb::onSuccess, cb::onError);
    }

    public void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId,
                                         ITuyaDataCallback<MessageListBean> cb) {
        Answer.later(() -> page(offset, limit, m -> m.getIntValue("msgType") == type.type
                && m.getString("msgSrcId").equals(msgSrcId)), cb::onSuccess, cb::onError);
    }

    private static Void delete(Predicate<JSONObject> which) {
        List<JSONObject> gone = mine(which);
        if (gone.isEmpty()) {
            throw Answer.refuse("MESSAGE_NOT_EXIST", "no such message");
        }
        Cloud.list("messages").removeAll(gone);
        return null;
    }

    public void deleteMessages(List<String> ids, IBooleanCallback cb) {
        Answer.later(() -> delete(m -> ids.contains(m.getString("id"))), v -> cb.onSuccess(), cb::onError);
    }

    public void deleteMessageWithType(int msgType, List<String> ids, List<String> srcIds, IBooleanCallback cb) {
        Answer.later(() -> delete(m -> m.getIntValue("msgType") == msgType
                && (ids.contains(m.getString("id")) || srcIds.contains(m.getString("msgSrcId")))),
                v -> cb.onSuccess(), cb::onError);
    }

    public void requestMessageNew(ITuyaDataCallback<MessageHasNew> cb) {
        Answer.later(() -> {
            MessageHasNew n = new MessageHasNew();
            for (JSONObject m : mine(m -> m.getBooleanValue("hasNotRead"))) {
                int t = m.getIntValue("msgType");
                n.alarm |= t == MessageType.MSG_REPORT.type;
                n.family |= t == MessageType.MSG_FAMILY.type;
                n.notification |= t == MessageType.MSG_NOTIFY.type;
            }
            return n;
        }, cb::onSuccess, cb::onError);
    }
}
