package com.prileren.android.tsport3.s11;

import static com.prileren.android.bluetooth.common.utility.LwParserUtils.*;
import static org.junit.Assert.assertEquals;

import com.prileren.android.bluetooth.event.DeviceStepsInfo;
import java.util.Arrays;
import org.junit.Test;

public class RealTimeNotifyDataToolsTest {
    private static String kinds(byte[] d) {
        return (RealTimeNotifyDataTools.isRealTimeSteps(d) ? "S" : "") + (RealTimeNotifyDataTools.isRealTimeHeartRateToggle(d) ? "T" : "")
                + (RealTimeNotifyDataTools.isRealTimeHeartRate(d) ? "H" : "") + (RealTimeNotifyDataTools.isRealTimeVO2Max(d) ? "V" : "");
    }

    @Test
    public void eachPushIsKnownByItsHeaderAndValuesSitWhereTheServicesReadThem() {
        byte[] steps = byteMerge("STEPS".getBytes(), byteMerge(int32Tobytes(2498), byteMerge(int32Tobytes(889), int32Tobytes(18970))));
        steps = byteMerge(steps, new byte[]{getXor(steps, 5, 16)});
        byte[] toggle = byteMerge("HEARTRATESWITCH".getBytes(), new byte[]{1});
        byte[] heartRate = byteMerge("HEARTRATE".getBytes(), new byte[]{(byte) 172});
        byte[] vo2 = byteMerge("VO2MAX".getBytes(), new byte[]{45});
        assertEquals(Arrays.asList("S", "T", "H", "V", ""), Arrays.asList(kinds(steps), kinds(toggle), kinds(heartRate), kinds(vo2),
                kinds("FINDPHONE,1".getBytes())));
        assertEquals(Arrays.asList(1, 172, 45), Arrays.asList((int) toggle[15], heartRate[9] & 0xff, vo2[6] & 0xff));
        DeviceStepsInfo info = RealTimeNotifyDataTools.handleStepsCallback(steps);
        assertEquals(Arrays.asList(2498, 889, 18970, "0"), Arrays.asList(info.steps, info.calorie, info.distance, info.time));
        steps[6] ^= 1;
        assertEquals("", kinds(steps));
    }
}
