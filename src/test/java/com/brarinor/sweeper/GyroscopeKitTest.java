/*
 * Calls the sweeper kit's gyroscope and visual API directly rather than through the channel, and
 * checks clean-record queries against Cloud's data. keep returns a callback that appends either
 * the result or the error code to answers. last idles the looper and then reads the newest entry,
 * so every kit call must be followed by last or idle before its outcome is checked. Login goes
 * through the channel, and the query made before it shows the session requirement.
 */
package com.brarinor.sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaGyroscopeAndVisualSweeperKit;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.optimus.sweeper.api.bean.HistoryResultBean;
import com.tuya.smart.optimus.sweeper.api.bean.RecordDetaiBean;
import com.tuya.smart.optimus.sweeper.api.bean.RecordListBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GyroscopeKitTest extends AppHarness {
    private static final String DEV = "vdev_sweeper_transfer";

    /**
     * Success results and error codes share this list, so callers cast the last entry to what they
     * expect.
     */
    private final List<Object> answers = new ArrayList<>();

    private <T> ITuyaResultCallback<T> keep() {
        return new ITuyaResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answers.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answers.add(errorCode);
            }
        };
    }

    private Object last() {
        idle();
        // Throws IndexOutOfBoundsException if no callback has ever fired.
        return answers.get(answers.size() - 1);
    }

    private static ITuyaGyroscopeAndVisualSweeperKit kit() {
        return TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getGyroscopeAndVisualSweeperKit();
    }

    private List<String> uuids(long from, long to) {
        // Asks for page 0 of up to 10 records between from and to; the call with 0 for both, made
        // after the delete, lists the remaining records.
        kit().getHistoryCleanRecordList(DEV, 0, 10, from, to, keep());
        List<String> out = new ArrayList<>();
        for (RecordListBean r : ((HistoryResultBean) last()).getDatas()) {
            out.add(r.getUuid());
        }
        return out;
    }

    @Test
    public void latestRangeDetailAndDeleteOfCleanRecords() {
        kit().queryLatestCleanRecord(DEV, "0", 500, keep());
        // Before login the query fails with USER_SESSION_INVALID.
        assertEquals("USER_SESSION_INVALID", last());
        call("loginWithEmail", "email", "alice@example.com", "passwd", "Alice#2024");

        kit().queryLatestCleanRecord(DEV, "0", 500, keep());
        RecordDetaiBean latest = (RecordDetaiBean) last();
        assertEquals(Arrays.asList("aa0001", "aa0002", "aa0003", "aa0004", "aa0005"), latest.getDataList());
        // getSubRecordId answers synchronously, with no callback, giving 8 for this device.
        assertEquals(8, kit().getSubRecordId(DEV));

        // This range selects only rec-8 and rec-9.
        assertEquals(Arrays.asList("rec-8", "rec-9"), uuids(1700006400000L, 1700179200000L));

        // Detail pages are keyed by a string startRow. The first page of size 2 from "0" reports
        // hasNext with startRow "2", and asking again from there gives the last page.
        kit().getCleanRecordDetail(DEV, 7, "0", 2, keep());
        RecordDetaiBean detail = (RecordDetaiBean) last();
        assertTrue(detail.isHasNext());
        assertEquals("2", detail.getStartRow());
        kit().getCleanRecordDetail(DEV, 7, detail.getStartRow(), 2, keep());
        assertFalse(((RecordDetaiBean) last()).isHasNext());

        boolean[] deleted = new boolean[1];
        kit().deleteHistoryCleanRecord(DEV, Arrays.asList("rec-8", "rec-9"), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
                deleted[0] = true;
            }
        });
        // The delete callback fires only once the looper runs, hence idle before the check.
        idle();
        assertTrue(deleted[0]);
        // Only rec-7 and rec-10 remain, so the delete removed exactly the two named records.
        assertEquals(Arrays.asList("rec-7", "rec-10"), uuids(0, 0));
    }
}
