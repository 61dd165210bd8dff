package cn.com.dorrario.dfp.finger.element.environment;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.com.dorrario.dfp.util.DeviceUtils;

public class VmDetector {
    private static final VmDetector instance = new VmDetector();
    private static final String[] EMULATOR_FILES = {"/dev/qemu_pipe", "/dev/socket/qemud", "/system/bin/qemu-props",
            "/dev/socket/genyd", "/dev/socket/baseband_genyd"};

    private String tags1 = "";
    private String tags2 = "";
    private String vmName;

    private VmDetector() {
    }

    public static VmDetector getInstance() {
        return instance;
    }

    /**
     * tags1 lists the emulator files present, e.g. "/dev/qemu_pipe;". tags2 has one flag per
     * build check: qemu kernel, generic fingerprint, emulator hardware, "Android" as the operator,
     * e.g. "0110".
     */
    public void detect(Context context) {
        StringBuilder files = new StringBuilder();
        for (String file : EMULATOR_FILES) {
            if ("1".equals(DeviceUtils.checkPathExists(file))) {
                files.append(file).append(";");
            }
        }
        tags1 = files.toString();
        String hardware = String.valueOf(Build.HARDWARE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tags2 = flag("1".equals(DeviceUtils.getSystemProperty("ro.kernel.qemu")))
                + flag(String.valueOf(Build.FINGERPRINT).startsWith("generic"))
                + flag(hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86"))
                + flag(tm != null && "Android".equalsIgnoreCase(tm.getNetworkOperatorName()));
        boolean genymotion = hardware.contains("vbox86") || tags1.contains("genyd");
        vmName = genymotion ? "genymotion" : "1".equals(isVm()) ? "emulator" : null;
    }

    private static String flag(boolean found) {
        return found ? "1" : "0";
    }

    public String isVm() {
        return !tags1.isEmpty() || tags2.contains("1") ? "1" : "0";
    }

    public String getVmName() {
        return vmName;
    }

    public String getTags1() {
        return tags1;
    }

    public String getTags2() {
        return tags2;
    }
}
